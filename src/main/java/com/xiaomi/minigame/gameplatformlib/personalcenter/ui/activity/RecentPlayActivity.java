/*
 * init builds the whole screen. It finds the views, wires the list and the buttons, subscribes to
 * four LiveData streams of RecentPlayViewModel, and then starts the first load. The view model
 * owns the state: the loaded games, browse or select mode, the selection and the delete outcome.
 * The activity mirrors that state into the adapter's public mode and selectedItems fields and into
 * the buttons' visibility. Pressing back in select mode returns to browsing instead of closing the
 * page.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel.RecentPlayViewModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.RecentPlayAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.PersonalCenterEmptyView;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import java.util.List;

import miuix.appcompat.app.AlertDialog;

/**
 * The games the user played recently, a page at a time as the list scrolls. "Manage" switches to
 * select mode, where the selected games can be deleted from the record after a confirmation.
 */
public class RecentPlayActivity extends BaseActivity {
    public static final String EXTRA_SOURCE = "source";

    public String source;
    public RecentPlayViewModel viewModel;
    public RecentPlayAdapter adapter;
    public View cancelButton;
    public View selectAllButton;
    public View manageButton;
    public View deleteArea;
    public TextView deleteButton;
    public PersonalCenterEmptyView emptyView;

    /**
     * A context that is not an activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires for
     * starting an activity from outside an activity.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, RecentPlayActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_recent_play, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.recent_game_list_see_all_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        cancelButton = findViewById(R.id.iv_cancel);
        selectAllButton = findViewById(R.id.iv_select_all);
        manageButton = findViewById(R.id.iv_manage_game);
        deleteArea = findViewById(R.id.ll_delete);
        deleteButton = findViewById(R.id.tv_delete);
        emptyView = findViewById(R.id.empty_view);
        RecyclerView recyclerView = findViewById(R.id.rv_content);

        viewModel = new ViewModelProvider(this).get(RecentPlayViewModel.class);
        adapter = new RecentPlayAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The next page loads when the last row comes into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Loads only when scrolling downward reaches the last row; for example, with 20
                // rows a last visible position of 19 triggers it. The call passes false, unlike
                // the true passed by the first load and by retry.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    viewModel.loadGames(getPackageName(), false);
                }
            }
        });

        // These buttons only change view-model state; the observers below update the screen.
        manageButton.setOnClickListener(v -> viewModel.setMode(RecentPlayViewModel.MODE_SELECT));
        cancelButton.setOnClickListener(v -> viewModel.setMode(RecentPlayViewModel.MODE_BROWSE));
        selectAllButton.setOnClickListener(v -> viewModel.selectAll());
        deleteButton.setOnClickListener(v -> showDeleteDialog());
        emptyView.setRefreshBtnClickListener(v -> {
            // Retry shows the loading status first, then reloads with true, like the first load.
            emptyView.showStatus(PersonalCenterEmptyView.STATUS_LOADING, null, true);
            viewModel.loadGames(getPackageName(), true);
        });

        viewModel.gamesLiveData.observe(this, this::showGames);
        viewModel.modeLiveData.observe(this, mode -> {
            // A mode switch rebinds every row, so each row shows either its check box or its open
            // button.
            boolean selecting = mode == RecentPlayViewModel.MODE_SELECT;
            adapter.mode = mode;
            manageButton.setVisibility(selecting ? View.GONE : View.VISIBLE);
            cancelButton.setVisibility(selecting ? View.VISIBLE : View.GONE);
            selectAllButton.setVisibility(selecting ? View.VISIBLE : View.GONE);
            deleteArea.setVisibility(selecting ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        });
        viewModel.selectedLiveData.observe(this, selected -> {
            adapter.selectedItems = selected;
            // Delete is enabled only while something is selected. showDeleteDialog checks the view
            // model's own set again.
            deleteButton.setEnabled(!selected.isEmpty());
            adapter.notifyDataSetChanged();
        });
        viewModel.deleteLiveData.observe(this, state -> {
            if (state.state == ViewState.STATE_SUCCESS) {
                // The count both picks the plural form and fills its placeholder; for example, 3
                // deleted games give the plural text with 3.
                int count = (Integer) state.data;
                CustomToast.show(this, getResources().getQuantityString(R.plurals.recent_play_game_delete_success, count, count));
            } else {
                CustomToast.show(this, R.string.recent_play_game_delete_fail);
            }
        });
        emptyView.showStatus(PersonalCenterEmptyView.STATUS_LOADING, null, true);
        viewModel.loadGames(getPackageName(), true);
    }

    @SuppressWarnings("unchecked")
    public final void showGames(ViewState state) {
        if (state.state != ViewState.STATE_SUCCESS) {
            // A failure with no rows shows the error view with its refresh button. With rows
            // already loaded it shows only a toast, so the list stays.
            if (adapter.getItemCount() == 0) {
                emptyView.showStatus(PersonalCenterEmptyView.STATUS_ERROR, null, true);
            } else {
                CustomToast.show(this, R.string.personal_center_network_error);
            }
            return;
        }
        List<RecentGameModel> games = (List<RecentGameModel>) state.data;
        // The adapter gets the list before the empty check, so an empty result also clears the old
        // rows.
        adapter.setData(games);
        if (games.isEmpty()) {
            emptyView.showStatus(PersonalCenterEmptyView.STATUS_EMPTY, getString(R.string.recent_play_tip_no_data), true);
            // With nothing to manage, the manage button is hidden.
            manageButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void showDeleteDialog() {
        // No dialog appears when nothing is selected.
        if (viewModel.selectedSet.isEmpty()) {
            return;
        }
        // Deletion runs only from the confirm button; the cancel button has no listener.
        new AlertDialog.Builder(this)
                .I(R.string.recent_play_delete_dialog_title)
                .p(getString(R.string.recent_play_delete_dialog_description))
                .C(R.string.recent_play_delete_dialog_confirm, (dialog, which) -> viewModel.deleteSelected(getPackageName()))
                .t(R.string.recent_play_delete_dialog_cancel, null)
                .b()
                .show();
    }

    @Override
    public void onBackPressed() {
        // viewModel is null until init assigns it, so back before that falls through to the
        // default behaviour.
        Integer mode = viewModel == null ? null : viewModel.modeLiveData.getValue();
        if (mode != null && mode == RecentPlayViewModel.MODE_SELECT) {
            viewModel.setMode(RecentPlayViewModel.MODE_BROWSE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRecycle() {
    }
}
