/*
 * Opens a deep link after a notification click. BroadcastDispatchTask posts it on the main handler
 * with the cached link, and run wraps that link in a VIEW intent started from the Application.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public final class OpenLinkTask implements Runnable {
    public final String link;

    public OpenLinkTask(String link) {
        this.link = link;
    }

    @Override
    public final void run() {
        int NOTIFICATION_CLICK_TYPE = QuickDownloadFileTaskSet.NotificationClickedReceiver.NOTIFICATION_CLICK_TYPE;
        String string = this.link;
        // An empty or null link is only logged, so the click opens nothing.
        if (TextUtils.isEmpty(string)) {
            LogUtils.w("notificationClickedReceiver", "notification click,link is empty");
        } else {
            Uri uri = Uri.parse(string);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(268435456);
            ApplicationGame.getInstance().getApplication().startActivity(intent);
        }
    }
}
