/*
 * Gives file helpers for picking a free name in a directory, copying content-uri data into the
 * cache, and hashing a file. getFileFromContentUri uses generateAvailableFile to choose where its
 * copy goes, and uses FileUtils.saveToFile to write it. Every failure is logged and gives null.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHelper {
    private static final String TAG = "FileHelper";

    /**
     * A file of the name in dir that does not exist yet: "a.txt", then "a(1).txt", "a(2).txt", ...
     */
    public static File generateAvailableFile(String fileName, File dir) {
        if (dir == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Requiring dot > 0 means a name with only a leading dot, such as ".nomedia", has no
        // extension. "a.tar.gz" splits into "a.tar" and ".gz", so its next free name is
        // "a.tar(1).gz".
        int dot = fileName.lastIndexOf('.');
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        File file = new File(dir, fileName);
        // The counter starts at 1 and goes up until a name is free. If dir does not exist yet, the
        // first name is returned unchanged.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "(" + i + ")" + extension);
        }
        return file;
    }

    /**
     * Copies the content behind the uri into the cache dir and gives the copy's path; null when it
     * cannot be read.
     */
    public static String getFileFromContentUri(Context context, Uri uri) {
        String fileName = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getName drops any directory part of the display name, so the copy lands directly
                // in content_uri.
                fileName = cursor.isNull(0) ? null : new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "query display name failed: " + e.getMessage());
        }
        if (TextUtils.isEmpty(fileName)) {
            // When there is no display name, the uri's last path segment is used, and when that is
            // empty too, "content" is used.
            fileName = TextUtils.isEmpty(uri.getLastPathSegment()) ? "content" : new File(uri.getLastPathSegment()).getName();
        }
        // The content_uri directory is created later by saveToFile. A fresh name keeps earlier
        // copies from being overwritten.
        File file = generateAvailableFile(fileName, new File(context.getCacheDir(), "content_uri"));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // saveToFile closes the input stream whether it succeeds or fails.
            return in != null && FileUtils.saveToFile(in, file) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            LogUtils.e(TAG, "getFileFromContentUri failed, uri=" + uri, e);
            return null;
        }
    }

    /**
     * Lower-case hex digest of the file by the algorithm ("MD5", ...); null when it cannot be read.
     */
    public static String getFileHash(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // Reading in 8 KiB chunks keeps large files out of memory. An unknown algorithm name
            // throws inside the try and gives null.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return StringUtils.byte2HexString(digest.digest());
        } catch (Exception e) {
            LogUtils.e(TAG, "getFileHash failed, file=" + file, e);
            return null;
        }
    }
}
