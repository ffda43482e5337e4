/*
 * Serves three activity-result launchers of the form. It switches on kind to cast the raw result
 * to the type that launcher delivers: ActivityResult for the two activity launches, and a
 * permission-to-grant map for the permission request. Each picked URI is handed to the form's view
 * model as one UploadMediaItem through addMedia.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Results the feedback form waits for, by kind: 0 the picked pictures and videos (up to four in
 * all are kept and uploaded), 1 the result screen (done closes the form), 2 the media permissions
 * (granted opens the picker). Raw type, as one class serves contracts of different result types.
 */
public final class EditResultCallback implements ActivityResultCallback {
    public static final int MAX_MEDIA = 4;
    public final FeedbackEditFragment fragment;
    public final int kind;

    public EditResultCallback(FeedbackEditFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) result;
                Intent data = activityResult.getData();
                // A cancelled pick, or one without data, adds nothing.
                if (activityResult.getResultCode() != Activity.RESULT_OK || data == null) {
                    return;
                }
                List<Uri> uris = new ArrayList<>();
                ClipData clipData = data.getClipData();
                // A multiple selection arrives in ClipData, and a single pick may only set
                // getData, so both are read.
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                List<UploadMediaItem> current = fragment.viewModel.mediaList.getValue();
                // room counts the free slots. With 3 items held and 2 picked, room is 1: the first
                // pick is added, and the second finds room at 0 and stops the loop.
                int room = MAX_MEDIA - (current == null ? 0 : current.size());
                for (Uri uri : uris) {
                    if (room-- <= 0) {
                        break;
                    }
                    String type = fragment.activity.getContentResolver().getType(uri);
                    // A MIME type starting with "video" marks a video; any other type, including
                    // an unknown (null) one, counts as a picture.
                    UploadMediaItem.MediaType mediaType = type != null && type.startsWith("video")
                            ? UploadMediaItem.MediaType.VIDEO : UploadMediaItem.MediaType.IMAGE;
                    fragment.viewModel.addMedia(fragment.activity, new UploadMediaItem(uri, mediaType));
                }
                return;
            }
            case 1: {
                ActivityResult activityResult = (ActivityResult) result;
                // Only an OK result closes the form by popping it off the back stack; any other
                // result leaves it open.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    fragment.activity.getSupportFragmentManager().popBackStack();
                }
                return;
            }
            default: {
                Map<String, Boolean> grants = (Map<String, Boolean>) result;
                // The picker opens only when every requested permission was granted; an empty map
                // opens nothing.
                if (grants != null && !grants.isEmpty() && !grants.containsValue(Boolean.FALSE)) {
                    fragment.openMediaPicker();
                }
            }
        }
    }
}
