/*
 * Receives events from game processes through the Messenger it returns on bind, and switches
 * polling to match. A game coming to the front starts foreground polling, a game leaving it swaps
 * foreground polling for background polling, and a user change reschedules both when the message
 * carries user info. Unknown event codes are ignored.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCenterManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgPollingManager;

/**
 * The main process's end of the message center: game processes tell it when a game comes to the
 * front or leaves it and when the user changed, and it runs the message polling accordingly.
 */
public class MsgCenterService extends Service {
    private static final String TAG = "MsgCenterService";

    /**
     * The handler runs on the main looper, so events are handled one at a time in the order they
     * arrive.
     */
    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            Log.i(TAG, "MsgCenterService receive event " + msg.what);
            MsgPollingManager pollingManager = MsgPollingManager.getInstance();
            switch (msg.what) {
                case MsgCenterManager.EVENT_FOREGROUND:
                    pollingManager.scheduleForegroundPolling();
                    break;
                case MsgCenterManager.EVENT_BACKGROUND:
                    pollingManager.cancelForegroundPolling();
                    pollingManager.scheduleBackgroundPolling();
                    break;
                case MsgCenterManager.EVENT_USER_CHANGED:
                    // A user change without a user_info string leaves polling as it is.
                    if (data != null && data.getString("user_info") != null) {
                        pollingManager.scheduleForegroundPolling();
                        pollingManager.scheduleBackgroundPolling();
                    }
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the binder of the same Messenger, so all clients reach one handler.
        return messenger.getBinder();
    }
}
