/*
 * Registers one default-network callback with the system and forwards each gain or loss of the
 * default network to the current host, if there is one. A second registration does nothing until
 * unregister clears the stored manager and callback. Both methods synchronize on the class.
 */
package com.u3d.webglhost.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.u3d.webglhost.Host;

/**
 * Tells the running game when the network comes or goes.
 */
public final class NetworkUtil {
    private static ConnectivityManager connectivityManager;
    private static ConnectivityManager.NetworkCallback networkCallback;

    private NetworkUtil() {
    }

    public static synchronized void registerStatusChangeListener(Context context) {
        // A stored callback means one is already registered, so no second one is added.
        if (networkCallback != null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service nothing is stored, so a later call tries again.
        if (manager == null) {
            return;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                notifyHost();
            }

            @Override
            public void onLost(@NonNull Network network) {
                notifyHost();
            }
        };
        // The fields are set only after registration returns, so a registration that throws leaves
        // nothing to unregister.
        manager.registerDefaultNetworkCallback(callback);
        connectivityManager = manager;
        networkCallback = callback;
    }

    public static synchronized void unregisterStatusChangeListener() {
        if (connectivityManager != null && networkCallback != null) {
            try {
                // The system throws IllegalArgumentException for a callback it does not hold; the
                // fields are cleared either way.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        connectivityManager = null;
        networkCallback = null;
    }

    private static void notifyHost() {
        // With no current host, the change is dropped.
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.onNetworkStatusChange();
        }
    }
}
