/*
 * Slides the guide panel up from below. show waits for contentView's first layout to learn its
 * height, shifts the panel down by that height, then animates translationY back to 0 over 300 ms
 * through the shared animateProperty, ending with a GuideAction. applyTheme swaps the panel and
 * continue-button backgrounds for dark mode.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamefeaturelib.R;

/**
 * 底下升上来的样式，普通
 */
public class BottomGuideView extends BaseGuideView {
    // 距离底部的偏移
    public int panelHeight;

    public float touchStartY;

    public float touchStartX;

    public static final int DEFAULT_OFFSET;

    static {
        DEFAULT_OFFSET = 0;
    }

    @Override
    public final void show() {
        if (contentView != null) {
            // 为了获取 panel 面板的高度
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (contentView != null) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        panelHeight = contentView.getHeight();

                        // 初始状态下将 panel 移动到底部
                        contentView.setTranslationY(panelHeight);

                        // 开始动画
                        animateProperty(contentView, panelHeight, 0, 300, "translationY", new GuideAction(BottomGuideView.this, 0));
                    }
                }
            });

            // 显示
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void applyTheme() {
        if (contentView != null) {
            Context context = this.context;
            boolean darkMode = DarkThemeUtil.isDarkMode(context);
            contentView.setBackground(ContextCompat.getDrawable(context,
                    darkMode ? R.drawable.bg_guide_style_half_black : R.drawable.bg_guide_style_half));
            if (continueButton != null) {
                continueButton.setBackground(ContextCompat.getDrawable(context,
                        darkMode ? R.drawable.bg_guide_continue_game_black_btn : R.drawable.bg_guide_continue_game_btn));
                // The text colour changes only in dark mode; light mode keeps the layout's colour.
                if (darkMode) {
                    continueButton.setTextColor(ContextCompat.getColor(context,
                            com.xiaomi.minigame.gamebaselib.R.color.color_white_80));
                }
            }
        }
    }

    public BottomGuideView(Context context, int type) {
        super(context, type);
    }
}
