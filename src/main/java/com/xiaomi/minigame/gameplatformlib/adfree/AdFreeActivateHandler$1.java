package com.xiaomi.minigame.gameplatformlib.adfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gamefeaturelib.dialog.VendorDialogImpl;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to the activation request started by checkAndActivate.
 */
class AdFreeActivateHandler$1 implements AdFreeReqManager.OnAdFreeReqCallback<AdFreeModel> {
    public final WeakReference<Activity> activityRef;
    public final String appId;
    public final String fuid;
    public final AdFreeActivateHandler handler;

    public AdFreeActivateHandler$1(AdFreeActivateHandler handler, WeakReference<Activity> activityRef, String fuid, String appId) {
        this.handler = handler;
        this.activityRef = activityRef;
        this.fuid = fuid;
        this.appId = appId;
    }

    @Override
    public final void onSuccess(int code, AdFreeModel adFreeModel) {
        Activity activity = (Activity) this.activityRef.get();
        // Drops the reply when the activity is gone, the model is null, or the model belongs to a
        // different fuid than the one requested.
        if (activity != null && adFreeModel != null && ActivityUtils.isActivityAvailable(activity) && Objects.equals(this.fuid, adFreeModel.getFuid())) {
            // Server time from the reply recalibrates the local estimate first.
            this.handler.adFreeUtils.syncServerTime(adFreeModel.getSystemTime());
            int firstActivated = 0;
            // Status 1 means the card is active. Any other status saves nothing and shows nothing.
            int active = adFreeModel.getStatus() == 1 ? 1 : firstActivated;
            if (adFreeModel.getIsFirstActivated() == 1) {
                firstActivated = 1;
            }
            // Active but not first activation: save the card and hand display to
            // AdFreeActivateTask on the UI thread. First activation falls to the dialog branch
            // below.
            if (active != 0 && firstActivated == 0) {
                // Clears the expired-toast flag so it does not carry over to the newly saved card.
                this.handler.adFreeUtils.clearExpiredToastShown(this.fuid);
                this.handler.adFreeUtils.saveCard(this.fuid, adFreeModel);
                Executors.ui().execute(new AdFreeActivateTask(this, activity, this.appId, this.fuid, adFreeModel));
            } else if (active != 0) {
                this.handler.adFreeUtils.clearExpiredToastShown(this.fuid);
                this.handler.adFreeUtils.saveCard(this.fuid, adFreeModel);

                // 免广卡激活成功后弹框，告知剩余天数，并上报。过期时长向上取整，至少显示 1 天。
                long endTime = adFreeModel.getFreeAdvEndTime();
                long serverTime = adFreeModel.getSystemTime();
                // Rechecked right before the dialog is built. If the activity is gone, the dialog
                // is skipped but the card stays saved.
                if (!ActivityUtils.isActivityAvailable(activity)) {
                    LogUtils.w(AdFreeActivateHandler.TAG, "showActivationDialog: activity not alive");
                    return;
                }

                try {
                    long remainingMs = Math.max(0, endTime - serverTime);
                    // Example: 36 hours left gives 2 days, while 0 ms gives 0, which is raised to
                    // 1 below.
                    long days = (remainingMs + AdFreeActivateHandler.MS_PER_DAY - 1) / AdFreeActivateHandler.MS_PER_DAY;
                    // 至少显示1天，防止 remainingMs=0 时变成"0天"
                    if (days < 1) {
                        days = 1;
                    }

                    String title = activity.getString(R.string.adfree_dialog_title);
                    String detail = activity.getResources().getQuantityString(
                            R.plurals.adfree_dialog_message_remaining_days, (int) days, (int) days);
                    String confirmText = activity.getString(R.string.adfree_dialog_button_ok);

                    VendorDialogImpl dialog = new VendorDialogImpl(activity, ThemeUtils.getAlertDialogTheme());
                    JSONObject contentJson;
                    try {
                        contentJson = new JSONObject();
                        contentJson.put("title", title);
                        contentJson.put("detail", detail);
                        contentJson.put("button_word", confirmText);
                    } catch (JSONException e) {
                        LogUtils.e(AdFreeActivateHandler.TAG, "buildAdFreeContentJson failed", e);
                        // Falls back to an empty object so the listener and the report still
                        // receive valid JSON.
                        contentJson = new JSONObject();
                    }

                    dialog.builder.setIcon(R.drawable.icon_ad_free_card_dialog);
                    if (!TextUtils.isEmpty(title)) {
                        dialog.builder.setTitle(title);
                    }
                    if (!TextUtils.isEmpty(detail)) {
                        dialog.builder.setMessage(detail);
                    }
                    // The same content JSON goes to the button listener and to the exposure
                    // report.
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                            confirmText,
                            new AdFreeCardDialogListener(this.handler, this.appId, contentJson));
                    dialog.show();

                    // Reported only after show() returns. If showing throws, no report is sent.
                    MainProcessPlatformReportManager.getInstance().reportEvent(this.appId,
                            "ad_free_card_active_dialog",
                            "button",
                            "minigame_running",
                            "normal",
                            contentJson.toString());
                } catch (RuntimeException e) {
                    // 捕获所有运行时异常，包括 Dialog 显示异常、资源加载异常、空指针等，确保不影响主流程
                    LogUtils.e(AdFreeActivateHandler.TAG, "showActivationDialog failed", e);
                }
            }
        }
    }

    @Override
    public final void onError(int code, String errorMsg) {
        // A failure only logs; no card is saved and nothing is shown.
        LogUtils.w(AdFreeActivateHandler.TAG, "activateCard error, code=" + code + ", msg=" + errorMsg);
    }
}
