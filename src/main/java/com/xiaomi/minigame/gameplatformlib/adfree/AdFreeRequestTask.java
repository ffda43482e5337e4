/*
 * Runs one ad-free card request and hands its result to a callback. Headers are built from the
 * user id, the token, the current game's developer app id and the channel id taken from the web
 * URL. A signed request is sent as a GET; otherwise the same values are also POSTed as a body. The
 * JSON reply is parsed into an ApiResponse, and each outcome (success, server failure, null parse,
 * or a caught exception) is posted to the callback through Executors.ui().
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gameplatformlib.common.web.helper.HapWebViewHelper;

import androidx.profileinstaller.IntValueRunnable;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 会员卡激活统一请求任务
 */
public final class AdFreeRequestTask implements Runnable {
    public final String webUrl;
    public final String fuid;
    public final String token;
    public final boolean signed;
    public final String requestUrl;
    public final AdFreeReqManager.OnAdFreeReqCallback callback;

    public AdFreeRequestTask(String webUrl, String fuid, String token, boolean signed, String requestUrl, AdFreeReqManager.OnAdFreeReqCallback callback) {
        this.webUrl = webUrl;
        this.fuid = fuid;
        this.token = token;
        this.signed = signed;
        this.requestUrl = requestUrl;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
            String devAppId;
            // Missing app info gives an empty devAppId instead of an error, so the request still
            // goes out with that value blank.
            if (appMeteInfo.getAppInfo() == null) {
                devAppId = "";
            } else {
                devAppId = String.valueOf(appMeteInfo.getAppInfo().getAppId());
            }
            String channelId = HapWebViewHelper.getChannelId(webUrl);
            HashMap<String, String> headers = AdFreeReqManager.buildHeaders(fuid, token, devAppId, channelId);
            String resp;
            // When signed, the values travel only in the headers; otherwise they are also sent in
            // the POST body, where a null token becomes an empty string.
            if (signed) {
                resp = NetworkUtils.get(requestUrl, headers);
            } else {
                HashMap<String, String> body = new HashMap<>();
                body.put("fuid", fuid);
                body.put("token", token == null ? "" : token);
                body.put("devAppId", devAppId);
                body.put("channelId", channelId);
                resp = AdFreeReqManager.post(requestUrl, body, headers);
            }
            if (DebugUtils.isDebug()) {
                LogUtils.d("AdFreeReqManager", "executeAdFreeRequest: resp=" + resp);
            }
            AdFreeReqManager.ApiResponse response = (AdFreeReqManager.ApiResponse) GsonUtils.fromJson(resp,
                    new AdFreeReqManager.AdFreeResponseType().getType());
            // A null parse result is reported as a failure with code -1 and the message "response
            // is null".
            if (response == null) {
                Executors.ui().execute(new IntValueRunnable(callback, -1, "response is null", 2));
                return;
            }
            // On success the callback gets the server code and the AdFreeModel payload, with 1 as
            // the last argument; the failure paths pass a message with 2.
            if (response.isSuccess()) {
                int code = response.getCode();
                AdFreeModel data = (AdFreeModel) response.getData();
                Executors.ui().execute(new IntValueRunnable(callback, code, data, 1));
                return;
            }
            Executors.ui().execute(new IntValueRunnable(callback, response.getCode(), response.getMessage(), 2));
        } catch (IOException | JSONException e) {
            Executors.ui().execute(new IntValueRunnable(callback, -1, e.getMessage(), 2));
        } catch (RuntimeException e) {
            LogUtils.e("AdFreeReqManager", "Unexpected runtime exception", e);
            Executors.ui().execute(new IntValueRunnable(callback, -1, e.getMessage(), 2));
        }
    }
}
