/*
 * Shows the records held by a fragment-scoped FeedbackViewModel in a vertical list, with an empty
 * view in its place when there are none. onViewCreated wires the list, the adapter and a shared
 * click listener, observes the records for the view's lifetime and loads only when no value is
 * held yet. onResume sets the host activity's title. A place stored in lastPosition and lastOffset
 * is applied once, on the next record update after needRestorePosition is set.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackViewModel;

/**
 * The user's feedback records. Coming back from a record's detail keeps the scroll place; the
 * empty view reloads on a tap.
 */
public class FeedbackRecordFragment extends Fragment {
    public FeedbackViewModel viewModel;
    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public View emptyView;
    public FeedbackRecordAdapter adapter;
    /**
     * Set to true together with lastPosition and lastOffset to scroll back once; the observer
     * clears it after use.
     */
    public boolean needRestorePosition;
    public int lastPosition;
    public int lastOffset;

    public FeedbackRecordFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = requireActivity();
        // The view model is scoped to the fragment, so it and its records outlive a destroyed and
        // recreated view, for example while a detail screen is on top.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        recyclerView = view.findViewById(R.id.feedback_recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        FeedbackRecordClickListener clickListener = new FeedbackRecordClickListener(this);
        adapter = new FeedbackRecordAdapter(clickListener);
        recyclerView.setAdapter(adapter);
        // One listener instance serves both the rows and the empty view.
        emptyView.setOnClickListener(clickListener);
        viewModel.records.observe(getViewLifecycleOwner(), items -> {
            adapter.setItems(items);
            boolean empty = items == null || items.isEmpty();
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            // The flag is cleared before scrolling, so later updates, such as a reload, keep their
            // own position.
            if (needRestorePosition) {
                needRestorePosition = false;
                layoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
            }
        });
        // Loads only on the first creation. A recreated view gets the held list from the observer,
        // because LiveData delivers its current value to a new observer.
        if (viewModel.records.getValue() == null) {
            viewModel.loadRecords(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof FeedbackActivity) {
            FeedbackActivity feedbackActivity = (FeedbackActivity) activity;
            if (feedbackActivity.titleBar != null) {
                feedbackActivity.titleBar.setTitle(getString(R.string.user_feedback_center_feedback_records));
            }
            feedbackActivity.updateTitleBarColors(null);
        }
    }
}
