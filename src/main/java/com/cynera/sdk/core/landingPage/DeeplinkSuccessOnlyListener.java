/*
 * Binder stub for deeplink results that forwards only success to an ILandingPageListener. Failure
 * reports stop at this class. The stored operation reference is not read.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

/**
 * 深度链接成功监听器类，专门处理深度链接成功回调。
 * <p>
 * 与DeeplinkResultListener不同，该监听器只关注深度链接成功事件。
 * 当深度链接启动成功时，通知外部注册的成功监听器。
 * <p>
 * 该类属于旧版落地页操作的一部分，用于控制深度链接事件处理。
 */
class DeeplinkSuccessOnlyListener extends IDeeplinkListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * May be null, in which case even success is dropped without error.
     */
    final ILandingPageListener landingPageListener;

    public DeeplinkSuccessOnlyListener(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    @Override
    public void onDeeplinkSuccess() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onDeeplinkSuccess();
        }

    }

    /**
     * Empty body: a failure report ends here, and the listener's onDeeplinkFail is never called by
     * this class.
     */
    @Override
    public void onDeeplinkFail() throws RemoteException {
    }
}
