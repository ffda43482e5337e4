/*
 * Wraps an InstallListener and an exception as a Runnable; running it passes that exception to the
 * listener's callback as an install failure.
 */
package com.cocos.runtime;

/**
 * @class InstallFailureTask
 * @description install failure callback task
 **/
public class InstallFailureTask implements Runnable {

    public final InstallListener listener;
    public final Exception error;

    public InstallFailureTask(InstallListener listener, Exception error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        listener.callback.onInstallFailure(error);
    }

}
