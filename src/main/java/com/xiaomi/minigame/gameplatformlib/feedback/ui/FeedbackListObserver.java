/*
 * Rebuilds the hub's preference screen each time the category list changes. It removes the
 * sections holding the rows it added last time, which it finds through the fragment's optionsMap
 * keys. It then adds one PreferenceCategory per non-empty group and one clickable Preference per
 * category, recording each row's key in optionsMap. A click goes to open, which starts the web
 * page activity for categories with a custom URL. Otherwise, inside the hub activity only, open
 * pushes the feedback form fragment with the category's types, the group's target and the package
 * name.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackCategory;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackGroup;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.edit.FeedbackEditFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the feedback hub with the loaded categories: one section per group, one row per
 * category. A row opens the category's web page when it has one, else the feedback form.
 */
public final class FeedbackListObserver implements Observer<List<FeedbackGroup>> {
    public final FeedbackFragment fragment;

    public FeedbackListObserver(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<FeedbackGroup> groups) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Without a screen there is nothing to fill, and a null list leaves the rows already shown
        // in place.
        if (screen == null || groups == null) {
            return;
        }
        for (String key : fragment.optionsMap.keySet()) {
            Preference old = screen.findPreference(key);
            // Rows sit inside sections, so the parent section is removed and takes all its rows
            // with it. A later key from the same section then finds nothing, which the null checks
            // cover.
            if (old != null && old.getParent() != null) {
                screen.removePreference(old.getParent());
            }
        }
        // Cleared only after removal, since the old keys are what locate the old sections.
        fragment.optionsMap.clear();
        for (FeedbackGroup group : groups) {
            List<FeedbackCategory> categories = group.getFeedbackCategory();
            // A group without categories gets no empty section header.
            if (categories == null || categories.isEmpty()) {
                continue;
            }
            PreferenceCategory section = new PreferenceCategory(fragment.activity);
            section.setTitle(group.getGroupName());
            screen.addPreference(section);
            for (FeedbackCategory category : categories) {
                String key = FeedbackFragment.buildOptionKey(category);
                fragment.optionsMap.put(key, category);
                Preference row = new Preference(fragment.activity);
                row.setKey(key);
                row.setTitle(category.getCategoryName());
                row.setSummary(category.getCategoryDesc());
                // The lambda captures this row's category and group, so each row opens the form
                // with its own group's target.
                row.setOnPreferenceClickListener(preference -> {
                    open(category, group.getFeedbackTarget());
                    return true;
                });
                section.addPreference(row);
            }
        }
    }

    public final void open(FeedbackCategory category, int feedbackTarget) {
        // A category with a custom URL always goes to the web page, in any host activity, and the
        // form is never shown for it.
        if (!TextUtils.isEmpty(category.getCustomURL())) {
            Intent intent = new Intent(fragment.activity, FeedBackWebViewActivity.class);
            intent.putExtra("url", category.getCustomURL());
            intent.putExtra("need_cookie", true);
            intent.putExtra("pakagename", fragment.packageName);
            fragment.activity.startActivity(intent);
            return;
        }
        // The form is pushed through FeedbackActivity.switchFragment, so in any other host
        // activity a category without a URL does nothing on click.
        if (!(fragment.activity instanceof FeedbackActivity)) {
            return;
        }
        FeedbackEditFragment editFragment = new FeedbackEditFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("feedbackTypeList",
                category.getFeedbackType() == null ? new ArrayList<>() : new ArrayList<>(category.getFeedbackType()));
        args.putInt("feedbackTarget", feedbackTarget);
        args.putString("feedback_package_name", fragment.packageName);
        editFragment.setArguments(args);
        ((FeedbackActivity) fragment.activity).switchFragment(editFragment, true);
    }
}
