/*
 * Holds the platform cloud config and the A/B experiment values taken from it. updateConfig runs
 * only after privacy consent. It fetches the config for a key on the I/O executor and handles the
 * result on the main thread: it replaces configJson, saves the package name under the key, parses
 * expInfo into expIdList and abParams, and caches the raw JSON. getExpIdList serves the experiment
 * ids. When none are loaded yet, it first fills configJson from that cache, so values from an
 * earlier run are available before any fetch.
 */
package com.xiaomi.minigame.gamefeaturelib.config;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamecloudconfiglib.netmodel.CloudConfigModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用平台云配置拉取
 */
public class PlatformConfigManager {

    public static class Holder {
        public static final PlatformConfigManager instance = new PlatformConfigManager();

        private Holder() {
        }
    }
    public static PlatformConfigManager getInstance() {
        return PlatformConfigManager.Holder.instance;
    }
    public final CloudConfigModel configModel;

    /**
     * Empty until parseAbConfig reads an expIdList. getExpIdList treats empty as not loaded and
     * retries the parse on each call.
     */
    public String expIdList = "";
    /**
     * A flat map of every experiment parameter. Its contents are replaced as a whole only after a
     * parse succeeds.
     */
    public final HashMap<String, String> abParams;
    /**
     * Volatile so that the double-checked lazy load in getExpIdList publishes a fully built object
     * to other threads. updateConfig replaces it on each fetch that parses.
     */
    public volatile JSONObject configJson;
    /**
     * The server's time from the config ("server_time"), read by the ad-free check.
     */
    public long serverTime = 0;

    public PlatformConfigManager() {
        this.configModel = new CloudConfigModel();
        this.abParams = new HashMap<>();
    }


    public final String getExpIdList() {
        if (TextUtils.isEmpty(expIdList)) {
            if (configJson == null) {
                // The second null check inside the lock stops two threads from both reading the
                // cache. An empty or broken cache leaves an empty object, so the parse below finds
                // no expInfo and the list stays empty.
                synchronized (this) {
                    if (configJson == null) {
                        String configCacheStr = CacheManager.getCache("cloud_cache").getString("platform_config_cache");
                        if (TextUtils.isEmpty(configCacheStr)) {
                            configJson = new JSONObject();
                        } else {
                            try {
                                configJson = new JSONObject(configCacheStr);
                            } catch (JSONException e) {
                                LogUtils.e("PlatformConfigManager", "Json parse error: platform_config_cache", e);
                                configJson = new JSONObject();
                            }
                        }
                    }
                }
            }
            // Runs on every call while expIdList is empty, even when configJson is already loaded.
            parseAbConfig(configJson.optString("expInfo"));
        }
        return expIdList;
    }

    public final void parseAbConfig(String abConfigStr) {
        if (TextUtils.isEmpty(abConfigStr)) {
            LogUtils.w("PlatformConfigManager", "abConfigStr is null or empty string, skip parse");
            return;
        }

        // Parameters are gathered in a local map first, so abParams changes only once the whole
        // string has parsed.
        Map<String, String> curParams = new HashMap<>();
        try {
            // Expects input such as
            // {"expIdList":"a,b","experiments":[{"params":{"x":"1"}},{"params":{"x":"2","y":"3"}}]}.
            // That input sets expIdList to "a,b" and abParams to x=2 and y=3, because a later
            // experiment overrides an earlier one with the same key.
            JsonObject content = JsonParser.parseString(abConfigStr).getAsJsonObject();
            // expIdList is set before the experiments are read. A failure later in the loop
            // therefore still changes it, while abParams stays as it was.
            expIdList = content.get("expIdList").getAsString();
            JsonArray experiments = content.getAsJsonArray("experiments");
            for (JsonElement element : experiments) {
                JsonObject exp = element.getAsJsonObject();
                JsonObject params = exp.getAsJsonObject("params");
                for (Map.Entry<String, JsonElement> param : params.entrySet()) {
                    if (param == null) {
                        continue;
                    }
                    curParams.put(param.getKey(), param.getValue().getAsString());
                }
            }

            // 保存
            // 清空
            abParams.clear();
            if (DebugUtils.isDebug()) {
                LogUtils.i("PlatformConfigManager", "Current ab config = " + curParams);
            }
            abParams.putAll(curParams);
        } catch (JsonSyntaxException | IllegalStateException | UnsupportedOperationException jsonException) {
            // IllegalStateException, if this element is of another type
            // UnsupportedOperationException, if this element is not a primitive
            LogUtils.e("PlatformConfigManager", "Json parse error, origin ab config string: " + abConfigStr, jsonException);
        } catch (NullPointerException npe) {
            // A missing expIdList, experiments or params field surfaces here as a
            // NullPointerException, and both expIdList and abParams are then handled as described
            // above.
            LogUtils.e("PlatformConfigManager", "An NPE problem occurs. The interface data structure may have changed. Please check", npe);
        }
    }

    /**
     * The game screen's load of the config of its package: the same fetch as updateConfig.
     */
    public final void loadConfig(String configKey) {
        updateConfig(configKey);
    }

    public final void updateConfig(String configKey) {
        // Without privacy consent nothing is fetched and no observer is added.
        if (!PrivacyGrantManager.getInstance().hasPrivacyGrantPermission()) {
            LogUtils.d("PlatformConfigManager", "CTA not granted，game config update skip");
            return;
        }

        // Each call creates a fresh LiveData that carries one response. LiveData requires
        // observeForever to be called on the main thread, so updateConfig must be called there
        // too.
        MutableLiveData<NetResponse<String>> configLiveData = new MutableLiveData<>();
        Executors.io().execute(() -> configModel.fetchPlatformConfig(configLiveData, configKey));
        // The fetch starts before the observer is attached. LiveData hands its latest value to a
        // newly added observer, so an early response is not lost. This callback runs on the main
        // thread.
        configLiveData.observeForever(response -> {
            if (response == null) {
                LogUtils.e("PlatformConfigManager", "Platform config update error, response is null");
                return;
            }
            if (!response.isSuccess()){
                LogUtils.e("PlatformConfigManager", "Update config error, code = " + response.getCode() + ", msg = " + response.getMsg() + "  or  data is empty!");
                return;
            }

            String data = response.getData();
            LogUtils.d("PlatformConfigManager", "game config update: " + data + ", code = " + response.getCode()
                    + ", msg = " + response.getMsg());

            if (TextUtils.isEmpty(data)) {
                LogUtils.e("PlatformConfigManager", "Game config json is Empty");
                return;
            }

            try {
                // configJson is replaced only when data parses. On a JSONException the old object
                // and the cache stay as they were.
                configJson = new JSONObject(data);

                //Activity config包名
                String packageName = configJson.optString("apkPackageName");
                if (!TextUtils.isEmpty(packageName)) {
                    // The package name is saved under the caller's configKey, in the same cache
                    // store that holds the whole config.
                    CacheManager.getCache("cloud_cache").putString(configKey, packageName);
                }

                String expInfo = configJson.optString("expInfo");
                if (!TextUtils.isEmpty(expInfo)) {
                    parseAbConfig(expInfo);
                }

                // Written last, after parsing, so that getExpIdList reloads the same data in a
                // later process. A body without expInfo still replaces the cache.
                CacheManager.getCache("cloud_cache").putString("platform_config_cache",
                        data);
            } catch (JSONException e) {
                LogUtils.e("PlatformConfigManager", "Json error: ", e);
            }
        });
    }
}
