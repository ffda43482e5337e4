/*
 * Relays both deeplink outcomes from the IDeeplinkListener binder interface to an
 * ILandingPageListener by direct, synchronous calls. It adds no state, buffering or translation
 * beyond the null check. The stored operation reference is never read by either callback.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

/**
 * 深度链接结果中继类，转发深度链接操作的成功或失败结果。
 * <p>
 * 该类实现IDeeplinkListener接口，负责将深度链接操作的各种状态转发给外部注册的监听器，
 * 包括深度链接成功或失败的情况。
 * <p>
 * 该类属于旧版落地页操作的一部分，用于处理深度链接结果的回调通知。
 */
class DeeplinkResultRelay extends IDeeplinkListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * May be null. In that case each result is discarded silently instead of raising an exception.
     */
    final ILandingPageListener landingPageListener;

    /**
     * 构造深度链接结果中继类实例。
     *
     * @param operation 落地页代理实例
     * @param listener 外部监听器，用于转发深度链接结果
     */
    public DeeplinkResultRelay(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    /**
     * 深度链接成功回调，转发成功结果。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDeeplinkSuccess() throws RemoteException {
        // Runs the listener call inline, so a RemoteException it throws propagates out to the
        // caller of this stub.
        if (this.landingPageListener != null) {
            this.landingPageListener.onDeeplinkSuccess();
        }

    }

    /**
     * 深度链接失败回调，转发失败结果。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDeeplinkFail() throws RemoteException {
        // Failure has no reason argument on either side, so the call passes straight across.
        if (this.landingPageListener != null) {
            this.landingPageListener.onDeeplinkFail();
        }

    }
}
