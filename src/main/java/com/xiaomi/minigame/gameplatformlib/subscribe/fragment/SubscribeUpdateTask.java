/*
 * Delivers a result on the UI thread to whichever target the kind names, casting target and
 * payload to the types that kind expects. Kinds 3 and 5 update a MenuBarDialog. Kind 4 ignores the
 * target and uses payload as a Context. Kinds 2 and 20 pass payload to a success callback. Any
 * kind not listed falls to the default branch, which treats payload as an Exception.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.fragment;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.AppWidgetHelper;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.SubscribeActionTask;

/**
 * UI-thread results handed on by kind: 2 a VIP request's data, 3 the menu bar's unread count,
 * 4 adding the game's widget, 5 the menu bar's subscribe reply, 20/21 the keep-level answer or
 * its error.
 */
public final class SubscribeUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public SubscribeUpdateTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((OnRequestCallback) target).onSuccess(payload);
                return;
            case 3: {
                MenuBarDialog dialog = (MenuBarDialog) target;
                int unreadCount = ((LatestMsgStatus) payload).getUnreadCount();
                // The count is stored on the dialog even when neither adapter exists yet, and each
                // adapter that does exist gets it too.
                dialog.unreadCount = unreadCount;
                if (dialog.primaryAdapter != null) {
                    dialog.primaryAdapter.updateUnreadCount(unreadCount);
                }
                if (dialog.secondaryAdapter != null) {
                    dialog.secondaryAdapter.updateUnreadCount(unreadCount);
                }
                return;
            }
            case 4:
                AppWidgetHelper.getInstance().addWidget((Context) payload);
                return;
            case 5: {
                MenuBarDialog dialog = (MenuBarDialog) target;
                MsgSubscribeSettings settings = (MsgSubscribeSettings) payload;
                // Action 1 shows the subscribed state; any unknown action shows the error state.
                new SubscribeActionTask(dialog, settings != null && settings.getSubscribeMsg() == 1 ? 1 : -1).run();
                return;
            }
            case 20:
                ((KeepLevelManager.Callback) target).onSuccess(payload);
                return;
            default:
                ((KeepLevelManager.Callback) target).onError((Exception) payload);
        }
    }
}
