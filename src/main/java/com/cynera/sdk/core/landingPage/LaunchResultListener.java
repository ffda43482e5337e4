/*
 * Binder stub on the deeplink listener interface that reports launch outcomes: deeplink success
 * becomes onLanuchAppSuccess and deeplink failure becomes onLanuchAppFail on the
 * ILandingPageListener. The operation reference is stored but unused.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

/**
 * 应用启动结果监听器类，处理应用启动成功或失败的回调。
 * <p>
 * 此类实现IDeeplinkListener接口，用于接收应用启动操作的结果，
 * 并将结果事件转发给外部注册的监听器。该类属于旧版落地页实现的一部分，
 * 提供了处理应用启动成功或失败的功能。
 */
class LaunchResultListener extends IDeeplinkListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * Null is accepted, and both callbacks then do nothing.
     */
    final ILandingPageListener landingPageListener;

    public LaunchResultListener(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    @Override
    public void onDeeplinkSuccess() throws RemoteException {
        // The listener's deeplink callbacks are never called from here, only the launch ones.
        if (this.landingPageListener != null) {
            this.landingPageListener.onLanuchAppSuccess();
        }

    }

    @Override
    public void onDeeplinkFail() throws RemoteException {
        // Exceptions from the listener are not caught and leave this method.
        if (this.landingPageListener != null) {
            this.landingPageListener.onLanuchAppFail();
        }

    }
}
