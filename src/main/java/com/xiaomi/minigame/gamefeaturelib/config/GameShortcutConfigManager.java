/*
 * Turns the shortcut cloud values into a GameShortcutConfigBean. getConfigKeys returns the three
 * keys as a read-only list, and parseConfig reads the same three back. It parses the two times as
 * longs with fixed defaults and passes the blacklist string through unparsed.
 */
package com.xiaomi.minigame.gamefeaturelib.config;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamecloudconfiglib.base.BaseCommonCloudConfig;
import com.xiaomi.minigame.gamefeaturelib.config.bean.GameShortcutConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GameShortcutConfigManager extends BaseCommonCloudConfig<GameShortcutConfigBean> {

    private GameShortcutConfigManager() {
    }

    @Override
    public final String getTag() {
        return TAG;
    }

    public static class Holder {
        private static final GameShortcutConfigManager instance = new GameShortcutConfigManager();

        private Holder() {

        }
    }


    @Override
    public final List<String> getConfigKeys() {
        // Each key passes requireNonNull, and the list is wrapped as unmodifiable. A caller that
        // tries to add or remove keys gets UnsupportedOperationException.
        final String[] keys = {"minUseTime", "longTermUseTime", "shortcutBlackList"};
        final List<String> keyList = new ArrayList<>(keys.length);
        for (String key : keys) {
            keyList.add(Objects.requireNonNull(key));
        }
        return Collections.unmodifiableList(keyList);
    }

    @Override
    public final Object parseConfig(HashMap<String, String> hashMap) {
        final GameShortcutConfigBean configBean = new GameShortcutConfigBean();

        final String minUseTimeStr = hashMap.get("minUseTime");
        final String longTermUseTimeStr = hashMap.get("longTermUseTime");
        final String shortcutBlackListStr = hashMap.get("shortcutBlackList");

        // These defaults apply when a value is absent, empty or not a whole number. For example, a
        // minUseTime of "3000" gives 3000, while "3s" logs the error and keeps 5000. A bad
        // minUseTime does not affect longTermUseTime, because each value is parsed in its own try.
        long minUseTime = 5000L;
        long longTermUseTime = 180000L;

        if (!TextUtils.isEmpty(minUseTimeStr)) {
            try {
                minUseTime = Long.parseLong(minUseTimeStr);
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "parse minUseTime error", e);
            }
        }
        if (!TextUtils.isEmpty(longTermUseTimeStr)) {
            try {
                longTermUseTime = Long.parseLong(longTermUseTimeStr);
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "parse longTermUseTime error", e);
            }
        }

        if (!TextUtils.isEmpty(shortcutBlackListStr)) {
            configBean.setShortcutBlackList(shortcutBlackListStr);
        }

        // 最小使用时间设置
        configBean.setMinUseTime(minUseTime);

        // 长期使用时间设置
        configBean.setLongTermUseTime(longTermUseTime);

        // 快捷方式黑名单设置
        configBean.setShortcutBlackList(shortcutBlackListStr);

        return configBean;
    }

    private static final String TAG = "ShortcutConfigManager";
}
