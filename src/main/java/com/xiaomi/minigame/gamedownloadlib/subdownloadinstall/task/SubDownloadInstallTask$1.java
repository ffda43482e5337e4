package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.task;

/**
 * Runs the download and install of a task whose start has been announced.
 */
class SubDownloadInstallTask$1 implements Runnable {
    private final SubDownloadInstallTask task;

    SubDownloadInstallTask$1(SubDownloadInstallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.downloadInstall();
    }
}
