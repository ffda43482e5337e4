/*
 * Wraps four unrelated jobs in one Runnable, and each constructor picks the job by setting kind.
 * Kind 0 shows a toast and records a toast exposure event. Kinds 1 and 2 add a shortcut. Every
 * other kind posts a JSON request, parses the reply with a Gson TypeToken, and reports the outcome
 * to an OnRequestCallback. The generic fields hold different objects for each kind, so run() has
 * to cast them back to exactly what the matching constructor stored.
 */
package com.xiaomi.minigame.gamebaselib.adfree;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.Shortcut;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.Shortcut.InstallConfirmListener;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.Shortcut.DirectInstallRunnable;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.marketing.GameMarketingReqManager;
import com.xiaomi.minigame.gameplatformlib.marketing.SuccessCallbackTask;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdFreeTask implements Runnable {
    // selects which task run() performs
    public final int kind;
    /**
     * These five slots change meaning with kind, so read the constructors before touching any cast
     * in run(). A value stored under one kind and read under another throws ClassCastException.
     */
    public final Object target;
    public final String message;
    public final Serializable payload;
    public final Object data;
    public final Object extra;

    /**
     * Kind 1 stores the request in target and the activity in extra. Case 1 reads them back in
     * that arrangement.
     */
    public AdFreeTask(InstallConfirmListener outer, Request request, Activity activity, String clientPackage, String activityAction, Uri data) {
        this.kind = 1;
        this.target = request;
        this.extra = activity;
        this.message = clientPackage;
        this.payload = activityAction;
        this.data = data;
    }

    /**
     * Kind 2 swaps the slots: the request goes in extra and the context in target. Case 2 casts
     * them accordingly.
     */
    public AdFreeTask(DirectInstallRunnable outer, Request request, Context context, String clientPackage, String activityAction, Uri data) {
        this.kind = 2;
        this.extra = request;
        this.target = context;
        this.message = clientPackage;
        this.payload = activityAction;
        this.data = data;
    }

    /**
     * Kind 3 puts the body map in target, the URL in message, the headers in payload (a HashMap is
     * Serializable), the TypeToken in extra and the callback in data. It has no case of its own
     * and runs through the default branch.
     */
    public AdFreeTask(TypeToken typeToken, OnRequestCallback listener, String logTag, String url, HashMap<String, Object> jsonMap, HashMap<String, String> headerMap) {
        this.kind = 3;
        this.target = jsonMap;
        this.message = url;
        this.payload = headerMap;
        this.extra = typeToken;
        this.data = listener;
    }

    /**
     * Kind 0 keeps the event key in payload and the upid in extra. Both are used only when the
     * event is recorded.
     */
    public AdFreeTask(Context context, String toastContent, String eventKey, AdFreeStatusResult statusResult, String upid) {
        this.kind = 0;
        this.target = context;
        this.message = toastContent;
        this.payload = eventKey;
        this.data = statusResult;
        this.extra = upid;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                CustomToast.show((Context)this.target, this.message, 0);
                JSONObject toastJson = new JSONObject();
                AdFreeStatusResult statusResult = (AdFreeStatusResult)this.data;

                try {
                    // toast_text is always written, with null becoming "". The card fields and
                    // upid are added only when statusResult is non-null and has status 1. For
                    // example, a null result yields just {"toast_text":"..."}.
                    if (statusResult == null || statusResult.status != 1) {
                        toastJson.put("toast_text", this.message == null ? "" : this.message);
                    } else {
                        toastJson.put("toast_text", this.message == null ? "" : this.message);
                        toastJson.put("card_id", statusResult.cardId);
                        toastJson.put("card_type", statusResult.cardType);
                        toastJson.put("card_name", statusResult.cardName == null ? "" : statusResult.cardName);
                        toastJson.put("upid", this.extra == null ? "" : (String)this.extra);
                    }
                } catch (JSONException e) {
                    LogUtils.e("AdFreeRecordHelper", "buildToastContent failed", e);
                }

                String content = toastJson.toString();
                AdFreeRecordHelper.recordEvent((String)this.payload, "toast", "expose", content);
                return;
            case 1:
                Shortcut.addShortcut((Request)this.target, (Activity)this.extra, this.message, (String)this.payload, (Uri)this.data);
                return;
            case 2:
                Shortcut.addShortcut((Request)this.extra, (Context)this.target, this.message, (String)this.payload, (Uri)this.data);
                return;
            // postJson runs on whichever thread calls run(). Only the success callback is moved to
            // Executors.ui().
            default:
                JSONObject requestJson;
                try {
                    requestJson = new JSONObject();
                    // Each map entry is copied as a top-level JSON field, so the map's keys must
                    // be Strings.
                    Iterator iterator = ((HashMap)this.target).entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        requestJson.put((String)entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    // A failure to build the body reports code 10001, the same code used for a
                    // network IOException.
                    GameMarketingReqManager.notifyFailure(10001, (OnRequestCallback)this.data, e.getMessage());
                    return;
                }

                String responseText;
                try {
                    // A null header map falls back to the manager's default headers. A supplied
                    // map replaces those defaults.
                    responseText = NetworkUtils.postJson(this.message, requestJson, this.payload == null ? GameMarketingReqManager.getDefaultHeaders() : (HashMap)this.payload);
                    if (DebugUtils.isDebug()) {
                        LogUtils.i("GameMarketingReqManager", "GameMarketingReqManager resp = " + responseText);
                    }
                } catch (IOException e) {
                    GameMarketingReqManager.notifyFailure(10001, (OnRequestCallback)this.data, e.getMessage());
                    return;
                }

                // The TypeToken's type decides the class Gson produces, and the result must be an
                // ApiResponse. A null parse result is reported as code 10002.
                ApiResponse response = (ApiResponse)GsonUtils.fromJson(responseText, ((TypeToken)this.extra).getType());
                if (response == null) {
                    GameMarketingReqManager.notifyFailure(10002, (OnRequestCallback)this.data, "Response is null, please check Gson parse.");
                    return;
                }

                // On success only the payload from getData() reaches the callback. On failure the
                // server's own code and message are passed through.
                if (response.isSuccess()) {
                    Object responseData = response.getData();
                    Executors.ui().execute(new SuccessCallbackTask((OnRequestCallback)this.data, responseData, 0));
                } else {
                    GameMarketingReqManager.notifyFailure(response.getCode(), (OnRequestCallback)this.data, response.getMsg());
                }
        }

    }
}
