/*
 * Applies a settings reply to SubscribeRequestManager on the main thread, where the tasks post it,
 * and then informs the manager's listener according to type. Type 0 reports onLoadSuccess with the
 * rebuilt preference list, type 1 only applies the settings, and any other value reports
 * onUpdateSuccess.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.manager;

import android.util.Log;

import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;

public final class LoadResultNotifier implements Runnable {

    public final int type;
    public final SubscribeRequestManager manager;
    public final MsgSubscribeSettings settings;

    private static final String TAG = "SubscribeRequestManager";

    public LoadResultNotifier(SubscribeRequestManager manager,
                       MsgSubscribeSettings settings, int type) {
        this.type = type;
        this.manager = manager;
        this.settings = settings;
    }

    @Override
    public void run() {
        switch (type) {
            // settings loaded
            case 0:
                // The settings are applied before the callback, so the list passed to
                // onLoadSuccess is already rebuilt; null settings leave the old list and still
                // report success.
                manager.applySettings(settings);
                if (manager.listener != null) {
                    manager.listener.onLoadSuccess(manager.preferenceInfos);
                } else {
                    Log.e(TAG, "OnLoadDataListener is null, can't get callbacks");
                }
                break;

            // apply only, no callback
            case 1:
                manager.applySettings(settings);
                break;

            // preferences updated
            default:
                // Every type other than 0 and 1, such as the 2 posted by SubscribePreferenceTask,
                // lands here.
                manager.applySettings(settings);
                if (manager.listener != null) {
                    manager.listener.onUpdateSuccess();
                } else {
                    Log.e(TAG, "OnLoadDataListener is null, can't get callbacks");
                }
                break;
        }

    }
}
