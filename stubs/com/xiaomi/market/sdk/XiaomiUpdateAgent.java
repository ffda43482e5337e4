package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the market update SDK, which no registry serves: the app store's update service is not rebuilt.
 * update() answers the listener on the main thread that no update exists (1), as the store's server cannot be
 * asked here; arrange() hands the update of the app to the store app's page of it, where one is installed.
 */
public class XiaomiUpdateAgent {
    private static final int UPDATE_NONE = 1;

    private static XiaomiUpdateListener listener;
    private static Context context;
    /** Whether the SDK shows its own dialog for a found update; none is ever found here. */
    private static boolean autoPopup = true;
    private static boolean debug;
    private static ServerType server;

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setServer(ServerType serverType) {
        server = serverType;
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void update(Context ctx, boolean onlyWifi) {
        context = ctx.getApplicationContext();
        if (debug) {
            Log.d("XiaomiUpdateAgent", "update check (" + (server == null ? "default" : server) + " server): no update");
        }
        XiaomiUpdateListener updateListener = listener;
        if (updateListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> updateListener.onUpdateReturned(UPDATE_NONE, null));
        }
    }

    public static void arrange() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        }
    }
}
