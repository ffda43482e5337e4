/*
 * Turns ad, video-view, report and install-guide events into replies on one bridge request's
 * callback. The mode number given at construction picks how hide and close events reply. Features
 * create one instance per request and register it as a listener: mode 1 for native hide, mode 2
 * for interstitial close, mode 3 for splash close, and mode 11 through the install-guide
 * constructor. Errors reply with an errCode/errMsg object, and most other events reply
 * Response.SUCCESS.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.RequestCallback;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamefeaturelib.internal.report.ReportMonitorFeature;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameVideoView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ApkInstallGuideFeature;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.FetchResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventCallback implements AdInterface.OnAdHideListener, AdInterface.OnAdCloseListener, AdInterface.OnAdErrorListener,
        GameVideoView.OnPlayingListener, GameVideoView.OnCompletionListener, GameVideoView.OnPauseListener,
        GameVideoView.OnPreparingListener, ReportMonitorFeature.ReportMonitorCallback, FetchResultCallback {
    /**
     * Switch key for onHide and onClose; only 0, 2 and 3 are matched, so any other value, such as
     * 1 or 11, takes the default branches.
     */
    public final int mode;
    /**
     * The request whose callback receives every reply; one callback object can reply many times
     * over its life.
     */
    public final Request request;

    public AdEventCallback(Request request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    /**
     * Fixes mode 11, which falls to the default branch in both onHide and onClose.
     */
    public AdEventCallback(ApkInstallGuideFeature feature, Request request) {
        mode = 11;
        this.request = request;
    }

    @Override
    public void onHide() {
        // Mode 0 calls the callback without a null check; every other mode, such as mode 1 set by
        // the native "__onhide" action, logs a warning instead when the callback is null.
        switch (mode) {
            case 0:
                this.request.callback.onResult(Response.SUCCESS);
                return;
            default:
                RequestCallback callback = this.request.callback;
                if (callback != null) {
                    callback.onResult(Response.SUCCESS);
                } else {
                    LogUtils.w("GameNativeAdFeature", "Callback is null. Unable to trigger callback.");
                }
                return;
        }
    }

    @Override
    public void onClose(boolean playEnd) {
        Request request = this.request;
        // Modes 2 and 3 reply plain SUCCESS without the play-end flag; any other mode sends an
        // object carrying it.
        switch (mode) {
            case 2:
                request.callback.onResult(Response.SUCCESS);
                break;
            case 3:
                request.callback.onResult(Response.SUCCESS);
                break;
            default:
                LogUtils.i("BaseAdFeature", "onClose: isPlayEnded:" + playEnd);
                // For example, onClose(true) in mode 11 sends {"isEnded":true}; a JSONException
                // here only prints a trace, and then no reply is sent.
                try {
                    JSONObject data = new JSONObject();
                    data.put("isEnded", playEnd);
                    request.callback.onResult(new Response(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(int code, String msg) {
        Request request = this.request;
        LogUtils.e("BaseAdFeature", "onError: code:" + code + " msg:" + msg);
        // For code 5 and msg "timeout" the reply is {"errCode":5,"errMsg":"code: 5 msg:timeout"},
        // whatever the mode.
        JSONObject error = new JSONObject();

        try {
            error.put("errCode", code);
            error.put("errMsg", "code: " + code + " msg:" + msg);
            request.callback.onResult(new Response(error));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The video-view and report events all send the same SUCCESS reply, so the callback cannot
     * tell which event fired.
     */
    @Override
    public void onCompletion() {
        this.request.callback.onResult(Response.SUCCESS);
    }

    @Override
    public void onPlaying() {
        this.request.callback.onResult(Response.SUCCESS);
    }

    @Override
    public void onPause() {
        this.request.callback.onResult(Response.SUCCESS);
    }

    @Override
    public void onPreparing() {
        this.request.callback.onResult(Response.SUCCESS);
    }

    @Override
    public void onReportComplete() {
        this.request.callback.onResult(Response.SUCCESS);
    }

    @Override
    public void sendResult(int code, String msg, String installApkPkgName) {
        // The key names do not match the arguments: msg is stored under "type" and the package
        // name under "msg". A failed put is ignored, so a partial object is still sent.
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("code", code);
            dataObject.put("type", msg);
            dataObject.put("msg", installApkPkgName);
        } catch (Exception ignored) {
        }
        request.callback.onResult(new Response(dataObject));
    }
}
