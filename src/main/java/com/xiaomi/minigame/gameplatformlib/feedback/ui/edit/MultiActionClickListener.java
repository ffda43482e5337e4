/*
 * Routes each button by kind to submit, addMedia or the consent toggle. addMedia checks the media
 * permissions and either asks for them through the fragment's permissionLauncher or opens the
 * picker at once. submit hides old warnings and validates the type, description and contact. It
 * refuses to send while any upload is still running. It then builds a FeedbackCreateRequest from
 * the form and the view model's app info, disables the send button and hands the request to the
 * view model.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.request.FeedbackCreateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback form's buttons, by kind: 0 send (after checking the form), 1 add a picture or
 * video, 2 switch the consent box.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Bounds, in characters, for the trimmed description, both inclusive: 10 passes and 9 does
     * not; 500 passes and 501 does not.
     */
    public static final int MIN_DESCRIPTION = 10;
    public static final int MAX_DESCRIPTION = 500;
    public final FeedbackEditFragment fragment;
    public final int kind;

    public MultiActionClickListener(FeedbackEditFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                submit();
                return;
            case 1:
                addMedia();
                return;
            default:
                // Only the flag and its icon change here; submit reads the flag when the request
                // is built.
                fragment.isChecked = !fragment.isChecked;
                fragment.checkedImage.setBackgroundResource(fragment.isChecked
                        ? R.drawable.feedback_checked_icon : R.drawable.feedback_uncheck_icon);
        }
    }

    private void addMedia() {
        // On Android 13 and later both the picture and video read permissions are needed; earlier
        // versions use the single storage permission.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (fragment.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole set is requested even if only one is missing, so a single result
                // covers them all.
                fragment.permissionLauncher.launch(permissions);
                return;
            }
        }
        fragment.openMediaPicker();
    }

    /**
     * A form without a problem type, with a description under 10 or over 500 characters, or with
     * a malformed contact is refused and the field marked.
     */
    private void submit() {
        boolean valid = true;
        // Warnings from an earlier attempt are hidden first, so only the current problems show.
        fragment.problemTitleWarn.setVisibility(View.GONE);
        fragment.descriptionTitleWarn.setVisibility(View.GONE);
        fragment.contactEditWarn.setVisibility(View.GONE);
        // A type is required only when the category offers types; with none, no tag needs to be
        // picked.
        if (fragment.feedbackTypes != null && !fragment.feedbackTypes.isEmpty() && fragment.selectedTagView == null) {
            fragment.problemTitleWarn.setText(R.string.user_feedback_center_required_field_warning);
            fragment.problemTitleWarn.setVisibility(View.VISIBLE);
            fragment.problemContainer.setBackgroundResource(R.drawable.feedback_card_warn_bg);
            valid = false;
        }
        // Trimmed, so leading and trailing spaces do not count toward the length.
        String description = fragment.descriptionEditText.getText().toString().trim();
        if (description.length() < MIN_DESCRIPTION) {
            fragment.showDescriptionWarn(R.string.user_feedback_center_error_feedback_too_short, MIN_DESCRIPTION);
            valid = false;
        } else if (description.length() > MAX_DESCRIPTION) {
            fragment.showDescriptionWarn(R.string.user_feedback_center_error_feedback_too_long, MAX_DESCRIPTION);
            valid = false;
        }
        String contact = fragment.contactEditText.getText().toString().trim();
        // Any "@" makes the contact checked as an email. Otherwise a non-empty contact must be
        // exactly 11 digits: 12 digits, or 11 characters with a dash, are refused, and an empty
        // contact is accepted.
        if (contact.contains("@")) {
            if (!Patterns.EMAIL_ADDRESS.matcher(contact).matches()) {
                fragment.showContactWarn(R.string.user_feedback_center_email_incomplete);
                valid = false;
            }
        } else if (!contact.isEmpty() && (!contact.matches("\\d+") || contact.length() != 11)) {
            fragment.showContactWarn(R.string.user_feedback_center_phone_incorrect);
            valid = false;
        }
        // All three checks run before this return, so every bad field is marked in one attempt.
        if (!valid) {
            return;
        }
        List<UploadMediaItem> media = fragment.viewModel.mediaList.getValue();
        List<String> images = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        if (media != null) {
            for (UploadMediaItem item : media) {
                // A single item still uploading stops sending with a toast, before any request is
                // built.
                if (item.isUploading()) {
                    Toast.makeText(fragment.activity, R.string.user_feedback_center_upload_ing, Toast.LENGTH_SHORT).show();
                    return;
                }
                (item.getType() == UploadMediaItem.MediaType.VIDEO ? videos : images).add(item.getDownloadUrl());
            }
        }
        FeedbackCreateRequest request = new FeedbackCreateRequest();
        ManifestAppInfo appInfo = fragment.viewModel.appInfo.getValue();
        String packageName = fragment.getArguments() == null ? null : fragment.getArguments().getString("feedback_package_name");
        // The view model's app info takes priority, and the package name argument is the fallback.
        // The version fields are set only when app info exists.
        request.setGamePackage(appInfo != null ? appInfo.getPackageName() : packageName);
        if (appInfo != null) {
            request.setGameVersion(appInfo.getVersionName());
            request.setGameVersionNum(appInfo.getVersionCode());
        }
        // The chosen type id is read from the selected tag view's tag; a tag that is not an
        // Integer leaves it unset.
        if (fragment.selectedTagView != null && fragment.selectedTagView.getTag() instanceof Integer) {
            request.setFeedbackTypeID((Integer) fragment.selectedTagView.getTag());
        }
        request.setContact(contact);
        request.setFeedbackDesc(description);
        request.setFeedbackImage(images);
        request.setFeedbackVideo(videos);
        // With feedbackTarget 1, the consent goes into the reply-by-message flag; with any other
        // target it goes into the use-as-evidence flag. At most one of the two is therefore 1.
        boolean toDeveloper = fragment.feedbackTarget == 1;
        request.setAllowReplyWithMsg(toDeveloper && fragment.isChecked ? 1 : 0);
        request.setAllowUseAsEvidence(!toDeveloper && fragment.isChecked ? 1 : 0);
        FeedbackCreateRequest.ClientInfo clientInfo = new FeedbackCreateRequest.ClientInfo();
        clientInfo.setAndroidVersion(Build.VERSION.RELEASE);
        clientInfo.setInnerDeviceName(Build.DEVICE);
        request.setClientInfo(clientInfo);
        // The send button is disabled before the request is handed over, so repeated taps do not
        // submit it again.
        fragment.submitButton.setEnabled(false);
        fragment.viewModel.submit(request);
    }
}
