/*
 * Service connection that only logs. On connect it uses nothing from the binder, and its try block
 * ends in an exception that is logged at error level under the RemoteProxy tag. On disconnect it
 * writes a debug line under the same tag. It keeps no state.
 */
package com.cynera.sdk.core.landingPage;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * RemoteProxy 的服务连接回调，处理服务连接和断开。
 */
class RemoteProxyConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            throw null;
        } catch (Exception exception) {
            Log.e("RemoteProxy", "onServiceConnected", exception);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.d("RemoteProxy", "onServiceDisconnected");
    }
}
