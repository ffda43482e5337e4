/*
 * Builds the body and headers of the marketing service's requests and runs each one as an
 * AdFreeTask on the IO executor. Each task gets a TypeToken that names the ApiResponse payload
 * type to parse. Gift requests carry only the package name and no headers; marketing requests add
 * the default headers with the given credentials. notifyFailure sends a failure to a callback on
 * the UI executor.
 */
package com.xiaomi.minigame.gameplatformlib.marketing;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeTask;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.marketing.model.GiftReceivedModel;
import com.xiaomi.minigame.gameplatformlib.marketing.model.MarketingModel;

import java.util.HashMap;

/**
 * Requests of the marketing service: the running game's marketing notice and the benefits the
 * user got. Each posts its JSON body off the UI thread and answers on the UI thread.
 */
public class GameMarketingReqManager {
    /** Not final, so that a test can point them at a local server. */
    public static String MARKETING_URL = NetConstants.QUIK_GAME_URL + "/api/minigame/marketing";
    public static String GIFT_RECEIVED_URL = NetConstants.QUIK_GAME_URL + "/api/minigame/giftReceived";

    private GameMarketingReqManager() {
    }

    public static void requestGiftReceivedInfo(String packageName, OnRequestCallback<GiftReceivedModel> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        // Null headers: this request sends no credentials.
        Executors.io().execute(new AdFreeTask(new TypeToken<ApiResponse<GiftReceivedModel>>() {
        }, callback, "requestGiftReceivedInfo", GIFT_RECEIVED_URL, body, null));
    }

    public static void requestMarketing(String packageName, String userId, String token, OnRequestCallback<MarketingModel> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("packageName", packageName);
        HashMap<String, String> headers = getDefaultHeaders();
        // The given credentials overwrite any that getDefaultHeaders took from the logged-in user.
        headers.put("fuid", userId);
        headers.put("token", token);
        Executors.io().execute(new AdFreeTask(new TypeToken<ApiResponse<MarketingModel>>() {
        }, callback, "requestMarketing", MARKETING_URL, body, headers));
    }

    /**
     * The logged-in user's credentials (and mock=1 on staging).
     */
    public static HashMap<String, String> getDefaultHeaders() {
        // A new map is made on each call, so callers may add to it.
        HashMap<String, String> headers = new HashMap<>();
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        // With no logged-in user, there are no fuid or token headers at all.
        if (userInfo != null) {
            headers.put("fuid", userInfo.getUserId());
            headers.put("token", userInfo.getToken());
        }
        if (DebugUtils.isStaging()) {
            headers.put("mock", "1");
        }
        return headers;
    }

    public static void notifyFailure(int code, OnRequestCallback callback, String msg) {
        // Source 0 marks the failure as a marketing one.
        Executors.ui().execute(new ErrorCallbackTask(callback, code, msg, 0));
    }
}
