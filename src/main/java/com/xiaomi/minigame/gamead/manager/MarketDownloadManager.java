/*
 * One shared manager opens the app store for ad downloads and tracks each package's state.
 * download, pause, resume and cancel build the link from the ad, open the store and update
 * downloadMap under its own lock. The receiver updates the same map from the store's broadcasts
 * and forwards each one to the listeners. Only download and the receiver call listeners; the
 * control calls change the map silently. This class never registers the receiver itself.
 */
package com.xiaomi.minigame.gamead.manager;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamead.bean.AdInfo;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Downloads of advertised apps through the on-device app store. A download opens the store on the
 * ad's download link; the store reports progress with the broadcast
 * com.xiaomi.market.DOWNLOAD_INSTALL_RESULT (extras packageName, status, progress), which the
 * receiver passes to the listeners. Status: 1, 2, 4 downloading, 3 paused, 5 installing,
 * 6 installed, -1 failed. downloadMap keeps per package 1 while downloading and 2 while paused.
 */
public class MarketDownloadManager {
    private static final String TAG = "MarketDownloadManager";
    public static final String MARKET_PACKAGE = "com.xiaomi.market";
    public static final String ACTION_DOWNLOAD_INSTALL_RESULT = "com.xiaomi.market.DOWNLOAD_INSTALL_RESULT";

    public interface OnDownloadListener {
        void onDownloadStart(String packageName);

        void onDownloadStatus(int state, String packageName);

        void onDownloadStateChanged(String packageName, int state, int progress);
    }

    public static class Download {
        public int state;

        public Download(int state) {
            this.state = state;
        }
    }

    public static class Holder {
        private static final MarketDownloadManager instance = new MarketDownloadManager();

        private Holder() {
        }
    }

    /**
     * A copy-on-write set: loops here run over a snapshot, so a listener may add or remove itself
     * during a callback. A listener added twice is kept once.
     */
    public final Set<OnDownloadListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * A plain HashMap, so every access goes through synchronized(downloadMap).
     */
    public final Map<String, Download> downloadMap = new HashMap<>();

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra("packageName");
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // A missing status reads as 0 and a missing progress as -1. Status 0, 6, -1 and any
            // other value not handled below remove the package from the map.
            int status = intent.getIntExtra("status", 0);
            int progress = intent.getIntExtra("progress", -1);
            synchronized (downloadMap) {
                // Store status 3 maps to the map's paused value 2, and 1, 2, 4 and 5 map to
                // downloading 1. For example, status 4 with progress 40 stores Download(1) and
                // calls onDownloadStateChanged(pkg, 4, 40).
                if (status == 3) {
                    downloadMap.put(packageName, new Download(2));
                } else if (status == 1 || status == 2 || status == 4 || status == 5) {
                    downloadMap.put(packageName, new Download(1));
                } else {
                    downloadMap.remove(packageName);
                }
            }
            // Listeners run outside the lock. Status -1 goes to onDownloadStatus; every other
            // status, unknown ones included, goes raw to onDownloadStateChanged.
            for (OnDownloadListener listener : listeners) {
                if (status == -1) {
                    listener.onDownloadStatus(status, packageName);
                } else {
                    listener.onDownloadStateChanged(packageName, status, progress);
                }
            }
        }
    };

    /**
     * Private, so the instance held by Holder is the only one.
     */
    private MarketDownloadManager() {
    }

    public static MarketDownloadManager getInstance() {
        return Holder.instance;
    }

    /**
     * The ad's store link: its v2 button link, else v1, else a details link built from the signed
     * download fields. It is set on the ad as its market download URL.
     */
    public static String buildDownloadUrl(AdInfo adInfo) {
        String url = !TextUtils.isEmpty(adInfo.getMarketDownloadUrlV2()) ? adInfo.getMarketDownloadUrlV2() : adInfo.getMarketDownloadUrlV1();
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(adInfo.getPackageName())) {
            url = Uri.parse("market://details").buildUpon()
                    .appendQueryParameter("id", adInfo.getPackageName())
                    .appendQueryParameter("ref", adInfo.getAppRef())
                    .appendQueryParameter("appClientId", adInfo.getAppClientId())
                    .appendQueryParameter("appSignature", adInfo.getAppSignature())
                    .appendQueryParameter("nonce", adInfo.getNonce())
                    .build().toString();
        }
        // This overwrites the ad's stored URL on every call, even with an empty or null value when
        // no link could be made.
        adInfo.setMarketDownloadUrl(url);
        return url;
    }

    public void download(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String packageName = adInfo.getPackageName();
        // When the store cannot be opened, listeners get status -1 through onDownloadStatus and
        // the map is left unchanged.
        if (!openStore(buildDownloadUrl(adInfo))) {
            for (OnDownloadListener listener : listeners) {
                listener.onDownloadStatus(-1, packageName);
            }
            return;
        }
        synchronized (downloadMap) {
            // The package is marked downloading as soon as the store opens, before any broadcast
            // has arrived.
            downloadMap.put(packageName, new Download(1));
        }
        for (OnDownloadListener listener : listeners) {
            listener.onDownloadStart(packageName);
        }
    }

    /**
     * Pause, resume and cancel are done in the store, which is opened on the app's link.
     */
    public void pause(AdInfo adInfo) {
        control(adInfo, 2);
    }

    public void resume(AdInfo adInfo) {
        control(adInfo, 1);
    }

    public void cancel(AdInfo adInfo) {
        control(adInfo, 0);
    }

    /**
     * The state uses the map's own values: 0 removes the package, 1 marks it downloading and 2
     * paused. Nothing changes if the store does not open, and no listener is called here.
     */
    private void control(AdInfo adInfo, int state) {
        if (adInfo == null || !openStore(buildDownloadUrl(adInfo))) {
            return;
        }
        synchronized (downloadMap) {
            if (state == 0) {
                downloadMap.remove(adInfo.getPackageName());
            } else {
                downloadMap.put(adInfo.getPackageName(), new Download(state));
            }
        }
    }

    private static boolean openStore(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // setPackage limits the intent to the store app. FLAG_ACTIVITY_NEW_TASK is needed because
        // the application context starts it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(MARKET_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ApplicationGame.getInstance().getApplication().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "app store not available for " + url);
            return false;
        }
    }
}
