/*
 * Preference screen for the feedback form of a single package. It starts from an empty XML screen
 * plus a hidden placeholder category. When the view is created and the ViewModel holds no feedback
 * list yet, it requests the feedback configuration through FeedbackNetworkManager, with a
 * FeedbackViewModelCallback that receives the outcome. FeedbackListObserver then reacts to every
 * change of feedbackList. When hosted by FeedbackActivity, it also sets that activity's title and
 * title-bar colours.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackCategory;

import java.util.HashMap;

import miuix.preference.PreferenceCategory;
import miuix.preference.PreferenceFragment;

/**
 * 反馈UI的主体偏好设置界面。
 */
public class FeedbackFragment extends PreferenceFragment {
    public static final int defaultCode = 0;
    public String packageName;
    public final HashMap<String, FeedbackCategory> optionsMap = new HashMap<>();
    public FragmentActivity activity;
    public FeedbackViewModel viewModel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Captured in onAttach so that onCreatePreferences can already use it as the context for
        // new preferences.
        this.activity = requireActivity();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.feedback_empty_preferences, rootKey);
        // The package name comes from the arguments FeedbackActivity builds for target 1.
        this.packageName = getArguments().getString("feedback_package_name");
        PreferenceCategory placeholderCategory = new PreferenceCategory(activity, null);
        placeholderCategory.setKey("placeholder_category");
        placeholderCategory.setVisible(false);
        getPreferenceScreen().addPreference(placeholderCategory);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the title only when hosted by FeedbackActivity, because the title bar belongs to
        // that activity.
        if (activity instanceof FeedbackActivity) {
            FeedbackActivity feedbackActivity = (FeedbackActivity) activity;
            int titleRes = R.string.user_feedback_center_feedback_and_reporting_title;
            FeedbackTitleBar titleBar = feedbackActivity.titleBar;
            if (titleBar != null) {
                titleBar.setTitle(feedbackActivity.getString(titleRes));
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the ViewModel survives configuration changes. A non-null
        // list therefore means the configuration was already fetched, and the request is not
        // repeated.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        if (viewModel.feedbackList.getValue() == null) {
            FeedbackNetworkManager manager = FeedbackNetworkManager.getInstance();
            FeedbackViewModelCallback callback = new FeedbackViewModelCallback(viewModel, activity);
            manager.requestFeedbackConfig(callback);
        }

        // Observing with the view's lifecycle drops the observer when the view is destroyed, so no
        // observers pile up across view recreations.
        viewModel.feedbackList.observe(getViewLifecycleOwner(), new FeedbackListObserver(this));
        if (activity instanceof FeedbackActivity) {
            ((FeedbackActivity) activity).updateTitleBarColors(null);
        }
    }

    /**
     * Joins category id and name; for example, id 5 with name "Bug" gives "option_5_Bug".
     */
    public static String buildOptionKey(FeedbackCategory option) {
        return "option_" + option.getCategoryID() + "_" + option.getCategoryName();
    }
}
