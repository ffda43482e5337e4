/*
 * Tracks one bind to a host service. Pending callbacks wait in a list while isBinding is true, and
 * the service connection, an eight-second main-thread timeout or a disconnect decides whether they
 * get onConnected or onFailed. startBindTimeout does nothing unless isBinding is already true and
 * no service is held, so it must come after binding starts. unbindHostService resets all state and
 * cancels the timeout.
 */
package com.xiaomi.minigame.platformcorelib.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding state (isBinding, hostService, callbacks) is guarded by this object's monitor. Callbacks queue
 * up until one connect or failure notification drains them.
 */
public class HostServiceEngin {
    public final Application context;

    /**
     * This handler runs on the main looper, so the bind timeout fires on the main thread.
     * cancelTimeout clears every message on it.
     */
    public final Handler handler;
    /**
     * Volatile because the timeout runnable reads it. True while a bind is pending and has neither
     * connected nor failed.
     */
    public volatile boolean isBinding = false;
    /**
     * Set only when a connection arrives while isBinding is true.
     */
    public IBinder hostService;

    public final ArrayList<OnServiceConnectCallback> callbacks;

    public interface OnServiceConnectCallback {
        void onConnected();
        void onFailed();
    }

    public HostServiceEngin(Application context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        callbacks = new ArrayList<>();
    }

    /**
     * 通知失败
     */
    public final void onBindFailed() {
        // Callbacks are copied and cleared under the lock so that each queued callback fires once,
        // and they then run from the copy.
        List<OnServiceConnectCallback> callbacks = new ArrayList<>();
        synchronized (this) {
            if (!this.callbacks.isEmpty()) {
                callbacks.addAll(this.callbacks);
                this.callbacks.clear();
            }
        }
        if (!callbacks.isEmpty()) {
            for (OnServiceConnectCallback callback : callbacks) {
                callback.onFailed();
            }
        }
    }

    /**
     * 通知连接成功
     */
    public final void notifyConnected() {
        List<OnServiceConnectCallback> callbacks = new ArrayList<>();
        synchronized (this) {
            if (!this.callbacks.isEmpty()) {
                callbacks.addAll(this.callbacks);
                this.callbacks.clear();
            }
        }
        if (!callbacks.isEmpty()) {
            for (OnServiceConnectCallback callback : callbacks) {
                callback.onConnected();
            }
        }
    }

    public final synchronized void cancelTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    public final synchronized void startBindTimeout() {
        // Removing any earlier timeout first keeps at most one pending.
        cancelTimeout();
        if (hostService != null) {
            return;
        }
        if (!isBinding) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rechecked when run, because a connection or an unbind may have happened during
                // the 8000 ms delay.
                if (hostService == null && isBinding) {
                    LogUtils.d("HostServiceEngin", "HostService 绑定超时");
                    unbindHostService();
                    onBindFailed();
                }
            }
        }, 1000 * 8);
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("HostServiceEngin", "HostService服务连接成功");
            synchronized (HostServiceEngin.this) {
                try {
                    // A connection that arrives after a timeout or unbind, when the bind flag is already
                    // false, is not stored.
                    if (isBinding) {
                        hostService = service;
                        isBinding = false;
                        cancelTimeout();
                    }
                } catch (Exception exception) {
                    unbindHostService();
                    onBindFailed();
                }
                // Callbacks are notified whenever a service is held, including one stored by an
                // earlier connection. notifyConnected runs while the lock is held.
                if (hostService != null) {
                    notifyConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("HostServiceEngin", "HostService服务断开");
            synchronized (HostServiceEngin.this) {
                // A disconnect is treated like a failed bind: the state is reset and queued
                // callbacks get onFailed.
                unbindHostService();
                onBindFailed();
            }
        }
    };

    public final synchronized void unbindHostService() {
        LogUtils.d("HostServiceEngin", "unbindHostService");
        cancelTimeout();
        // unbindService is only called when a bind is held or pending. Any exception from it is
        // ignored, and the state is reset either way.
        if (hostService != null || isBinding) {
            try {
                LogUtils.d("HostServiceEngin", "mContext.unbindService(mServiceConnection)");
                context.unbindService(serviceConnection);
            } catch (Exception exception) {
                //不处理
            }
        }
        hostService = null;
        isBinding = false;
    }
}
