/*
 * Makes a single call to a provider through a client that is acquired and released inside the
 * method.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * ContentProvider calls that answer null instead of throwing when the provider is missing or fails.
 */
public class ContentProviderCompatUtils {
    private static final String TAG = "ContentProviderCompatUtils";

    public static Bundle call(Context context, Uri uri, String method, String arg, Bundle extras) {
        ContentProviderClient client = null;
        try {
            // An unstable client means that if the provider's process dies, the calling process is
            // not killed with it. A missing provider gives null here.
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                LogUtils.e(TAG, "no provider for " + uri);
                return null;
            }
            return client.call(method, arg, extras);
        } catch (Exception e) {
            LogUtils.e(TAG, "call " + uri + " " + method + " failed", e);
            return null;
        } finally {
            // Closing in finally releases the client on every path, including after a successful
            // return.
            if (client != null) {
                client.close();
            }
        }
    }
}
