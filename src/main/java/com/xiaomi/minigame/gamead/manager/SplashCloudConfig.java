/*
 * getConfigKeys names the five keys read from the cloud config, and parseConfig turns a map of
 * those keys to raw strings into a SplashConfig. The three numeric keys pass through parseInt; the
 * two link keys are copied as given, so an absent key leaves null. One instance is shared through
 * getInstance.
 */
package com.xiaomi.minigame.gamead.manager;

import android.text.TextUtils;

import com.xiaomi.minigame.gamead.bean.SplashConfig;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamecloudconfiglib.base.BaseCommonCloudConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Cloud config of the splash ads: the minimum launches before one, the request timeout, the
 * config's expiry and the links shown on the splash screen. A missing or bad number stays 0.
 */
public class SplashCloudConfig extends BaseCommonCloudConfig<SplashConfig> {
    private static final String TAG = "SplashCloudConfig";

    public static class Holder {
        /**
         * Created when Holder is first touched, on the first getInstance call, and class
         * initialization makes that happen once.
         */
        private static final SplashCloudConfig instance = new SplashCloudConfig();

        private Holder() {
        }
    }

    private SplashCloudConfig() {
    }

    public static SplashCloudConfig getInstance() {
        return Holder.instance;
    }

    @Override
    public final String getTag() {
        return TAG;
    }

    @Override
    public final List<String> getConfigKeys() {
        // Read-only, so callers cannot add or drop keys from the list parseConfig reads.
        return Collections.unmodifiableList(Arrays.asList("minOpenTimes", "requestAdTimeout",
                "splashConfigExpireTime", "ageStageIntroduceUrl", "govBeianSystemUrl"));
    }

    @Override
    public final Object parseConfig(HashMap<String, String> hashMap) {
        SplashConfig config = new SplashConfig();
        config.setMinOpenTimes(parseInt(hashMap.get("minOpenTimes")));
        config.setRequestAdTimeout(parseInt(hashMap.get("requestAdTimeout")));
        config.setSplashConfigExpireTime(parseInt(hashMap.get("splashConfigExpireTime")));
        config.setAgeStageIntroduceUrl(hashMap.get("ageStageIntroduceUrl"));
        config.setGovBeianSystemUrl(hashMap.get("govBeianSystemUrl"));
        return config;
    }

    /**
     * Gives 0 for anything unusable: null or "" gives 0; " 15 " gives 15 after the trim; "abc" or
     * "3000000000" (beyond int range) is logged and gives 0. Signs are kept, so "-5" gives -5.
     */
    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "bad number: " + value, e);
            return 0;
        }
    }
}
