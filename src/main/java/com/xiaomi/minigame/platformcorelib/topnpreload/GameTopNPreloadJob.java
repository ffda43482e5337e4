package com.xiaomi.minigame.platformcorelib.topnpreload;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.gamehistory.IGameHistoryIPC;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.jobservice.BaseGameJob;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Periodic job of the main process: of the installed games, the TOP_N played last get their package
 * brought up to date in the background, so their next launch needs no download. An installed game whose
 * cached meta info names another version than the installed one is out of date.
 */
public class GameTopNPreloadJob extends BaseGameJob {
    private static final String TAG = "GameTopNPreloadJob";

    public static final int JOB_ID = 1003;
    private static final long PERIOD_MILLIS = 12 * 60 * 60 * 1000L;
    private static final int TOP_N = 4;

    public GameTopNPreloadJob() {
        super(JOB_ID, PERIOD_MILLIS);
    }

    @Override
    public void run(Context context) {
        // No network work before the user agreed to the privacy terms.
        if (!PrivacyGrantManager.getInstance().hasPrivacyGrantPermission()) {
            LogUtils.i(TAG, "no privacy grant, skip");
            return;
        }
        GameDownloadInstallManager manager = GameDownloadInstallManager.getInstance();
        List<String> installed = manager.getInstalledPackageNameList();
        if (installed == null || installed.isEmpty()) {
            return;
        }
        IGameHistoryIPC history = IPCSingletonManager.getInstance().get(IGameHistoryIPC.class);
        Map<String, Long> lastPlayed = new HashMap<>();
        for (String pkg : installed) {
            GameLastRecord record = history.getGameLastRecord(pkg);
            lastPlayed.put(pkg, record == null ? 0L : record.getLastTimestamp());
        }
        List<String> ranked = new ArrayList<>(installed);
        ranked.sort((a, b) -> Long.compare(lastPlayed.get(b), lastPlayed.get(a)));
        for (String pkg : ranked.subList(0, Math.min(TOP_N, ranked.size()))) {
            if (manager.getDownloadInstallResult(pkg).getState() == DownloadInstallState.INSTALL_SUCCESS) {
                continue;
            }
            LogUtils.i(TAG, "preload update of " + pkg);
            ParamInfo paramInfo = new ParamInfo(null, null, null, null, null, null, null, null,
                    "top_n_preload", null, 0L);
            manager.startDownloadInstall(pkg, paramInfo, null, null);
        }
    }
}
