package com.cynera.sdk.core.splash;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;

/**
 * Stand-in for the system splash ad service (the ad service is not rebuilt): a game whose package
 * is a served ad unit gets its splash loaded (after the ad SDK's load time) and dismissed after the
 * splash time; any other game gets an error (no fill). Callbacks come on the main thread, as over
 * binder.
 */
public class SystemSplashAd {
    public static final long DISPLAY_MILLIS = 3000;

    private SystemSplashAd() {
    }

    public static void c(Context context, final ISystemSplashAdListener listener, SplashSdkConfig config) {
        final String packageName = config == null || config.b == null ? null : config.b.a;
        final boolean served = MimoSdk.isServed(packageName);
        MimoSdk.runOnMain(() -> {
            try {
                if (!served) {
                    listener.onAdError();
                    return;
                }
                MimoSdk.trackEvent(packageName, "VIEW", null);
                listener.onAdLoaded();
            } catch (RemoteException e) {
                Log.e("SystemSplashAd", "callback failed", e);
            }
        }, MimoSdk.LOAD_MILLIS);
        if (served) {
            MimoSdk.runOnMain(() -> {
                try {
                    listener.onAdDismissed();
                } catch (RemoteException e) {
                    Log.e("SystemSplashAd", "callback failed", e);
                }
            }, MimoSdk.LOAD_MILLIS + DISPLAY_MILLIS);
        }
    }
}
