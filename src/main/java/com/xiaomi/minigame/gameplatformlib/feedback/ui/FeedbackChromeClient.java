/*
 * Passes the page's file-input requests to FeedBackWebViewActivity. It stores the WebView's
 * callback on the activity, then shows a dialog offering album, camera or cancel, and
 * AlbumCameraChooserListener handles the choice.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xiaomi.minigame.gameplatformlib.R;

class FeedbackChromeClient extends WebChromeClient {
    public final FeedBackWebViewActivity activity;

    public FeedbackChromeClient(FeedBackWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Replaces any earlier pending callback on the activity.
        activity.filePathCallback = filePathCallback;
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.user_feedback_center_select_image_source))
                .setItems(new String[]{
                                activity.getString(R.string.user_feedback_center_album),
                                activity.getString(R.string.user_feedback_center_camera),
                                activity.getString(R.string.user_feedback_center_cancel)},
                        new AlbumCameraChooserListener(activity)).create().show();
        // Returning true tells the WebView that the app will answer through the stored callback.
        return true;
    }
}
