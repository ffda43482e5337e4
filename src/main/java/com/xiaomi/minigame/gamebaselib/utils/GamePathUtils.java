/*
 * Resolves where game archives, signatures, loaded resources and per-game data live inside the
 * host application's storage, all reached through ApplicationGame's application. Private folders
 * come from getDir, per-game data sits in app_data under the cache directory, and quick download
 * folders sit under external files storage. A null or empty package name maps to a shared folder
 * named share. Getters that go through ensureDir create the directory before returning it, while
 * the resource, manifest, main.js, env.conf and signature getters only build paths.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

import java.io.File;

public class GamePathUtils {
    /**
     * The result of FileUtils.mkdirs is not used, so the caller gets the path whatever that call
     * reports.
     */
    private static File ensureDir(@NonNull File dir) {
        FileUtils.mkdirs(dir);
        return dir;
    }

    /**
     * 游戏压缩包下载目录。
     */
    public static File getGameFileArchiveDir() {
        // Context.getDir creates the named private folder if it does not exist, so the
        // getDir-based getters return an existing base folder.
        File dir = ApplicationGame.getInstance().getApplication().getDir("archive", Context.MODE_PRIVATE);
        return dir;
    }

    public static File getCommonFileArchiveDir() {
        File dir = ApplicationGame.getInstance().getApplication().getDir("common_archive", Context.MODE_PRIVATE);
        return dir;
    }


    /**
     * 获取游戏签名存储目录。
     */
    public static File getGameSignatureFile(String packageName) {
        File signatureDir = ApplicationGame.getInstance().getApplication().getDir("signature", Context.MODE_PRIVATE);
        File dir = new File(signatureDir, TextUtils.isEmpty(packageName) ? "share" : packageName);
        return dir;
    }


    /**
     * 游戏加载资源根目录
     */
    public static File getGameAppResourceDir(String packageName) {
        File dir = ApplicationGame.getInstance().getApplication().getDir("resource", Context.MODE_PRIVATE);
        // The package subfolder is not created here. GameCacheUtils hashes this path to name the
        // Unity storage folder, so changing the path changes that name.
        File appDir = new File(dir, TextUtils.isEmpty(packageName) ? "share" : packageName);
        return appDir;
    }

    public static File getGameManifestJsonFile(String packageName) {
        File dir = getGameAppResourceDir(packageName);
        return new File(dir, "manifest.json");
    }

    public static File getGameMainJsFile(String packageName) {
        File dir = getGameAppResourceDir(packageName);
        return new File(dir, "main.js");
    }

    public static File getGameEnvironmentConfig(String packageName) {
        File dir = getGameAppResourceDir(packageName);
        // Resolves to buildUnity/env.conf inside the package's resource folder, joined with the
        // platform separator.
        return new File(dir, "buildUnity" + File.separator + "env.conf");
    }

    /**
     * 获取文件应用私有数据目录。
     */
    public static File getGameDataDir(String packageName) {
        // Because this data sits under the cache directory, the system may remove it when storage
        // runs low, unlike the getDir folders.
        File privateDir = new File(ApplicationGame.getInstance().getApplication().getCacheDir(), "app_data");
        File dir = new File(privateDir, TextUtils.isEmpty(packageName) ? "share" : packageName);
        return ensureDir(dir);
    }

    /**
     * 获取游戏资源下载压缩包存放位置。使用外储存空间
     */
    public static File getQuickDownloadArchiveDir() {
        File dir = new File(ApplicationGame.getInstance().getApplication().getExternalFilesDir(null), "quick_archive");
        return ensureDir(dir);
    }

    /**
     * 获取即玩游戏下载目录（和游戏压缩包存放位置不同。），使用外储存空间
     */
    public static File getQuickDownloadDir() {
        File dir = new File(ApplicationGame.getInstance().getApplication().getExternalFilesDir(null), "quick_download");
        return ensureDir(dir);
    }

    /**
     * 游戏数据目录下的 files 子目录
     */
    @NonNull
    public static File getGameDataFiles(String packageName) {
        File dir = getGameDataDir(packageName);
        // Each data subdirectory getter first ensures the package data folder and then its own
        // child, so one call creates both levels.
        return ensureDir(new File(dir, "files"));
    }

    /**
     * 游戏数据目录下的 cache 子目录
     */
    @NonNull
    public static File getGameDataCache(String packageName) {
        File dir = getGameDataDir(packageName);
        return ensureDir(new File(dir, "cache"));
    }

    /**
     * 游戏数据目录下的 mass 子目录
     */
    @NonNull
    public static File getGameDataMass(String packageName) {
        File dir = getGameDataDir(packageName);
        return ensureDir(new File(dir, "mass"));
    }

    /**
     * 游戏数据目录下的 database 子目录
     */
    @NonNull
    public static File getGameDataDatabase(String packageName) {
        File dir = getGameDataDir(packageName);
        return ensureDir(new File(dir, "database"));
    }

    /**
     * 游戏数据目录下的 pref 子目录
     */
    @NonNull
    public static File getGameDataSharedPref(String packageName) {
        File dir = getGameDataDir(packageName);
        return ensureDir(new File(dir, "pref"));
    }

    /**
     * 游戏数据目录下的 tmp 子目录
     */
    @NonNull
    public static File getGameDataTmp(String packageName) {
        File dir = getGameDataDir(packageName);
        return ensureDir(new File(dir, "tmp"));
    }
}
