package com.xiaomi.minigame.gameruntimelib.platform.display.helper;

import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

/**
 * A latest message waiting to be shown on the capsule until a marketing notification is done.
 */
public class LatestMsgPendingTask implements Runnable {
    public final CapsuleView view;
    public final LatestMsgStatus status;

    public LatestMsgPendingTask(CapsuleView view, LatestMsgStatus status) {
        this.view = view;
        this.status = status;
    }

    @Override
    public void run() {
        if (view.pendingMsgTask == this) {
            view.pendingMsgTask = null;
        }
        view.updateLatestMessage(status);
    }
}
