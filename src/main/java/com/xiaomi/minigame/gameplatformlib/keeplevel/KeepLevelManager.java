package com.xiaomi.minigame.gameplatformlib.keeplevel;

import android.net.Uri;

import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.VipInfoModel;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The VIP "keep your level" hint: asks the VIP service whether the user must stay active to keep
 * the level, and keeps per day whether the hint is due (cache "keepLevelCache").
 */
public class KeepLevelManager {
    private static final String CACHE_NAME = "keepLevelCache";
    /** Not final, so that a test can point it at a local server. */
    public static String KEEP_LEVEL_API_URL = NetConstants.QUIK_PUSER_URL + "/api/vip/keepLevel";

    private KeepLevelManager() {
    }

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(Exception e);
    }

    /**
     * Today as yyyy-MM-dd (sortable as a string).
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The current level cycle, a calendar month (yyyy-MM).
     */
    public static String getCurrentCycle() {
        Calendar calendar = Calendar.getInstance();
        return String.format(Locale.US, "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public static void saveKeepLevelState(String date, boolean shouldShow) {
        CacheManager.getCache(CACHE_NAME).edit()
                .putString("keepLevelDate", date)
                .putBoolean("keepLevelShouldShow", shouldShow)
                .apply();
    }

    public static String buildUrl(HashMap params) {
        Uri.Builder builder = Uri.parse(KEEP_LEVEL_API_URL).buildUpon();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                builder.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }

    /**
     * The user's credentials and the language of the level names.
     */
    public static HashMap<String, String> getRequestHeaders(String language) {
        HashMap<String, String> headers = new HashMap<>();
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        if (userInfo != null) {
            headers.put("fuid", userInfo.getUserId());
            headers.put("token", userInfo.getToken());
        }
        if (language != null) {
            headers.put("language", language);
        }
        return headers;
    }

    /**
     * The VIP info of a {code, msg, data} reply; throws when the reply is no success.
     */
    public static VipInfoModel parseVipInfo(String response) throws Exception {
        ApiResponse<VipInfoModel> apiResponse = GsonUtils.fromJson(response,
                new TypeToken<ApiResponse<VipInfoModel>>() {
                }.getType());
        if (apiResponse == null) {
            throw new Exception("Unparsable keep level response");
        }
        if (!apiResponse.isSuccess()) {
            throw new Exception("Keep level request failed: " + apiResponse.getCode() + " " + apiResponse.getMsg());
        }
        return apiResponse.getData();
    }
}
