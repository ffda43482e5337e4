package com.xiaomi.minigame.gamead.manager;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamead.bean.SplashAdInfo;
import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The ad configs of the games: for each game the ad units it has, each with its style (41 the
 * system splash ad, 42 the SDK splash ad) and sub-style. setPackageName fetches the config of the
 * game about to launch from the game server; it is kept in the shared cache under "splashAd_" and
 * the package name (and the game id), where every process reads it.
 */
public class AdConfigManager {
    private static final String TAG = "AdConfigManager";
    public static final String CACHE_KEY_PREFIX = "splashAd_";
    public static final int STYLE_SYSTEM_SPLASH = 41;
    public static final int STYLE_SDK_SPLASH = 42;

    public static class Holder {
        private static final AdConfigManager instance = new AdConfigManager();

        private Holder() {
        }
    }

    /**
     * The game about to launch, as the dispatcher last set it.
     */
    public volatile String packageName;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return Holder.instance;
    }

    public static String getConfigUrl() {
        return NetConstants.BASE_URL + "/api/quickgame/adConfig";
    }

    /**
     * Sets the game about to launch and refreshes its ad config in the background; a failed fetch
     * keeps the config cached before.
     */
    public void setPackageName(final String packageName) {
        this.packageName = packageName;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Executors.io().execute(() -> syncAdConfigs(packageName));
    }

    /**
     * GET getConfigUrl()?package_name=...; the data is {"gameId": ..., "adConfigs": [{"upId",
     * "packageName", "style", "subStyle"}]}.
     */
    public void syncAdConfigs(String packageName) {
        try {
            HttpUrl url = HttpUrl.parse(getConfigUrl()).newBuilder().addQueryParameter("package_name", packageName).build();
            NetResponse<JsonElement> response = NetworkUtils.executeRequest(new Request.Builder().url(url).build(),
                    new TypeToken<NetResponse<JsonElement>>() {
                    }, false);
            if (!response.isSuccess() || response.getData() == null || !response.getData().isJsonObject()) {
                LogUtils.e(TAG, "ad config of " + packageName + " not fetched: " + response.getCode() + " " + response.getMsg());
                return;
            }
            JSONObject data = new JSONObject(response.getData().getAsJsonObject().toString());
            JSONArray configs = data.optJSONArray("adConfigs");
            String value = configs == null ? new JSONArray().toString() : configs.toString();
            CacheManager.getCache().putString(CACHE_KEY_PREFIX + packageName, value);
            String gameId = data.optString("gameId");
            if (!TextUtils.isEmpty(gameId)) {
                CacheManager.getCache().putString(CACHE_KEY_PREFIX + gameId, value);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "ad config of " + packageName + " not fetched", e);
        }
    }

    /**
     * The ad configs cached under the package name or game id; empty when there are none.
     */
    public List<SplashAdInfo> getAdConfigs(String key) {
        List<SplashAdInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        String value = CacheManager.getCache().getString(CACHE_KEY_PREFIX + key, "");
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            JSONArray configs = new JSONArray(value);
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                if (config == null || TextUtils.isEmpty(config.optString("upId"))) {
                    continue;
                }
                SplashAdInfo info = new SplashAdInfo();
                info.setUpId(config.optString("upId"));
                info.setPackageName(config.optString("packageName", key));
                info.setStyle(config.optInt("style"));
                info.setSubStyle(config.optInt("subStyle"));
                result.add(info);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "bad ad config of " + key, e);
        }
        return result;
    }

    /**
     * The splash ad configs (either style) of the game.
     */
    public List<SplashAdInfo> getSplashAdInfos(String key) {
        List<SplashAdInfo> result = new ArrayList<>();
        for (SplashAdInfo info : getAdConfigs(key)) {
            if (info.getStyle() == STYLE_SYSTEM_SPLASH || info.getStyle() == STYLE_SDK_SPLASH) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * The game's first ad config of this style, or null.
     */
    public static SplashAdInfo getSplashAdInfo(int style, String packageName) {
        for (SplashAdInfo info : getInstance().getAdConfigs(packageName)) {
            if (info.getStyle() == style) {
                return info;
            }
        }
        return null;
    }
}
