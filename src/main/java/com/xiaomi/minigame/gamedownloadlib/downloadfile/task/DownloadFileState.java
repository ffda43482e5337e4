package com.xiaomi.minigame.gamedownloadlib.downloadfile.task;

/**
 * State of one file download.
 */
public enum DownloadFileState {
    IDLE,
    RUNNING,
    SUCCESS,
    FAILURE
}
