/*
 * Lists the states of a sub-package download and install, each tagged with an int code: pause and
 * failures are negative, idle is zero, and forward progress is positive.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quicksubdownloadinstall.task;

import java.io.Serializable;

public enum QuickSubDownloadInstallState implements Serializable {
    IDLE(0),
    DOWNLOAD_PENDING(1),
    DOWNLOAD_RUNNING(2),
    DOWNLOAD_PAUSED(-2),
    DOWNLOAD_FAILURE(-3),
    INSTALL_RUNNING(3),
    INSTALL_SUCCESS(4),
    INSTALL_FAILURE(-4);

    private final int value;

    QuickSubDownloadInstallState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
