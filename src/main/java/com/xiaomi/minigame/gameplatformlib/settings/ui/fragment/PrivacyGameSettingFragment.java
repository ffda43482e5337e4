/*
 * Shows the mini-game privacy settings: a policy entry, a third-party sharing entry and a revoke
 * entry, each given a PrivacyItemClickListener with its own number. RevokeResultObserver handles
 * the revoke request's network response and calls revokePrivacyGrant on success.
 * revokePrivacyGrant records the revocation, finishes every activity AppLifecycleManager tracks,
 * and posts a delayed task carrying this process id. RevokeCountDownTimer counts ten seconds down
 * on a button label and then enables the button. onDestroy releases the dialog and timer held in
 * the fragment's fields.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.AppLifecycleManager;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;
import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

public class PrivacyGameSettingFragment extends PreferenceFragment {
    public static final int DEFAULT_VALUE = 0;
    public AlertDialog dialog;
    public CountDownTimer countDownTimer;
    public TextPreference privacyPolicyPreference;
    public TextPreference thirdSharedPreference;
    public TextPreference revokePrivacyPreference;
    public AppCompatActivity activity;

    public PrivacyGameSettingFragment() {
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        this.setPreferencesFromResource(R.xml.app_game_privacy, rootKey);
        // Stored so the nested listener and observer classes can reach the host activity through
        // the fragment.
        this.activity = (AppCompatActivity)this.getActivity();
        this.privacyPolicyPreference = (TextPreference)this.findPreference("key_game_privacy_policy");
        this.thirdSharedPreference = (TextPreference)this.findPreference("key_game_third_shared");
        this.revokePrivacyPreference = (TextPreference)this.findPreference("key_revoke_privacy");
        this.privacyPolicyPreference.setOnPreferenceClickListener(new PrivacyItemClickListener(this, 1));
        this.thirdSharedPreference.setOnPreferenceClickListener(new PrivacyItemClickListener(this, 2));
        this.revokePrivacyPreference.setOnPreferenceClickListener(new PrivacyItemClickListener(this, 0));
        ActionBar actionBar = this.activity.getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(this.getResources().getString(R.string.setting_privacy_policy));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and cancelling the timer stops a tick or a dialog from touching
        // views after the fragment is gone.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * 撤销隐私授权并关闭所有页面
     */
    public static void revokePrivacyGrant() {
        // The grant is revoked before the activities are finished, so none of them resumes with
        // the old grant.
        PrivacyGrantManager.getInstance().handleRevokePrivacyGrant();
        for (Activity activity : AppLifecycleManager.getInstance().getActivities()) {
            activity.finish();
        }

        int pid = android.os.Process.myPid();
        int delay = 500;
        // The 500 ms delay gives the finish calls time to run before the task receives this
        // process id.
        Executors.ui().executeWithDelay(new com.u3d.webglhost.HostCallTask(pid, 25), (long)delay);
    }

    static class RevokeResultObserver implements Observer<NetResponse> {
        public final PrivacyGameSettingFragment fragment;

        public RevokeResultObserver(PrivacyGameSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(NetResponse netResponse) {
            // A null response is ignored, with no toast and no log.
            if (netResponse == null) {
                return;
            }

            if (netResponse.isSuccess()) {
                PrivacyGameSettingFragment.revokePrivacyGrant();
            } else {
                // On failure the grant is kept and the server's code and message are logged.
                CustomToast.show(this.fragment.activity, R.string.network_unavailable);
                LogUtils.e("PrivacyGameSettingFragment", "撤销隐私接口请求失败，code=" + netResponse.getCode() + " msg=" + netResponse.getMsg());
            }

        }
    }

    static class RevokeCountDownTimer extends CountDownTimer {
        public final PrivacyGameSettingFragment fragment;
        public final Button lastSelector;

        public RevokeCountDownTimer(PrivacyGameSettingFragment fragment, Button button) {
            // Runs for 10 seconds and ticks once per second.
            super(10000L, 1000L);
            this.fragment = fragment;
            this.lastSelector = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 按钮上显示剩余秒数
            String seconds = String.valueOf((int)(millisUntilFinished / 1000L) + 1);
            this.lastSelector.setText(this.fragment.getString(R.string.setting_revoke_btn_text_countdown, seconds));
        }

        @Override
        public void onFinish() {
            // After the last tick the button becomes usable and shows the confirm text in place of
            // the countdown.
            this.lastSelector.setEnabled(true);
            this.lastSelector.setText(R.string.user_feedback_center_confirm);
        }
    }
}
