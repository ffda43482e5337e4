package com.cocos.game;

import android.os.Bundle;

/**
 * Stand-in for the Cocos engine SDK's core manager interface (installed engine cores), which the app's
 * com.cocos.runtime.CoreManager implements.
 */
public interface CocosGameCoreManager {

    /** The installed core of that runtime version ("rt_core_path" = its root directory), or null. */
    Bundle getCoreInfo(String runtimeVersion);

    /** Installs the core package named by "rt_core_path" (its detail.json). */
    void installCore(Bundle parameters, CoreInstallListener listener);

    interface CoreInstallListener {
        void onInstallStart();

        void onInstallProgress(float progress);

        void onInstallSuccess();

        void onInstallFailure(Throwable error);
    }
}
