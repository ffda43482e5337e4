/*
 * Uploads the user's per-template subscription choices for a package, together with the
 * disableSubscribePopup flag, and hands the server reply to SubscribeRequestManager on the main
 * thread. run builds a single JSON body, calls MsgRequestManager.updateMessageSettings, caches the
 * reply through SubscribeDialogHelper, and posts a LoadResultNotifier of type 2 so that the reply
 * is applied and onUpdateSuccess is reported. Any failure, including an id that is not a number,
 * posts onLoadFailed instead, and nothing is cached.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.manager;

import android.util.Log;

import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameplatformlib.subscribe.model.PreferenceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribePreferenceTask implements Runnable{

    public final SubscribeRequestManager manager;
    public final String packageName;
    public final ArrayList preferenceInfos;
    public final int disableSubscribePopup;

    public SubscribePreferenceTask(SubscribeRequestManager manager, String packageName,
                            ArrayList preferenceInfos,
                            int disableSubscribePopup) {
        this.manager = manager;
        this.packageName = packageName;
        this.preferenceInfos = preferenceInfos;
        this.disableSubscribePopup = disableSubscribePopup;
    }

    private static final String TAG = "SubscribeRequestManager";

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", packageName);
            // This task sends subscribeMsg as 1 on every request.
            jsonObject.put("subscribeMsg", 1);
            JSONArray jsonArray = new JSONArray();
            // Each PreferenceInfo becomes one entry; for example, id "12" with status 1 becomes
            // {"msgTemplateID":12,"value":1}. An empty list sends an empty msgTypeBatchSetting
            // array.
            final int size = preferenceInfos.size();
            for (int i = 0; i < size; i++) {
                final PreferenceInfo info = (PreferenceInfo) preferenceInfos.get(i);
                JSONObject object = new JSONObject();
                // Integer.parseInt throws NumberFormatException for a null or non-numeric id,
                // which is caught below and aborts the whole request before anything is sent.
                object.put("msgTemplateID", Integer.parseInt(info.getId()));
                object.put("value", info.getPreferenceStatus());
                jsonArray.put(object);
            }
            jsonObject.put("msgTypeBatchSetting", jsonArray);
            jsonObject.put("disableSubscribePopup", disableSubscribePopup);
            MsgSubscribeSettings data = MsgRequestManager.getInstance()
                    .updateMessageSettings(packageName, jsonObject);
            SubscribeDialogHelper.getInstance().cacheSettings(packageName, data);
            // 2: apply the returned settings and report the update
            LoadResultNotifier resultNotifier = new LoadResultNotifier(manager,
                    data, 2);
            manager.mainHandler.post(resultNotifier);
        } catch (JSONException | MsgException | NumberFormatException  error) {
            Log.e(TAG, "updateSubscribePreference error", error);
            // The listener is checked both here and inside the posted code, so a callback goes out
            // only if a listener exists at both moments.
            if (manager.listener != null) {
                manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (manager.listener != null) {
                            manager.listener.onLoadFailed();
                        }
                    }
                });
            } else {
                Log.e(TAG, "OnLoadDataListener is null, can't get callbacks");
            }
        }
    }
}
