/*
 * A single static lookup with no state: it turns a quick download-install state into the int value
 * of the matching game DownloadInstallState, so quick tasks can be reported in the game's state
 * values.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task;

import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;

/**
 * Maps a quick download-install state to the value of the game download-install state it stands
 * for: the pending, running and paused downloads are all DOWNLOAD_RUNNING.
 */
public class QuickDownloadInstallStateConverter {
    public static int toGameDownloadInstallState(QuickDownloadInstallState state) {
        // Null gives IDLE's value, the same as the IDLE constant gets through default.
        if (state == null) {
            return DownloadInstallState.IDLE.getValue();
        }
        switch (state) {
            case INFO_SYNC_RUNNING:
                return DownloadInstallState.INFO_SYNC_RUNNING.getValue();
            case INFO_SYNC_FAILURE:
                return DownloadInstallState.INFO_SYNC_FAILURE.getValue();
            case DOWNLOAD_PENDING:
            case DOWNLOAD_RUNNING:
            case DOWNLOAD_PAUSED:
                return DownloadInstallState.DOWNLOAD_RUNNING.getValue();
            case DOWNLOAD_FAILURE:
                return DownloadInstallState.DOWNLOAD_FAILURE.getValue();
            case INSTALL_RUNNING:
                return DownloadInstallState.INSTALL_RUNNING.getValue();
            case INSTALL_SUCCESS:
                return DownloadInstallState.INSTALL_SUCCESS.getValue();
            case INSTALL_FAILURE:
                return DownloadInstallState.INSTALL_FAILURE.getValue();
            // Only IDLE has no case of its own and reaches here; any constant without a case would
            // also come out as IDLE.
            default:
                return DownloadInstallState.IDLE.getValue();
        }
    }
}
