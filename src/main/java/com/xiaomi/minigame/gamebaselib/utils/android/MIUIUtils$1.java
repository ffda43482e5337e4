package com.xiaomi.minigame.gamebaselib.utils.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MIUIUtils$1 extends BroadcastReceiver {
    public MIUIUtils$1() {
    }

    /**
     * Any broadcast received here clears the account caches and notifies listeners.
     */
    @Override
    public void onReceive(Context content, Intent intent) {
        MIUIUtils.notifyAccountChanged();
    }
}
