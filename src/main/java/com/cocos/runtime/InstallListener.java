package com.cocos.runtime;

import com.cocos.game.CocosGameCoreManager;

/**
 * The listener of one installation, whose callbacks the install tasks deliver on the main thread.
 */
public class InstallListener {
    public final CocosGameCoreManager.CoreInstallListener callback;

    public InstallListener(CocosGameCoreManager.CoreInstallListener callback) {
        this.callback = callback;
    }
}
