/*
 * Handles the privacy page rows, using the fragment for the activity, the open dialog and the
 * countdown timer. The fragment keeps this state so that repeated taps reuse it. On confirm, a
 * fresh LiveData is observed with the fragment as lifecycle owner, and an I/O task posts the
 * revoke result to it. A failed or empty request still posts an error response.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.Preference;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.cta.utils.PrivacyUtils;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReqManager;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.UserAgreementActivity;

import org.json.JSONObject;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.AppCompatActivity;

/**
 * The rows of the privacy page: 0 revoke consent (a dialog whose confirm button unlocks after a
 * 10 s countdown, then the revoke request, whose result RevokeResultObserver handles),
 * 1 the privacy policy, 2 third-party sharing (the tree holds no page of its own for it, so the
 * privacy policy, which lists the sharing, is opened).
 */
public final class PrivacyItemClickListener implements Preference.OnPreferenceClickListener {
    /**
     * The account server's revoke request (answered by the local stand-in server in runs).
     */
    public static final String REVOKE_URL = NetConstants.ACCOUNT_URL + "/api/privacy/revoke";

    public final PrivacyGameSettingFragment fragment;
    /**
     * 0 is the revoke row; any other value opens the privacy policy.
     */
    public final int kind;

    public PrivacyItemClickListener(PrivacyGameSettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppCompatActivity activity = fragment.activity;
        if (activity == null) {
            return false;
        }
        // Kinds 1, 2 and any other non-zero kind all open the same policy page, titled with the
        // tapped row's title.
        if (kind != 0) {
            UserAgreementActivity.start(activity, PrivacyUtils.fillURLParams(PrivacyUtils.URI_PRIVACY),
                    String.valueOf(preference.getTitle()));
            return true;
        }
        // A second tap while the dialog is up does not stack another dialog or timer.
        if (fragment.dialog != null && fragment.dialog.isShowing()) {
            return true;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .I(R.string.setting_revoke_privacy_title)
                .p(activity.getString(R.string.setting_revoke_privacy_message))
                .C(R.string.user_feedback_center_confirm, new RevokeConfirmListener(fragment))
                .t(R.string.user_feedback_center_cancel, null)
                .b();
        // Kept on the fragment so the check above sees it on the next tap.
        fragment.dialog = dialog;
        dialog.show();
        // The button is looked up only after show, and a null button skips the lock and the timer.
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (confirm != null) {
            confirm.setEnabled(false);
            // An earlier timer is cancelled so that two countdowns never act on the button at
            // once.
            if (fragment.countDownTimer != null) {
                fragment.countDownTimer.cancel();
            }
            fragment.countDownTimer = new PrivacyGameSettingFragment.RevokeCountDownTimer(fragment, confirm).start();
        }
        return true;
    }

    /**
     * Sends the revoke request off the main thread; its result reaches RevokeResultObserver
     * while the page lives.
     */
    public static final class RevokeConfirmListener implements DialogInterface.OnClickListener {
        public final PrivacyGameSettingFragment fragment;

        public RevokeConfirmListener(PrivacyGameSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            MutableLiveData<NetResponse> result = new MutableLiveData<>();
            // With the fragment as lifecycle owner, the result is delivered only while the
            // fragment is active, and the observer is dropped when it is destroyed.
            result.observe(fragment, new PrivacyGameSettingFragment.RevokeResultObserver(fragment));
            Executors.io().execute(() -> {
                NetResponse response;
                try {
                    // The request body is an empty JSON object; the shared personal-center
                    // parameters go along with it.
                    String body = NetworkUtils.post(REVOKE_URL, new JSONObject(),
                            PersonalCenterReqManager.buildCommonParams());
                    response = GsonUtils.fromJson(body, new TypeToken<NetResponse<Object>>() {
                    }.getType());
                    // A body that parses to null becomes error 3001, so the observer always gets a
                    // response.
                    if (response == null) {
                        response = NetResponse.createError(3001, "empty response");
                    }
                } catch (Exception e) {
                    LogUtils.e("PrivacyGameSettingFragment", "revoke request failed", e);
                    // Any exception becomes error 3002, carrying the exception's message.
                    response = NetResponse.createError(3002, e.getMessage());
                }
                // postValue hands the response to the main thread, where the observer runs.
                result.postValue(response);
            });
        }
    }
}
