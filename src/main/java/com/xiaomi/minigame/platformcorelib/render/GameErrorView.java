/*
 * Builds a full-screen error panel in code: a centred vertical column holding a failure image, a
 * message and a retry button. The connectivity state is read once in the constructor and picks
 * both the image and the message, so an instance keeps that choice for as long as it lives. The
 * retry button forwards clicks to whatever clickListener holds at click time, so setRetryListener
 * works before or after construction. Colours are applied at the end of construction and again on
 * each configuration change through setColor.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.platformcorelib.R;

import miuix.appcompat.widget.Button;

/**
 * 显示错误信息
 */
public class GameErrorView extends LinearLayout {

    public final TextView messageView;
    public final Button retryButton;
    public View.OnClickListener clickListener;

    public GameErrorView(Context context) {
        this(context, null);
    }

    public GameErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 根据当前网络状态判定加载错误原因
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationGame.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and an absent active network both count as offline, so the
        // no-network image and text are chosen.
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean hasNetwork = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable makes the panel consume touches, so taps do not fall through to the
        // views it covers.
        setClickable(true);
        ImageView loadFailImage = new ImageView(context);
        if (!hasNetwork) {
            loadFailImage.setImageResource(R.drawable.ic_no_network);
        } else {
            loadFailImage.setImageResource(R.drawable.ic_load_fail);
        }
        // The image is square: the same dimension gives both its width and its height.
        int loadFailImageSideLength = context.getResources()
                .getDimensionPixelSize(com.xiaomi.minigame.gamebaselib.R.dimen.view_dimen_264);
        LinearLayout.LayoutParams loadFailLp = new LinearLayout.LayoutParams(loadFailImageSideLength, loadFailImageSideLength);
        addView(loadFailImage, loadFailLp);

        messageView = new TextView(context);
        // getDimensionPixelSize already returns pixels, so the size is passed as COMPLEX_UNIT_PX
        // to keep TextView from scaling it a second time.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(com.xiaomi.minigame.gamebaselib.R.dimen.text_font_size_13sp));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = getResources()
                .getDimensionPixelOffset(com.xiaomi.minigame.gamebaselib.R.dimen.view_dimen_12dp);
        // When a network is connected the failure is reported as an install error; when offline,
        // as a missing network.
        messageView.setText(hasNetwork ? R.string.loading_fail_message_install_error : R.string.loading_fail_message_no_network);
        addView(messageView, linearLayoutParams);

        retryButton = new Button(context);
        retryButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        retryButton.setText(R.string.loading_fail_refresh);
        int width = context.getResources()
                .getDimensionPixelSize(com.xiaomi.minigame.gamebaselib.R.dimen.view_dimen_150dp);
        int height = context.getResources()
                .getDimensionPixelSize(com.xiaomi.minigame.gamebaselib.R.dimen.view_dimen_50dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = getResources()
                .getDimensionPixelOffset(com.xiaomi.minigame.gamebaselib.R.dimen.view_dimen_25dp);
        addView(retryButton, params);
        setColor();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the background, button and text colours from resources after the configuration
        // changes.
        setColor();
    }

    /**
     * 设置页面颜色
     */
    private void setColor() {
        // Each colour and the rounded button drawable are fetched afresh from the current context,
        // so the root background, the button's text and background and the message text all follow
        // the current resources.
        setBackgroundColor(ContextCompat.getColor(getContext(), com.xiaomi.minigame.gamebaselib.R.color.color_window_bg));
        if (retryButton != null) {
            retryButton.setTextColor(ContextCompat.getColor(getContext(),
                    com.xiaomi.minigame.gamebaselib.R.color.color_content_black_90_dn));
            retryButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_button_bg));
        }
        if (messageView != null) {
            messageView.setTextColor(ContextCompat.getColor(getContext(),
                    com.xiaomi.minigame.gamebaselib.R.color.color_content_black_100_dn));
        }
    }

    /**
     * 设置重试按钮监听器
     *
     * @param listener 监听器
     */
    public void setRetryListener(View.OnClickListener listener) {
        // Passing null turns the retry button into a no-op, because the click lambda checks for
        // null on each click.
        clickListener = listener;
    }
}
