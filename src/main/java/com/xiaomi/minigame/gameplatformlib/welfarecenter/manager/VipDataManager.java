/*
 * Fetches the user's VIP data and turns the server's JSON reply into callbacks posted to the UI
 * executor. requestVipInfo synchronously returns the raw response body from NetworkUtils, and the
 * caller hands that string to parseVipResponse. Success goes to a SubscribeUpdateTask carrying the
 * parsed MainPageModel. Every failure goes through reportError with a local code (3001 parse
 * error, 3002 empty body, 3003 unparseable shape) or the server's own code. Both outcomes are
 * delivered through Executors.ui() rather than on the calling thread.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.marketing.ErrorCallbackTask;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.SubscribeUpdateTask;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.MainPageModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class VipDataManager {


    public static String requestVipInfo() throws IOException {
        String url = GameApiConstants.VIP_INFO_URL;
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        // 准备请求参数
        Map<String, String> params = new HashMap<>();
        
        // Debug builds add mock=1 to every request.
        if (DebugUtils.isDebug()) {
            params.put("mock", "1");
        }
        
        // 设置鉴权信息
        if (userInfo != null && userInfo.valid()) {
            // Credentials are attached only for a present and valid user; otherwise the request is
            // sent with no fuid or token.
            params.put("fuid", userInfo.getUserId());
            params.put("token", userInfo.getToken());
        }

        return NetworkUtils.request(url, params);
    }

    /**
     * 解析VIP信息响应
     */
    public static void parseVipResponse(String responseBody, OnRequestCallback callback) {
        // A null or "" body is reported as 3002 without attempting to parse.
        if (TextUtils.isEmpty(responseBody)) {
            reportError(3002, callback, "Empty response");
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
            // data field as a MainPageModel instead of a generic map.
            Type type = new TypeToken<ApiResponse<MainPageModel>>() {}.getType();
            ApiResponse<MainPageModel> response;
            
            response = GsonUtils.fromJson(responseBody, type);
            
            
            // A null parse result, e.g. from a body of just "null", is reported as 3003.
            if (response == null) {
                reportError(3003, callback, "Invalid response format");
                return;
            }
            if (response.isSuccess()) {
                MainPageModel mainPageData = response.getData();
                // getData() is passed on as is and may be null if the success reply carried no
                // data.
                Executors.ui().execute(new SubscribeUpdateTask(2,callback,mainPageData));
            } else {
                // A reply that is not a success forwards the server's code and msg unchanged to
                // the callback.
                reportError(response.getCode(), callback, response.getMsg());
            }
        } catch (Exception e) {
            // Any exception during parsing or dispatch ends here and is reported as 3001, with the
            // exception message, which can be null.
            Log.e("VipDataManager", "Failed to parse VIP response", e);
            reportError(3001, callback, e.getMessage());
        }
    }


    /**
     * Every error path posts here, so the callback always receives errors through the UI executor,
     * tagged with the same 2 that success passes to SubscribeUpdateTask.
     */
    public static void reportError(int errorCode, OnRequestCallback callback, String errorMessage) {
        Executors.ui().execute(new ErrorCallbackTask(callback,errorCode,errorMessage,2));
    }

}
