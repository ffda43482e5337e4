/*
 * Immutable event holding only the name of the package whose uninstall finished.
 */
package com.xiaomi.minigame.gamedownloadlib.bean.event;

public class UninstallFinishEvent {

    private String packageName;

    public UninstallFinishEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
