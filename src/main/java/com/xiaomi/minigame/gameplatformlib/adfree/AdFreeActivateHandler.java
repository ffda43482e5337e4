/*
 * Decides, for a game, user id and token, whether to show how long an ad-free card still runs or
 * to ask the server to activate one. checkAndActivate picks a current time, syncs it into the
 * shared AdFreeUtils singleton and reads the cached card. With no card, it posts an activation
 * request on the I/O executor, and the reply lands in ActivateCallback. With a live card, it posts
 * a toast on the UI executor. ActivateCallback saves the returned card and then either hands off
 * to AdFreeActivateTask or shows a dialog with the days left, while showRemainingToast formats and
 * reports the remaining-time toast.
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gamefeaturelib.config.PlatformConfigManager;
import com.xiaomi.minigame.gamefeaturelib.dialog.VendorDialogImpl;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFreeActivateHandler {
    static final String TAG = "AdFreeActivateHandler";

    /**
     * Unit sizes used to round the remaining time up to whole minutes, hours or days.
     */
    static final long MS_PER_MINUTE = 60_000L;
    static final long MS_PER_HOUR = 3_600_000L;
    static final long MS_PER_DAY = 86_400_000L;

    public final AdFreeUtils adFreeUtils;

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    public static volatile AdFreeActivateHandler instance;

    private AdFreeActivateHandler() {
        this.adFreeUtils = AdFreeUtils.getInstance();
    }

    public static AdFreeActivateHandler getInstance() {
        if (instance == null) {
            synchronized (AdFreeActivateHandler.class) {
                if (instance == null) {
                    instance = new AdFreeActivateHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without effect if the activity, app id, user id or token is missing; any runtime
     * failure below is only logged.
     */
    public void checkAndActivate(Activity activity, String appId, String fuid, String token) {
        if (activity == null || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(fuid) || TextUtils.isEmpty(token)) {
            return;
        }
        // The activity is held weakly so queued tasks and network callbacks do not keep it alive;
        // each consumer checks it for null before use.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        try {
            PlatformConfigManager configManager = PlatformConfigManager.getInstance();
            // Refreshes the server time from the latest platform config; a missing key leaves 0,
            // which the check below treats as absent.
            if (configManager.configJson != null) {
                configManager.serverTime = configManager.configJson.optLong("server_time", 0L);
            }
            long serverTime = configManager.serverTime;
            long nowMs = System.currentTimeMillis();
            // 服务器时间缺失或与本地时间相差超过1分钟时，不使用服务器时间，改用本地时间作为当前时间
            if (serverTime == 0 || Math.abs(nowMs - serverTime) > 60_000) {
                serverTime = nowMs;
            }
            // Calibrates the AdFreeUtils offset so later status checks estimate server time from
            // the monotonic clock.
            adFreeUtils.syncServerTime(serverTime);
            AdFreeModel adfree = adFreeUtils.loadCard(fuid);
            // No cached card: ask the server to activate one off the UI thread. The reply is
            // handled by ActivateCallback.
            if (adfree == null) {
                Executors.io().execute(
                        new AdFreeRequestTask(appId, fuid, token, false, AdFreeReqManager.activateUrl,
                                new ActivateCallback(this, activityRef, fuid, appId)));
                return;
            }
            // Example: an end time 90 seconds ahead is still live, so a toast reading two minutes
            // is queued. An end time at or before now drops the card and marks its expiry toast as
            // shown.
            if (adfree.getFreeAdvEndTime() > serverTime) {
                Executors.ui().execute(
                        new ShowRemainingToastTask(this, activityRef, appId, fuid, adfree, serverTime));
            } else {
                adFreeUtils.removeCachedCard(fuid);
                adFreeUtils.markExpiredToastShown(fuid);
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "handleLogin failed", e);
        }
    }

    /**
     * A card already active for the user: the time left is shown.
     */
    public static void onAdFreeActivated(Activity activity, String appId, String fuid, long endTime, long nowTime) {
        showRemainingToast(activity, appId, fuid, endTime, nowTime);
    }

    /**
     * Returns silently for an empty fuid. A non-positive nowTime falls back to the device clock,
     * and a card past its end counts as zero remaining. Each branch rounds up, so 90,000 ms shows
     * 2 minutes and 86,400,001 ms shows 2 days. Anything under a minute uses the
     * less-than-a-minute text with the value 1.
     */
    public static void showRemainingToast(Activity activity, String appId, String fuid, Long endTime, Long nowTime) {
        if (TextUtils.isEmpty(fuid)) {
            return;
        }
        try {
            long now = nowTime > 0 ? nowTime : System.currentTimeMillis();
            long remainingMs = Math.max(0, endTime - now);

            String message;
            if (remainingMs < MS_PER_MINUTE) {
                message = activity.getString(R.string.adfree_toast_remaining_less_than_minute, 1);
            } else if (remainingMs < MS_PER_HOUR) {
                long minutes = (remainingMs + MS_PER_MINUTE - 1) / MS_PER_MINUTE;
                // The same count picks the plural form and fills the format argument.
                message = activity.getResources().getQuantityString(R.plurals.adfree_toast_remaining_minutes, (int) minutes, (int) minutes);
            } else if (remainingMs < MS_PER_DAY) {
                long hours = (remainingMs + MS_PER_HOUR - 1) / MS_PER_HOUR;
                message = activity.getResources().getQuantityString(R.plurals.adfree_toast_remaining_hours, (int) hours, (int) hours);
            } else {
                long days = (remainingMs + MS_PER_DAY - 1) / MS_PER_DAY;
                message = activity.getResources().getQuantityString(R.plurals.adfree_toast_remaining_days, (int) days, (int) days);
            }

            CustomToast.show(activity, message, Toast.LENGTH_SHORT);

            try {
                // The report carries the exact text that was displayed, under the key content.
                JSONObject contentJson = new JSONObject();
                contentJson.put("content", message);
                MainProcessPlatformReportManager.getInstance().reportEvent(appId,
                        "client",
                        "toast",
                        "minigame_running",
                        "normal",
                        contentJson.toString());
            } catch (JSONException e) {
                // 上报内容构造失败只记录日志，不影响主流程
                LogUtils.e(TAG, "recordAdFreeToastExpose failed", e);
            }
        } catch (RuntimeException e) {
            // Runtime failures such as missing resources are logged here, so nothing propagates to
            // the caller.
            LogUtils.e(TAG, "showToastRemaining failed", e);
        }
    }

    /**
     * Receives the activation reply for one user and game. The fuid and app id captured at request
     * time let it drop replies meant for another user.
     */
    static class ActivateCallback implements AdFreeReqManager.OnAdFreeReqCallback<AdFreeModel> {
        public final WeakReference<Activity> activityRef;
        public final String appId;
        public final String fuid;
        public final AdFreeActivateHandler handler;

        public ActivateCallback(AdFreeActivateHandler handler, WeakReference<Activity> activityRef, String fuid, String appId) {
            this.handler = handler;
            this.activityRef = activityRef;
            this.fuid = fuid;
            this.appId = appId;
        }

        @Override
        public final void onSuccess(int code, AdFreeModel adFreeModel) {
            Activity activity = (Activity) this.activityRef.get();
            // Work is done only if the activity still exists and is usable and the reply belongs
            // to the user who asked; otherwise nothing is saved.
            if (activity != null && adFreeModel != null && ActivityUtils.isActivityAvailable(activity) && Objects.equals(this.fuid, adFreeModel.getFuid())) {
                this.handler.adFreeUtils.syncServerTime(adFreeModel.getSystemTime());
                int firstActivated = 0;
                // active is 1 when the status is 1, and firstActivated is 1 when the server flags
                // a first activation. Any status other than 1 saves nothing.
                int active = adFreeModel.getStatus() == 1 ? 1 : firstActivated;
                if (adFreeModel.getIsFirstActivated() == 1) {
                    firstActivated = 1;
                }
                // A card that was already active: clear the expiry-toast flag, persist the card
                // and let AdFreeActivateTask handle the UI on the UI executor.
                if (active != 0 && firstActivated == 0) {
                    this.handler.adFreeUtils.clearExpiredToastShown(this.fuid);
                    this.handler.adFreeUtils.saveCard(this.fuid, adFreeModel);
                    Executors.ui().execute(new AdFreeActivateTask(this, activity, this.appId, this.fuid, adFreeModel));
                } else if (active != 0) {
                    this.handler.adFreeUtils.clearExpiredToastShown(this.fuid);
                    this.handler.adFreeUtils.saveCard(this.fuid, adFreeModel);

                    // 免广卡激活成功后弹框，告知剩余天数，并上报。过期时长向上取整，至少显示 1 天。
                    long endTime = adFreeModel.getFreeAdvEndTime();
                    long serverTime = adFreeModel.getSystemTime();
                    if (!ActivityUtils.isActivityAvailable(activity)) {
                        LogUtils.w(AdFreeActivateHandler.TAG, "showActivationDialog: activity not alive");
                        return;
                    }

                    try {
                        long remainingMs = Math.max(0, endTime - serverTime);
                        // Example: 36 hours left gives (129,600,000 + 86,399,999) / 86,400,000 = 2
                        // days. Both times come from the reply, so the device clock plays no part.
                        long days = (remainingMs + AdFreeActivateHandler.MS_PER_DAY - 1) / AdFreeActivateHandler.MS_PER_DAY;
                        // 至少显示1天，防止 remainingMs=0 时变成"0天"
                        if (days < 1) {
                            days = 1;
                        }

                        String title = activity.getString(R.string.adfree_dialog_title);
                        String detail = activity.getResources().getQuantityString(
                                R.plurals.adfree_dialog_message_remaining_days, (int) days, (int) days);
                        String confirmText = activity.getString(R.string.adfree_dialog_button_ok);

                        // The dialog uses the platform alert theme. Its icon, title and message
                        // are set on the underlying builder, and empty strings are skipped.
                        VendorDialogImpl dialog = new VendorDialogImpl(activity, ThemeUtils.getAlertDialogTheme());
                        JSONObject contentJson;
                        try {
                            contentJson = new JSONObject();
                            contentJson.put("title", title);
                            contentJson.put("detail", detail);
                            contentJson.put("button_word", confirmText);
                        } catch (JSONException e) {
                            LogUtils.e(AdFreeActivateHandler.TAG, "buildAdFreeContentJson failed", e);
                            // On a JSON failure an empty object is used, so the listener and the
                            // report still receive valid JSON.
                            contentJson = new JSONObject();
                        }

                        dialog.builder.setIcon(R.drawable.icon_ad_free_card_dialog);
                        if (!TextUtils.isEmpty(title)) {
                            dialog.builder.setTitle(title);
                        }
                        if (!TextUtils.isEmpty(detail)) {
                            dialog.builder.setMessage(detail);
                        }
                        // The single neutral button gets a listener holding the same content JSON
                        // that is reported below.
                        dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                                confirmText,
                                new AdFreeCardDialogListener(this.handler, this.appId, contentJson));
                        dialog.show();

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
            // Failures are only logged. Nothing is cached, so a later checkAndActivate call will
            // request again.
            LogUtils.w(AdFreeActivateHandler.TAG, "activateCard error, code=" + code + ", msg=" + errorMsg);
        }
    }
}
