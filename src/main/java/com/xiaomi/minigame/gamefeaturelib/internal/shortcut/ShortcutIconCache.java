/*
 * Stores, per app package name, the URI string of the installed shortcut icon and an MD5 of its
 * pixels, in the cache named "shortcut_icon_cache". A single instance is reached through
 * SingletonHolder. saveIconCache writes both keys, and loadCachedIcon reads the URI back and
 * rebuilds the bitmap through IconUtils. Errors are logged and yield null or no write.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.security.MessageDigest;

/**
 * 快捷方式图标缓存管理器。持久化存储图标 URI 和图标的 MD5。
 */
public class ShortcutIconCache {

    private static final String TAG = "ShortcutIconCache";
    private static final String KEY_PREFIX_ICON_URI = "icon_uri_";
    /**
     * Keys are the prefix plus the package name, for example "icon_uri_" followed by the app
     * package.
     */
    private static final String KEY_PREFIX_ICON_MD5 = "icon_md5_";

    public final ICache cache;

    private ShortcutIconCache() {
        cache = CacheManager.getCache("shortcut_icon_cache");
    }

    /**
     * The holder idiom creates the instance on first access to SingletonHolder.instance, and JVM
     * class initialisation makes that thread-safe.
     */
    public static class SingletonHolder {
        public static final ShortcutIconCache instance = new ShortcutIconCache();

        private SingletonHolder() {
        }
    }

    /**
     * 从持久化缓存中加载已安装的图标。
     *
     * @param context 上下文
     * @param appPkg  应用包名
     * @return 如果找到且图标有效则返回图标 Bitmap，否则返回 null
     */
    public final Bitmap loadCachedIcon(Context context, String appPkg) {
        // An empty package name, a missing URI, or any exception while parsing or loading all
        // return null.
        if (TextUtils.isEmpty(appPkg)) {
            return null;
        }
        try {
            String uriKey = KEY_PREFIX_ICON_URI + appPkg;
            String uriStr = cache.getString(uriKey, null);
            if (TextUtils.isEmpty(uriStr)) {
                return null;
            }

            Uri iconUri = Uri.parse(uriStr);
            return IconUtils.getIconBitmap(context, iconUri);
        } catch (Exception e) {
            LogUtils.w(TAG, "Failed to get shortcut icon from cache: " + e.getMessage());
        }

        return null;
    }

    /**
     * 保存图标的缓存。
     *
     * @param appPkg 应用包名
     * @param uri    图标的 Uri
     * @param bitmap 图标 Bitmap（用于计算 MD5）
     */
    public final void saveIconCache(String appPkg, Uri uri, Bitmap bitmap) {
        if (TextUtils.isEmpty(appPkg) || uri == null || bitmap == null) {
            return;
        }

        try {
            String uriKey = KEY_PREFIX_ICON_URI + appPkg;
            // The URI is written before the MD5, so a failed MD5 still leaves the URI saved with
            // no matching MD5 entry.
            cache.putString(uriKey, uri.toString());

            // 计算并缓存图标的 MD5
            String md5 = computeBitmapMd5(bitmap);
            if (!TextUtils.isEmpty(md5)) {
                String md5Key = KEY_PREFIX_ICON_MD5 + appPkg;
                cache.putString(md5Key, md5);
                LogUtils.d(TAG, "Saved shortcut icon cache for " + appPkg + ", md5=" + md5);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "Failed to save shortcut icon cache: " + e.getMessage());
        }
    }

    /**
     * 计算图标的 MD5（通过像素值）。
     *
     * @param bitmap 图标 Bitmap
     * @return MD5 字符串，计算失败返回 null
     */
    public static String computeBitmapMd5(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        try {
            // 使用图标的像素数据计算 MD5
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, so a 192x192 icon gives 36864 entries.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (int pixel : pixels) {
                // Each ARGB pixel is fed high byte first. For example, 0xFF112233 adds the bytes
                // FF, 11, 22, 33 in that order.
                digest.update((byte) (pixel >> 24));
                digest.update((byte) (pixel >> 16));
                digest.update((byte) (pixel >> 8));
                digest.update((byte) pixel);
            }
            byte[] md5Bytes = digest.digest();

            // 转换为十六进制字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : md5Bytes) {
                // Masking with 0xff stops negative bytes from sign-extending. The 16 digest bytes
                // become 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.w(TAG, "Failed to calculate bitmap MD5: " + e.getMessage());
            // Any failure, such as an unavailable MD5 digest, gives null, which saveIconCache
            // treats as "skip the MD5 key".
            return null;
        }
    }
}
