/*
 * Process-wide holder that caches each package's subscribe settings in SharedPreferences as Gson
 * JSON along with the time they were written. Keys are the package name plus "_data" and
 * "_timestamp"; SubscribeRequestManager.loadSubscribeSettings reads them back and ignores entries
 * older than five minutes. The preferences file is opened lazily by initPreferences, which must
 * run before sharedPreferences is used.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;

/**
 * 订阅对话框管理类
 */
public class SubscribeDialogHelper {

    private static final String TAG = "SubscribeDialogHelper";

    public static boolean isInitialized = false;
    public SharedPreferences sharedPreferences;


    private SubscribeDialogHelper() {
    }

    public static SubscribeDialogHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The instance is created when Holder is first touched, through class initialization, which
     * the JVM runs once.
     */
    public static class Holder {
        public static final SubscribeDialogHelper INSTANCE = new SubscribeDialogHelper();

        private Holder() {
        }
    }

    /**
     * Returns null when obj is null or of another type, because isInstance is false for null.
     */
    public static Object castIfInstance(Object obj, Class targetType) {
        if (targetType.isInstance(obj)) {
            return targetType.cast(obj);
        }
        return null;
    }

    public final void initPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = ApplicationGame.getInstance().getApplication().getBaseContext()
                    .getSharedPreferences("subscribe_dialog_cache_key", Context.MODE_MULTI_PROCESS);
        }
    }


    public final void cacheSettings(String packageName, MsgSubscribeSettings data) {
        if (data == null) {
            Log.w(TAG, "data is null, No caching is required");
            return;
        }
        initPreferences();
        String serializedObject = GsonUtils.toJson(data);
        // An empty serialization writes nothing, so the earlier data and timestamp stay as they
        // were.
        if (!TextUtils.isEmpty(serializedObject)) {
            // Both keys go through one editor, so data and timestamp are stored together; apply
            // returns before the disk write finishes.
            sharedPreferences.edit()
                    .putString(packageName + "_data", serializedObject)
                    .putLong(packageName + "_timestamp", System.currentTimeMillis())
                    .apply();
        }
    }

}
