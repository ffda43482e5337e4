/*
 * Applies a LatestMsgStatus to the delegate's capsule on the UI executor after
 * CapsuleMsgCallback's delay. Type 0 syncs read state, folding and notification visibility. Type
 * 1, or any other value, shows the latest message. Both paths read owner.mCapsuleView when they
 * run, not when they are queued.
 */
package com.xiaomi.minigame.gameruntimelib.platform.display;

import android.util.Log;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.LatestMsgPendingTask;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.MenuBarStatus;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

/**
 * 中转携带消息状态的任务
 */
public final class CapsuleStatusTask implements Runnable {

    /**
     * 任务类型
     */
    public final int type;

    /**
     * 当前任务的相关实例
     */
    public final CapsuleDelegate owner;

    /**
     * 包含的消息实例
     */
    public final LatestMsgStatus status;

    public CapsuleStatusTask(CapsuleDelegate owner, LatestMsgStatus status, int type) {
        this.type = type;
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run() {

        // Unknown types fall through to the show-message path.
        switch (type) {
            case 0:
                capsuleDelay(owner, status);
                break;

            case 1:
            default:
                onMessageDelayed(owner, status);
                break;
        }
    }

    /**
     * Folds the capsule and records the message sequence, then builds a pending notification task.
     * That task runs at once only when the marketing state is 2; otherwise it is left in
     * pendingMsgTask.
     */
    private void onMessageDelayed(CapsuleDelegate owner, LatestMsgStatus latestMessage) {
        CapsuleView view = owner.mCapsuleView;
        // Without a notification view or a message there is nothing to show, so the call only logs
        // a warning.
        if (view.notificationView == null || latestMessage == null) {
            LogUtils.w("CapsuleView", "mNotificationView == null or msg = " + latestMessage);
            return;
        } else {
            if (DebugUtils.isDebug()) {
                LogUtils.i("CapsuleView", "get latest message = " + latestMessage);
            }
        }
        // isCurrentMessageRead() returns hasUnread, so noRead holds when nothing is unread: the
        // capsule is folded exactly then, as the sync path folds it.
        boolean noRead = !latestMessage.isCurrentMessageRead();
        view.setFolded(noRead);
        MsgEntity message = latestMessage.getMessage();
        if (!noRead) {
            // 已读消息若已通知过则跳过
            if (view.lastShowTime == message.getMsgSeq()) {
                Log.i("CapsuleView", "This message may have been notified, skip");
                return;
            } else {
                view.lastShowTime = message.getMsgSeq();
            }
        }
        // In menu bar state 0 the point icon is rebound on both paths.
        if (view.menuBarStatus.state == 0) {
            view.menuBarStatus.bindPointIcon(view.pointIcon);
        }
        // 创建待显示的通知任务
        view.pendingMsgTask = new LatestMsgPendingTask(view, latestMessage);
        // 当前营销消息的状态
        int marketingStatus = MarketingManager.getInstance().state;
        // 营销消息状态为2时才显示新的Message
        if (marketingStatus == 2) {
            // 启动任务，此处没有延迟
            Executors.ui().execute(view.pendingMsgTask);
        }
    }

    /**
     * Acts only once everything is read. With maxRead 8, latest 8 and lastShowTime 7, it folds the
     * capsule and may hide the notification. With maxRead 5, latest 5 and lastShowTime 7, it
     * returns.
     */
    private void capsuleDelay(CapsuleDelegate owner, LatestMsgStatus status) {
        CapsuleView capsuleView = owner.mCapsuleView;
        MenuBarStatus menuBarStatus = capsuleView.menuBarStatus;
        if (status == null) {
            LogUtils.e("CapsuleView", "Try to sync status, but msg is null");
            return;
        } else {
            if (DebugUtils.isDebug()) {
                LogUtils.i("CapsuleView", "Sync msg = " + status);
            }
        }
        long maxRead = status.getMaxReadSeq();
        long maxSeq = status.getLatestSeq();
        if (maxRead != maxSeq || maxRead < capsuleView.lastShowTime) {
            // 消息未全部已读，或已读序号早于已通知的消息时不处理
            return;
        }

        // setFolded is called only when the capsule is not folded already.
        if (!menuBarStatus.folded) {
            capsuleView.setFolded(true);
        }

        boolean hasUpdate = MarketingManager.getInstance().hasMarketingMessage();
        // State (notification mode) 2 keeps the notification view visible. Other modes hide it only when no marketing
        // message is pending.
        if (menuBarStatus.state != 2
            && !hasUpdate && capsuleView.notificationView != null) {
            // 没有营销消息时隐藏通知视图
            capsuleView.notificationView.setVisibility(View.GONE);
        }

        if (menuBarStatus.state == 0) {
            menuBarStatus.bindPointIcon(capsuleView.pointIcon);
        }
    }
}
