package com.xiaomi.minigame.gamefeaturelib.platform.recommend.helper;

import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendReqManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendInfoModel;

/**
 * Whether the user may still be asked to recommend a game.
 */
public final class RecommendHelper {

    private RecommendHelper() {
    }

    /**
     * True when the game's recommend info is known and the user has not rated it yet.
     */
    public static boolean isRecommendable(String packageName) {
        RecommendInfoModel info = RecommendReqManager.getInstance().getRecommendInfo(packageName);
        return info != null && !info.isEvaluated();
    }
}
