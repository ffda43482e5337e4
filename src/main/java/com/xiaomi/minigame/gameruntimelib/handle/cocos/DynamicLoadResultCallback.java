/*
 * Binder callback that receives the result of DynamicManager fetching the Cocos runtime and picks
 * the next step: load an already installed core, install one from the returned path, or report
 * failure.
 */
package com.xiaomi.minigame.gameruntimelib.handle.cocos;

import android.os.Bundle;

import com.cocos.game.CocosGameCoreManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameruntimelib.IDynamicLoadRuntimeInterface;
import com.xiaomi.minigame.gameruntimelib.dynamic.DynamicManager;

import java.io.File;

class DynamicLoadResultCallback extends IDynamicLoadRuntimeInterface.Stub {

    private final CocosRuntime runtime;

    public DynamicLoadResultCallback(CocosRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * runtime 动态加载结果回调
     *
     * @param isSuccess 是否加载成功
     * @param path 动态加载的local path
     */
    @Override
    public void onDynamicLoadRuntimeResult(boolean isSuccess, String path) {
        LogUtils.d("CocosRuntime", "cocos runtime download success=" + isSuccess + ",path=" + path);
        if (isSuccess) {
            final CocosGameCoreManager coreManager =
                (CocosGameCoreManager) runtime.gameRuntime.getManager("rt_manager_core", null);
            final String runtimeVersion = runtime.gameRuntime.getRuntimeVersion();
            // An installed core for this runtime version skips installation and loads directly.
            if (coreManager.getCoreInfo(runtimeVersion) != null) {
                runtime.startDynamicLoadCore();
            } else { // 从动态加载返回来的路径进行安装
                final Bundle bundle = new Bundle();
                // For path /data/rt and runtime version 3, this gives
                // /data/rt/3-release/detail.json.
                final String installPath = path + File.separator + runtimeVersion + CocosRuntime.detailJsonPath;
                final File file = new File(installPath);
                // A missing detail.json removes the cocos runtime from DynamicManager and reports
                // a failure naming the path.
                if (!file.exists()) {
                    String s = "installCore path is no exist path=" + installPath;
                    LogUtils.e("CocosRuntime", s);
                    DynamicManager.getInstance().removeRuntime("cocos");
                    runtime.notifyLoadFailure(CocosRuntime.generateLoadFailureBundle(installPath + " is not exist"));
                } else {
                    bundle.putString("rt_core_path", installPath);
                    // Keeps the installation package after installing; install success then
                    // continues through coreInstallListener.
                    bundle.putBoolean("rt_core_delete_installation_package", false);
                    coreManager.installCore(bundle, runtime.coreInstallListener);
                }
            }
        } else {
            // A failed download reports a fixed message with no path.
            runtime.notifyLoadFailure(CocosRuntime.generateLoadFailureBundle("runtime dynamic failure"));
        }
    }
}
