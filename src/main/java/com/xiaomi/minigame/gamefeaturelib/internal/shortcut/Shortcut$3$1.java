package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeTask;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;

/**
 * An install with no activity to ask in: the shortcut is added at once on the io executor.
 */
public class Shortcut$3$1 implements Runnable {
    public final Request request;
    public final Context context;
    public final String packageName;
    public final String label;
    public final Uri iconUri;

    public Shortcut$3$1(Request request, Context context, String packageName, String label, Uri iconUri) {
        this.request = request;
        this.context = context;
        this.packageName = packageName;
        this.label = label;
        this.iconUri = iconUri;
    }

    @Override
    public final void run() {
        Executors.io().execute(new AdFreeTask(this, request, context, packageName, label, iconUri));
    }
}
