/*
 * Keeps a row's checkbox in step with the selection held by the owning activity's view model. On
 * each checked change it compares the new state with the adapter's selectedItems, and only on a
 * mismatch adds or removes the item in the view model's selectedSet and posts that set through
 * LiveData. Kind 0 handles recent-play rows, any other kind game-storage rows.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.xiaomi.minigame.gameplatformlib.common.base.BaseRecyclerAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel.RecentPlayViewModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.RecentPlayAdapter;
import com.xiaomi.minigame.gameplatformlib.settings.model.GameStorageModel;
import com.xiaomi.minigame.gameplatformlib.settings.ui.adapter.GameStorageAdapter;
import com.xiaomi.minigame.gameplatformlib.settings.viewmodel.GameStorageViewModel;

import java.util.HashSet;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final BaseRecyclerAdapter adapter;
    public final Object item;

    public SelectionChangeListener(BaseRecyclerAdapter baseRecyclerAdapter, Object obj, int i) {
        this.kind = i;
        this.adapter = baseRecyclerAdapter;
        this.item = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                RecentPlayAdapter recentPlayAdapter = (RecentPlayAdapter) this.adapter;
                RecentGameModel model = (RecentGameModel) this.item;
                // The guard reads adapter.selectedItems but writes the view model's selectedSet.
                // Example: with the item absent from selectedItems, z true adds it and posts; z
                // false returns with nothing posted, so a setChecked that matches the current
                // selection changes nothing.
                if (z != recentPlayAdapter.selectedItems.contains(model)) {
                    RecentPlayViewModel recentPlayViewModel = recentPlayAdapter.activity.viewModel;
                    HashSet hashSet = recentPlayViewModel.selectedSet;
                    if (z) {
                        hashSet.add(model);
                    } else {
                        hashSet.remove(model);
                    }
                    // The set itself is posted, not a copy, so observers share the instance this
                    // listener keeps editing.
                    recentPlayViewModel.selectedLiveData.postValue(hashSet);
                    break;
                } else {
                    return;
                }
            default:
                GameStorageAdapter gameStorageAdapter = (GameStorageAdapter) this.adapter;
                GameStorageModel gameStorageModel = (GameStorageModel) this.item;
                // Same rule as the recent-play branch, applied to GameStorageModel items.
                if (z != gameStorageAdapter.selectedItems.contains(gameStorageModel)) {
                    GameStorageViewModel gameStorageViewModel = gameStorageAdapter.activity.viewModel;
                    HashSet hashSet2 = gameStorageViewModel.selectedSet;
                    if (z) {
                        hashSet2.add(gameStorageModel);
                    } else {
                        hashSet2.remove(gameStorageModel);
                    }
                    gameStorageViewModel.selectedLiveData.postValue(hashSet2);
                    break;
                } else {
                    return;
                }
        }
    }
}
