/*
 * Receives the nine download and install callbacks of IDownloadListener over binder and forwards
 * each to the ILandingPageListener method of the same name, by direct synchronous calls. Progress
 * passes through unchanged. The two failure callbacks gain an empty string argument. The operation
 * reference is stored but never read.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;

/**
 * 下载状态监听器类，处理应用下载和安装过程的状态回调。
 * <p>
 * 此类实现IDownloadListener接口，用于接收应用下载和安装过程中的各种状态变化事件，
 * 并将这些事件通知给外部注册的监听器。该类属于旧版落地页实现的一部分，
 * 提供了处理应用下载进度、完成、失败以及安装相关事件的功能。
 */
class DownloadStatusRelay extends IDownloadListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * Null is allowed. Each callback checks it and then drops the event silently instead of
     * failing.
     */
    final ILandingPageListener landingPageListener;

    public DownloadStatusRelay(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    @Override
    public void onDownloadStart() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onDownloadStart();
        }

    }

    @Override
    public void onDownloadProgress(int progress) throws RemoteException {
        if (this.landingPageListener != null) {
            // No range check is applied: 0, 100 or any out-of-range value such as 200 reaches the
            // listener unchanged.
            this.landingPageListener.onDownloadProgress(progress);
        }

    }

    @Override
    public void onDownloadCancel() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onDownloadCancel();
        }

    }

    @Override
    public void onDownloadFail() throws RemoteException {
        if (this.landingPageListener != null) {
            // The listener method needs a string that the remote callback does not provide, so an
            // empty string is passed.
            this.landingPageListener.onDownloadFail("");
        }

    }

    @Override
    public void onDownloadSuccess() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onDownloadSuccess();
        }

    }

    @Override
    public void onInstallStart() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onInstallStart();
        }

    }

    @Override
    public void onInstallSuccess() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onInstallSuccess();
        }

    }

    @Override
    public void onInstallFail() throws RemoteException {
        if (this.landingPageListener != null) {
            // Filled with an empty string for the same reason as download failure: no failure text
            // arrives.
            this.landingPageListener.onInstallFail("");
        }

    }

    @Override
    public void onMarketDownloadDenied() throws RemoteException {
        if (this.landingPageListener != null) {
            // Exceptions from the listener are not caught and propagate to the caller of this
            // stub.
            this.landingPageListener.onMarketDownloadDenied();
        }

    }
}
