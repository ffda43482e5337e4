/*
 * Builds a vertical button with a square icon above a title label and a divider drawn between
 * them. The icon starts with the bundled default and the title with the bundled string at 13sp
 * black. The public setters let callers swap the icon, hide it for a text-only button, and restyle
 * the label.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.xiaomi.minigame.gamefeaturelib.R;

public class ShortcutButtonLayout extends LinearLayout {
    public final FlexImageView imageView;
    public final TextView textView;

    public ShortcutButtonLayout(Context context) {
        this(context, null);
    }

    public ShortcutButtonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        this.imageView = new FlexImageView(context);
        // An aspect ratio of 1f and CENTER_CROP make the image fill a square and crop any excess.
        this.imageView.setAspectRatio(1f);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setImageResource(R.drawable.shortcut_button_default_icon);
        LinearLayout.LayoutParams imageParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 with MATCH_PARENT height gives the image whatever height remains after the
        // wrap-content text below it.
        imageParams.weight = 1f;
        imageParams.gravity = Gravity.CENTER;
        addView(this.imageView, imageParams);

        this.textView = new TextView(context);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        addView(this.textView, textParams);

        // SHOW_DIVIDER_MIDDLE draws the divider only between the two children, not at the edges.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.shortcut_button_divider, getContext().getTheme()));
        // TextView.setTextSize(float) uses sp units, so this is 13sp.
        this.textView.setTextSize(13f);
        this.textView.setTextColor(Color.BLACK);
        this.textView.setText(R.string.shortcut_button_title);
    }

    public void setImageType(boolean isImage) {
        if (this.imageView != null) {
            // GONE rather than INVISIBLE, so the text takes up the freed space.
            if (isImage) {
                this.imageView.setVisibility(VISIBLE);
            } else {
                this.imageView.setVisibility(GONE);
            }
        }
    }

    public void setImageUrl(String url) {
        if (this.imageView != null) {
            // An empty or null url restores the default icon instead of loading from an address.
            if (TextUtils.isEmpty(url)) {
                this.imageView.setImageResource(R.drawable.shortcut_button_default_icon);
            } else {
                this.imageView.setImageUrl(url);
            }
        }
    }

    public void setTextBgColor(int color) {
        if (this.textView != null) {
            this.textView.setBackgroundColor(color);
        }
    }

    public void setTextColor(int color) {
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public void setTextSize(int size) {
        if (this.textView != null) {
            // The int widens to float and is read as sp, matching the 13sp default.
            this.textView.setTextSize(size);
        }
    }
}
