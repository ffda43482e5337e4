/*
 * Lists the installed games with their data size and lets the user select some and clear their
 * data. GameStorageViewModel holds the state in three LiveData values: the games, the mode and the
 * selected set. The activity forwards clicks to the view model and redraws from what it observes,
 * while the adapter reads mode and selection from fields that the observers set. Back in select
 * mode returns to browse mode instead of closing the screen.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.adapter.GameStorageAdapter;
import com.xiaomi.minigame.gameplatformlib.settings.ui.view.GameStorageDeleteDialog;
import com.xiaomi.minigame.gameplatformlib.settings.ui.view.GameStorageTitleBar;
import com.xiaomi.minigame.gameplatformlib.settings.viewmodel.GameStorageViewModel;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

/**
 * The installed games with the space their data takes. "Manage" switches to select mode, where the
 * data of the selected games can be cleared after a confirmation.
 */
public class GameStorageManagerActivity extends BaseActivity {
    public GameStorageViewModel viewModel;
    public GameStorageAdapter adapter;
    public GameStorageTitleBar titleBar;
    public View emptyView;
    public TextView deleteButton;

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_game_storage_manager, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.setting_game_storage_manager_title));
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        emptyView = findViewById(R.id.empty_view);
        deleteButton = findViewById(R.id.tv_delete);

        // Obtained through ViewModelProvider, so the list, mode and selection outlive a
        // configuration change of this activity.
        viewModel = new ViewModelProvider(this).get(GameStorageViewModel.class);
        adapter = new GameStorageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        titleBar.getManageGameBtn().setOnClickListener(v -> viewModel.setMode(GameStorageViewModel.MODE_SELECT));
        titleBar.getCancelBtn().setOnClickListener(v -> viewModel.setMode(GameStorageViewModel.MODE_BROWSE));
        titleBar.getSelectAllBtn().setOnClickListener(v -> viewModel.selectAll());
        deleteButton.setOnClickListener(v -> showDeleteDialog());

        // A null or empty list shows the empty view and disables Manage, so select mode cannot be
        // entered with nothing to pick.
        viewModel.storageLiveData.observe(this, games -> {
            adapter.setData(games);
            boolean empty = games == null || games.isEmpty();
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            titleBar.getManageGameBtn().setEnabled(!empty);
        });
        // adapter.mode is set before notifyDataSetChanged so the rows redraw for the new mode;
        // select mode hides Manage and shows cancel, select-all and delete.
        viewModel.modeLiveData.observe(this, mode -> {
            boolean selecting = mode == GameStorageViewModel.MODE_SELECT;
            adapter.mode = mode;
            titleBar.getManageGameBtn().setVisibility(selecting ? View.GONE : View.VISIBLE);
            titleBar.getCancelBtn().setVisibility(selecting ? View.VISIBLE : View.GONE);
            titleBar.getSelectAllBtn().setVisibility(selecting ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(selecting ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        });
        // Delete is enabled only while at least one game is selected; the set is handed to the
        // adapter before the redraw.
        viewModel.selectedLiveData.observe(this, selected -> {
            adapter.selectedItems = selected;
            deleteButton.setEnabled(!selected.isEmpty());
            adapter.notifyDataSetChanged();
        });
        viewModel.loadStorage(this);
    }

    public final void showDeleteDialog() {
        // Reads the view model's set directly, so a click with nothing selected does nothing.
        if (viewModel.selectedSet.isEmpty()) {
            return;
        }
        GameStorageDeleteDialog dialog = new GameStorageDeleteDialog();
        // Clearing runs only when the dialog confirms, through deleteSelectedGames.
        dialog.listener = this::deleteSelectedGames;
        dialog.show(getSupportFragmentManager(), "game_storage_delete");
    }

    public final void deleteSelectedGames() {
        viewModel.deleteSelected(this);
    }

    @Override
    public void onBackPressed() {
        // With no view model or no mode value yet, back closes the screen as usual.
        Integer mode = viewModel == null ? null : viewModel.modeLiveData.getValue();
        if (mode != null && mode == GameStorageViewModel.MODE_SELECT) {
            viewModel.setMode(GameStorageViewModel.MODE_BROWSE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRecycle() {
    }
}
