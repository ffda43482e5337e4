package com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGamePageModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReqManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The recently played games, loaded a page at a time; the screen's mode (0 browse, 1 select); the
 * selected games; and the result of deleting them from the record.
 */
public class RecentPlayViewModel extends ViewModel {
    public static final int MODE_BROWSE = 0;
    public static final int MODE_SELECT = 1;

    /**
     * Success with all games loaded so far, or the error of the last request.
     */
    public final MutableLiveData<ViewState> gamesLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> modeLiveData = new MutableLiveData<>(MODE_BROWSE);
    public final HashSet<RecentGameModel> selectedSet = new HashSet<>();
    public final MutableLiveData<HashSet<RecentGameModel>> selectedLiveData = new MutableLiveData<>(selectedSet);
    /**
     * Success with the number of games deleted, or the error.
     */
    public final MutableLiveData<ViewState> deleteLiveData = new MutableLiveData<>();
    public final ArrayList<RecentGameModel> games = new ArrayList<>();
    public int page;
    public int totalPage;
    public boolean loading;

    public boolean hasMore() {
        return page < totalPage;
    }

    /**
     * Leaving select mode drops the selection.
     */
    public void setMode(int mode) {
        if (mode == MODE_BROWSE) {
            selectedSet.clear();
            selectedLiveData.setValue(selectedSet);
        }
        modeLiveData.setValue(mode);
    }

    /**
     * Loads the first page (refresh) or the next one; dropped while a load runs or past the last
     * page.
     */
    public void loadGames(String packageName, boolean refresh) {
        if (loading || (!refresh && !hasMore())) {
            return;
        }
        loading = true;
        int nextPage = refresh ? 1 : page + 1;
        PersonalCenterReqManager.requestRecentGames(nextPage, new OnRequestCallback<RecentGamePageModel>() {
            @Override
            public void onSuccess(RecentGamePageModel data) {
                loading = false;
                if (refresh) {
                    games.clear();
                }
                page = nextPage;
                totalPage = data == null ? 0 : data.getTotalPage();
                if (data != null && data.getRecentGames() != null) {
                    games.addAll(data.getRecentGames());
                }
                gamesLiveData.setValue(ViewState.success(new ArrayList<>(games)));
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                gamesLiveData.setValue(ViewState.error(code, msg));
            }
        }, packageName);
    }

    /**
     * Selects every game, or none when all are selected already.
     */
    public void selectAll() {
        if (selectedSet.size() == games.size()) {
            selectedSet.clear();
        } else {
            selectedSet.addAll(games);
        }
        selectedLiveData.setValue(selectedSet);
    }

    /**
     * Sends the ids of the selected games to be taken off the record; on success they leave the
     * list.
     */
    public void deleteSelected(String packageName) {
        ArrayList<RecentGameModel> toDelete = new ArrayList<>(selectedSet);
        if (toDelete.isEmpty()) {
            return;
        }
        List<String> gameIds = new ArrayList<>();
        for (RecentGameModel game : toDelete) {
            gameIds.add(game.getGameId());
        }
        PersonalCenterReqManager.postGameIds(packageName, gameIds, new OnRequestCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                games.removeAll(toDelete);
                setMode(MODE_BROWSE);
                gamesLiveData.setValue(ViewState.success(new ArrayList<>(games)));
                deleteLiveData.setValue(ViewState.success(toDelete.size()));
                loadGames(packageName, true);
            }

            @Override
            public void onFailure(int code, String msg) {
                deleteLiveData.setValue(ViewState.error(code, msg));
            }
        });
    }
}
