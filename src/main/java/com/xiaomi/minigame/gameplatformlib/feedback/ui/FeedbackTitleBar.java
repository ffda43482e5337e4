/*
 * Compound title bar that inflates its layout into itself. It exposes the back icon, two action
 * icons and the title text as fields that FeedbackActivity tints and shows or hides directly. The
 * setters only forward click listeners and text to those views.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.minigame.gameplatformlib.R;

public class FeedbackTitleBar extends LinearLayout {
    public final ImageView backButton;
    public final ImageView action1Button;
    public final ImageView action2Button;
    public final TextView titleView;

    public FeedbackTitleBar(Context context) {
        // The one-argument form passes no attributes, while the two-argument form is the one used
        // when the bar is declared in XML.
        this(context, null);
    }

    public FeedbackTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_feedback_top_title_bar, this, true);

        backButton = findViewById(R.id.iv_back);
        action1Button = findViewById(R.id.iv_action1);
        action2Button = findViewById(R.id.iv_action2);
        titleView = findViewById(R.id.tv_title);
    }

    public void setAction1ClickListener(OnClickListener listener) {
        action1Button.setOnClickListener(listener);
    }

    public void setAction2ClickListener(OnClickListener listener) {
        action2Button.setOnClickListener(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
