/*
 * fetch adapts the subclass's loadAd to a two-way result. A loaded entity goes to onFetchSuccess,
 * and a material download failure becomes onFetchFail with ERROR_DOWNLOAD_FAIL and a fixed
 * message. A fetch failure is passed through with its own code and message.
 */
package com.xiaomi.minigame.gamead.request;

import android.app.Activity;

import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.RequestInfo;

/**
 * Requests one ad for a RequestInfo. fetch reports the entity, or the failure with its code.
 */
public abstract class AdRequest {
    /**
     * Code of a failure to download the ad's materials.
     */
    public static final int ERROR_DOWNLOAD_FAIL = 1002;

    public interface OnFetchListener {
        void onFetchSuccess(AdEntity adEntity);

        void onFetchFail(int code, String message);
    }

    public interface OnLoadListener {
        void onAdLoaded(AdEntity adEntity);

        void onDownloadFail();

        void onFetchFail(int code, String message);
    }

    /**
     * Subclasses report the result through the listener; fetch forwards each call as it comes,
     * with no thread switch.
     */
    public abstract void loadAd(RequestInfo requestInfo, OnLoadListener listener);

    public void fetch(Activity activity, RequestInfo requestInfo, final OnFetchListener listener) {
        loadAd(requestInfo, new OnLoadListener() {
            @Override
            public void onAdLoaded(AdEntity adEntity) {
                listener.onFetchSuccess(adEntity);
            }

            @Override
            public void onDownloadFail() {
                // OnLoadListener's download failure carries no code, so 1002 is supplied here.
                listener.onFetchFail(ERROR_DOWNLOAD_FAIL, "ad material download failed");
            }

            @Override
            public void onFetchFail(int code, String message) {
                listener.onFetchFail(code, message);
            }
        });
    }
}
