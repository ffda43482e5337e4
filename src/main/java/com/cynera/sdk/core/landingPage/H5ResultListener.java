/*
 * Receives H5 page load results through the IH5Listener binder interface and forwards success and
 * failure to the ILandingPageListener methods of the same names. The stored operation reference is
 * never read by either callback.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;

/**
 * H5落地页结果监听器类，处理H5页面加载成功或失败的回调。
 * <p>
 * 此类实现IH5Listener接口，用于接收H5页面加载结果，并将结果转发给外部监听器。
 * 监听H5页面的加载成功和失败事件，支持对页面加载状态的响应和处理。
 * <p>
 * 该类属于旧版落地页操作的一部分，用于管理H5页面加载过程的回调处理。
 */
class H5ResultListener extends IH5Listener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * May be null, in which case both results are discarded without an error.
     */
    final ILandingPageListener landingPageListener;

    public H5ResultListener(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    @Override
    public void onH5Success() throws RemoteException {
        // A RemoteException from the listener is not caught here and leaves this method.
        if (this.landingPageListener != null) {
            this.landingPageListener.onH5Success();
        }

    }

    @Override
    public void onH5Fail() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onH5Fail();
        }

    }
}
