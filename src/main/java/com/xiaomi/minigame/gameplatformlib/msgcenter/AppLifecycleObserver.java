package com.xiaomi.minigame.gameplatformlib.msgcenter;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCenterManager;

/**
 * Tells the message center when the game process comes to the front (its first activity
 * started) and when it leaves it (its last activity stopped).
 */
public class AppLifecycleObserver extends SimpleActivityLifecycleCallbacks {
    public final Context context;
    public boolean registered;
    public int startedCount;

    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            MsgCenterManager.getInstance().dispatchEvent(MsgCenterManager.EVENT_FOREGROUND, null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            MsgCenterManager.getInstance().dispatchEvent(MsgCenterManager.EVENT_BACKGROUND, null);
        }
    }
}
