/*
 * Builds the endpoints, parameters and JSON POST bodies for the ad-free card service, and defines
 * the callback and response shapes used by the activate and query flows. Base URLs are chosen
 * once, at class initialization, between a production and a staging host according to
 * DebugUtils.isStaging. buildParams adds a mock flag on staging in the same way.
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFreeReqManager {

    /**
     * Both hosts are stored Base64-encoded and decoded when the class is initialized.
     */
    private static final String BASE_URL = new String(Base64.decode("aHR0cHM6Ly9hcGktbWluaS5zLm1pZ2FtZXMuY29t", Base64.NO_WRAP));
    private static final String STAGING_BASE_URL = new String(Base64.decode("aHR0cDovL3N0YWdpbmctaDVnYW1lLmcubWkuY29t", Base64.NO_WRAP));
    private static final int API_VERSION = 1;
    private AdFreeReqManager() {
    }

    /**
     * onSuccess delivers the parsed card together with the HTTP code; onError gives the code and a
     * message.
     */
    public interface OnAdFreeReqCallback<T> {
        void onSuccess(int httpCode, AdFreeModel data);
        void onError(int httpCode, String errorMsg);
    }

    public static class ApiResponse<T> {
        private int code;
        private T data;
        private String msg;

        private static final int CODE_SUCCESS_0 = 0;
        private static final int CODE_SUCCESS_200 = 200;

        public int getCode() {
            return code;
        }

        public T getData() {
            return data;
        }

        public String getMessage() {
            return msg;
        }

        /**
         * A code of either 0 or 200 in the response body counts as success.
         */
        public boolean isSuccess() {
            return code == CODE_SUCCESS_200 || code == CODE_SUCCESS_0;
        }

        @Override
        public String toString() {
            return "ApiResponse{" +
                    "code=" + code +
                    ", data=" + data +
                    ", message='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Every map entry becomes a string member of one JSON object that is sent as the body.
     */
    public static String postRequest(String url, HashMap<String, String> params, HashMap<String, String> header) throws IOException, JSONException {
        JSONObject jsonParams = new JSONObject();
        for (HashMap.Entry<String, String> entry : params.entrySet()) {
            jsonParams.put(entry.getKey(), entry.getValue());
        }

        // 所有参数集成到 JSON 中
        return NetworkUtils.postJson(url, jsonParams, header);
    }

    public static String post(String url, HashMap<String, String> body, HashMap<String, String> headers) throws IOException, JSONException {
        return postRequest(url, body, headers);
    }

    /**
     * The request headers carry the same fields as the parameters: the user, the game and the
     * channel.
     */
    public static HashMap<String, String> buildHeaders(String fuid, String token, String devAppId, String channelId) {
        return buildParams(fuid, token, devAppId, channelId);
    }

    /**
     * Returns a new map on each call. mock=1 is added only on staging, and version is the API
     * version, 1.
     */
    public static HashMap<String, String> buildParams(String fuid, String token, String devAppId, String channelId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fuid", fuid);
        params.put("token", token);
        params.put("devAppId", devAppId);
        params.put("channelId", channelId);
        if (DebugUtils.isStaging()) {
            params.put("mock", "1");
        }
        params.put("version", String.valueOf(API_VERSION));
        return params;
    }

    /**
     * These fields must stay below BASE_URL and STAGING_BASE_URL, because static fields initialize
     * in textual order and initBaseUrl reads both; if moved above, they would see null. Staging is
     * decided once here, so later changes do not alter the URLs.
     */
    public static final String activateUrl = initBaseUrl().concat("/quickgame/runtime/framework/activateAdvertisementCard");
    public static final String queryUrl = initBaseUrl().concat("/quickgame/runtime/framework/getAdvertisementCard");

    private static String initBaseUrl() {
        String tmpUrl = BASE_URL;
        if (DebugUtils.isStaging()) {
            tmpUrl = STAGING_BASE_URL;
        }
        // The setting of NetConstants points the card service at the one configured server.
        return NetConstants.host(tmpUrl);
    }

    /**
     * TypeToken subclass that keeps the full generic type ApiResponse<AdFreeModel> at runtime, so
     * Gson can deserialize the nested data field.
     */
    static class AdFreeResponseType extends TypeToken<AdFreeReqManager.ApiResponse<AdFreeModel>> {
        public AdFreeResponseType() {
        }
    }
}
