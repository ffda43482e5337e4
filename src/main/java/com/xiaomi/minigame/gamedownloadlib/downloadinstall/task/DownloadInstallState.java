package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task;

import java.io.Serializable;

/**
 * 下载安装状态
 */
public enum DownloadInstallState implements Serializable {
    IDLE(0),
    INFO_SYNC_RUNNING(1),
    INFO_SYNC_FAILURE(-1),
    DOWNLOAD_RUNNING(2),
    DOWNLOAD_FAILURE(-2),
    INSTALL_RUNNING(3),
    INSTALL_SUCCESS(4),
    INSTALL_FAILURE(-3);

    /**
     * Numeric code per state, written to parcels. Failure states are negative.
     */
    private final int value;

    DownloadInstallState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives IDLE.
     */
    public static DownloadInstallState parse(int value) {
        for (DownloadInstallState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return IDLE;
    }
}
