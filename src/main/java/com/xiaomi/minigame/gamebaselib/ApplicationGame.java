/*
 * init stores the Application and this process's name, and the getters read them. Before init, the
 * Application, package name and process name are null, and isServerProcess is false.
 */
package com.xiaomi.minigame.gamebaselib;

import android.app.Application;
import android.text.TextUtils;

/**
 * Holds the Application of this process. The server (main) process is the one named like the package;
 * game processes are named "<package>:Launcher<N>".
 */
public class ApplicationGame {
    /**
     * Volatile so values set by init on one thread are seen by others.
     */
    private volatile Application application;
    private volatile String currentProcessName;
    /**
     * Stays false until a caller sets it; nothing in this class sets it.
     */
    private volatile boolean applicationCreateFinished;

    private ApplicationGame() {
    }

    public static ApplicationGame getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Application application) {
        // Application.getProcessName needs API 28 or later.
        this.currentProcessName = Application.getProcessName();
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public String getCurrentProcessName() {
        return currentProcessName;
    }

    public String getPackageName() {
        return application == null ? null : application.getPackageName();
    }

    public boolean isServerProcess() {
        // Equal names mean the main process: "pkg" matches, but "pkg:Launcher0" does not.
        return application != null && TextUtils.equals(currentProcessName, application.getPackageName());
    }

    public boolean isApplicationCreateFinished() {
        return applicationCreateFinished;
    }

    public void setApplicationCreateFinished(boolean applicationCreateFinished) {
        this.applicationCreateFinished = applicationCreateFinished;
    }

    public static class SingletonHolder {
        private static final ApplicationGame instance = new ApplicationGame();

        private SingletonHolder() {
        }
    }
}
