package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task;

/**
 * EventBus event: the quick download-install of a package changed state. state is a
 * DownloadInstallState value.
 */
public class QuickGameDownloadInstallStateEvent {
    private final String packageName;
    private final int state;

    public QuickGameDownloadInstallStateEvent(String packageName, int state) {
        this.packageName = packageName;
        this.state = state;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getState() {
        return state;
    }
}
