package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.taskflow;

import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;

/**
 * Common shape of a game's download-and-install flow. Subclasses relay the sub-package events to
 * the listener and drop them once the flow is cancelled.
 */
public abstract class BaseDownloadInstallFlow {

    public interface OnDownloadInstallListener {
        void cancel();

        void downloadStart();

        void downloadProgressChange(long currentByteLength, long totalByteLength, float progress);

        void downloadFail(long downloadPackageSize, String errorMsg);

        void downloadSuccess(long downloadPackageSize);

        void installStart();

        void installSuccess();

        void installFail(String errorMsg);
    }

    protected final AppMeteInfo appMeteInfo;
    protected final ParamInfo paramInfo;
    protected final OnDownloadInstallListener listener;
    private volatile boolean cancelled = false;

    public BaseDownloadInstallFlow(AppMeteInfo appMeteInfo, ParamInfo paramInfo, OnDownloadInstallListener listener) {
        this.appMeteInfo = appMeteInfo;
        this.paramInfo = paramInfo;
        this.listener = listener;
    }

    public abstract void startDownloadInstall();

    /**
     * Marks the flow cancelled, so later sub-package events are dropped, and tells the listener
     * once. Subclasses cancel their sub-package work first.
     */
    public void cancelDownloadInstall() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
        }
        if (listener != null) {
            listener.cancel();
        }
    }

    public final synchronized boolean isCancelled() {
        return cancelled;
    }
}
