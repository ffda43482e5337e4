/*
 * Turns the cloud values for the guide and recommend triggers into a GameInvokeConfigBean.
 * parseConfig stores four values as raw strings, one for each key that getConfigKeys lists.
 * Conversion is left to the static helpers parseLongConfig and parseIntConfig, which fall back to
 * fixed defaults. A missing key stores null, and TextUtils.isEmpty treats null like an empty
 * string, so the helpers return their defaults for it.
 */
package com.xiaomi.minigame.gamefeaturelib.config;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamecloudconfiglib.base.BaseCommonCloudConfig;
import com.xiaomi.minigame.gamefeaturelib.config.bean.GameInvokeConfigBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GameInvokeConfigManager extends BaseCommonCloudConfig<GameInvokeConfigBean> {

    public static class Holder {
        public static final GameInvokeConfigManager instance = new GameInvokeConfigManager();

        private Holder() {
        }
    }

    public static GameInvokeConfigManager getInstance() {
        return Holder.instance;
    }

    private GameInvokeConfigManager() {
    }

    @Override
    public final Object parseConfig(HashMap<String, String> hashMap) {

        GameInvokeConfigBean gameInvokeConfigBean = new GameInvokeConfigBean();
        gameInvokeConfigBean.setGuidePlayTime(hashMap.get("playTimeOnLaunchCount"));
        gameInvokeConfigBean.setGuideLaunchTime(hashMap.get("triggerOnLaunchCount"));
        gameInvokeConfigBean.setRecommendPlayTime(hashMap.get("playTimeOnRecommend"));
        gameInvokeConfigBean.setRecommendLaunchTime(hashMap.get("triggerOnLaunchCountRecommend"));

        return gameInvokeConfigBean;
    }

    @Override
    public final List<String> getConfigKeys() {

        List<String> cloudKey = Arrays.asList(
                "playTimeOnLaunchCount",
                "triggerOnLaunchCount",
                "playTimeOnRecommend",
                "triggerOnLaunchCountRecommend"
        );

        return cloudKey;
    }

    @Override
    public final String getTag() {
        return TAG;
    }

    private static final String TAG = "GameGuideConfigManager";

    /**
     * Converts a raw value to a long, falling back to 300000 when the value is null, empty or not
     * a whole number. For example, "60000" gives 60000, while "abc" logs the error and gives
     * 300000. Zero and negative values pass through unchanged.
     */
    public static long parseLongConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return 5 * 60 * 1000;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "Parse config error, using default config, error value = " + str, e);
            return 5 * 60 * 1000;
        }
    }

    /**
     * Converts a raw value to an int the same way, with a fallback of 2. For example, "5" gives 5,
     * "" gives 2, and "2.5" fails Integer.parseInt, so it logs and gives 2.
     */
    public static int parseIntConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "Parse config error, using default config, error value = " + str, e);
            return 2;
        }
    }
}
