package com.xiaomi.minigame.gameplatformlib.settings.ui;

import android.graphics.drawable.Drawable;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Puts an icon loaded by IconUtils on a preference. The uri is kept for the log only.
 */
public final class DrawableCallback implements IconUtils.OnDrawableCallback {
    public final Preference preference;
    public final String iconUri;

    public DrawableCallback(Preference preference, String iconUri) {
        this.preference = preference;
        this.iconUri = iconUri;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
        if (drawable == null || preference == null) {
            LogUtils.w("DrawableCallback", "icon not loaded, uri = " + iconUri);
            return;
        }
        preference.setIcon(drawable);
    }
}
