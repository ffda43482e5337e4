package com.xiaomi.minigame.gameplatformlib.floating.manager;

import android.app.ActivityManager;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ProcessUtils;
import com.xiaomi.minigame.gameplatformlib.floating.model.GameProcessInfo;
import com.xiaomi.minigame.platformcorelib.dispatcher.GameDispatcherAdapter;

/**
 * A tap on the floating icon brings the game's task back to the front (its package is read from
 * the task's launch uri); the game then reports its return and the icon is hidden.
 */
public final class FloatingClickListener implements View.OnClickListener {
    public final GameProcessInfo processInfo;

    public FloatingClickListener(GameProcessInfo processInfo) {
        this.processInfo = processInfo;
    }

    @Override
    public final void onClick(View view) {
        for (ActivityManager.AppTask task : ProcessUtils.getRecentTasks(view.getContext())) {
            ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
            if (taskInfo != null && TextUtils.equals(processInfo.getPkg(),
                    GameDispatcherAdapter.getPackageFromUri(taskInfo.baseIntent))) {
                task.moveToFront();
                return;
            }
        }
        LogUtils.w("FloatingViewManager", "no task of " + processInfo.getPkg() + ", floating click ignored");
    }
}
