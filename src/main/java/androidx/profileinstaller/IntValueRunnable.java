/*
 * Packs one deferred action into a Runnable. A type code picks the action, and a target object, an
 * int and a data object supply its receiver and arguments. The constructors store these in final
 * fields. run() switches on the type code, casts target and data to the types that branch expects,
 * and calls into ad-free, floating-window, message-center, subscription-settings, capsule menu
 * bar, loading-view or install-guide code. A type code paired with the wrong target or data type
 * is not caught when the object is built; it fails with ClassCastException only when run()
 * executes.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.RequestCallback;
import com.xiaomi.minigame.gamefeaturelib.ad.AdEventCallback;
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.CustomizeLoadingView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ApkInstallGuideFeature;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameGuideManager;
import com.xiaomi.minigame.gameplatformlib.adfree.AdFreeReqManager;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCenterManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingsHelper;
import com.xiaomi.minigame.gameplatformlib.settings.manager.MsgSettingReqManager;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.AutoCollapseTask;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.MenuBarStatus;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.AutoNotificationView;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is final, so an instance can be posted more than once and repeats the same call with
 * the same arguments each time.
 */
public final class IntValueRunnable implements Runnable {
    /** Selects which action run() performs. */
    public final int a;
    /** The object the action operates on. */
    public final Object c;
    /** Integer argument passed to the action. */
    public final int b;
    /** Additional argument passed to the action. */
    public final Object d;

    /**
     * The two constructors differ only in argument order and in the declared type of data. This
     * one accepts any Object as data, such as a Bundle, an AdFreeModel or a Request.
     */
    public IntValueRunnable(Object target, int value, Object data, int type) {
        this.a = type;
        this.c = target;
        this.b = value;
        this.d = data;
    }

    /**
     * Overload for the branches whose data is a String: the message, package name, setting name or
     * loading text.
     */
    public IntValueRunnable(Object target, String data, int value, int type) {
        this.a = type;
        this.c = target;
        this.d = data;
        this.b = value;
    }

    @Override
    public final void run() {
        boolean z = false;
        Object target = this.c;
        Object data = this.d;
        int value = this.b;
        // Codes 0 through 7 have their own branches. Every other code falls through to default,
        // which shows the install guide.
        switch (this.a) {
            case 0:
                // The profile writer's own lambda hands (value, data) to its diagnostics callback, a
                // private field that no public member gives; nothing in the app builds this case.
                throw new IllegalStateException("DeviceProfileWriter's result report is private to profileinstaller");
            // Cases 1 and 2 pass the stored int and payload on to an ad-free request callback.
            // Case 1 reports success with an AdFreeModel, and case 2 reports an error with a
            // String message.
            case 1:
                String str = AdFreeReqManager.activateUrl;
                ((AdFreeReqManager.OnAdFreeReqCallback) target).onSuccess(value, (AdFreeModel) data);
                return;
            case 2:
                String str2 = AdFreeReqManager.activateUrl;
                String message = (String) data;
                ((AdFreeReqManager.OnAdFreeReqCallback) target).onError(value, message);
                return;
            // Cases 3 and 4 forward the int and a Bundle unchanged to the floating manager or the
            // message-center manager.
            case 3:
                Bundle bundle = (Bundle) data;
                ((FloatingManager) target).sendMessage(value, bundle);
                return;
            case 4:
                ((MsgCenterManager) target).handleMessage(value, (Bundle) data);
                return;
            case 5:
                String packageName = (String) data;
                MsgSettingReqManager msgSettingReqManager = (MsgSettingReqManager) target;
                Context mContext = msgSettingReqManager.context;
                // The request body has two entries: packageName and subscribeMsg, which carries
                // the stored int.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("packageName", packageName);
                    jSONObject.put("subscribeMsg", value);
                    // getClass() on the singleton throws NullPointerException if getInstance()
                    // returns null, before the static update call is made.
                    MsgRequestManager.getInstance().getClass();
                    MsgSubscribeSettings updateMessageSettings = MsgRequestManager.updateMessageSettings(packageName, jSONObject);
                    // The local setting is saved only when the server returns settings. For
                    // package "pkg" the key is "pkg_key_subscribe_app_notification_switch", and it
                    // stores the int that was sent.
                    if (updateMessageSettings != null) {
                        SettingsHelper.saveSetting(mContext, value, packageName, packageName + "_key_subscribe_app_notification_switch");
                    }
                    // Subscribers are notified even when the response is null, so they see a
                    // failed update as null settings rather than as nothing at all.
                    msgSettingReqManager.notifySubscribeSettings(packageName, updateMessageSettings);
                    return;
                } catch (JSONException | MsgException e) {
                    Exception e2 = e;
                    // Both failure types share one handler. Only the log text tells a
                    // JSON-building error apart from a request error.
                    if (e2 instanceof JSONException) {
                        Log.w("MsgSettingHelper", "updateSubscribeSettings json error...", e2);
                    } else {
                        Log.w("MsgSettingHelper", "updateSubscribeSettings request error...", e2);
                    }
                    MsgSettingReqManager.OnLoadDataListener listener = msgSettingReqManager.listener;
                    // With no listener, the failure is only logged. Otherwise the listener gets
                    // the int together with the no-network message from resources.
                    if (listener != null) {
                        listener.onLoadFailed(value, mContext.getResources()
                                .getString(com.xiaomi.minigame.gameplatformlib.R.string.loading_fail_message_no_network));
                    }
                    return;
                }
            case 6:
                CapsuleView capsuleView = (CapsuleView) target;
                AutoNotificationView autoNotificationView = capsuleView.notificationView;
                // Without a notification view, the whole setting change is dropped, including the
                // menuBarStatus fields the later branches would set.
                if (autoNotificationView == null) {
                    return;
                }
                String settingName;
                if (DebugUtils.isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onReceiveSettingChange -> settingName = ");
                    settingName = (String) data;
                    sb.append(settingName);
                    sb.append(" status = ");
                    sb.append(value);
                    Log.i("CapsuleView", sb.toString());
                } else {
                    settingName = (String) data;
                }
                // Forces a NullPointerException when data is null, before the string switch is
                // reached.
                settingName.getClass();
                switch (settingName) {
                    case "key_corner_markers_switch":
                        // Any value other than 1 counts as off. While auto-fold is on, only the
                        // flag and the red-point setting change. Otherwise the point is hidden
                        // only when the capsule is folded and no ad is present: folded with no ad
                        // gives hidden, and unfolded gives visible.
                        capsuleView.menuBarStatus.cornerMarkers = value == 1;
                        autoNotificationView.setShouldShowRedPoint(value == 1);
                        if (capsuleView.menuBarStatus.autoFold) {
                            return;
                        }
                        autoNotificationView.setPointVisible((capsuleView.isFolded && !MarketingManager.getInstance().hasAd()) ? false : true);
                        return;
                    case "key_auto_fold_menu_bar_switch":
                        capsuleView.menuBarStatus.autoFold = value == 1;
                        boolean isFolded = capsuleView.menuBarStatus.folded;
                        boolean autoFoldEnabled = capsuleView.menuBarStatus.autoFold;
                        // The layout is updated only when the folded state and the new auto-fold
                        // flag disagree. For example, value 0 while folded=true changes the layout
                        // and also cancels any pending auto-collapse task. The point icon is
                        // refreshed on both paths.
                        if (isFolded != autoFoldEnabled) {
                            capsuleView.updateMenuLayout();
                            if (!capsuleView.menuBarStatus.autoFold) {
                                AutoCollapseTask autoCollapseTask = capsuleView.autoCollapseTask;
                                if (autoCollapseTask != null) {
                                    capsuleView.removeCallbacks(autoCollapseTask);
                                }
                            }
                        }
                        capsuleView.menuBarStatus.refresh(capsuleView.pointIcon);
                        return;
                    case "key_auto_floating":
                        capsuleView.menuBarStatus.autoFloating = value == 1;
                        return;
                    case "key_floating_window":
                        capsuleView.menuBarStatus.floatEnabled = value == 1;
                        if (capsuleView.floatingIcon == null) {
                            return;
                        }
                        View view = capsuleView.floatingIcon;
                        // The floating icon is VISIBLE only when the bar is not folded and
                        // floating is enabled. For example, value 1 with folded=false gives
                        // VISIBLE.
                        view.setVisibility(capsuleView.menuBarStatus.folded || !capsuleView.menuBarStatus.floatEnabled
                                ? View.GONE : View.VISIBLE);
                        return;
                    case "key_how_to_show_notification_switch":
                        // Value 0 switches to state 0 and hides the notification view, but while
                        // an ad is present nothing changes and the state stays as it was.
                        if (value == 0) {
                            if (MarketingManager.getInstance().hasAd()) {
                                return;
                            }
                            capsuleView.menuBarStatus.state = 0;
                            capsuleView.menuBarStatus.refresh(capsuleView.pointIcon);
                            autoNotificationView.setVisibility(View.GONE);
                            return;
                        } else if (value == 1) {
                            // In state 1 the notification view is shown only when auto-fold is off
                            // and the capsule is unfolded or has an ad. In every other case it is
                            // hidden.
                            capsuleView.menuBarStatus.state = 1;
                            boolean isHaveAd = MarketingManager.getInstance().hasAd();
                            if (!capsuleView.isFolded || isHaveAd) {
                                MenuBarStatus menuBarStatus = capsuleView.menuBarStatus;
                                if (!menuBarStatus.autoFold) {
                                    capsuleView.pointIcon.setVisibility(View.GONE);
                                    AutoNotificationView autoNotificationView2 = autoNotificationView;
                                    // This repeats the test that let control into this branch, so
                                    // z becomes true here and the point is shown together with the
                                    // view.
                                    if (!capsuleView.isFolded || isHaveAd) {
                                        z = true;
                                    }
                                    autoNotificationView2.setPointVisible(z);
                                    autoNotificationView.setViewVisible(true);
                                    return;
                                }
                            }
                            autoNotificationView.setVisibility(View.GONE);
                            return;
                        } else if (value == 2) {
                            // In state 2, enabling auto-fold leaves the views untouched. Otherwise
                            // the notification view is shown, with its point visible only while
                            // the capsule is folded.
                            capsuleView.menuBarStatus.state = 2;
                            MenuBarStatus menuBarStatus2 = capsuleView.menuBarStatus;
                            if (menuBarStatus2.autoFold) {
                                return;
                            }
                            capsuleView.pointIcon.setVisibility(View.GONE);
                            autoNotificationView.setVisibility(View.VISIBLE);
                            autoNotificationView.setPointVisible(capsuleView.isFolded);
                            autoNotificationView.setViewVisible(true);
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            case 7:
                int i = CustomizeLoadingView.STATE_DEFAULT;
                CustomizeLoadingView customizeLoadingView = (CustomizeLoadingView) target;
                // The loading view is raised above its siblings before its text and progress are
                // updated, so the new values are not hidden behind other views.
                customizeLoadingView.bringToFront();
                customizeLoadingView.setMessage((String) data);
                customizeLoadingView.setProgress(value);
                return;
            default:
                // The install guide is shown for the stored int, and an AdEventCallback built from
                // the feature and the bridge request receives its events.
                Request cpBridgeRequest = (Request) data;
                ApkInstallGuideFeature apkInstallGuideFeature = (ApkInstallGuideFeature) target;
                try {
                    GameGuideManager.getInstance().showGuide(value, false, new AdEventCallback(apkInstallGuideFeature, cpBridgeRequest));
                    return;
                } catch (Exception e3) {
                    LogUtils.e("ApkInstallGuideFeature", "handleShowInstallGuide: showGuide exception", e3);
                    // If showGuide throws, the exception is logged. Its message, prefixed with a
                    // fixed text, is then passed along with 200 and the request's callback to a
                    // helper, so the caller still gets an answer.
                    RequestCallback callback = cpBridgeRequest.callback;
                    androidx.constraintlayout.core.motion.utils.CommonHelpers.q(200,
                            "unexpected error when showing guide: " + e3.getMessage(), callback);
                    return;
                }
        }
    }
}
