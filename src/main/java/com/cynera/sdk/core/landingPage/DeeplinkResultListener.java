/*
 * Binder stub that relays deeplink results to an ILandingPageListener, mapping onDeeplinkSuccess
 * and onDeeplinkFail one to one. It keeps the operation reference only as a field that neither
 * callback uses.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

/**
 * 深度链接结果监听器类，处理应用深度链接启动成功或失败的回调。
 * <p>
 * 此类实现IDeeplinkListener接口，用于接收深度链接操作的结果，
 * 并将结果事件转发给外部注册的监听器。该类属于旧版落地页实现的一部分，
 * 提供了处理应用深度链接跳转结果的功能。
 */
class DeeplinkResultListener extends IDeeplinkListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * Null is accepted. Both callbacks test it and then return without forwarding anything.
     */
    final ILandingPageListener landingPageListener;

    public DeeplinkResultListener(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    @Override
    public void onDeeplinkSuccess() throws RemoteException {
        // Listener exceptions are not caught and leave this method unchanged.
        if (this.landingPageListener != null) {
            this.landingPageListener.onDeeplinkSuccess();
        }

    }

    @Override
    public void onDeeplinkFail() throws RemoteException {
        // Forwarded without any argument, since the remote failure callback carries none.
        if (this.landingPageListener != null) {
            this.landingPageListener.onDeeplinkFail();
        }

    }
}
