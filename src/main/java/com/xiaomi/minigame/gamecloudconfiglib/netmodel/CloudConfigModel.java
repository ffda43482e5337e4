package com.xiaomi.minigame.gamecloudconfiglib.netmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Fetches cloud config from the config server: the common config (no package) and a game's
 * platform config (header curr_package_name). The server answers {"code", "msg", "data"}, data
 * being the config object.
 */
public class CloudConfigModel {
    private static final String TAG = "CloudConfigModel";

    /**
     * Not final, so that a test can point it at a local server.
     */
    public static String CONFIG_URL = NetConstants.QUIK_GAME_URL + "/api/config/cloud";

    /**
     * Sends request; the data comes back as the config's JSON text. A failed connection gives an
     * error response with code -1.
     */
    public static NetResponse<String> requestConfig(Request request) {
        try {
            NetResponse<JsonElement> response = NetworkUtils.executeRequest(request,
                    new TypeToken<NetResponse<JsonElement>>() {}, false);
            if (!response.isSuccess()) {
                return NetResponse.createError(response.getCode(), response.getMsg());
            }
            JsonElement data = response.getData();
            String text = data == null || data.isJsonNull() ? null
                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            NetResponse<String> result = NetResponse.createSuccess(text);
            result.setMsg(response.getMsg());
            return result;
        } catch (IOException e) {
            LogUtils.e(TAG, "request config failed", e);
            return NetResponse.createError(-1, e.getMessage());
        }
    }

    /**
     * Fetches the platform config of the game packageName (on the calling thread) and posts the
     * answer to liveData.
     */
    public void fetchPlatformConfig(MutableLiveData<NetResponse<String>> liveData, String packageName) {
        Request request = new Request.Builder()
                .url(CONFIG_URL)
                .post(new FormBody.Builder().build())
                .addHeader("curr_package_name", TextUtils.isEmpty(packageName) ? "" : packageName)
                .build();
        liveData.postValue(requestConfig(request));
    }
}
