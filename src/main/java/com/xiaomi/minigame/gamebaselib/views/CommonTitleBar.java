/*
 * Builds the title bar by inflating a shared layout into this ConstraintLayout and keeping
 * references to its back button, title and right-hand container. The setters act on those views,
 * and the background goes back and forth between setColor and resetColor.
 */
package com.xiaomi.minigame.gamebaselib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.minigame.gamebaselib.R;

/**
 * Title bar of the platform's pages: back button, centred title and an area for views on the
 * right.
 */
public class CommonTitleBar extends ConstraintLayout {
    /**
     * These three views are assigned once in the constructor from the inflated layout and are
     * never reassigned.
     */
    public View backView;
    public TextView titleView;
    public LinearLayout rightArea;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children directly to the bar. The
        // findViewById calls below only work after this step.
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_bar, this);
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_page_title);
        rightArea = findViewById(R.id.ll_right_area);
        // Starts with the default background colour from resources. resetColor restores that
        // colour after a setColor call.
        resetColor();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackBtnClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public View getBackBtn() {
        return backView;
    }

    public void addRightView(View view) {
        rightArea.addView(view);
    }

    /**
     * Background colour of the bar, e.g. transparent over a page's own background.
     */
    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void resetColor() {
        setBackgroundColor(getContext().getColor(R.color.color_common_title_bar_bg));
    }
}
