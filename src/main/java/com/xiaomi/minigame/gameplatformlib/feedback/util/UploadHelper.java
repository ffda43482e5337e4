/*
 * Resolves a display name for a content Uri, falling back to a random UUID when none is found, and
 * declares the callback interface that upload tasks report through.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.util.UUID;

public class UploadHelper {

    private static final String TAG = "UploadHelper";

    /**
     * 上传结果回调接口
     */
    public interface UploadCallback {
        /**
         * 上传成功
         * @param fileUrl 上传后文件的访问URL
         */
        void onSuccess(String fileUrl);

        /**
         * 上传失败
         * @param errorInfo 错误信息
         */
        void onFailure(String errorInfo);
    }

    /**
     * 从Uri获取文件名
     * @param context 上下文
     * @param uri 文件Uri
     * @return 文件名，如果获取不到则返回一个随机字符串
     */
    public static String getFileName(Context context, Uri uri) {
        String fileName = null;
        // The name comes from DISPLAY_NAME in the first row; a null cursor, an empty result, an
        // absent column or a query exception all leave fileName null, and an exception is only
        // logged.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    fileName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get file name from uri: " + uri, e);
        }
        // A null value from the column also falls through here, so the method never returns null.
        if (fileName == null) {
            // 获取不到文件名时使用随机UUID
            fileName = UUID.randomUUID().toString();
        }
        return fileName;
    }
}
