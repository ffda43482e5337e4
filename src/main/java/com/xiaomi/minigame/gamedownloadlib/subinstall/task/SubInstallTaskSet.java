/*
 * Shares install tasks between callers through a map keyed by package and sub-package name.
 * startSubInstall either adds the caller's listener to the task already under that key, or creates
 * a task, registers a RemoveTaskListener and the caller, and runs install on the io executor. The
 * RemoveTaskListener takes the task out of the map when it succeeds, fails or is cancelled, so the
 * next request starts a fresh task. Locks are taken set first, then task.
 */
package com.xiaomi.minigame.gamedownloadlib.subinstall.task;

import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.subinstall.ISubInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.subinstall.listener.SubInstallListenerAdapter;

import java.util.HashMap;
import java.util.UUID;

/**
 * Keeps at most one install task per package and sub-package; a repeated request joins the running
 * task. A task leaves the set when it ends.
 */
public class SubInstallTaskSet {

    /**
     * Task key to task, guarded by this set's monitor.
     */
    public final HashMap tasks = new HashMap();

    /**
     * "package_subName", e.g. "com.demo_base"; a null config gives null.
     */
    public static String getTaskKey(SubInstallConfig subInstallConfig) {
        if (subInstallConfig == null) {
            return null;
        }
        // Without sub-package info the key ends in "_", e.g. "com.demo_", which is a different key
        // from "com.demo_base".
        return subInstallConfig.getPackageName() + "_"
                + (subInstallConfig.getSubpackageInfo() == null ? "" : subInstallConfig.getSubpackageInfo().getName());
    }

    public final void startSubInstall(SubInstallConfig subInstallConfig, ParamInfo paramInfo, String key, ISubInstallInterface listener) {
        if (subInstallConfig == null) {
            return;
        }
        final BaseSubInstallTask task;
        synchronized (this) {
            String taskKey = getTaskKey(subInstallConfig);
            BaseSubInstallTask existing = (BaseSubInstallTask) tasks.get(taskKey);
            // A task found here may have just ended; registerListener then only replays its
            // result.
            if (existing != null) {
                existing.registerListener(key, listener);
                return;
            }
            task = new BaseSubInstallTask(subInstallConfig, paramInfo);
            tasks.put(taskKey, task);
            // The random key keeps this listener apart from any caller key, so a caller cannot
            // replace it.
            task.registerListener(UUID.randomUUID().toString() + System.currentTimeMillis(), new RemoveTaskListener(taskKey));
            task.registerListener(key, listener);
        }
        // The task is already in the map and has its listeners before it starts, so no event is
        // missed.
        Executors.io().execute(task::install);
    }

    public final void cancelSubInstall(SubInstallConfig subInstallConfig) {
        BaseSubInstallTask task;
        synchronized (this) {
            task = (BaseSubInstallTask) tasks.get(getTaskKey(subInstallConfig));
        }
        if (task != null) {
            // Called outside the set's lock, because cancel only takes the task's own monitor.
            task.cancel();
        }
    }

    /**
     * Drops its task from the set on any ending event.
     */
    public class RemoveTaskListener extends SubInstallListenerAdapter {
        private final String taskKey;

        public RemoveTaskListener(String taskKey) {
            this.taskKey = taskKey;
        }

        @Override
        public void installSuccess() throws RemoteException {
            remove();
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
            remove();
        }

        @Override
        public void cancel() throws RemoteException {
            remove();
        }

        private void remove() {
            // Runs from notifyListeners outside the task's monitor, so taking the set's monitor
            // here keeps the set-then-task lock order.
            synchronized (SubInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }
    }
}
