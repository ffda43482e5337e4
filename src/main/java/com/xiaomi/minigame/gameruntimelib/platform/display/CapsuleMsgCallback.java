package com.xiaomi.minigame.gameruntimelib.platform.display;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;

/**
 * 用于监听小胶囊上的相关状态
 */
public final class CapsuleMsgCallback implements LatestMsgStatusManager.LatestMessageChangedListener {

    /**
     * 监听类型
     */
    public final int type;

    /**
     * 获取触发当前监听的胶囊实例
     */
    public final CapsuleDelegate owner;

    public CapsuleMsgCallback(CapsuleDelegate owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onLatestMessageChanged(LatestMsgStatus latestMessage) {

        // The types are crossed: listener type 0 queues task type 1 (show the latest message) into
        // mDisplayFuture. Type 1 and any other value queue task type 0 (sync read state) into
        // mRefreshFuture. Both run on the UI executor after 1000 ms. A newer event replaces the
        // stored future without cancelling the earlier one.
        switch (type) {
            case 0:
                owner.mDisplayFuture = Executors
                    .ui()
                    .executeWithDelay(new CapsuleStatusTask(owner, latestMessage, 1), 1000L);
                break;

            case 1:
            default:
                owner.mRefreshFuture = Executors
                    .ui()
                    .executeWithDelay(new CapsuleStatusTask(owner, latestMessage, 0), 1000L);
                break;
        }
    }
}
