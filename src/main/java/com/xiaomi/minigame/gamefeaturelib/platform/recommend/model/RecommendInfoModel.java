package com.xiaomi.minigame.gamefeaturelib.platform.recommend.model;

import android.text.TextUtils;

/**
 * The game's recommendation state for the user (from the recommend API): whether and how the user
 * rated it, and how many recommend it (number and unit, e.g. "1.2" and "万").
 */
public class RecommendInfoModel {
    private boolean evaluated;
    private int evaluation;
    private String recommendNum;
    private String recommendUnit;
    private boolean displayCount;

    public boolean isEvaluated() {
        return evaluated;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public String getRecommendNum() {
        return recommendNum;
    }

    public String getRecommendUnit() {
        return recommendUnit == null ? "" : recommendUnit;
    }

    public boolean shouldDisplayCount() {
        return displayCount && !TextUtils.isEmpty(recommendNum);
    }
}
