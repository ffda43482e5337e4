/*
 * Callers fill the public fields and then call execute. The request body is built and sent on the
 * io executor, and the outcome is posted to the UI executor for a listener held only weakly.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.ui.task;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Switches one message template of a game: a subscribed template (accept type "1") is turned off,
 * any other on. The server's new settings, or the failure, reach the listener on the UI thread.
 */
public class MsgNoticeSettingAsyncTask {
    private static final String TAG = "MsgNoticeSettingTask";

    public interface RequestAsyncTaskListener<T> {
        void onSettingsLoaded(T data);

        void onRequestFailed();
    }

    public String packageName;
    public String msgTemplateId;
    /** The template's current accept type. */
    public String settingValue;
    /**
     * Held weakly so a pending request doesn't keep the listener alive; if the listener has been
     * collected, the result is dropped.
     */
    public WeakReference<RequestAsyncTaskListener<MsgSubscribeSettings>> listenerRef;

    public void execute() {
        Executors.io().execute(() -> {
            MsgSubscribeSettings settings = null;
            try {
                JSONObject setting = new JSONObject();
                setting.put("msgTemplateID", msgTemplateId);
                // Example: settingValue "1" sends value 0, while "0", null or any other value
                // sends 1.
                setting.put("value", TextUtils.equals(settingValue, "1") ? 0 : 1);
                JSONObject body = new JSONObject();
                body.put("packageName", packageName);
                body.put("msgTypeBatchSetting", new JSONArray().put(setting));
                // A null return and a caught exception both leave settings null, which is reported
                // as onRequestFailed.
                settings = MsgRequestManager.updateMessageSettings(packageName, body);
            } catch (JSONException | MsgException e) {
                Log.e(TAG, "update template setting failed", e);
            }
            // Copied into an effectively final local so that the UI lambda can capture it.
            MsgSubscribeSettings result = settings;
            Executors.ui().execute(() -> {
                // The reference is read on the UI thread when the result is delivered, not when
                // the request started.
                RequestAsyncTaskListener<MsgSubscribeSettings> listener = listenerRef == null ? null : listenerRef.get();
                if (listener == null) {
                    return;
                }
                if (result == null) {
                    listener.onRequestFailed();
                } else {
                    listener.onSettingsLoaded(result);
                }
            });
        });
    }
}
