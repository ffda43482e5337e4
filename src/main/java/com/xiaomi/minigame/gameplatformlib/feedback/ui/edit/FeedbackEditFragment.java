/*
 * Builds and runs the screen where a user writes feedback. It reads the problem types, the target
 * and a package name from the fragment arguments, lays out the form and adds one tappable chip per
 * problem type. FeedbackEditViewModel holds the state. The view-building method subscribes
 * FeedbackEditObserver instances and an ErrorMessageObserver to its LiveData, so submit results,
 * the attachment list and the app header flow back into the views. onAttach sets the view model
 * that onCreate then hands to a background task. Back presses open a confirm dialog, and the media
 * picker, the result screen and the permission request each report back through an
 * EditResultCallback.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackType;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackTitleBar;

import java.util.ArrayList;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.Fragment;

public class FeedbackEditFragment extends Fragment {

    private static final String TAG = "FeedbackEditFragment";
    /**
     * Scoped to this fragment by onAttach through ViewModelProvider(this), so it outlives
     * configuration changes but not the fragment's removal.
     */
    public FeedbackEditViewModel viewModel;
    public FragmentActivity activity;

    public ArrayList<FeedbackType> feedbackTypes;
    /**
     * Read from the "feedbackTarget" argument and stays 0 when no arguments were passed. 1 selects
     * the developer-contact wording with the consent box unchecked; any other value selects the
     * evidence wording with the box checked.
     */
    public int feedbackTarget;

    public LinearLayout problemContainer;
    public LinearLayout contactInfoContainer;
    public LinearLayout descriptionContainer;
    public LinearLayout replyImageContainer;
    public EditText descriptionEditText;
    public EditText contactEditText;
    public TextView descriptionTitleWarn;
    public TextView contactEditWarn;
    public TextView problemTitleWarn;
    public ViewGroup flexboxContainer;
    public Button submitButton;

    /**
     * Consent box state. It is set from feedbackTarget when the view is built and drawn there as
     * the checked or unchecked icon.
     */
    public boolean isChecked = false;
    /** The problem-type chip the user picked. */
    public View selectedTagView;

    public ImageView checkedImage;

    public TextView checkedText;

    public TextView extraTextView;

    public ImageView appIcon;
    public TextView appName;
    public TextView appVersion;



    /**
     * Launchers are registered as field initializers because AndroidX requires
     * registerForActivityResult before the fragment reaches CREATED. Each gets its own
     * EditResultCallback built with a distinct int: 0 for this media picker, 1 for the result
     * screen, 2 for the permission request.
     */
    public final ActivityResultLauncher<Intent> pickMediaLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new EditResultCallback(this, 0));

    /**
     * Launched by FeedbackEditObserver once submitSuccess holds a value.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new EditResultCallback(this, 1));

    public FeedbackEditFragment() {
        // Required empty public constructor
    }

    /**
     * Declared after the constructor, but still a field initializer, so it is also registered
     * before onCreate.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new EditResultCallback(this, 2));


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both fields are set here, before onCreate runs, because onCreate hands viewModel to a
        // background task.
        activity = requireActivity();
        viewModel = new ViewModelProvider(this).get(FeedbackEditViewModel.class);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, feedbackTypes stays null so no chips are drawn, feedbackTarget stays
        // 0 and no task is queued.
        if (getArguments() != null) {
            feedbackTypes = getArguments().getParcelableArrayList("feedbackTypeList");
            feedbackTarget = getArguments().getInt("feedbackTarget");
            String pn = getArguments().getString("feedback_package_name");
            // The package name, which is null when that argument is absent, goes with the view
            // model to a task run on Executors.io() rather than inline on the main thread.
            Executors.io().execute(new androidx.constraintlayout.motion.widget.DispatchRunnable(22, viewModel, pn));
        }
    }


    @Override
    public final void h(@NonNull View view) {
        // Handle back press using OnBackPressedCallback
        ExitBackPressedCallback callback = new ExitBackPressedCallback(this);

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed, and a
        // recreated view adds a fresh one instead of stacking them.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);


        TextView problemTitleTV = view.findViewById(R.id.problem_title);
        problemTitleTV.setText(R.string.user_feedback_center_specific_issue);
        TextView contactInfoTV = view.findViewById(R.id.contact_info_title);
        contactInfoTV.setText(R.string.user_feedback_center_contact_info);
        TextView descriptionTV = view.findViewById(R.id.description_title);
        descriptionTV.setText(R.string.user_feedback_center_additional_description);

        problemContainer = view.findViewById(R.id.problem_container);
        contactInfoContainer = view.findViewById(R.id.contact_info_container);
        descriptionContainer = view.findViewById(R.id.description_container);
        contactEditWarn = view.findViewById(R.id.contact_edit_warn);
        replyImageContainer = view.findViewById(R.id.reply_image_container);

        // 设置描述的Hint
        descriptionEditText = view.findViewById(R.id.description_edit_text);
        String descriptionHint = getString(R.string.user_feedback_center_hint_description, 10);
        descriptionEditText.setHint(descriptionHint);

        // 设置联系方式
        contactEditText = view.findViewById(R.id.contact_edit_text);
        descriptionTitleWarn = view.findViewById(R.id.description_title_warn);
        problemTitleWarn = view.findViewById(R.id.problem_title_warn);
        flexboxContainer = view.findViewById(R.id.flexbox_container);
        submitButton = view.findViewById(R.id.submit_button);
        appIcon = view.findViewById(R.id.app_icon);
        appName = view.findViewById(R.id.app_name);
        appVersion = view.findViewById(R.id.app_version);
        checkedImage = view.findViewById(R.id.checked_image);
        // Example: feedbackTarget 1 gives isChecked false, the uncheck icon and the
        // developer-contact text; 0 or 2 gives isChecked true, the checked icon and the evidence
        // text.
        isChecked = feedbackTarget != 1;
        checkedText = view.findViewById(R.id.checked_text);
        int resId = feedbackTarget == 1 ? R.string.user_feedback_center_allow_dev_contact : R.string.user_feedback_allow_use_as_evidence;
        checkedText.setText(getString(resId));

        if (isChecked) {
            checkedImage.setBackgroundResource(R.drawable.feedback_checked_icon);
        } else {
            checkedImage.setBackgroundResource(R.drawable.feedback_uncheck_icon);
        }
        // A single listener instance serves both the icon and its label, so a tap on either is
        // handled the same way.
        MultiActionClickListener checkClickListener = new MultiActionClickListener(this, 2);
        checkedImage.setOnClickListener(checkClickListener);
        checkedText.setOnClickListener(checkClickListener);
        submitButton.setOnClickListener(new MultiActionClickListener(this, 0));

        // 观察ViewModel中的LiveData
        viewModel.submitSuccess.observe(getViewLifecycleOwner(), new FeedbackEditObserver(this, 0));
        // Bound to the view lifecycle owner, these observers stop when the view is destroyed, and
        // on a new view they receive each LiveData's latest value again.
        viewModel.errorMessage.observe(getViewLifecycleOwner(), new ErrorMessageObserver());
        // mediaList starts as an empty list, so the first delivery draws a row holding only the
        // add tile.
        viewModel.mediaList.observe(getViewLifecycleOwner(), new FeedbackEditObserver(this, 1));
        viewModel.appInfo.observe(getViewLifecycleOwner(), new FeedbackEditObserver(this, 2));
        //设置反馈类型
        if ((feedbackTypes != null) && (!feedbackTypes.isEmpty())) {
            for (FeedbackType feedbackType : feedbackTypes) {
                // 创建TextView
                TextView textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER);
                textView.setText(feedbackType.getFeedbackTypeName());
                // Each chip is 38dp tall with 10dp side padding and 13sp text, and dp values are
                // converted to pixels for the current density.
                int height = DisplayUtil.dip2Pixel(activity, 38);
                textView.setHeight(height);
                int paddingHor = DisplayUtil.dip2Pixel(activity, 10);
                int paddingVer = 0;
                textView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
                int textSize = 13;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setBackgroundResource(R.drawable.feedback_bg_white_rounded_corner);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.feedback_black_60));

                // 在TextView的布局参数中设置外边距
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Only the right and bottom margins are set, to 8dp, giving gaps between chips and
                // between rows with no offset at the left edge. MarginLayoutParams keep these
                // margins readable by a container that casts to them, as FlowLayout does.
                layoutParams.setMargins(0, 0, DisplayUtil.dip2Pixel(activity, 8), DisplayUtil.dip2Pixel(activity, 8));
                textView.setLayoutParams(layoutParams);
                textView.setTag(feedbackType.getFeedbackTypeID());

                textView.setOnClickListener(new com.google.android.material.snackbar.ClickActionListener(5, this, textView));
                // 将TextView添加到反馈类型容器
                flexboxContainer.addView(textView);
            }
        }

        // The remaining steps style the host's title bar and run only inside FeedbackActivity; in
        // any other host, returning here skips them.
        if (!(this.activity instanceof FeedbackActivity)) {
            return;
        }

        boolean isDarkTheme = DarkThemeUtil.isDarkMode(this.activity);

        FeedbackActivity feedbackActivity = (FeedbackActivity) this.activity;

        // Dark mode passes null instead of a color resource; light mode passes the feedback
        // background color.
        if (isDarkTheme) {
            feedbackActivity.updateTitleBarColors(null);
        }else {
            feedbackActivity.updateTitleBarColors(R.color.feedback_background);
        }

    }

    @Override
    public final View n(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_feedback_edit, container, false);
    }

    public final void openMediaPicker() {
        try {
            // ACTION_PICK with both a combined type and EXTRA_MIME_TYPES, plus
            // EXTRA_ALLOW_MULTIPLE, asks for several images or videos, and the choice returns
            // through pickMediaLauncher.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/* video/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

            pickMediaLauncher.launch(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "Unable to find an application to handle media selection", e);
        } catch (Exception e) {
            LogUtils.e(TAG, "Failed to open media selector", e);
        }
    }

    public final void showExitDialog() {
        // Returning early avoids attaching a dialog window to an activity that is finishing or
        // already destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        miuix.appcompat.app.AlertDialog.Builder builder = new miuix.appcompat.app.AlertDialog.Builder(activity);
        builder.I(R.string.user_feedback_center_exit_title);
        builder.o(R.string.user_feedback_center_exit_message);
        builder.C(R.string.user_feedback_center_confirm, new ExitConfirmListener(this));
        builder.t(R.string.user_feedback_center_cancel, null);
        AlertDialog dialog = builder.b();
        dialog.show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!(this.activity instanceof FeedbackActivity)) {
            return;
        }

        // The title is set on every resume rather than once, so it is back whenever this fragment
        // returns to the foreground.
        FeedbackActivity feedbackActivity = (FeedbackActivity) this.activity;
        FeedbackTitleBar titleBar = feedbackActivity.titleBar;
        // titleBar may still be null at this point, so it is checked before use.
        if (titleBar != null) {
            titleBar.setTitle(feedbackActivity.getString(R.string.user_feedback_center_create_feedback));
        }
    }

    /**
     * Shows the message under the contact field and switches that card to the warning background.
     * resId must be a plain string, because no format arguments are passed.
     */
    public final void showContactWarn(int resId) {
        contactEditWarn.setText(getString(resId));
        contactEditWarn.setVisibility(View.VISIBLE);
        contactInfoContainer.setBackgroundResource(R.drawable.feedback_card_warn_bg);
    }

    /**
     * Works like showContactWarn but for the description card. The message is formatted with
     * formatArgs, so resId must hold placeholders that match them.
     */
    public final void showDescriptionWarn(int resId, Object... formatArgs) {
        descriptionTitleWarn.setText(getString(resId, formatArgs));
        descriptionTitleWarn.setVisibility(View.VISIBLE);
        descriptionContainer.setBackgroundResource(R.drawable.feedback_card_warn_bg);
    }

    /**
     * Built enabled through super(true), so while it is registered every back press goes to
     * showExitDialog instead of the default back handling.
     */
    static class ExitBackPressedCallback extends OnBackPressedCallback {
        public final FeedbackEditFragment fragment;

        public ExitBackPressedCallback(FeedbackEditFragment feedbackEditFragment) {
            super(true);
            this.fragment = feedbackEditFragment;
        }

        @Override
        public final void handleOnBackPressed() {
            this.fragment.showExitDialog();
        }
    }
}
