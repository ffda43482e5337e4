/*
 * Runnable posted to the UI thread that calls loadCore on the given CocosRuntime's gameRuntime,
 * with coreLoadListener taking the result.
 */
package com.xiaomi.minigame.gameruntimelib.handle.cocos;

import android.os.Bundle;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

class LoadCoreTask implements Runnable {

    private final CocosRuntime runtime;
    /**
     * Null when dynamic loading is disabled; otherwise holds the core root path and key.
     */
    private final Bundle bundle;

    public LoadCoreTask(CocosRuntime runtime, Bundle bundle) {
        this.runtime = runtime;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        LogUtils.i("CocosRuntime", "runOnUiThread loadCore");
        // 加载核心
        runtime.gameRuntime.loadCore(LoadCoreTask.this.bundle, runtime.coreLoadListener);
    }
}
