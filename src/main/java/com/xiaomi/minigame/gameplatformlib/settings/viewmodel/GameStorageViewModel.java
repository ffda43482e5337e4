/*
 * Keeps the storage screen's state in LiveData. loadStorage builds the game list on the io
 * executor and posts it. setMode and selectAll change mode and selection on the main thread.
 * deleteSelected clears the chosen games' data and then reloads the list. selectedSet is one
 * mutable set also held by selectedLiveData, so observers get the same instance back after each
 * change.
 */
package com.xiaomi.minigame.gameplatformlib.settings.viewmodel;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.GameCacheUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gameplatformlib.settings.model.GameStorageModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The installed games with the space their data takes, the screen's mode (0 browse, 1 select) and
 * the selected games. Clearing a game's data deletes its files, caches and web storage.
 */
public class GameStorageViewModel extends ViewModel {
    public static final int MODE_BROWSE = 0;
    public static final int MODE_SELECT = 1;

    public final MutableLiveData<List<GameStorageModel>> storageLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> modeLiveData = new MutableLiveData<>(MODE_BROWSE);
    public final HashSet<GameStorageModel> selectedSet = new HashSet<>();
    public final MutableLiveData<HashSet<GameStorageModel>> selectedLiveData = new MutableLiveData<>(selectedSet);

    /**
     * Leaving select mode drops the selection.
     */
    public void setMode(int mode) {
        // setValue must run on the main thread, so setMode, selectAll and deleteSelected are meant
        // for that thread.
        if (mode == MODE_BROWSE) {
            selectedSet.clear();
            selectedLiveData.setValue(selectedSet);
        }
        modeLiveData.setValue(mode);
    }

    public void loadStorage(Context context) {
        // Only the application context reaches the background task, so an activity passed in is
        // not held by it.
        Context appContext = context.getApplicationContext();
        Executors.io().execute(() -> {
            ArrayList<GameStorageModel> games = new ArrayList<>();
            List<AppMeteInfo> installed = GameDownloadInstallManager.getInstance().getInstalledGameList();
            if (installed != null) {
                for (AppMeteInfo info : installed) {
                    ManifestAppInfo manifestInfo = info == null ? null : info.getManifestInfo();
                    // Null entries and entries without manifest info are skipped rather than
                    // shown.
                    if (manifestInfo == null) {
                        continue;
                    }
                    String pkgName = manifestInfo.getPackageName();
                    Uri iconUri = Uri.fromFile(AppInfoCacheManager.getInstance().getAppInfoCache(pkgName)
                            .getIconFile(manifestInfo.getIcon()));
                    games.add(new GameStorageModel(pkgName, manifestInfo.getName(), iconUri,
                            GameCacheUtils.getDiskUsage(appContext, pkgName)));
                }
            }
            // postValue is used because this runs off the main thread; a null installed list posts
            // an empty list.
            storageLiveData.postValue(games);
        });
    }

    /**
     * Selects every game, or none when all are selected already.
     */
    public void selectAll() {
        List<GameStorageModel> games = storageLiveData.getValue();
        if (games == null) {
            return;
        }
        // Compares counts only. With 3 games and 1 selected, the first call adds all 3; a second
        // call sees 3 == 3 and clears the set.
        if (selectedSet.size() == games.size()) {
            selectedSet.clear();
        } else {
            selectedSet.addAll(games);
        }
        selectedLiveData.setValue(selectedSet);
    }

    /**
     * Clears the data of the selected games, then lists the games again.
     */
    public void deleteSelected(Context context) {
        Context appContext = context.getApplicationContext();
        // The selection is copied before setMode(MODE_BROWSE) clears selectedSet. Without the
        // copy, the io task would find an empty set and delete nothing.
        ArrayList<GameStorageModel> toDelete = new ArrayList<>(selectedSet);
        setMode(MODE_BROWSE);
        Executors.io().execute(() -> {
            for (GameStorageModel game : toDelete) {
                GameCacheUtils.clearData(appContext, game.packageName);
            }
            // The reload is queued back on the UI executor, and loadStorage then computes the new
            // sizes on io again.
            Executors.ui().execute(() -> loadStorage(appContext));
        });
    }
}
