/*
 * Lists the states of a sub-package download and install, each with a fixed int code: IDLE is
 * zero, running and success states are positive, and failures are negative.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.task;

import java.io.Serializable;

/**
 * 下载状态
 */
public enum SubDownloadInstallState implements Serializable {
    /**
     * 初始状态
     */
    IDLE(0),
    /**
     * 下载中
     */
    DOWNLOAD_RUNNING(1),
    /**
     * 下载失败
     */
    DOWNLOAD_FAILURE(-2),
    /**
     * 安装中
     */
    INSTALL_RUNNING(2),
    /**
     * 安装成功
     */
    INSTALL_SUCCESS(3),
    /**
     * 安装失败
     */
    INSTALL_FAILURE(-3);

    /**
     * The code is set for each constant and is not the ordinal: DOWNLOAD_FAILURE is declared third
     * but carries -2.
     */
    private final int value;

    SubDownloadInstallState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
