/*
 * Keeps one lazily built installer whose HandlerThread runs every message in turn, so the pending
 * map and the timeout bookkeeping need no locks. An install message calls install, which registers
 * the request under a fresh UUID, asks the system to pin it and arms a timeout. The receiver's
 * callback message or that timeout then calls finish, which settles the request once and releases
 * any thread blocked on its ResultLatch. onGameInstalled stands apart: it runs on the caller's
 * thread and only refreshes an existing shortcut's name and icon from the cached manifest.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Pins launcher shortcuts one at a time on its own thread. A request (message 1) asks the system
 * to pin the shortcut with a callback broadcast to ShortcutReceiver carrying the request id; that
 * broadcast (message 4) ends the request as added. A request whose callback does not come within
 * 30 s ends with whether the shortcut is pinned by then.
 */
public class ShortcutInstaller {
    private static final String TAG = "ShortcutInstaller";

    private static final int MSG_INSTALL = 1;
    private static final int MSG_CALLBACK = 4;
    private static final int MSG_TIMEOUT = 5;
    private static final long CALLBACK_TIMEOUT_MS = 30000L;

    /**
     * Holder idiom: the installer, and with it its thread, is built on the first read of instance,
     * and class initialization makes that happen once.
     */
    public static class HOLDER {
        public static final ShortcutInstaller instance = new ShortcutInstaller();

        private HOLDER() {
        }
    }

    public final Handler handler;

    // Requests waiting for their callback, by request id. Used on the handler thread only.
    private final HashMap<String, InstallRequest> pending = new HashMap<>();

    private ShortcutInstaller() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INSTALL:
                        install((InstallRequest) msg.obj);
                        break;
                    case MSG_CALLBACK:
                        finish((String) msg.obj, true);
                        break;
                    case MSG_TIMEOUT:
                        finish((String) msg.obj, false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * A game was installed or updated: a shortcut it already has gets the new name and icon.
     */
    public final void onGameInstalled(Context context, String packageName) {
        // Games without a shortcut are left alone; nothing is created here.
        if (!ShortcutManager.hasShortcut(context, packageName, "")) {
            return;
        }
        AppInfoCache cache = AppInfoCacheManager.getInstance().getCache(packageName);
        ManifestAppInfo appInfo = cache == null ? null : cache.getAppInfo();
        // An icon uri is needed for Uri.parse below, so a missing cache, a missing manifest or an
        // empty icon uri logs and skips the update.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getIconUri())) {
            LogUtils.w(TAG, "onGameInstalled: no app info for " + packageName);
            return;
        }
        ShortcutManager.updateShortcut(context, packageName, appInfo.getName(), Uri.parse(appInfo.getIconUri()));
    }

    private void install(InstallRequest request) {
        Context context = ApplicationGame.getInstance().getApplication();
        String requestId = UUID.randomUUID().toString();
        Intent callback = new Intent(context, ShortcutReceiver.class);
        callback.putExtra("request_id", requestId);
        // The request code comes from the id so each request gets its own PendingIntent; with one
        // shared code, FLAG_UPDATE_CURRENT would overwrite the request_id extra of a request still
        // waiting.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId.hashCode(), callback,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Registered before the pin request because finish, called on failure just below, looks
        // the request up by id.
        pending.put(requestId, request);
        boolean requested = ShortcutManager.requestPinnedShortcut(context, request.packageName, request.path,
                request.label, request.icon, request.source, pendingIntent.getIntentSender());
        if (!requested) {
            finish(requestId, false);
            return;
        }
        // The timeout carries the id; if it fires after the callback already settled the request,
        // finish finds no entry and does nothing.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, requestId), CALLBACK_TIMEOUT_MS);
    }

    private void finish(String requestId, boolean added) {
        // Removing the entry makes each request settle once: a second callback or a late timeout
        // for the same id returns at the null check.
        InstallRequest request = pending.remove(requestId);
        if (request == null) {
            return;
        }
        handler.removeMessages(MSG_TIMEOUT, requestId);
        // A timed-out or refused request still counts as added when the shortcut is found pinned,
        // e.g. the user confirmed but no callback arrived within 30 s.
        boolean result = added || ShortcutManager.getPinnedShortcutInfo(
                ApplicationGame.getInstance().getApplication(), request.packageName, request.path) != null;
        LogUtils.i(TAG, "install " + request.packageName + " result: " + result);
        // result is written before countDown, so a thread returning from latch.await reads the
        // final value.
        if (request.resultLatch != null) {
            request.resultLatch.result = result;
            request.resultLatch.latch.countDown();
        }
    }

    public static class InstallRequest {
        public String packageName;
        public String path;
        public String params;
        public String label;
        public Bitmap icon;
        public Source source;
        public ResultLatch resultLatch;
    }

    /**
     * Counted down once the request has its result.
     */
    public static class ResultLatch {
        public final CountDownLatch latch = new CountDownLatch(1);
        public volatile boolean result;
    }
}
