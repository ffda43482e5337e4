/*
 * Starts multi-select from a long press on a list row. The adapter and row item are captured at
 * construction, and onLongClick, chosen by kind, switches the owning activity's view model to mode
 * 1, adds the item to that view model's selected set and posts the set through its LiveData.
 */
package app.listeners;

import android.view.View;

import com.xiaomi.minigame.gameplatformlib.common.base.BaseRecyclerAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel.RecentPlayViewModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RecentPlayActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.RecentPlayAdapter;
import com.xiaomi.minigame.gameplatformlib.settings.model.GameStorageModel;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.GameStorageManagerActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.adapter.GameStorageAdapter;
import com.xiaomi.minigame.gameplatformlib.settings.viewmodel.GameStorageViewModel;

import java.util.HashSet;

public final class LongClickSelectListener implements View.OnLongClickListener {
    /**
     * 0 for a recent-play row, any other value for a game-storage row; it fixes which casts
     * onLongClick applies to adapter and item.
     */
    public final int kind;
    public final BaseRecyclerAdapter adapter;
    public final Object item;

    /**
     * Only the last int sets kind; the other int is not stored.
     */
    public LongClickSelectListener(BaseRecyclerAdapter baseRecyclerAdapter, Object obj, int i, int i2) {
        this.kind = i2;
        this.adapter = baseRecyclerAdapter;
        this.item = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                RecentPlayAdapter recentPlayAdapter = (RecentPlayAdapter) this.adapter;
                RecentPlayActivity recentPlayActivity = recentPlayAdapter.activity;
                recentPlayActivity.viewModel.setMode(1);
                RecentPlayViewModel recentPlayViewModel = recentPlayActivity.viewModel;
                RecentGameModel recentGameModel = (RecentGameModel) this.item;
                HashSet hashSet = recentPlayViewModel.selectedSet;
                // The pressed row becomes the first entry of the selection; pressing a row already
                // in the set leaves the HashSet unchanged but still posts it again.
                hashSet.add(recentGameModel);
                // postValue hands observers the same HashSet instance, so later edits to
                // selectedSet are visible through the value already posted.
                recentPlayViewModel.selectedLiveData.postValue(hashSet);
                // Returning true consumes the long press, so Android does not also deliver a click
                // for it.
                return true;
            default:
                GameStorageAdapter gameStorageAdapter = (GameStorageAdapter) this.adapter;
                GameStorageManagerActivity gameStorageManagerActivity = gameStorageAdapter.activity;
                gameStorageManagerActivity.viewModel.setMode(1);
                GameStorageViewModel gameStorageViewModel = gameStorageManagerActivity.viewModel;
                GameStorageModel gameStorageModel = (GameStorageModel) this.item;
                HashSet hashSet2 = gameStorageViewModel.selectedSet;
                hashSet2.add(gameStorageModel);
                gameStorageViewModel.selectedLiveData.postValue(hashSet2);
                return true;
        }
    }
}
