/*
 * Process-wide singleton holding the subscribe dialog's current state: the disableSubscribePopup
 * flag and a list of PreferenceInfo built from server settings. loadSubscribeSettings returns a
 * cached copy younger than five minutes or fetches and caches a new one. The update tasks pass
 * their replies to applySettings through a LoadResultNotifier posted on mainHandler. The single
 * listener field receives load, update and failure callbacks on the main thread, and setting it
 * replaces any earlier listener.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameplatformlib.subscribe.model.PreferenceInfo;

import java.util.ArrayList;
import java.util.List;

public class SubscribeRequestManager {

    private static final String TAG = "SubscribeRequestManager";

    /**
     * Holds the value from the last applied settings and stays 0 until a reply arrives.
     */
    public int disableSubscribePopup = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public OnLoadListener listener;
    /**
     * applySettings rebuilds this list in place, so every onLoadSuccess receives the same list
     * object and holders of it see later changes.
     */
    public final ArrayList preferenceInfos = new ArrayList<>(5);

    public interface OnLoadListener {

        /**
         * 加载信息成功
         *
         * @param preferenceInfos 订阅偏好数据信息
         */
        void onLoadSuccess(ArrayList preferenceInfos);

        void onUpdateSuccess();

        void onLoadFailed();
    }

    private SubscribeRequestManager() {
    }

    public static SubscribeRequestManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the cached settings if they are younger than five minutes,
     * otherwise loads them from the server and caches them.
     */
    public static MsgSubscribeSettings loadSubscribeSettings(String packageName) throws MsgException {
        SubscribeDialogHelper helper = SubscribeDialogHelper.Holder.INSTANCE;
        helper.initPreferences();
        helper.initPreferences();
        // A missing timestamp reads as 0, which makes elapsed the whole current epoch time and far
        // past the limit, so the settings are fetched.
        long timestamp = helper.sharedPreferences.getLong(packageName + "_timestamp", 0L);
        long elapsed = System.currentTimeMillis() - timestamp;
        MsgSubscribeSettings cachedSettings = null;
        // 300000 ms is five minutes; for example, an entry written 240000 ms ago is reused, while
        // one written 360000 ms ago triggers a fetch.
        if (elapsed > 300000L) {
            Log.d("SubscribeDialogHelper", "cache is expired");
        } else {
            String json = helper.sharedPreferences.getString(packageName + "_data", null);
            if (json == null) {
                Log.d("SubscribeDialogHelper", "cache is null");
            } else {
                // If Gson returns null for the stored JSON, the code falls through to a server
                // fetch.
                cachedSettings = GsonUtils.fromJson(json, MsgSubscribeSettings.class);
            }
        }
        if (cachedSettings == null) {
            if (DebugUtils.isDebug()) {
                Log.i(TAG, "no cache, load data from server");
            }
            // Server errors reach the caller as MsgException; a null reply is returned but not
            // cached.
            MsgSubscribeSettings settings = MsgRequestManager.getInstance().getMessageSettings(packageName);
            helper.cacheSettings(packageName, settings);
            return settings;
        }
        return cachedSettings;
    }

    public final void applySettings(MsgSubscribeSettings settings) {
        if (settings == null) {
            Log.e(TAG,
                    "The request is successful but the data is empty, please check whether your package name is correct");
            return;
        }
        disableSubscribePopup = settings.getDisableSubscribePopup();
        List<MsgSubscribeSettings.MsgTypeSetting> msgTypeSettings = settings.getMsgTypeSettings();
        // A null or empty setting list keeps the previous preferenceInfos, while
        // disableSubscribePopup is still updated above.
        if (msgTypeSettings != null && !msgTypeSettings.isEmpty()) {
            preferenceInfos.clear();
            for (MsgSubscribeSettings.MsgTypeSetting setting : msgTypeSettings) {
                // Null entries are dropped, so the rebuilt list can be shorter than the server's
                // list.
                if (setting == null) {
                    continue;
                }
                preferenceInfos.add(new PreferenceInfo(setting.getMsgTemplateId(), setting.getTemplateName(),
                        setting.getValue()));
            }
        }
    }

    public static class Holder {
        public static final SubscribeRequestManager INSTANCE = new SubscribeRequestManager();

        private Holder() {
        }
    }

}
