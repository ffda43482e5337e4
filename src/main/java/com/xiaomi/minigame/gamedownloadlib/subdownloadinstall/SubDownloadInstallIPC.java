/*
 * Serves ISubDownloadInstallIPC from one SubDownloadInstallTaskSet. Start is passed straight to
 * the set, cancel finds the task under the config's key, and unregister removes a caller key from
 * every task.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall;

import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.task.SubDownloadInstallTask;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.task.SubDownloadInstallTaskSet;

/**
 * Server side of ISubDownloadInstallIPC over one task set. Cancel and unregister look the tasks up
 * under the set's lock.
 */
public class SubDownloadInstallIPC implements ISubDownloadInstallIPC {
    private final SubDownloadInstallTaskSet subDownloadInstallTaskSet = new SubDownloadInstallTaskSet();

    @Override
    public void startSubDownloadInstall(SubDownloadInstallConfig config, ParamInfo paramInfo, String key, ISubDownloadInstallInterface listener) {
        subDownloadInstallTaskSet.startDownloadInstall(config, paramInfo, key, listener);
    }

    @Override
    public void subDownloadInstallCancel(SubDownloadInstallConfig config) {
        SubDownloadInstallTask task;
        synchronized (subDownloadInstallTaskSet) {
            // The task is read under the set's lock but cancelled after the lock is released, so
            // the task's own locking and listener calls never run while the set is held.
            task = (SubDownloadInstallTask) subDownloadInstallTaskSet.tasks.get(SubDownloadInstallTaskSet.getTaskKey(config));
        }
        // When no task matches the config, nothing happens.
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void unRegisterSubDownloadInstallListener(String key) {
        synchronized (subDownloadInstallTaskSet) {
            // Tasks without this key are left as they are.
            for (Object task : subDownloadInstallTaskSet.tasks.values()) {
                ((SubDownloadInstallTask) task).unregisterListener(key);
            }
        }
    }
}
