package com.xiaomi.minigame.platformcorelib.trialplay;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bookkeeping of trial-play launches. Each trial launch takes a process slot of its own, keyed
 * "<package>_trialplay_<n>", so repeated trials of one game would pile up slots;
 * checkLaunchedGames keeps only the newest trial slot of each game launched in trial mode.
 */
public class TrialPlayUtils {
    private static final String TAG = "TrialPlayUtils";
    private static final String TRIAL_PLAY_KEY = "_trialplay_";

    /**
     * Counter for the slot keys of trial launches.
     */
    public static final AtomicInteger processIndex = new AtomicInteger(0);

    /**
     * Packages launched in trial mode since the last check.
     */
    public static final Set<String> launchedGames = ConcurrentHashMap.newKeySet();

    /**
     * Time of the last check, in ms.
     */
    public static volatile long lastCheckTime = 0L;

    private TrialPlayUtils() {
    }

    public static void checkLaunchedGames() {
        List<String> games = new ArrayList<>(launchedGames);
        launchedGames.removeAll(games);
        if (games.isEmpty()) {
            return;
        }
        Map<String, List<ProcessInfo>> trialSlots = new HashMap<>();
        for (ProcessInfo info : ProcessManager.getInstance().getActiveProcessList()) {
            String key = info.getPackageName();
            int index = key == null ? -1 : key.lastIndexOf(TRIAL_PLAY_KEY);
            if (index <= 0) {
                continue;
            }
            String pkg = key.substring(0, index);
            if (games.contains(pkg)) {
                trialSlots.computeIfAbsent(pkg, k -> new ArrayList<>()).add(info);
            }
        }
        for (Map.Entry<String, List<ProcessInfo>> entry : trialSlots.entrySet()) {
            List<ProcessInfo> slots = entry.getValue();
            ProcessInfo newest = null;
            for (ProcessInfo info : slots) {
                if (newest == null || info.getBornAt() > newest.getBornAt()) {
                    newest = info;
                }
            }
            for (ProcessInfo info : slots) {
                if (info != newest) {
                    LogUtils.i(TAG, "kill stale trial slot " + info.getPackageName());
                    ProcessManager.getInstance().killGameProcess(info.getPackageName());
                }
            }
        }
    }
}
