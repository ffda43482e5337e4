/*
 * Extends a miuix text preference so that, after each bind, the right-hand text and arrow views
 * are passed with this preference and the holder to a DispatchRunnable posted on the row's view.
 * Construction only forwards to the parent constructors.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import com.u3d.webglhost.DispatchRunnable;

import miuix.preference.R;
import miuix.preference.TextPreference;

public class CopyTextPreference extends TextPreference {
    public CopyTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context,attrs, defStyleAttr, defStyleRes);
    }

    public CopyTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
    }

    public CopyTextPreference(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public CopyTextPreference(Context context) {
        // Forwards to the two-argument constructor with no XML attribute set.
        this(context, null);
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Both lookups run after super.onBindViewHolder, so they see the views the parent has just
        // bound; a layout without one of these ids gives null for it.
        final View arrow = holder.findViewById(R.id.arrow_right);
        final View text = holder.findViewById(R.id.text_right);
        final View detailContainer = holder.itemView;
        // A zero delay still queues the runnable on the item view's message queue instead of
        // running it inline, so it runs after this bind call has returned.
        detailContainer.postDelayed(new DispatchRunnable(5,this,text, arrow, holder), 0);
    }
}
