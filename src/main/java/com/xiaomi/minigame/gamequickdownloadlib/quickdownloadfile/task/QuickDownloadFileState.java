package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

/**
 * State of one quick file download.
 */
public enum QuickDownloadFileState {
    IDLE,
    PENDING,
    RUNNING,
    PAUSE,
    SUCCESS,
    FAILURE
}
