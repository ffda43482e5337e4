/*
 * Finds, measures and deletes the per-game storage of a package. getFiles gathers six game data
 * subdirectories and four WebView locations. getDiskUsage sums the FileUtils size of each of them,
 * while clearData deletes each one and then removes the Unity storage folder, which is named by
 * the MD5 hex of the game's resource directory URL. The GamePathUtils getters create their
 * directories, so both measuring and clearing leave the game data directories in place.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class GameCacheUtils {
    private static final String TAG = "GameCacheHelper";

    public static final String VENDOR_CACHE_KEY_PREFIX = "vendor.com.xiaomi.minigame.";

    /**
     * 获得清理的文件列表
     */
    public static List<File> getFiles(Context context, String packageName) {
        // The list always holds ten entries, and fetching the six game data ones creates them if
        // they are absent.
        List<File> files = new ArrayList<File>();
        files.add(GamePathUtils.getGameDataFiles(packageName));
        files.add(GamePathUtils.getGameDataCache(packageName));
        files.add(GamePathUtils.getGameDataMass(packageName));
        files.add(GamePathUtils.getGameDataDatabase(packageName));
        files.add(GamePathUtils.getGameDataSharedPref(packageName));
        files.add(GamePathUtils.getGameDataTmp(packageName));

        files.add(WebViewUtils.getWebViewData(context, packageName));
        files.add(WebViewUtils.getWebViewCache(context, packageName));
        files.add(WebViewUtils.getMiWebViewData(context, packageName));
        files.add(WebViewUtils.getMiWebViewCache(context, packageName));
        return files;
    }

    /**
     * 获取目录的大小
     */
    public static long getDiskUsage(Context context, String packageName) {
        long size = 0;
        List<File> files = getFiles(context, packageName);
        for (File file : files) {
            size += FileUtils.getDiskUsage(file);
        }
        return size;
    }

    /**
     * 清理数据
     */
    public static void clearData(Context context, String packageName) {
        List<File> files = getFiles(context, packageName);
        for (File file : files) {
            FileUtils.deleteFiles(file);
        }

        clearGameData(context, packageName);
    }

    public static void clearGameData(Context context, String packageName) {
        clearUnityStorage(context, packageName);
    }

    /**
     * 删除以资源目录路径的md5命名的Unity存储目录，出错时忽略。
     */
    private static void clearUnityStorage(Context context, String packageName) {
        // A null context or an empty package name skips deletion, instead of hashing the shared
        // folder's path that an empty name would otherwise resolve to.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            File scriptDir = GamePathUtils.getGameAppResourceDir(packageName);
            //按资源目录路径计算目录名。
            String soFilePath = "file://" + scriptDir.getAbsolutePath();
            String md5 = GameCacheUtils.md5(soFilePath);
            //删除对应的目录。
            File dataDir = context.getFilesDir();
            File soCacheDir = new File(dataDir + "/" + md5);
            FileUtils.deleteFiles(soCacheDir);
        } catch (Exception e) {
        }
    }

    private static String byte2Hex(byte bytes) {
        int temp;
        // Maps the signed byte into 0..255, so -1 becomes 255 and is written as ff. Values below
        // 16 get a leading zero, so 10 becomes 0a, and every byte yields exactly two characters.
        if (bytes < 0) {
            temp = 256 + bytes;
        } else {
            temp = bytes;
        }
        int n0 = temp / 16;
        String result = "";
        if (0 == n0) {
            result = "0";
        }
        result += Integer.toHexString(temp).toLowerCase();
        return result;
    }

    public static String md5(String passwd) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        StringBuffer md5 = new StringBuffer();

        // getBytes uses the platform default charset, so non-ASCII input is hashed in that
        // encoding. The 16 digest bytes give a 32-character lowercase string.
        byte[] bytes = passwd.getBytes();
        messageDigest.update(bytes, 0, bytes.length);

        bytes = messageDigest.digest();
        for (byte sbyte : bytes) {
            md5.append(byte2Hex(sbyte));
        }
        return md5.toString();
    }

}
