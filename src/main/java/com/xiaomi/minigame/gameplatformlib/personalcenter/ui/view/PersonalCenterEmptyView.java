/*
 * Builds its four children in code, stacked vertically and centred, and switches which of them are
 * visible according to the status. showStatus is the only method that changes their visibility and
 * text. The caller sets the refresh button's click through setRefreshBtnClickListener, and the
 * last status shown is kept in a public field.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.minigame.gameplatformlib.R;

/**
 * The placeholder of the personal-center pages: loading (a spinner), empty (an icon and a text) or
 * error (an icon, a text and a retry button).
 */
public class PersonalCenterEmptyView extends LinearLayout {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    public final ProgressBar progressBar;
    public final ImageView iconView;
    public final TextView textView;
    public final TextView refreshButton;
    public int status;

    public PersonalCenterEmptyView(Context context) {
        this(context, null);
    }

    public PersonalCenterEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The same gap pads the text above and below.
        int gap = getResources().getDimensionPixelSize(R.dimen.view_dimen_dp_12);
        progressBar = new ProgressBar(context);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, gap, 0, gap);
        refreshButton = new TextView(context);
        refreshButton.setGravity(Gravity.CENTER);
        refreshButton.setBackgroundResource(R.drawable.refresh_button_bg);
        refreshButton.setText(R.string.personal_center_click_refresh);
        // The order of addView calls sets the top-to-bottom order: spinner, icon, text, button.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(refreshButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshBtnClickListener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    /**
     * Shows a status; text replaces the status's default text when given; visible shows or hides
     * the whole view.
     */
    public void showStatus(int status, String text, boolean visible) {
        this.status = status;
        // With visible false the whole view is hidden, but the children are still updated, so
        // showing the view later reveals the last status.
        setVisibility(visible ? VISIBLE : GONE);
        // Loading shows the spinner and hides the icon; every other status, unknown numbers
        // included, shows the icon; the retry button appears only for status 3.
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        iconView.setVisibility(status == STATUS_LOADING ? GONE : VISIBLE);
        refreshButton.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
        int defaultText;
        switch (status) {
            // Loading sets no icon image, and the hidden icon keeps whatever image it had before.
            case STATUS_LOADING:
                defaultText = R.string.loading_ing;
                break;
            case STATUS_EMPTY:
                iconView.setImageResource(R.drawable.icon_recent_play_empty);
                defaultText = R.string.recent_play_tip_no_data;
                break;
            // Any status other than loading or empty, not only STATUS_ERROR, gets the error icon
            // and text, yet the retry button stays hidden unless the status is 3.
            default:
                iconView.setImageResource(R.drawable.pic_network_error);
                defaultText = R.string.personal_center_network_error;
                break;
        }
        // A null or empty text falls back to the status's default string resource.
        if (TextUtils.isEmpty(text)) {
            textView.setText(defaultText);
        } else {
            textView.setText(text);
        }
    }
}
