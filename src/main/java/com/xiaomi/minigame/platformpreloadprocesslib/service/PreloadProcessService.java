/*
 * Bound service that, when created, reports itself to the process table through
 * ProcessManager.processActive, using the launcher id from ApplicationPlatform and the preload
 * process name, and gives every client the same IPreloadProcessInterface binder. The five nested
 * LauncherN subclasses are the concrete services and differ only in the name they use for logging.
 */
package com.xiaomi.minigame.platformpreloadprocesslib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.GameConfig;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;
import com.xiaomi.minigame.platformpreloadprocesslib.IPreloadProcessInterface;
import com.xiaomi.minigame.platformpreloadprocesslib.PreloadProcessIPC;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;

public abstract class PreloadProcessService extends Service {

    public static final int DEFAULT_ID = 0;

    /**
     * One binder per service instance, created with the service and shared by every bind.
     */
    public final PreloadProcessInterface binder = new PreloadProcessInterface();

    public PreloadProcessService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The intent is not inspected, so every bind gets this same binder.
        return binder;
    }

    /**
     * Final, so subclasses can only supply getServiceName. The report is posted to the IO
     * executor, so onCreate returns without waiting for ProcessManager to finish.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        LogUtils.d(getServiceName(), getServiceName() + " onCreate");
        // Reports this process to the process table, which records its pid on the preload entry.
        Executors.io().execute(() -> ProcessManager.getInstance().processActive(
                ApplicationPlatform.getInstance().getLauncherId(), PreloadProcessIPC.PRELOAD_PROCESS_NAME, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtils.d(getServiceName(), getServiceName() + " onDestroy");
    }

    /**
     * Used as both the log tag and the log message prefix; each LauncherN returns its own fixed
     * string.
     */
    public abstract String getServiceName();

    /**
     * Binder stub returned from onBind; preloadRuntime logs every argument except gameConfig and
     * does nothing else.
     */
    public static class PreloadProcessInterface extends IPreloadProcessInterface.Stub {
        private static final String TAG = "PreloadProcessBinder";


        @Override
        public void preloadRuntime(String packageName,
                                   int gameVersionCode,
                                   int apiVersion,
                                   String quickGameCliVersion,
                                   GameConfig gameConfig) throws RemoteException {

            LogUtils.d(TAG, "待实现preloadRuntime packageName=" + packageName + "  gameVersionCode=" + gameVersionCode + " apiVersion=" + apiVersion + " quickGameCliVersion=" + quickGameCliVersion);
        }
    }


    /**
     * Concrete subclasses; each overrides only getServiceName.
     */
    public static class Launcher0 extends PreloadProcessService {
        @Override
        public final String getServiceName() {
            return "PreloadProcessService_Launcher0";
        }
    }

    public static class Launcher1 extends PreloadProcessService {
        @Override
        public final String getServiceName() {
            return "PreloadProcessService_Launcher1";
        }
    }

    public static class Launcher2 extends PreloadProcessService {
        @Override
        public final String getServiceName() {
            return "PreloadProcessService_Launcher2";
        }
    }

    public static class Launcher3 extends PreloadProcessService {
        @Override
        public final String getServiceName() {
            return "PreloadProcessService_Launcher3";
        }
    }

    public static class Launcher4 extends PreloadProcessService {
        @Override
        public final String getServiceName() {
            return "PreloadProcessService_Launcher4";
        }
    }
}
