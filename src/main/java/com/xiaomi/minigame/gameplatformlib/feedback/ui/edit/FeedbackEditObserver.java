/*
 * Turns changes in FeedbackEditViewModel's LiveData into updates on a FeedbackEditFragment's
 * views, with observerType picking which stream an instance serves. The fragment registers type 0
 * on submitSuccess, which opens the result screen; type 1 on mediaList, which rebuilds the
 * attachment row; and type 2 on appInfo, which fills the app header. Each branch writes straight
 * into the fragment's public view fields, so it relies on the fragment having looked those views
 * up before it starts observing. An instance holds no state besides its type and its fragment.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackResultActivity;

import java.util.ArrayList;
import java.util.List;

import miuix.androidbasewidget.widget.ProgressBar;

public final class FeedbackEditObserver implements Observer {
    /**
     * 0 and 1 pick their own branches; every other value falls through to the app-info branch.
     */
    public final int observerType;
    public final FeedbackEditFragment fragment;

    public FeedbackEditObserver(FeedbackEditFragment feedbackEditFragment, int i) {
        this.observerType = i;
        this.fragment = feedbackEditFragment;
    }

    /**
     * obj is cast according to observerType: Boolean for 0, a List of UploadMediaItem for 1,
     * ManifestAppInfo otherwise. A mismatched value would throw ClassCastException.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ImageView imageView;
        String versionText;
        FeedbackEditFragment feedbackEditFragment = this.fragment;
        switch (this.observerType) {
            case 0:
                Boolean bool = (Boolean) obj;
                // A null value is ignored, so only a posted TRUE or FALSE opens the result screen.
                if (bool == null) {
                    return;
                }
                // The submit button is enabled again for either outcome.
                feedbackEditFragment.submitButton.setEnabled(true);
                FragmentActivity activity = feedbackEditFragment.activity;
                // requestInfo holds the request as JSON. The view model's submit sets it before
                // the network call, so it is already present when the outcome of that call
                // arrives. It travels to FeedbackResultActivity together with the outcome.
                String request = feedbackEditFragment.viewModel.requestInfo.getValue();
                Intent intent = new Intent(activity, FeedbackResultActivity.class);
                intent.putExtra("extra_success", bool.booleanValue());
                intent.putExtra("extra_request", request);
                // Launched through resultLauncher, so whatever FeedbackResultActivity returns
                // reaches the fragment's EditResultCallback.
                feedbackEditFragment.resultLauncher.launch(intent);
                return;
            case 1:
                List list = (List) obj;
                // The whole row is cleared and rebuilt on every change, so each cell shows its
                // item's current state, for example after an upload finishes.
                feedbackEditFragment.replyImageContainer.removeAllViews();
                LogUtils.d("FeedbackEditFragment", "mediaList size: " + list.size());
                // i is the item's position in the full list, with null and uploading entries
                // included; the delete handler relies on this to remove the right entry.
                for (int i = 0; i < list.size(); i++) {
                    UploadMediaItem uploadMediaItem = (UploadMediaItem) list.get(i);
                    // A null entry draws nothing but still counts toward the four-entry limit
                    // below.
                    if (uploadMediaItem != null) {
                        if (uploadMediaItem.isUploading()) {
                            // An item that is still uploading shows only a 32dp spinner in a 70dp
                            // cell, with no thumbnail, delete icon or click handling.
                            FrameLayout frameLayout = new FrameLayout(feedbackEditFragment.activity);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 70), DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 70));
                            layoutParams.setMargins(0, 0, DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 4), 0);
                            frameLayout.setLayoutParams(layoutParams);
                            ProgressBar progressBar = new ProgressBar(feedbackEditFragment.activity, null, android.R.attr.progressBarStyleLarge);
                            progressBar.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 32), DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 32), 17));
                            frameLayout.addView(progressBar);
                            feedbackEditFragment.replyImageContainer.addView(frameLayout);
                        } else {
                            // A finished item gets a 70dp cell holding a 64dp thumbnail, clipped
                            // to its rounded background and loaded with a 12dp corner radius.
                            FrameLayout mediaLayout = new FrameLayout(feedbackEditFragment.activity);
                            LinearLayout.LayoutParams mediaLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 70), DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 70));
                            mediaLayoutParams.setMargins(0, 0, DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 4), 0);
                            mediaLayout.setLayoutParams(mediaLayoutParams);
                            ImageView thumbnailView = new ImageView(feedbackEditFragment.activity);
                            thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 64), DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 64), 8388691));
                            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            thumbnailView.setBackgroundResource(R.drawable.feedback_bg_round_image);
                            thumbnailView.setClipToOutline(true);
                            GlideUtils.loadImageWithRadius(uploadMediaItem.getUri(), thumbnailView, DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 12));
                            mediaLayout.addView(thumbnailView);
                            // Videos add a 24dp play icon over the thumbnail, with 20dp left and
                            // bottom margins.
                            if (uploadMediaItem.getType() == UploadMediaItem.MediaType.VIDEO) {
                                ImageView playIconView = new ImageView(feedbackEditFragment.activity);
                                FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams(DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 24), DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 24));
                                playIconParams.gravity = 8388691;
                                playIconParams.leftMargin = DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 20);
                                playIconParams.bottomMargin = DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 20);
                                playIconView.setLayoutParams(playIconParams);
                                playIconView.setImageResource(R.drawable.feedback_vidio_play_icon);
                                mediaLayout.addView(playIconView);
                            }
                            ImageView deleteView = new ImageView(feedbackEditFragment.activity);
                            deleteView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 16), DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 16), 8388661));
                            deleteView.setImageResource(R.drawable.feedback_delete_media);
                            // Copied into an effectively final local so the lambda below can
                            // capture it; the loop variable changes and cannot be captured.
                            int index = i;
                            // The delete icon drops this entry from the list; the observer then
                            // rebuilds the row.
                            deleteView.setOnClickListener(v -> {
                                // index is an int, so remove uses the by-position overload, not
                                // remove(Object). The change is made on a copy and set back as a
                                // new list instance.
                                List<UploadMediaItem> media = new ArrayList<>(feedbackEditFragment.viewModel.mediaList.getValue());
                                media.remove(index);
                                feedbackEditFragment.viewModel.mediaList.setValue(media);
                            });
                            mediaLayout.addView(deleteView);
                            mediaLayout.setOnClickListener(new com.google.android.material.snackbar.ClickActionListener(4, feedbackEditFragment, uploadMediaItem));
                            feedbackEditFragment.replyImageContainer.addView(mediaLayout);
                        }
                    }
                }
                // The add tile is appended only while fewer than four entries exist, counting
                // uploading and null ones. For example, 3 entries show the tile and 4 hide it;
                // deleting one brings it back on the next redraw.
                if (list.size() < 4) {
                    imageView = new ImageView(feedbackEditFragment.activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.feedback_btn_media_add);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 64), DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 64)));
                    imageView.setOnClickListener(new MultiActionClickListener(feedbackEditFragment, 1));
                    feedbackEditFragment.replyImageContainer.addView(imageView);
                    return;
                }
                return;
            default:
                // An empty or null version name is shown as "--".
                ManifestAppInfo manifestAppInfo = (ManifestAppInfo) obj;
                feedbackEditFragment.appName.setText(manifestAppInfo.getName());
                if (TextUtils.isEmpty(manifestAppInfo.getVersionName())) {
                    versionText = "--";
                } else {
                    versionText = manifestAppInfo.getVersionName();
                }
                TextView textView = feedbackEditFragment.appVersion;
                // feedbackTarget 1 uses the feedback-version string and any other target the
                // report-version string; both are formatted with versionText.
                if (feedbackEditFragment.feedbackTarget == 1) {
                    textView.setText(feedbackEditFragment.getString(R.string.user_feedback_center_feedback_version, versionText));
                } else {
                    textView.setText(feedbackEditFragment.getString(R.string.user_feedback_center_report_version, versionText));
                }
                // The icon is loaded with a 10dp corner radius, converted to pixels for the
                // current density.
                GlideUtils.loadImageWithRadius(manifestAppInfo.getIconUri(), feedbackEditFragment.appIcon, DisplayUtil.dip2Pixel(feedbackEditFragment.activity, 10));
                return;
        }
    }
}
