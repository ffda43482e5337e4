/*
 * Binder stub on the deeplink listener interface that reports only success, as onLanuchAppSuccess
 * on the ILandingPageListener. Failure reports stop here. The operation reference is stored but
 * never used.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

/**
 * 应用启动成功监听器类，专门处理应用启动成功回调。
 * <p>
 * 与LaunchResultListener不同，该监听器只关注应用启动成功事件。
 * 当应用启动成功时，通知外部注册的成功监听器。
 * <p>
 * 该类属于旧版落地页操作的一部分，用于控制应用启动事件处理。
 */
class LaunchSuccessOnlyListener extends IDeeplinkListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * May be null, in which case even a success report is dropped.
     */
    final ILandingPageListener landingPageListener;

    public LaunchSuccessOnlyListener(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    @Override
    public void onDeeplinkSuccess() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onLanuchAppSuccess();
        }

    }

    /**
     * Empty body: a failure report ends here, so onLanuchAppFail is never called by this class.
     */
    @Override
    public void onDeeplinkFail() throws RemoteException {
    }
}
