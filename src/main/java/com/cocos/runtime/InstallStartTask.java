/*
 * Runnable that, when run, tells the InstallListener's callback that installation has started; it
 * carries no other data.
 */
package com.cocos.runtime;

/**
 * @class InstallStartTask
 * @description install start callback task
 **/
public class InstallStartTask implements Runnable {

    public final InstallListener listener;

    public InstallStartTask(InstallListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.callback.onInstallStart();
    }
}
