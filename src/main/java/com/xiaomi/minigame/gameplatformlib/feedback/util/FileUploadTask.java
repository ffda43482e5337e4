/*
 * Uploads the content behind a Uri in two network steps and reports the outcome through an
 * UploadHelper.UploadCallback. run reads the whole stream into memory and collects the MIME type,
 * display name, Base64 MD5 and byte length. It sends these in a pre-sign request, then uploads the
 * same bytes to the URL that the reply returns. The caller receives the reply's file URL on
 * success and a message on each failure path. The task does no threading itself; the caller
 * decides where run executes.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.request.UploadPreSignRequest;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.UploadPreSignResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileUploadTask
        implements Runnable {

    public final Context context;
    public final Uri uri;
    public final UploadHelper.UploadCallback callback;

    public FileUploadTask(Context context, Uri uri, UploadHelper.UploadCallback callback) {
        this.context = context;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte[] fileBytes;
        String contentType;
        String fileName;
        String md5Base64;
        int contentLength;
        try {
            // The whole file is buffered into one byte array, which is used for the MD5, the
            // length and the upload body, so the stream is read only once.
            try (InputStream inputStream = context.getContentResolver().openInputStream(this.uri)) {
                // A null stream ends the task as a failure before any request is made.
                if (inputStream == null) {
                    callback.onFailure("InputStream is null for uri");
                    return;
                }
                try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                    int nRead;
                    byte[] data = new byte[4096]; // 定义缓冲区大小
                    while ((nRead = inputStream.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    fileBytes = buffer.toByteArray();
                }
            }

            // getType returns null when the provider reports no MIME type; the value is passed on
            // unchanged to both the pre-sign request and the upload.
            contentType = context.getContentResolver().getType(this.uri);
            fileName = UploadHelper.getFileName(context, this.uri);
            // The 16-byte digest becomes 24 Base64 characters with no line breaks, and the same
            // string goes into both the pre-sign request and the upload call.
            md5Base64 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(fileBytes), Base64.NO_WRAP);
            contentLength = fileBytes.length;
        } catch (Exception e) {
            callback.onFailure("Failed to read file: " + e.getMessage());
            return;
        }

        // 获取预签名URL
        UploadPreSignRequest request = new UploadPreSignRequest(fileName, contentType, md5Base64, contentLength);
        FeedbackNetworkManager.requestUploadPreSign(request, new FeedbackNetworkManager.OnFeedbackConfigListener<UploadPreSignResponse>() {
            @Override
            public final void onFailure(String errorMsg) {
                callback.onFailure("Failed to fetch pre-signed URL: " + errorMsg);
            }

            @Override
            public final void onSuccess(UploadPreSignResponse uploadPreSignResponse) {
                UploadPreSignResponse response = uploadPreSignResponse;
                // A missing reply or upload URL counts as a failure, and the upload is skipped.
                if (response == null || response.getUploadUrl() == null) {
                    callback.onFailure("Failed to get upload URL");
                    return;
                }

                // 执行上传
                FeedbackNetworkManager.getInstance().uploadFile(response.getUploadUrl(), contentType, md5Base64, fileBytes, new FeedbackNetworkManager.UploadCallback() {
                    @Override
                    public final void onFailure(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }
                    @Override
                    public final void onSuccess() {
                        // The URL reported is the one from the pre-sign reply; the upload callback
                        // itself carries no URL.
                        callback.onSuccess(response.getFileUrl());
                    }
                });
            }
        });
    }
}
