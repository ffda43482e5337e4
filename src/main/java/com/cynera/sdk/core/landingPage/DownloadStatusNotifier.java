/*
 * Receives the nine download and install callbacks of IDownloadListener over binder and forwards
 * each to the ILandingPageListener method of the same name. Progress is passed through unchanged.
 * Each call is forwarded synchronously, with no buffering, so the listener is called inside the
 * incoming callback. The operation reference is stored once and never read, and the class holds no
 * other state.
 */
package com.cynera.sdk.core.landingPage;

import android.os.RemoteException;

import com.miui.systemAdSolution.landingPage.ILandingPageListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;

/**
 * 下载状态通知类，处理应用下载和安装过程的状态回调。
 * <p>
 * 该类实现IDownloadListener接口，负责处理和转发应用下载过程中的各种状态事件，
 * 包括下载开始、进度更新、成功、失败以及安装相关事件。
 * 将这些事件转发给外部注册的监听器进行处理。
 * <p>
 * 该类属于旧版落地页操作的一部分，用于管理应用下载和安装过程的状态监控。
 */
class DownloadStatusNotifier extends IDownloadListener.Stub {
    final LandingPageProxyForOldOperation proxy;
    /**
     * May be null. Every callback then returns without doing anything, so events are dropped
     * rather than queued for a later listener.
     */
    final ILandingPageListener landingPageListener;

    /**
     * 构造下载状态通知类实例。
     *
     * @param operation 落地页代理实例
     * @param listener 外部监听器，用于通知下载状态变化
     */
    public DownloadStatusNotifier(LandingPageProxyForOldOperation operation, ILandingPageListener listener) {
        this.proxy = operation;
        this.landingPageListener = listener;
    }

    /**
     * 下载开始回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDownloadStart() throws RemoteException {
        if (this.landingPageListener != null) {
            // A RemoteException from the listener is not caught and reaches whoever called this
            // stub.
            this.landingPageListener.onDownloadStart();
        }

    }

    /**
     * 下载进度更新回调。
     *
     * @param progress 当前下载进度
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDownloadProgress(int progress) throws RemoteException {
        if (this.landingPageListener != null) {
            // The value is neither clamped nor validated. For example, a progress of 150 or -1
            // would be handed to the listener as is.
            this.landingPageListener.onDownloadProgress(progress);
        }

    }

    /**
     * 下载取消回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDownloadCancel() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onDownloadCancel();
        }

    }

    /**
     * 下载失败回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDownloadFail() throws RemoteException {
        if (this.landingPageListener != null) {
            // The remote callback has no reason parameter, while the listener's onDownloadFail
            // takes a string, so an empty string is supplied in its place.
            this.landingPageListener.onDownloadFail("");
        }

    }

    /**
     * 下载成功回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onDownloadSuccess() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onDownloadSuccess();
        }

    }

    /**
     * 安装开始回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onInstallStart() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onInstallStart();
        }

    }

    /**
     * 安装成功回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onInstallSuccess() throws RemoteException {
        if (this.landingPageListener != null) {
            this.landingPageListener.onInstallSuccess();
        }

    }

    /**
     * 安装失败回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onInstallFail() throws RemoteException {
        if (this.landingPageListener != null) {
            // Same adaptation as download failure: no reason arrives, so the string argument is
            // filled with an empty string.
            this.landingPageListener.onInstallFail("");
        }

    }

    /**
     * 市场下载拒绝回调。
     *
     * @throws RemoteException 远程调用异常
     */
    @Override
    public void onMarketDownloadDenied() throws RemoteException {
        if (this.landingPageListener != null) {
            // Unlike the two fail callbacks, this one needs no extra argument and maps straight
            // across.
            this.landingPageListener.onMarketDownloadDenied();
        }

    }
}
