/*
 * Builds button backgrounds as a two-layer drawable. The lower layer is a rounded
 * SmoothContainerDrawable2 filled with a top-to-bottom linear gradient, and a miuix foreground
 * drawable sits on top. The single-color and brand overloads both delegate to the two-color
 * version.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import miuix.appcompat.R;
import miuix.core.util.RomUtils;
import miuix.smooth.SmoothContainerDrawable2;

public class DialogUtils {

    public static Drawable createBtnBgDrawable(@NonNull Context context, int color) {
        return createBtnBgDrawable(context, color, color);
    }

    public static Drawable createBtnBgDrawable(@NonNull Context context, int colorStart, int colorEnd) {
        Drawable frontDrawable;
        // Selects the dark or the light foreground resource according to the boolean returned by
        // the miuix helper call.
        if (miuix.internal.util.ViewUtils.d(context)) {
            frontDrawable = androidx.core.content.res.ResourcesCompat.getDrawable(
                    context.getResources(),
                    R.drawable.miuix_appcompat_coloured_btn_fg_dark, null);
        } else {
            frontDrawable = androidx.core.content.res.ResourcesCompat.getDrawable(
                    context.getResources(),
                    R.drawable.miuix_appcompat_coloured_btn_fg_light, null);
        }
        int radius = -1;
        // A RomUtils result of 15 or more selects the regular button corner radius, and lower
        // results select the capsule radius.
        if (RomUtils.c() >= 15) {
            radius = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_button_bg_corner_radius);
        } else {
            radius = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_capsule_button_bg_corner_radius);
        }
        context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_button_height);
        SmoothContainerDrawable2 backDrawable = new SmoothContainerDrawable2();
        float cornerRadius = radius;
        backDrawable.d(cornerRadius);
        backDrawable.f(true);
        GradientDrawable bgDrable = new GradientDrawable();
        // colorStart is drawn at the top and colorEnd at the bottom. Passing the same color twice,
        // as the single-color overload does, gives a flat fill.
        bgDrable.setColors(new int[]{colorStart, colorEnd});
        bgDrable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgDrable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        backDrawable.c(bgDrable);
        // LayerDrawable draws layers in array order, so the foreground is painted over the
        // gradient background.
        return new LayerDrawable(new Drawable[] { backDrawable, frontDrawable});
    }

    public static Drawable createBrandBtnDrawable(@NonNull Context context){
        // The brand colors come from this library's own R class, while the drawables and
        // dimensions above come from miuix.
        return createBtnBgDrawable(context,
                ContextCompat.getColor(context, com.xiaomi.minigame.gamebaselib.R.color.color_fee43a),
                ContextCompat.getColor(context, com.xiaomi.minigame.gamebaselib.R.color.color_ffcd4f));
    }
}
