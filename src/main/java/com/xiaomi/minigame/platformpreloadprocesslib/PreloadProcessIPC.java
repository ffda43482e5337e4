package com.xiaomi.minigame.platformpreloadprocesslib;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppInfoSetting;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.GameConfig;
import com.xiaomi.minigame.platformpreloadprocesslib.service.PreloadProcessService;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Main-process side of the preload process. It reserves a launcher slot under the preload entry of the
 * process table and binds that slot's PreloadProcessService$Launcher<N>, which starts the process
 * "<package>:Launcher<N>". When a game is then launched into a slot, the game's data is handed to the
 * slot's service so it can prepare the runtime before the game activity starts.
 */
public class PreloadProcessIPC implements IPreloadProcessIPC {
    private static final String TAG = "PreloadProcessIPC";

    /**
     * The package name under which ProcessIPC keeps the preload entry.
     */
    public static final String PRELOAD_PROCESS_NAME = "venus_quick_game_preload_process";

    private static final String SERVICE_CLASS_PREFIX = PreloadProcessService.class.getName() + "$Launcher";

    /**
     * Bound preload services by launcher id.
     */
    private final Map<Integer, PreloadConnection> connections = new HashMap<>();

    private PreloadProcessIPC() {
    }

    public static PreloadProcessIPC getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void requestPreloadProcess() {
        ProcessInfo processInfo = ProcessManager.getInstance().allocateProcess(PRELOAD_PROCESS_NAME);
        if (processInfo == null || processInfo.getLauncherId() < 0) {
            LogUtils.i(TAG, "requestPreloadProcess no free launcher slot");
            return;
        }
        bindPreloadService(processInfo.getLauncherId());
    }

    private synchronized void bindPreloadService(int launcherId) {
        if (connections.containsKey(launcherId)) {
            return;
        }
        Application application = ApplicationGame.getInstance().getApplication();
        Intent intent = new Intent();
        intent.setClassName(application, SERVICE_CLASS_PREFIX + launcherId);
        PreloadConnection connection = new PreloadConnection(launcherId);
        try {
            if (application.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                connections.put(launcherId, connection);
                LogUtils.i(TAG, "bind preload service launcherId=" + launcherId);
            } else {
                LogUtils.e(TAG, "bind preload service failed launcherId=" + launcherId);
            }
        } catch (SecurityException e) {
            LogUtils.e(TAG, "bind preload service error launcherId=" + launcherId, e);
        }
    }

    /**
     * Tells the preload service of the slot which game it is about to run. Nothing is sent when the slot has
     * no bound service yet or the game's data is not known (not installed).
     */
    public void sendPreloadGameRuntimeMsg(String launcherId, String packageName, AppMeteInfo appMeteInfo) {
        if (TextUtils.isEmpty(launcherId) || TextUtils.isEmpty(packageName) || appMeteInfo == null) {
            return;
        }
        PreloadConnection connection;
        synchronized (this) {
            try {
                connection = connections.get(Integer.parseInt(launcherId));
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "sendPreloadGameRuntimeMsg bad launcherId=" + launcherId);
                return;
            }
        }
        IPreloadProcessInterface service = connection == null ? null : connection.service;
        if (service == null) {
            LogUtils.d(TAG, "sendPreloadGameRuntimeMsg no preload service in slot " + launcherId);
            return;
        }
        ManifestAppInfo manifest = appMeteInfo.getManifestInfo();
        int versionCode = appMeteInfo.getAppInfo() == null ? 0 : appMeteInfo.getAppInfo().getAppVersionCode();
        int apiVersion = manifest == null ? 0 : manifest.getApiVersion();
        String cliVersion = manifest == null ? null : manifest.getQuickGameCliVersion();
        AppInfoSetting setting = appMeteInfo.getSetting();
        GameConfig gameConfig = setting == null || setting.getSetting() == null ? null
                : setting.getSetting().getGameConfig();
        try {
            service.preloadRuntime(packageName, versionCode, apiVersion, cliVersion, gameConfig);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "sendPreloadGameRuntimeMsg error launcherId=" + launcherId, e);
        }
    }

    private synchronized void onServiceGone(PreloadConnection connection) {
        if (connections.get(connection.launcherId) == connection) {
            connections.remove(connection.launcherId);
        }
        try {
            ApplicationGame.getInstance().getApplication().unbindService(connection);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "unbind preload service error launcherId=" + connection.launcherId, e);
        }
    }

    private class PreloadConnection implements ServiceConnection {
        final int launcherId;
        volatile IPreloadProcessInterface service;

        PreloadConnection(int launcherId) {
            this.launcherId = launcherId;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.i(TAG, "preload service connected launcherId=" + launcherId);
            service = IPreloadProcessInterface.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The slot's process died or was killed; a later request binds it afresh.
            LogUtils.i(TAG, "preload service disconnected launcherId=" + launcherId);
            service = null;
            onServiceGone(this);
        }
    }

    private static class SingletonHolder {
        private static final PreloadProcessIPC INSTANCE = new PreloadProcessIPC();
    }
}
