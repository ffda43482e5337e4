/*
 * Implements the deeplink listener interface but reports app launch results: onDeeplinkSuccess
 * calls the listener's onLanuchAppSuccess, and onDeeplinkFail calls onLanuchAppFail. Both fields
 * are set once in the constructor, and the operation reference is never read.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

/**
 * 启动结果转发类，转发应用启动操作的成功或失败结果。
 * <p>
 * 该类实现IDeeplinkListener接口，负责将应用启动操作的结果转发给外部注册的监听器，
 * 包括启动成功和启动失败的情况。
 * <p>
 * 该类属于旧版落地页操作的一部分，用于处理应用启动结果的回调通知。
 */
class LaunchResultForwarder extends IDeeplinkListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * May be null. Each callback checks it and then returns without reporting anything.
     */
    final ILandingPageListener landingPageListener;

    /**
     * 构造启动结果转发类实例。
     *
     * @param operation 落地页代理实例
     * @param listener 外部监听器，用于转发启动结果
     */
    public LaunchResultForwarder(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    /**
     * 深度链接成功回调，转发成功结果。
     * 注：该方法实际上被重用来处理启动成功事件。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDeeplinkSuccess() throws RemoteException {
        // The incoming deeplink success is reported to the listener as a launch success, not as a
        // deeplink success, so listeners see it through onLanuchAppSuccess only.
        if (this.landingPageListener != null) {
            this.landingPageListener.onLanuchAppSuccess();
        }

    }

    /**
     * 深度链接失败回调，转发失败结果。
     * 注：该方法实际上被重用来处理启动失败事件。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDeeplinkFail() throws RemoteException {
        // A RemoteException from the listener propagates uncaught to the caller of this stub.
        if (this.landingPageListener != null) {
            this.landingPageListener.onLanuchAppFail();
        }

    }
}
