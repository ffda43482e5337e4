/*
 * Runs one step of the menu dialog's subscription, recommendation or badge work, picked by the
 * action code given at construction. Actions 2, 3 and 5 call the request managers synchronously,
 * then post a follow-up to Executors.ui(): 2 posts 4, 3 posts one of 6–9, and 5 posts a
 * SubscribeUpdateTask. Steps share state through dialog.recommendInfo and a per-package
 * SystemSettings flag. Action 2 writes recommendInfo and 4 reads it. Actions 1 and 3 set the flag,
 * and 3 reads it as a cache.
 */
package com.xiaomi.minigame.gameruntimelib.platform.menubardialog;

import android.view.View;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendReqManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.SubscribeUpdateTask;
import com.xiaomi.minigame.gameruntimelib.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MenuBarDialog 的后台与界面任务，按 action 分派执行
 */
public final class SubscribeActionTask implements Runnable {
    /**
     * Values 0–9 have their own branches; any other value falls to the error branch.
     */
    public final int action;
    public final MenuBarDialog dialog;

    public SubscribeActionTask(MenuBarDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        MenuBarDialog dialog = this.dialog;
        switch (this.action) {
            case 0:
                // 清空未读数角标
                dialog.primaryAdapter.updateUnreadCount(0);
                dialog.secondaryAdapter.updateUnreadCount(0);
                return;
            case 1: {
                SystemSettings settings = SystemSettings.getInstance();
                // The key is the package name plus a fixed suffix, e.g. "abc" gives
                // "abc_key_subscribe_app_notification_switch"; case 3 uses the same key.
                String key = GameResourceManager.getInstance().packageName + "_key_subscribe_app_notification_switch";
                // This branch records the subscription locally only and sends no request.
                settings.putBoolean(key, true);
                dialog.subscribeView.setVisibility(View.GONE);
                dialog.subscribedView.setVisibility(View.VISIBLE);
                MenuBarDialog.showToast(dialog.getContext(), R.string.game_bottom_dialog_subscribed_success_toast);
                return;
            }
            case 2: {
                // 拉取推荐信息，成功后回到主线程刷新
                if ((dialog.recommendInfo = RecommendReqManager.getInstance().requestRecommendInfo(GameResourceManager.getInstance().packageName)) != null) {
                    Executors.ui().execute(new SubscribeActionTask(dialog, 4));
                }
                return;
            }
            case 3: {
                // 查询订阅状态：先看本地缓存，再请求服务端
                String packageName = GameResourceManager.getInstance().packageName;
                SystemSettings settings = SystemSettings.getInstance();
                String key = packageName + "_key_subscribe_app_notification_switch";
                // A cached true skips the server query and posts 6.
                if (settings.getBoolean(key, false)) {
                    Executors.ui().execute(new SubscribeActionTask(dialog, 6));
                } else {
                    try {
                        MsgSubscribeSettings subscribeSettings = MsgRequestManager.getInstance().queryMessageSettings(packageName);
                        // Only subscribeMsg == 1 counts as subscribed; a null reply or any other
                        // value posts 8.
                        if (subscribeSettings != null && subscribeSettings.getSubscribeMsg() == 1) {
                            SystemSettings settings2 = SystemSettings.getInstance();
                            String key2 = packageName + "_key_subscribe_app_notification_switch";
                            // Caching the flag sends later queries down the local branch above.
                            settings2.putBoolean(key2, true);
                            Executors.ui().execute(new SubscribeActionTask(dialog, 7));
                        } else {
                            Executors.ui().execute(new SubscribeActionTask(dialog, 8));
                        }
                    } catch (MsgException e) {
                        Executors.ui().execute(new SubscribeActionTask(dialog, 9));
                        LogUtils.e("MenuBarDialog", "queryMessageSettings error", e);
                    }
                }
                return;
            }
            case 4:
                dialog.updateRecommendInfo(dialog.recommendInfo);
                return;
            case 5: {
                // 向服务端提交订阅
                JSONObject object = new JSONObject();
                try {
                    String packageName = GameResourceManager.getInstance().packageName;
                    // The body is {"packageName": <package>, "subscribeMsg": 1}, the same value
                    // case 3 reads as subscribed.
                    object.put("packageName", packageName);
                    object.put("subscribeMsg", 1);
                    MsgSubscribeSettings settings = MsgRequestManager.getInstance().updateSubscribeSettings(packageName, object);
                    // This task does not set the local flag itself; the reply goes to
                    // SubscribeUpdateTask with code 5.
                    Executors.ui().execute(new SubscribeUpdateTask(5, dialog, settings));
                } catch (JSONException | MsgException e) {
                    // The instanceof test only picks the log message; only MsgException carries an
                    // error code.
                    if (e instanceof JSONException) {
                        LogUtils.e("MenuBarDialog", "updateSubscribeSettings json error...", e);
                    } else {
                        LogUtils.e("MenuBarDialog",
                                "updateSubscribeSettings request error.... error code = "
                                + ((MsgException) e).getCode(), e);
                    }
                    // This is called directly on the thread running this task, not posted through
                    // Executors.ui().
                    dialog.onSubscribeError(e.toString());
                }
                return;
            }
            // Actions 6 (cached) and 7 (confirmed by the server) give the same result.
            case 6:
                dialog.subscribeView.setVisibility(View.GONE);
                dialog.subscribedView.setVisibility(View.VISIBLE);
                return;
            case 7:
                dialog.subscribeView.setVisibility(View.GONE);
                dialog.subscribedView.setVisibility(View.VISIBLE);
                return;
            // Actions 8 (not subscribed) and 9 (query failed) both show the subscribe button
            // again.
            case 8:
                dialog.subscribeView.setVisibility(View.VISIBLE);
                dialog.subscribedView.setVisibility(View.GONE);
                return;
            case 9:
                dialog.subscribeView.setVisibility(View.VISIBLE);
                dialog.subscribedView.setVisibility(View.GONE);
                return;
            // Any action outside 0–9 ends here, restoring the subscribe button with an error
            // toast.
            default:
                dialog.subscribeView.setVisibility(View.VISIBLE);
                dialog.subscribedView.setVisibility(View.GONE);
                MenuBarDialog.showToast(dialog.getContext(), R.string.game_bottom_dialog_subscribed_error);
                return;
        }
    }
}
