/*
 * init must run before the other methods: it initialises ApplicationGame, which the getters
 * delegate to, then derives launcherId from the process name and sets up permission, privacy and
 * activity tracking. isGameProcess and getLauncherId read only that launcherId, so before init, or
 * in a process without the launcher suffix, they report false and -1.
 */
package com.xiaomi.minigame.platformbaselib;

import android.app.Application;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.cta.IPrivacyGrantIPC;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantActivityManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantIPC;
import com.xiaomi.minigame.gamebaselib.gamehistory.GameHistoryIPC;
import com.xiaomi.minigame.gamebaselib.gamehistory.IGameHistoryIPC;
import com.xiaomi.minigame.gamebaselib.gameshortcut.GameShortcutIPC;
import com.xiaomi.minigame.gamebaselib.gameshortcut.IGameShortcutIPC;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.AppLifecycleManager;
import com.xiaomi.minigame.gamepermissionlib.IPermissionActionIPC;
import com.xiaomi.minigame.gamepermissionlib.PermissionActionIPC;
import com.xiaomi.minigame.gamepermissionlib.PermissionManager;
import com.xiaomi.minigame.platformbaselib.gamecore.permission.PlatformPermissionRequestAdapter;

/**
 * First step of every process (QuickGamePlatform.init): sets up ApplicationGame, tells a game process
 * ("<package>:Launcher<N>") by its launcher id N, and in the server process registers the base's IPC services.
 */
public class ApplicationPlatform {
    private static final String LAUNCHER_PROCESS = ":Launcher";

    /**
     * -1 means not a game process; volatile so a value written by init on one thread is seen by
     * readers on other threads.
     */
    private volatile int launcherId = -1;

    private ApplicationPlatform() {
    }

    public static ApplicationPlatform getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Application application) {
        ApplicationGame.getInstance().init(application);
        String processName = getCurrentProcessName();
        String prefix = application.getPackageName() + LAUNCHER_PROCESS;
        // Reset first, so a repeated init in a process whose name no longer parses does not keep
        // an old id.
        launcherId = -1;
        if (processName != null && processName.startsWith(prefix)) {
            try {
                // The id is the text after the prefix: for package p, process p:Launcher3 gives 3;
                // p:LauncherX or a bare p:Launcher fails to parse and leaves -1, and p:Launcher-1
                // parses to -1, which also counts as no game process.
                launcherId = Integer.parseInt(processName.substring(prefix.length()));
            } catch (NumberFormatException ignored) {
            }
        }
        PermissionManager.getInstance().init(new PlatformPermissionRequestAdapter());
        PrivacyGrantActivityManager.getInstance().init(application);
        AppLifecycleManager.getInstance().initActivityRecordList(application);
        // Only the server process registers these four IPC services, each keyed by its interface
        // class; other processes skip them.
        if (isServerProcess()) {
            IPCSingletonManager.getInstance().register(IPrivacyGrantIPC.class, PrivacyGrantIPC.getInstance());
            IPCSingletonManager.getInstance().register(IGameHistoryIPC.class, new GameHistoryIPC());
            IPCSingletonManager.getInstance().register(IGameShortcutIPC.class, new GameShortcutIPC());
            IPCSingletonManager.getInstance().register(IPermissionActionIPC.class, new PermissionActionIPC());
        }
    }

    public Application getApplication() {
        return ApplicationGame.getInstance().getApplication();
    }

    public String getCurrentProcessName() {
        return ApplicationGame.getInstance().getCurrentProcessName();
    }

    public boolean isServerProcess() {
        return ApplicationGame.getInstance().isServerProcess();
    }

    public boolean isGameProcess() {
        // Any parsed id of 0 or more counts, so p:Launcher0 is a game process.
        return launcherId >= 0;
    }

    public int getLauncherId() {
        return launcherId;
    }

    public static class SingletonHolder {
        private static final ApplicationPlatform instance = new ApplicationPlatform();

        private SingletonHolder() {
        }
    }
}
