/*
 * Reads the running game's package, name, icon and source from GameResourceManager, installs the
 * shortcut synchronously, and calls the callback on the same thread with the outcome, or with
 * false when no manifest is loaded.
 */
package com.xiaomi.minigame.gameruntimelib.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.ShortcutManager;

import java.io.File;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Creates the home-screen shortcut of the running game (menu "add to desktop") and hands the result to
 * the callback as {"has_shortcut_installed": Boolean}. Blocks while the shortcut is installed, so it runs
 * on the io executor.
 */
public class ShortcutCreateTask implements Runnable {
    private static final String TAG = "ShortcutCreateTask";

    private final Consumer<HashMap<String, Object>> callback;

    public ShortcutCreateTask(Consumer<HashMap<String, Object>> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        GameResourceManager resourceManager = GameResourceManager.getInstance();
        String packageName = resourceManager.packageName;
        ManifestAppInfo manifest = resourceManager.getManifestAppInfo();
        boolean installed = false;
        // Without a manifest there is no name or icon, so nothing is installed and the result
        // stays false.
        if (manifest == null) {
            LogUtils.e(TAG, "no manifest of " + packageName + ", shortcut not created");
        } else {
            Context context = ApplicationGame.getInstance().getApplication();
            // The manifest's icon URI is used as a file path and loaded into a Bitmap for the
            // shortcut.
            Bitmap icon = IconUtils.getIconBitmap(context, Uri.fromFile(new File(manifest.getIconUri())));
            installed = ShortcutManager.installShortcutSync(packageName, manifest.getName(), icon, resourceManager.source);
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("has_shortcut_installed", installed);
        // The callback runs on the thread that ran this task, so a caller touching views must
        // switch to the UI thread itself.
        callback.accept(result);
    }
}
