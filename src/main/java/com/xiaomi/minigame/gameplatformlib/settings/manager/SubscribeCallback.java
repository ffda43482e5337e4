package com.xiaomi.minigame.gameplatformlib.settings.manager;

import com.xiaomi.minigame.gameplatformlib.R;

/**
 * Runs when a settings load of MsgSettingReqManager fails. Kind 0 is the first load of a screen,
 * which only reports the error; kind 1 is a reload, which puts the screen back to its last state.
 */
public final class SubscribeCallback implements Runnable {
    public final MsgSettingReqManager manager;
    public final int kind;

    public SubscribeCallback(MsgSettingReqManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        manager.loading = false;
        MsgSettingReqManager.OnLoadDataListener listener = manager.listener;
        if (listener == null) {
            return;
        }
        String msg = manager.context == null ? "load settings failed"
                : manager.context.getString(R.string.loading_fail_message_no_network);
        if (kind == 0) {
            listener.onError(msg);
        } else {
            listener.onRequestFailed(msg);
        }
    }
}
