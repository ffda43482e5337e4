/*
 * Runs on a background thread after the service binder arrives. It records the installed service
 * package's version code, then asks the remote interface to connect using the owner's app info and
 * version code. A result of 0 registers the owner's callback and publishes the interface into
 * owner.sdk. Any other result is reported to the owner's handler: message 8 with the service's
 * last ConnectError if one exists, otherwise message 3 for result 2 or message 4 for any other
 * code, and the binding is then undone. In every outcome the owner's connectLatch, when present,
 * is counted down so the thread waiting in SDKConnection.getSdk wakes.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.client.ConnectError;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * sdkService链接runnable
 * 收到serviceConnect回调后会创建这个runnable，触发sdk链接。
 * 链接的关键操作在IGameCenterSDK.ConnServiceNew()方法中
 */
public class ConnectRunnable implements Runnable {

    /**
     * Remote interface built from the binder; it becomes owner.sdk only after a 0 connect result.
     */
    private final IGameCenterSDK sdk;
    private final SDKConnection owner;

    public ConnectRunnable(SDKConnection owner, IGameCenterSDK sdk) {
        this.sdk = sdk;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Starts at -1 so an exception thrown before or inside ConnServiceNew still counts as
        // failure in the finally block and leads to an unbind.
        int ret = -1;
        try {
            long serviceVerCode = 0;
            // A failed lookup, such as the package not being installed, leaves the version at 0
            // instead of aborting the connect.
            try {
                PackageInfo info = owner.context.getPackageManager().getPackageInfo(Client.SERVICE_PKGNAME, 0);
                serviceVerCode = info.getLongVersionCode();
            } catch (Exception e) {
            }
            MiAppInfo.sServiceVerCode = serviceVerCode;
            ret = sdk.ConnServiceNew(owner.appInfo, owner.versionCode);
            // 连接成功，对服务端的callback也要注册
            if (ret == 0) {
                sdk.registCallback(owner.callback, owner.versionCode);
                // Assigned before the finally block counts down connectLatch, so the thread
                // waiting in getSdk sees the non-null value when it wakes.
                owner.sdk = sdk;
            }else {
                if (ret == 2) {
                    // Both failure branches first ask the service for a stored error for this app
                    // id; message 8 makes the handler toast that error's code and message.
                    ConnectError error = sdk.getLastConnectError(owner.appInfo.getAppId());
                    if (error != null) {
                        if (owner.handler != null) {
                            Message msg = new Message();
                            msg.what = 8;
                            msg.obj = error;
                            owner.handler.sendMessage(msg);
                        }
                    }else {
                        // Message 3 shows a generic toast.
                        owner.sendToastMsg();
                    }
                } else {
                    ConnectError error = sdk.getLastConnectError(owner.appInfo.getAppId());
                    if (error != null) {
                        if (owner.handler != null) {
                            Message msg = new Message();
                            msg.what = 8;
                            msg.obj = error;
                            owner.handler.sendMessage(msg);
                        }
                    }else {
                        if (owner.handler != null) {
                            // Message 4 makes the handler call onConnectFail(false) on the connect
                            // callback.
                            owner.handler.sendEmptyMessage(4);
                        }
                    }
                }
            }
            Logger.i(SDKConnection.TAG, "Service_Connected_Result=" + ret);
        } catch (Exception e) {
            // Remote and other exceptions are only logged; the finally block still releases the
            // waiter and unbinds.
            Logger.e(SDKConnection.TAG, Logger.getStackTraceString(e));
        } finally {
            if (owner.connectLatch != null) {
                owner.connectLatch.countDown();
            }
            // 连接失败时取消绑定
            if (ret != 0) {
                // Runs for every non-zero result, including the -1 left when an exception
                // occurred.
                SDKConnection.tryUnbindService(owner);
            }
        }
    }
}
