package com.xiaomi.minigame.platformpreloadprocesslib;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Front end of every process for the preload process: asks the main process, after a delay, to warm a
 * launcher slot. A request that is still waiting absorbs later ones.
 */
public class PreloadProcessManager {
    private static final String TAG = "PreloadProcessManager";

    private final AtomicBoolean requestPending = new AtomicBoolean(false);

    private PreloadProcessManager() {
    }

    public static PreloadProcessManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void asyncRequestPreloadProcess(long delayMillis) {
        if (!requestPending.compareAndSet(false, true)) {
            LogUtils.d(TAG, "asyncRequestPreloadProcess already pending");
            return;
        }
        // The wait runs on the main looper; the binder call itself runs on the io executor.
        Executors.ui().executeWithDelay(() -> Executors.io().execute(() -> {
            requestPending.set(false);
            IPCSingletonManager.getInstance().get(IPreloadProcessIPC.class).requestPreloadProcess();
        }), delayMillis);
    }

    private static class SingletonHolder {
        private static final PreloadProcessManager INSTANCE = new PreloadProcessManager();
    }
}
