package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.os.CountDownTimer;
import android.widget.Button;

import com.xiaomi.minigame.gameplatformlib.R;

class PrivacyGameSettingFragment$2 extends CountDownTimer {
    public final PrivacyGameSettingFragment fragment;
    public final Button lastSelector;

    public PrivacyGameSettingFragment$2(PrivacyGameSettingFragment fragment, Button button) {
        // Runs for 10 s in 1 s ticks. When it finishes, the button is enabled and shows the
        // confirm text.
        super(10000L, 1000L);
        this.fragment = fragment;
        this.lastSelector = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 按钮上显示剩余秒数
        String seconds = String.valueOf((int)(millisUntilFinished / 1000L) + 1);
        // The +1 rounds partial seconds up: 9400 ms left shows 10 and 400 ms shows 1, so the label
        // never reads 0.
        this.lastSelector.setText(this.fragment.getString(R.string.setting_revoke_btn_text_countdown, seconds));
    }

    @Override
    public void onFinish() {
        this.lastSelector.setEnabled(true);
        this.lastSelector.setText(R.string.user_feedback_center_confirm);
    }
}
