package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameGuideManager;

/**
 * Steps of a guide's appearance, by kind: 0 the guide is in place (on the main thread: the guide
 * manager is told); 2 the centered guide's bookkeeping on the io executor (the time it was shown is
 * saved for its package), then kind 0.
 */
public final class GuideAction implements Runnable {
    public final Object target;
    public final int kind;

    public GuideAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        BaseGuideView guideView = (BaseGuideView) target;
        if (kind == 2) {
            CacheManager.getCache("game_guide_pref")
                    .putLong("last_show_" + guideView.packageName, System.currentTimeMillis());
            Executors.ui().execute(new GuideAction(guideView, 0));
            return;
        }
        GameGuideManager.getInstance().onGuideShown(guideView);
    }
}
