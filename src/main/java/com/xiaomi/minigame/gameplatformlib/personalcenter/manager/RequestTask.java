/*
 * Performs one queued HTTP call on the IO executor and passes the raw reply to
 * PersonalCenterReqManager.handleResponse. For GET it sends the shared parameters from
 * buildCommonParams, and for POST it also builds a JSON body from the params map. Exceptions that
 * escape the network call, the body building or handleResponse become error code 3002.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.manager;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class RequestTask implements Runnable {
    public final boolean isGetMethod;
    public final String url;
    public final Map params;
    public final TypeToken responseType;
    public final OnRequestCallback callback;

    /**
     * Arguments arrive in the order executeRequest passes them. A true z selects GET.
     */
    public RequestTask(TypeToken typeToken, OnRequestCallback onRequestCallback, String str, String str2, Map map, boolean z) {
        this.isGetMethod = z;
        this.url = str2;
        this.params = map;
        this.responseType = typeToken;
        this.callback = onRequestCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String resp;
            if (isGetMethod) {
                // The shared parameters are built here on the IO thread, at send time rather than
                // when the request was queued.
                resp = NetworkUtils.get(url, PersonalCenterReqManager.buildCommonParams());
            } else {
                // POST requests send the parameters as a JSON body
                JSONObject body = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                    // Each key is cast to String, so a non-String key throws ClassCastException,
                    // which is reported below as 3002.
                    body.put((String) entry.getKey(), entry.getValue());
                }
                resp = NetworkUtils.post(url, body, PersonalCenterReqManager.buildCommonParams());
            }
            if (DebugUtils.isDebug()) {
                LogUtils.i("PersonalCenterReqManager", "executeRequest resp: " + resp);
            }
            // handleResponse reports its own parse failures as 3000, 3001 or 3003, so only
            // exceptions that escape it reach the catch below.
            PersonalCenterReqManager.handleResponse(resp, responseType, callback);
        } catch (Exception e) {
            LogUtils.e("PersonalCenterReqManager", "executeRequest error, url = " + url, e);
            PersonalCenterReqManager.notifyError(3002, callback, e.getMessage());
        }
    }
}
