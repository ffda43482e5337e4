/*
 * Shows the guide as a full layout chosen by orientation, always with guide type 3. The
 * constructor inflates the portrait or landscape layout, takes its container as contentView, adds
 * it and wires the close button. show makes the root visible and hands a GuideAction to the io
 * executor. applyTheme picks dark or light full-style backgrounds.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.GameScreenUtils;
import com.xiaomi.minigame.gamefeaturelib.R;

/**
 * 中间样式
 */
public class CenterGuideView extends BaseGuideView {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    public CenterGuideView(@NonNull Context context) {
        // Orientation is read once here, so a later rotation does not change the inflated layout.
        super(context, 3);
        // 添加布局
        rootView = View.inflate(context, GameScreenUtils.isPortrait(context) ? R.layout.view_guide_style_full : R.layout.view_guide_style_full_land, null);
        contentView = rootView.findViewById(R.id.container);
        addView(rootView);

        View closeView = rootView.findViewById(R.id.close);
        if (closeView != null) {
            // 点击关闭按钮
            closeView.setOnClickListener(new CenterCloseListener(this, 3));
        }
    }

    @Override
    public final void show() {
        // Visibility is set on the calling thread before the GuideAction is queued to run on the
        // io executor.
        rootView.setVisibility(VISIBLE);
        // 异步执行
        Executors.io().execute(new GuideAction(this, 2));
    }

    @Override
    public final void applyTheme() {
        if (contentView != null) {
            Context context = this.context;
            boolean darkMode = DarkThemeUtil.isDarkMode(context);
            contentView.setBackground(ContextCompat.getDrawable(context,
                    darkMode ? R.drawable.bg_guide_style_full_black : R.drawable.bg_guide_style_full));
            if (continueButton != null) {
                // Both backgrounds are set explicitly, one per branch; the text colour changes
                // only in dark mode.
                if (darkMode) {
                    continueButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_guide_continue_game_black_btn));
                    continueButton.setTextColor(ContextCompat.getColor(context,
                            com.xiaomi.minigame.gamebaselib.R.color.color_white_80));
                } else {
                    continueButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_guide_continue_game_btn));
                }
            }
        }
    }
}
