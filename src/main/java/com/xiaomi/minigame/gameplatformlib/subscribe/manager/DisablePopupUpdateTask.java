/*
 * Sends a package's disableSubscribePopup value to the server and hands the reply to
 * SubscribeRequestManager on the main thread through its mainHandler. The request body carries
 * packageName and disableSubscribePopup. The returned settings are cached through
 * SubscribeDialogHelper with a fresh timestamp, then posted in a LoadResultNotifier of type 1,
 * which applies them without a success callback. A JSON or request failure instead posts
 * onLoadFailed to the manager's listener.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.manager;

import android.util.Log;

import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisablePopupUpdateTask implements Runnable{

    public final int disableSubscribePopup;
    public final String packageName;
    public final SubscribeRequestManager manager;


    public DisablePopupUpdateTask(SubscribeRequestManager manager, String packageName,
                           int disableSubscribePopup) {
        this.manager = manager;
        this.packageName = packageName;
        this.disableSubscribePopup = disableSubscribePopup;
    }

    private static final String TAG = "SubscribeRequestManager";

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", packageName);
            jsonObject.put("disableSubscribePopup", disableSubscribePopup);
            MsgSubscribeSettings data = MsgRequestManager.getInstance()
                    .updateMessageSettings(packageName, jsonObject);
            // Caching before posting lets a loadSubscribeSettings call within the next five
            // minutes reuse this reply instead of fetching again; a null reply is not cached.
            SubscribeDialogHelper.getInstance().cacheSettings(packageName, data);
            // 1: only apply the returned settings
            LoadResultNotifier resultNotifier = new LoadResultNotifier(manager,
                    data, 1);
            manager.mainHandler.post(resultNotifier);
        } catch (JSONException | MsgException error) {
            Log.e(TAG, "update disableSubscribePopup Preference error", error);
            // The listener is read only when the posted code runs, so whatever listener is set at
            // that moment gets the failure.
            manager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (manager.listener != null) {
                        manager.listener.onLoadFailed();
                    } else {
                        Log.e(TAG, "OnLoadDataListener is null, can't get callbacks");
                    }
                }
            });
        }

    }
}
