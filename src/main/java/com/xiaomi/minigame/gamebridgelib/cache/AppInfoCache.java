package com.xiaomi.minigame.gamebridgelib.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;

import java.io.File;

/**
 * What is known of one installed game: its manifest (read from the installed package until one is
 * set) and its files. pkgDir and installPath name the game's directory under the resource
 * directory, which GamePathUtils takes as the package name.
 */
public class AppInfoCache {
    public final String packageName;
    public final String pkgDir;
    public final String installPath;
    private ManifestAppInfo manifestInfo;

    public AppInfoCache(String packageName) {
        this.packageName = packageName;
        this.pkgDir = packageName;
        this.installPath = packageName;
    }

    /**
     * The manifest set last, else the installed package's manifest.json; null when neither exists.
     */
    public synchronized ManifestAppInfo getManifestInfo() {
        if (manifestInfo == null) {
            manifestInfo = ManifestAppInfo.getAppInfoFromFile(GamePathUtils.getGameManifestJsonFile(packageName));
        }
        return manifestInfo;
    }

    public synchronized void setManifestInfo(ManifestAppInfo manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    public ManifestAppInfo getManifestAppInfo() {
        return getManifestInfo();
    }

    public ManifestAppInfo getAppInfo() {
        return getManifestInfo();
    }

    public ManifestAppInfo getManifest() {
        return getManifestInfo();
    }

    /**
     * A file of the installed package; path is relative to its root, with or without a leading
     * "/".
     */
    public File getFile(String path) {
        File dir = GamePathUtils.getGameAppResourceDir(packageName);
        if (TextUtils.isEmpty(path)) {
            return dir;
        }
        return new File(dir, path.startsWith("/") ? path.substring(1) : path);
    }

    public File getIconFile(String icon) {
        return getFile(icon);
    }

    /**
     * The icon the manifest names: a network address as it is, else the file in the package; null
     * without a manifest or an icon.
     */
    public Uri getIconUri() {
        ManifestAppInfo info = getManifestInfo();
        if (info == null || TextUtils.isEmpty(info.getIconUri())) {
            return null;
        }
        String icon = info.getIconUri();
        return icon.startsWith("/") ? Uri.fromFile(new File(icon)) : Uri.parse(icon);
    }
}
