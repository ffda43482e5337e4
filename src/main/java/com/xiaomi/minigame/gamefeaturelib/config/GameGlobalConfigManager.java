/*
 * Turns the global cloud config values into a GameGlobalConfigBean for a shared singleton.
 * getConfigKeys names five keys, and parseConfig reads the same five from the map it is given.
 * Four are stored as raw strings, including null for a missing key. messagePollingInterval is
 * parsed as a JSON object into two integer intervals.
 */
package com.xiaomi.minigame.gamefeaturelib.config;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamecloudconfiglib.base.BaseCommonCloudConfig;
import com.xiaomi.minigame.gamefeaturelib.config.bean.GameGlobalConfigBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameGlobalConfigManager extends BaseCommonCloudConfig<GameGlobalConfigBean> {

    public static class Holder {
        public static final GameGlobalConfigManager instance = new GameGlobalConfigManager();

        private Holder() {
        }
    }

    public static GameGlobalConfigManager getInstance() {
        return Holder.instance;
    }

    private GameGlobalConfigManager() {
    }

    @Override
    public final Object parseConfig(HashMap<String, String> hashMap) {
        GameGlobalConfigBean gameGlobalConfigBean = new GameGlobalConfigBean();
        gameGlobalConfigBean.setMoreGameDeeplink(hashMap.get("moreGameDeeplink"));
        gameGlobalConfigBean.setMenuBarInfoStr(hashMap.get("menubar"));
        gameGlobalConfigBean.setApkDesc(hashMap.get("apkDesc"));
        gameGlobalConfigBean.setRevisitQuitRunningTime(hashMap.get("revisitQuitRunningTime"));

        // Expected as a JSON object. For example, {"foregroundPollingInterval":30} sets the
        // foreground interval to 30 and the background interval to 0, because optInt returns 0 for
        // a missing field. An empty or absent value skips both setters.
        String msgPollingIntervalConfigStr = hashMap.get("messagePollingInterval");

        try {
            if (!TextUtils.isEmpty(msgPollingIntervalConfigStr)) {
                JSONObject obj = new JSONObject(msgPollingIntervalConfigStr);
                int foregroundPollingInterval = obj.optInt("foregroundPollingInterval");
                int backgroundPollingInterval = obj.optInt("backgroundPollingInterval");
                gameGlobalConfigBean.setForegroundPollingInterval(foregroundPollingInterval);
                gameGlobalConfigBean.setBackgroundPollingInterval(backgroundPollingInterval);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The other four fields are already set, and the bean
            // is still returned with its intervals as the bean left them.
            LogUtils.e(TAG, "GameGlobalConfigManager : failed to parse msg polling interval config object.", e);
        }
        return gameGlobalConfigBean;
    }

    @Override
    public final List<String> getConfigKeys() {
        return Arrays.asList(
                "moreGameDeeplink",
                "menubar",
                "apkDesc",
                "revisitQuitRunningTime",
                "messagePollingInterval"
        );
    }

    @Override
    public final String getTag() {
        return TAG;
    }

    private static final String TAG = "GameGlobalConfigManager";
}
