/*
 * Hosts the feedback screens in a single fragment container. The first screen is chosen from the
 * "default_fragment" extra: 1 is the FeedbackFragment form for a package, 2 is the record list,
 * and 3 is the detail page for a feedback id. The back button and both actions of the custom title
 * bar are wired to TitleBarClickListener instances, and a back-stack listener is registered.
 * Fragments call updateTitleBarColors and switchFragment to restyle the bar and move between
 * screens. refreshTitleBarButtons shows the second action only while a FeedbackFragment fills the
 * container.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.detail.FeedbackDetailFragment;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.record.FeedbackRecordFragment;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

/**
 * 反馈与打击主UI，可切换不同的Fragment。
 */
public class FeedbackActivity extends BaseActivity {

    public static final int defaultFragmentCode = 0;
    /**
     * Read from "feedback_app_pkg". The starter only sets that extra for target 1, so the field is
     * null for the other screens.
     */
    public String appPackageName;
    public FeedbackTitleBar titleBar;

    /**
     * Does nothing for a null context. Only the extra that the target needs is added: a package
     * for 1 and an id for 3. A null id is later read back as -1, and init then closes the
     * activity.
     */
    public static void startFeedbackActivity(Context context, int targetFragment, String packageName, Integer feedbackID, String fromHostPage) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("default_fragment", targetFragment);
        intent.putExtra("from_host_page", fromHostPage);
        if (targetFragment == 1) {
            intent.putExtra("feedback_app_pkg", packageName);
        } else if (targetFragment == 3) {
            intent.putExtra("arg_feedback_id", feedbackID);
        }

        // Starting an activity from a non-activity context, such as an application context,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, int targetFragment, String packageName, Integer feedbackID, String fromHostPage) {
        startFeedbackActivity(context, targetFragment, packageName, feedbackID, fromHostPage);
    }

    @Override
    public final View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_feedback, null);
    }

    @Override
    public final void init(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackClickListener(new TitleBarClickListener(this, 0));
        titleBar.setAction1ClickListener(new TitleBarClickListener(this, 1));
        titleBar.setAction2ClickListener(new TitleBarClickListener(this, 2));
        // Registered before any fragment is committed, so it sees every later back-stack change.
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackChangeListener(this));

        // On recreation, the fragment manager restores the previous fragment by itself, so only
        // the button visibility is recomputed; adding a new fragment here would duplicate it.
        if (savedInstanceState != null) {
            refreshTitleBarButtons();
            return;
        }

        Fragment targetFragment = null;
        // A missing extra defaults to the form screen, target 1.
        int fragmentType = getIntent().getIntExtra("default_fragment", 1);
        Intent intent = getIntent();
        this.appPackageName = intent.getStringExtra("feedback_app_pkg");
        intent.getStringExtra("from_host_page");
        switch (fragmentType) {
            case 1:
                Bundle packageArgs = new Bundle();
                packageArgs.putString("feedback_package_name", this.appPackageName);
                targetFragment = new FeedbackFragment();
                targetFragment.setArguments(packageArgs);
                break;
            case 2:
                targetFragment = new FeedbackRecordFragment();
                // Runs before the new fragment is committed, so the container holds no
                // FeedbackFragment and the second action is hidden, as the record and detail
                // screens require.
                refreshTitleBarButtons();
                break;
            case 3:
                // -1 marks a missing or null id. Valid ids are expected to differ from it.
                int feedbackId = getIntent().getIntExtra("arg_feedback_id", -1);
                if (feedbackId == -1) {
                    LogUtils.e("FeedbackActivity", "feedbackId is invalid");
                    finish();
                    return;
                }
                targetFragment = new FeedbackDetailFragment();
                Bundle args = new Bundle();
                args.putInt("arg_feedback_id", feedbackId);
                targetFragment.setArguments(args);
                refreshTitleBarButtons();
                break;
            // Any other code closes the activity with nothing shown.
            default:
                LogUtils.e("FeedbackActivity", "defaultFragment is invalid");
                finish();
                return;
        }
        // The first screen is not put on the back stack, so pressing back from it leaves the
        // activity.
        switchFragment(targetFragment, false);
    }

    @Override
    public final void onRecycle() {

    }

    /**
     * color is a color resource id resolved through getColor. A null value leaves the current
     * background and only updates icon tint and title colour for the current theme.
     */
    public final void updateTitleBarColors(Integer color) {
        if (titleBar == null) {
            return;
        }
        if (color != null) {
            int backgroundColor = getColor(color);
            titleBar.setBackgroundColor(backgroundColor);
        }
        boolean darkMode = DarkThemeUtil.isDarkMode(titleBar.getContext());
        ImageView[] buttons = {titleBar.backButton, titleBar.action1Button, titleBar.action2Button};
        if (darkMode) {
            Context context = titleBar.getContext();
            for (ImageView button : buttons) {
                if (DarkThemeUtil.isDarkMode(context)) {
                    // Inverts the RGB channels so the icons stay visible on a dark background.
                    ColorMatrix matrix = new ColorMatrix(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 255.0F, 0.0F, -1.0F,
                            0.0F, 0.0F, 255.0F, 0.0F, 0.0F, -1.0F, 0.0F, 255.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
                    button.setColorFilter(new ColorMatrixColorFilter(matrix));
                } else {
                    button.clearColorFilter();
                }
            }
            titleBar.titleView.setTextColor(titleBar.getResources().getColor(R.color.feedback_color_white, null));
            return;
        }
        // Light mode removes any earlier inversion filter and uses black title text.
        for (ImageView button : buttons) {
            button.clearColorFilter();
        }
        titleBar.titleView.setTextColor(titleBar.getResources().getColor(R.color.feedback_color_black, null));
    }

    /**
     * Does nothing when a fragment of the same class is already shown, even if its arguments
     * differ; for example, a second detail page for another id is ignored. The transaction is
     * committed allowing state loss, so a switch made after state is saved may not survive
     * recreation.
     */
    public final void switchFragment(Fragment fragment, boolean addToBackStack) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current != null && current.getClass().equals(fragment.getClass())) return;
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public final void refreshTitleBarButtons() {
        boolean showBottomButtons = getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FeedbackFragment;
        // The first action stays visible on every screen.
        titleBar.action1Button.setVisibility(View.VISIBLE);
        titleBar.action2Button.setVisibility(showBottomButtons ? View.VISIBLE : View.GONE);
    }

}
