/*
 * Tracks sub-package download-install tasks in a map keyed by package name plus sub-package name,
 * so the same pair is not started twice while its task is in the map. submitTask either creates,
 * registers and starts a new task or adds the caller's listener to the existing one, with map
 * access guarded by the set's own lock. Each new task also gets an internal listener that removes
 * its map entry on cancel, download failure, install failure or install success. After that
 * removal, a later submit for the same key builds a fresh task.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.task;

import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamequickdownloadlib.bean.subdownloadinstall.QuickSubDownloadInstallConfig;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.IQuickSubDownloadInstallInterface;
import com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.listener.QuickSubDownloadInstallListenerAdapter;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;

import java.util.HashMap;
import java.util.UUID;

public class QuickSubDownloadInstallTaskSet {
    // 防止重复
    public final HashMap tasks = new HashMap<>();

    /**
     * For example, "com.a.game" with sub-package "level2" gives "com.a.game_level2". A null config
     * returns null, and a null sub-package info throws NullPointerException on getName().
     */
    public static String buildTaskKey(QuickSubDownloadInstallConfig config) {
        if (null == config) {
            return null;
        }

        return config.getPackageName() + "_" + config.getSubpackageInfo().getName();
    }

    public final void submitTask(QuickSubDownloadInstallConfig config, ParamInfo paramInfo, QuickGameDownloadRecordTable historyRecord, String callPackage, IQuickSubDownloadInstallInterface quickDownloadInstallInterface) {
        if (null == config) {
            return;
        }

        // Records whether this call created the task, so start() runs only for a new task and only
        // after the lock is released.
        boolean flag = false;
        QuickSubDownloadInstallTask task;
        synchronized (this) {
            String taskKey = buildTaskKey(config);
            task = (QuickSubDownloadInstallTask) tasks.get(taskKey);
            if (task == null) {
                task = new QuickSubDownloadInstallTask(config, paramInfo, historyRecord);
                tasks.put(taskKey, task);
                flag = true;
                // The internal cleanup listener is keyed by a random UUID plus a timestamp, so its
                // key does not collide with a caller package name. It is registered before the
                // caller's listener.
                task.addListener(UUID.randomUUID().toString() + System.currentTimeMillis(), new MQuickSubDownloadInstallInterface(taskKey));
                task.addListener(callPackage, quickDownloadInstallInterface);
            } else {
                // A repeat submit only adds the caller's listener. The config, paramInfo and
                // historyRecord passed this time are ignored.
                task.addListener(callPackage, quickDownloadInstallInterface);
            }
        }
        if (flag) { // begin submit task
            task.start();
        }
    }

    /**
     * Removes the task's entry on each terminal callback, locking the outer set the same way
     * submitTask does. Pending, progress, pause and install-running callbacks keep the entry.
     */
    public class MQuickSubDownloadInstallInterface extends QuickSubDownloadInstallListenerAdapter {
        private String taskKey;

        public MQuickSubDownloadInstallInterface(String taskKey) {
            this.taskKey = taskKey;
        }

        @Override
        public void cancel() throws RemoteException {
            synchronized (QuickSubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void downloadFail(String errMsg) throws RemoteException {
            synchronized (QuickSubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
            synchronized (QuickSubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }

        @Override
        public void installSuccess() throws RemoteException {
            synchronized (QuickSubDownloadInstallTaskSet.this) {
                tasks.remove(taskKey);
            }
        }
    }
}
