package com.xiaomi.minigame.gameruntimelib.platform.display.helper;

import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameruntimelib.R;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleRunnable;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

import java.lang.ref.WeakReference;

/**
 * Runs 3 s after the capsule's notification was expanded: folds it back. A marketing notification ends
 * with it, so a latest message that waited for it is shown next.
 */
public class AnimationTask implements Runnable {
    public WeakReference viewRef;

    @Override
    public void run() {
        CapsuleView view = viewRef == null ? null : (CapsuleView) viewRef.get();
        if (view == null) {
            return;
        }
        new CapsuleRunnable(view, 0).run();
        if (MarketingManager.getInstance().hasMarketing()) {
            MarketingManager.getInstance().marketingState = 2;
            view.notificationView.iconView.setImageResource(R.drawable.game_message_center_icon);
            if (view.pendingMsgTask != null) {
                view.post(view.pendingMsgTask);
            }
        }
    }
}
