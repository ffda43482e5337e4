package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.IResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;

import java.io.File;

/**
 * @Description: sdcard 资源工厂.
 */
public class SDCardResourceFactory implements IResourceFactory {
    /**
     * Must be assigned before any non-sdcard file or uri reaches this factory; while it is null
     * those calls throw NullPointerException.
     */
    public GameResourceFactory fallbackFactory;

    @Override
    public final Resource createFromFile(File file) {
        // toSdcardUri returns null outside the root or when canonicalization fails, which routes
        // the file to the fallback.
        String uri = SDCardResource.toSdcardUri(file);
        if (!TextUtils.isEmpty(uri)) {
            return new SDCardResource(uri);
        }
        return fallbackFactory.createFromFile(file);
    }

    @Override
    public final Resource createFromUri(String uri) {
        // Only the prefix is tested here, since SDCardResource resolves and bounds the path; a
        // null uri throws NullPointerException, which getResource avoids.
        if (uri.startsWith("sdcard://")) {
            return new SDCardResource(uri);
        }
        return fallbackFactory.createFromUri(uri);
    }

    /**
     * The resource a game uri names: sdcard:// uris here, others through the fallback factory.
     */
    @Override
    public final Resource getResource(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return createFromUri(uri);
    }
}
