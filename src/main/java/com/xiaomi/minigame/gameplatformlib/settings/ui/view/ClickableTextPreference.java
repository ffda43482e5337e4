/*
 * Binds a text preference with two extra switches. clickable is read once from android:clickable
 * in XML, and is true when the attribute is absent or the row is built from code. deskLogVisible
 * is applied to the app_behavior_image view on every bind.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import com.xiaomi.minigame.gameplatformlib.R;

import miuix.preference.TextPreference;

/**
 * A text row whose clickability comes from android:clickable and whose behaviour image
 * (app_behavior_image) shows only while deskLogVisible; used as the game header of the permission
 * record page.
 */
public class ClickableTextPreference extends TextPreference {
    public boolean deskLogVisible = true;
    public boolean clickable = true;

    public ClickableTextPreference(Context context) {
        this(context, null);
    }

    public ClickableTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClickableTextPreference);
            // True is the fallback when the attribute is not set; the TypedArray must be recycled
            // after reading.
            clickable = ta.getBoolean(R.styleable.ClickableTextPreference_android_clickable, true);
            ta.recycle();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Set on every bind because recycled row views can carry another row's state; a change to
        // either field shows only after the next bind.
        holder.itemView.setClickable(clickable);
        View image = holder.findViewById(R.id.app_behavior_image);
        // Layouts without that id skip the visibility change.
        if (image != null) {
            image.setVisibility(deskLogVisible ? View.VISIBLE : View.GONE);
        }
    }
}
