package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task;

import java.io.Serializable;

/**
 * 快游戏下载安装状态. getValue is what the download record stores; failure and pause states are
 * negative.
 */
public enum QuickDownloadInstallState implements Serializable {
    IDLE(0),
    INFO_SYNC_RUNNING(1),
    INFO_SYNC_FAILURE(-1),
    DOWNLOAD_PENDING(2),
    DOWNLOAD_RUNNING(3),
    DOWNLOAD_PAUSED(-2),
    DOWNLOAD_FAILURE(-3),
    INSTALL_RUNNING(4),
    INSTALL_SUCCESS(5),
    INSTALL_FAILURE(-4);

    private final int value;

    QuickDownloadInstallState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
