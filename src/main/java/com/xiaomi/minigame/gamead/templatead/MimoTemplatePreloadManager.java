/*
 * Keeps a process-wide cache of preloaded template ad calls, grouped by ad id. preload starts a
 * call whose load listener is a proxy. On success the proxy appends the call to its ad id's list
 * under the manager's lock, then forwards the result. findTemplate searches every list for a call
 * with a matching request id. Failed loads are only forwarded and never cached.
 */
package com.xiaomi.minigame.gamead.templatead;

import android.text.TextUtils;

import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamead.bean.AdCacheMimoTemplate;
import com.xiaomi.minigame.gamead.bean.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MimoTemplatePreloadManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile MimoTemplatePreloadManager instance;
    /**
     * HashMap is not thread-safe. Access goes through the manager's monitor, which is held by
     * synchronized findTemplate and the synchronized block in onLoadSuccess.
     */
    public final HashMap<String, ArrayList<AdCacheMimoTemplate>> adCache = new HashMap<>();

    private MimoTemplatePreloadManager() {
    }

    public static MimoTemplatePreloadManager getInstance() {
        if (instance == null) {
            synchronized (MimoTemplatePreloadManager.class) {
                if (instance == null) {
                    instance = new MimoTemplatePreloadManager();
                }
            }
        }
        return instance;
    }

    public static void preload(RequestInfo d, MimoBaseAdCall.MimoLoadAdListener listener) {
        MimoTemplateAdCall call = new MimoTemplateAdCall(d);
        // The proxy captures the request's ad id and the call, so a successful load can be cached
        // under that id.
        call.setLoadListener(new PreloadMimoAdRequestProxyListener(d.getAdId(), call, listener));
        call.loadAd();
    }

    public static class PreloadMimoAdRequestProxyListener implements MimoBaseAdCall.MimoLoadAdListener {
        public final String adId;
        public final MimoTemplateAdCall call;
        public final MimoBaseAdCall.MimoLoadAdListener listener;

        public PreloadMimoAdRequestProxyListener(String adId, MimoTemplateAdCall call, MimoBaseAdCall.MimoLoadAdListener listener) {
            this.adId = adId;
            this.call = call;
            this.listener = listener;
        }

        @Override
        public final void onLoadSuccess(String adId, Long expirationTime, Map extra) {
            MimoTemplatePreloadManager manager = MimoTemplatePreloadManager.getInstance();
            // Cache the loaded call under the requesting ad id
            synchronized (manager) {
                ArrayList<AdCacheMimoTemplate> list = manager.adCache.get(this.adId);
                if (list == null) {
                    list = new ArrayList<>();
                    manager.adCache.put(this.adId, list);
                }
                // Every successful load appends a new entry, so repeated preloads for one ad id
                // build up a list.
                list.add(new AdCacheMimoTemplate(this.call));
            }
            MimoBaseAdCall.MimoLoadAdListener mimoLoadAdListener = this.listener;
            if (mimoLoadAdListener != null) {
                mimoLoadAdListener.onLoadSuccess(adId, expirationTime, extra);
            }
        }

        @Override
        public final void onLoadFailed(int code, String message) {
            MimoBaseAdCall.MimoLoadAdListener mimoLoadAdListener = this.listener;
            if (mimoLoadAdListener != null) {
                mimoLoadAdListener.onLoadFailed(code, message);
            }
        }
    }

    public final synchronized AdCacheMimoTemplate findTemplate(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // An empty or null id returns null early. Otherwise all lists are scanned and the first
        // call whose requestId matches is returned, whatever its ad id key.
        for (Map.Entry<String, ArrayList<AdCacheMimoTemplate>> entry : this.adCache.entrySet()) {
            Iterator<AdCacheMimoTemplate> it = entry.getValue().iterator();
            while (it.hasNext()) {
                AdCacheMimoTemplate cacheTmp = it.next();
                if (TextUtils.equals(id, cacheTmp.getCall().requestId)) {
                    return cacheTmp;
                }
            }
        }
        return null;
    }
}
