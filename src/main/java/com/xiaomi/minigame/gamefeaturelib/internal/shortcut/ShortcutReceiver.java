/*
 * Broadcast receiver that passes a non-empty request_id extra to the installer's handler as
 * message 4. Broadcasts without it are ignored, and any exception is logged rather than rethrown.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class ShortcutReceiver extends BroadcastReceiver {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String id = intent.getStringExtra("request_id");
            if (!TextUtils.isEmpty(id)) {
                ShortcutInstaller.HOLDER.instance.handler.obtainMessage(4, id).sendToTarget();
            }
        } catch (Exception e) {
            Log.e("ShortcutReceiver", "onReceive get error", e);
        }
    }
}
