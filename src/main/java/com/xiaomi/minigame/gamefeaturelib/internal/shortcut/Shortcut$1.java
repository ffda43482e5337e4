package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeTask;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;

/**
 * The OK button of the install dialog: the shortcut is added on the io executor.
 */
public class Shortcut$1 implements DialogInterface.OnClickListener {
    public final Request request;
    public final Activity activity;
    public final String packageName;
    public final String label;
    public final Uri iconUri;

    public Shortcut$1(Request request, Activity activity, String packageName, String label, Uri iconUri) {
        this.request = request;
        this.activity = activity;
        this.packageName = packageName;
        this.label = label;
        this.iconUri = iconUri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Executors.io().execute(new AdFreeTask(this, request, activity, packageName, label, iconUri));
    }
}
