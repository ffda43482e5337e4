package com.xiaomi.minigame.gamead.base;

import android.text.TextUtils;

import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * One load of an ad from the ad SDK: creates the SDK's ad object, loads it for the request (whose
 * JSON is the up id the SDK gets) and tells its listener. A loaded call keeps its ad until it is
 * destroyed, so loading it again answers from that ad.
 */
public abstract class MimoBaseAdCall<T> {
    private static final String TAG = "MimoBaseAdCall";

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    public T adInstance;
    public final RequestInfo requestInfo;
    public boolean fromCache;
    /**
     * Id of this load, given to the game as the ad id of a preloaded ad.
     */
    public final String requestId = UUID.randomUUID().toString();
    public volatile int state = STATE_IDLE;
    public volatile int errorCode;
    public volatile String errorMessage;
    private volatile MimoLoadAdListener loadListener;

    public interface MimoLoadAdListener {
        void onLoadSuccess(String adId, Long price, Map extra);

        /**
         * Reaches onFetchFail unless overridden; a listener overrides one of the two.
         */
        default void onLoadFailed(int code, String message) {
            onFetchFail(code, message);
        }

        default void onFetchFail(int code, String message) {
            LogUtils.e(TAG, "ad load failed, code=" + code + ", message=" + message);
        }
    }

    public MimoBaseAdCall(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public abstract void createAdInstance();

    public abstract void loadAd2();

    public abstract void destroyAd();

    public final void setLoadListener(MimoLoadAdListener listener) {
        this.loadListener = listener;
    }

    public final boolean hasCachedAd() {
        return state == STATE_LOADED && adInstance != null;
    }

    public final void loadAd() {
        if (adInstance == null) {
            createAdInstance();
        }
        if (state != STATE_LOADED) {
            state = STATE_LOADING;
        }
        loadAd2();
    }

    public final void notifyLoaded() {
        state = STATE_LOADED;
        MimoLoadAdListener listener = loadListener;
        if (listener != null) {
            listener.onLoadSuccess(requestId, null, null);
        }
    }

    public final void notifyLoadFailed(int code, String message) {
        state = STATE_FAILED;
        errorCode = code;
        errorMessage = message;
        MimoLoadAdListener listener = loadListener;
        if (listener != null) {
            listener.onLoadFailed(code, message);
        }
    }

    /**
     * The up id the SDK gets: the request as JSON.
     */
    public final String getUpId(RequestInfo info) {
        return serializeRequestInfo(info);
    }

    /**
     * Drops the SDK's ad; the call can be loaded again.
     */
    public final void destroy() {
        if (adInstance != null) {
            destroyAd();
        }
        adInstance = null;
        state = STATE_IDLE;
    }

    /**
     * The request as JSON: the unit id under "upId", then the game, the ad type and size and the
     * extra app name and icon. Empty values are left out.
     */
    public static String serializeRequestInfo(RequestInfo info) {
        JSONObject json = new JSONObject();
        if (info == null) {
            return json.toString();
        }
        try {
            json.put("upId", info.getAdId());
            json.put("packageName", info.getPackageName());
            json.put("version", info.getVersion());
            json.put("platformVersion", info.getPlatformVersion());
            json.put("orientation", info.getOrientation());
            json.put("adType", info.getUnionAdType());
            json.put("unionSdkRequestType", info.getUnionSdkRequestType());
            json.put("nativeAdVersion", info.getNativeAdVersion());
            if (info.getWidth() >= 0 && info.getHeight() >= 0) {
                json.put("width", info.getWidth());
                json.put("height", info.getHeight());
            }
            if (!TextUtils.isEmpty(info.getExtraAppName())) {
                json.put("extraAppName", info.getExtraAppName());
            }
            if (!TextUtils.isEmpty(info.getExtraAppIconUrl())) {
                json.put("extraAppIconUrl", info.getExtraAppIconUrl());
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "serializeRequestInfo failed", e);
        }
        return json.toString();
    }
}
