/*
 * Routes a latest-message status change to one of two targets, chosen by the integer type given at
 * construction: 0 means the target is a MainPageManager, and any other value means a
 * MenuBarDialog. For the main page, it decides whether a new message arrived, records its
 * sequence, posts a red-dot update to the UI executor and sends a report. For the dialog, it posts
 * a subscribe update, stores the unread count and reports it while the dialog is visible. The type
 * and the target class must match, or the cast throws on the first change.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.manager;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.ActivityHolder;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalCenterActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RedDotUpdateTask;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.SubscribeUpdateTask;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.SubscribeActionTask;

public final class LatestMessageDispatcher implements LatestMsgStatusManager.LatestMessageChangedListener {
    /**
     * Picks the branch in onLatestMessageChanged: 0 for the main page manager, any other value for
     * the menu bar dialog.
     */
    public final int type;
    public final Object target;

    public LatestMessageDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager.LatestMessageChangedListener
    public final void onLatestMessageChanged(LatestMsgStatus latestMsgStatus) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0: {
                MainPageManager manager = (MainPageManager) obj;
                boolean hasNewMessage = false;
                // A new message needs a non-null status, a sequence that differs from the stored
                // one and a non-zero unread count. For example, stored seq 5 and status seq 6 with
                // 2 unread sets the flag, while seq 6 with 0 unread clears it.
                if (latestMsgStatus != null && latestMsgStatus.getLatestSeq() != manager.latestSeq
                        && latestMsgStatus.getUnreadCount() != 0) {
                    hasNewMessage = true;
                }
                manager.hasNewMessage = hasNewMessage;
                // The stored sequence moves forward only on a detected new message, so a later
                // status that repeats seq 6 compares equal and clears the flag.
                manager.latestSeq = hasNewMessage ? latestMsgStatus.getLatestSeq() : manager.latestSeq;
                ActivityHolder holder = manager.hostActivityListener;
                if (holder != null) {
                    boolean showDot = manager.hasNewMessage;
                    PersonalCenterActivity activity = holder.activity;
                    // The red dot is redrawn on the UI thread, while the report below runs on the
                    // calling thread.
                    Executors.ui().execute(new RedDotUpdateTask(activity, showDot));
                    String gameId = activity.packageName;
                    // The state is reported as "red_dot" only when the activity has red dots
                    // enabled and a new message was found.
                    String state = activity.redDotEnabled && showDot ? "red_dot" : "normal";
                    // Without a package name no report is sent, although the red-dot update was
                    // already posted.
                    if (!TextUtils.isEmpty(gameId)) {
                        MainProcessPlatformReportManager.getInstance()
                                .report(gameId, "mine_center", "message_center", "game_on_background", state, "");
                    }
                }
                return;
            }
            default: {
                MenuBarDialog dialog = (MenuBarDialog) obj;
                if (latestMsgStatus != null) {
                    Executors.ui().execute(new SubscribeUpdateTask(3, dialog, latestMsgStatus));
                    // This stored count is what the visibility report below reads.
                    dialog.unreadCount = latestMsgStatus.getUnreadCount();
                    if (DebugUtils.isDebug()) {
                        LogUtils.e("MenuBarDialog", "onLatestMessageChanged:" + latestMsgStatus.getUnreadCount());
                    }
                } else {
                    // A null status posts a SubscribeActionTask with 0 and leaves unreadCount
                    // unchanged, so the report below reuses the previous count.
                    Executors.ui().execute(new SubscribeActionTask(dialog, 0));
                }
                if (dialog.isShowing()) {
                    // Three unread messages are reported as "message_3"; zero or fewer are
                    // reported as "normal".
                    MenuBarDialog.reportItem("message_center",
                            dialog.unreadCount > 0 ? "message_" + dialog.unreadCount : "normal");
                }
                return;
            }
        }
    }
}
