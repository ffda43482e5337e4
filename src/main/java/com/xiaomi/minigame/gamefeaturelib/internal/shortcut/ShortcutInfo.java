/*
 * Plain holder for a shortcut's id, label, launch intent, icon bitmap and icon URL, with no
 * behaviour.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;

public class ShortcutInfo {

    public String id;

    public String label;

    public Intent intent;

    public Bitmap icon;

    public String iconUrl;
}
