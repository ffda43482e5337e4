/*
 * Base preference fragment for settings screens. It nests the library's preference list inside its
 * own layout, fetches the host's action bar, looks up the empty-state views and calls the
 * onViewReady hook for subclasses. It also cancels queued LoadIconTasks in onDestroy, treats the
 * home item as back, consumes touches on its root view, and merges arguments instead of replacing
 * them.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.LoadIconTask;

import java.util.ArrayList;

import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.AppCompatActivity;
import miuix.preference.PreferenceFragment;

public class BasePreferenceFragment extends PreferenceFragment implements View.OnTouchListener {
    /**
     * This is a raw list whose items are cast to LoadIconTask in onDestroy, so any other type
     * added here fails there with a ClassCastException.
     */
    public final ArrayList loadTasks = new ArrayList();

    public AppCompatActivity activity;
    public ActionBar actionBar;
    public TextView emptyText;
    public ViewGroup emptyLayout;
    public RecyclerView recyclerView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.setItemAnimator(null);
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_preference, container, false);
        ViewGroup prefsContainer = (ViewGroup) view.findViewById(R.id.prefs_container);
        View preference = super.onCreateView(inflater, container, savedInstanceState);
        prefsContainer.addView(preference);

        if (activity != null) {
            actionBar = activity.getAppCompatActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
            }
        }

        // Runs before emptyText and emptyLayout are assigned, so an override sees them unset on
        // this first call; onViewCreated calls it again later.
        onViewReady();
        emptyText = (TextView) prefsContainer.findViewById(R.id.empty_text);
        emptyLayout = (ViewGroup) prefsContainer.findViewById(R.id.empty_layout);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        int size = loadTasks.size();
        for (int i = 0; i < size; i++) {
            LoadIconTask task = (LoadIconTask) loadTasks.get(i);
            // Tasks already cancelled are skipped, and the rest are cancelled with interruption.
            // The list is then cleared so the destroyed fragment holds no tasks.
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }

        loadTasks.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (activity != null) {
                activity.onBackPressed();
            }
        }
        // Returns true for every item, not only home, so each selection counts as handled here.
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        //拦截所有触摸事件
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because onTouch returns true, touches that reach the root view itself are consumed
        // rather than passed to views beneath it.
        view.setOnTouchListener(this);
        if (activity != null) {
            actionBar = activity.getAppCompatActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
            }
        }
        onViewReady();
    }

    public void onViewReady() {

    }

    @Override
    public final void setArguments(Bundle args) {
        if (args == null) {
            return;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Existing arguments are copied over the new bundle, so old values win on shared keys:
            // old {a=1} plus new {a=2, b=3} becomes {a=1, b=3}. A null bundle is ignored and the
            // old arguments stay.
            args.putAll(bundle);
        }

        super.setArguments(args);
    }

    public final void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public final void showEmptyText(int resId) {
        // Needs onCreateView to have run, since both views are looked up there.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(resId);
    }
}
