/*
 * Looks up a deep link on a background thread and opens it on the UI thread. run blocks on
 * GameDeepLinkConfig.queryDeepLink and then posts the result to the UI executor. There,
 * gotoMarketResolveActivity starts a view intent only if the context still exists, the link is
 * non-empty and some activity can handle it.
 */
package com.xiaomi.minigame.gamefeaturelib.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.executor.Executors;

import java.lang.ref.WeakReference;

public final class DeepLinkQueryTask implements Runnable {

    public final String deepLinkId;
    public final int detailStyle;
    /**
     * Held weakly so that a queued or slow lookup does not keep an activity alive. A cleared
     * reference makes the task end without opening anything.
     */
    public final WeakReference<Context> refContext;

    public DeepLinkQueryTask(String detailRequestGameId, String deepLinkId, int detailStyle, WeakReference<Context> weakReference) {
        this.deepLinkId = deepLinkId;
        this.detailStyle = detailStyle;
        this.refContext = weakReference;
    }

    @Override
    public final void run() {
        final String result = GameDeepLinkConfig.getInstance().queryDeepLink(deepLinkId, detailStyle, null);
        Executors.ui().execute(() -> {
            gotoMarketResolveActivity(result, refContext);
        });
    }

    // Opens the queried deep link if the context is still alive and something can handle it.
    private static void gotoMarketResolveActivity(String deepLink, WeakReference<Context> refContext) {
        Context context = refContext.get();
        if (context == null || TextUtils.isEmpty(deepLink)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
