/*
 * Answers the chooser dialog shown for the web page's file request. It first dismisses the dialog.
 * For the album or camera, it opens the picker through the activity when the permission is already
 * granted. Otherwise it asks for the permission, and the activity's permission result must match
 * the request code used.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The web page's image chooser: 0 the album, 1 the camera (each asks its permission first,
 * requests 101 and 100), anything else cancels the page's request.
 */
public final class AlbumCameraChooserListener implements DialogInterface.OnClickListener {
    public final FeedBackWebViewActivity activity;

    public AlbumCameraChooserListener(FeedBackWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            // Android 13 (TIRAMISU) and later split storage access, so picture reading asks for
            // READ_MEDIA_IMAGES there and READ_EXTERNAL_STORAGE on older versions.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                activity.openAlbum();
            } else {
                activity.requestPermissions(new String[]{permission}, 101);
            }
        } else if (which == 1) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.openCamera();
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else if (activity.filePathCallback != null) {
            // Answering with null tells the WebView that no file was picked. Clearing the field
            // keeps that callback from being answered a second time.
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
    }
}
