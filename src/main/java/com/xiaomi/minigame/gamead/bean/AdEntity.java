/*
 * Pairs a loaded ad's info with the ad unit id it was loaded for, and gives every entity the same
 * stateless tracker and click handler. Tracking merges the caller's extras with adId and adKind
 * before sending the event under the entity's upId. A click is tried in a fixed order: store
 * control strings, deeplink, app store download, then the landing URL. The first step that acts
 * returns.
 */
package com.xiaomi.minigame.gamead.bean;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.minigame.gamead.activity.AdWebActivity;
import com.xiaomi.minigame.gamead.manager.MarketDownloadManager;
import com.xiaomi.minigame.gamead.utils.ActionUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One loaded ad: its info and the ad unit it was loaded for, with the tracking of its events and
 * the action of a click on it. An entity without info is invalid.
 */
public class AdEntity implements Serializable {
    private static final String TAG = "AdEntity";
    /**
     * Neither helper holds any state, so one shared instance serves every entity. Being static,
     * they are not serialized with it.
     */
    private static final AdTrack AD_TRACK = new AdTrack();
    private static final ClickAction CLICK_ACTION = new ClickAction();

    private final String upId;
    private final AdInfo adInfo;

    public AdEntity(String upId, AdInfo adInfo) {
        this.upId = upId;
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getUpId() {
        return upId;
    }

    /**
     * Every tracking and click path checks this first and does nothing for an invalid entity.
     */
    public boolean isInvalid() {
        return adInfo == null;
    }

    public AdTrack getAdTrack() {
        return AD_TRACK;
    }

    public ClickAction getClickAction() {
        return CLICK_ACTION;
    }

    @Override
    public String toString() {
        return "AdEntity{upId=" + upId + ", adId=" + (adInfo == null ? null : adInfo.getId()) + "}";
    }

    /**
     * Sends an ad event (VIEW, CLICK, CLOSE, WIN, LOSS, ...) to the ad SDK with its parameters; a
     * view or a click also calls the ad's own monitor URLs.
     */
    public static class AdTrack {
        public void track(Context context, AdEntity adEntity, String adKind, String event, Map extra) {
            // A null or invalid entity, or an empty event name, sends nothing at all, not even the
            // monitor URLs.
            if (adEntity == null || adEntity.isInvalid() || TextUtils.isEmpty(event)) {
                return;
            }
            AdInfo info = adEntity.getAdInfo();
            HashMap<String, Object> params = new HashMap<>();
            // The caller's extras go in first, so adId and adKind, put after them, overwrite any
            // keys of the same name.
            if (extra != null) {
                params.putAll(extra);
            }
            params.put("adId", info.getId());
            if (!TextUtils.isEmpty(adKind)) {
                params.put("adKind", adKind);
            }
            MimoSdk.trackEvent(adEntity.getUpId(), event, params);
            // Only VIEW and CLICK have monitor URL lists; every other event leaves this null and
            // skips the loop.
            List<String> monitorUrls = "VIEW".equals(event) ? info.getViewMonitorUrls()
                    : "CLICK".equals(event) ? info.getClickMonitorUrls() : null;
            if (monitorUrls != null) {
                for (String url : monitorUrls) {
                    // Only http and https entries are requested; any other entry in the list is
                    // skipped.
                    if (URLUtil.isNetworkUrl(url)) {
                        MimoSdk.get(url);
                    }
                }
            }
        }
    }

    /**
     * Runs a click: the app store's download actions, else the ad's deeplink when an app takes it,
     * else the landing page (a web page in AdWebActivity, anything else by its scheme).
     */
    public static class ClickAction {
        public void doAction(Context context, AdEntity adEntity, String packageName, String downloadActionUrl) {
            if (adEntity == null || adEntity.isInvalid() || context == null) {
                return;
            }
            AdInfo info = adEntity.getAdInfo();
            MarketDownloadManager marketDownloadManager = MarketDownloadManager.getInstance();
            // The four store control strings are checked before anything else and each returns
            // after its action, so they win over a deeplink or landing page.
            if ("MARKET_SDK_ACTION_DOWNLOAD".equals(downloadActionUrl)) {
                marketDownloadManager.download(info);
                return;
            } else if ("MARKET_SDK_ACTION_PAUSE".equals(downloadActionUrl)) {
                marketDownloadManager.pause(info);
                return;
            } else if ("MARKET_SDK_ACTION_RESUME".equals(downloadActionUrl)) {
                marketDownloadManager.resume(info);
                return;
            } else if ("MARKET_SDK_ACTION_CANCEL".equals(downloadActionUrl)) {
                marketDownloadManager.cancel(info);
                return;
            }
            String deeplink = info.getDeeplink();
            // The deeplink is used only if it is non-empty, ActionUtils accepts it and an activity
            // actually starts. A failed start falls through to the download and landing page
            // steps.
            if (!TextUtils.isEmpty(deeplink) && ActionUtils.isDeeplinkHandled(deeplink) && view(context, deeplink)) {
                return;
            }
            // An app download ad whose app is not installed and whose store parameters are valid
            // goes to the store instead of the landing page.
            if (info.isAppDownloadAd() && !ActionUtils.isAppInstalled(context, info.getPackageName())
                    && info.isMarketDownloadParamsValid()) {
                marketDownloadManager.download(info);
                return;
            }
            if (TextUtils.isEmpty(downloadActionUrl)) {
                return;
            }
            // Starting AdWebActivity needs an Activity. From any other context, or for a non-web
            // scheme, the URL is opened with a view intent.
            if (URLUtil.isNetworkUrl(downloadActionUrl) && context instanceof Activity) {
                AdWebActivity.start((Activity) context, packageName, downloadActionUrl);
            } else {
                view(context, downloadActionUrl);
            }
        }

        /**
         * Returns whether an activity took the intent, which lets the deeplink step fall through
         * on false.
         */
        private static boolean view(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Outside an Activity, startActivity needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                LogUtils.e(TAG, "no activity for " + url);
                return false;
            }
        }
    }
}
