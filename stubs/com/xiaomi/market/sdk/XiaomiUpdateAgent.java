package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.NetConstants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the market update SDK, which no registry serves; the app store's update service is not rebuilt.
 * update() asks the update server (GET /market/update?packageName=&versionCode=, answered {"versionCode": n})
 * off the main thread and tells the listener on the main thread: 0 with the newer version, 1 none, 3 the server
 * could not be asked, 5 the app's own version could not be read. arrange() hands the update of the app to the
 * store app's page of it, where one is installed.
 */
public class XiaomiUpdateAgent {
    private static final int UPDATE_FOUND = 0;
    private static final int UPDATE_NONE = 1;
    private static final int UPDATE_SERVER_ERROR = 3;
    private static final int UPDATE_LOCAL_INFO_ERROR = 5;
    private static final String UPDATE_URL = NetConstants.host("https://update.market.example") + "/market/update";

    private static XiaomiUpdateListener listener;
    private static Context context;
    /** Whether the SDK shows its own dialog for a found update; this stand-in has none to show. */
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
        XiaomiUpdateListener updateListener = listener;
        Context appContext = context;
        new Thread(() -> {
            UpdateResponse response = new UpdateResponse();
            int result = check(appContext, response);
            if (debug) {
                Log.d("XiaomiUpdateAgent", "update check (" + (server == null ? "default" : server) + " server): " + result);
            }
            if (updateListener != null) {
                new Handler(Looper.getMainLooper()).post(() ->
                        updateListener.onUpdateReturned(result, result == UPDATE_FOUND ? response : null));
            }
        }, "XiaomiUpdateAgent").start();
    }

    private static int check(Context ctx, UpdateResponse response) {
        long versionCode;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return UPDATE_LOCAL_INFO_ERROR;
        }
        try {
            String query = "?packageName=" + Uri.encode(ctx.getPackageName()) + "&versionCode=" + versionCode;
            HttpURLConnection connection = (HttpURLConnection) new URL(UPDATE_URL + query).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return UPDATE_SERVER_ERROR;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(out);
                }
                int latest = new JSONObject(out.toString(StandardCharsets.UTF_8.name())).getInt("versionCode");
                if (latest <= versionCode) {
                    return UPDATE_NONE;
                }
                response.versionCode = latest;
                return UPDATE_FOUND;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return UPDATE_SERVER_ERROR;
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
