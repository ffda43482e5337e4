package com.xiaomi.minigame.gamefeaturelib.config.bean;

/**
 * Cloud triggers of the install guide and the recommend dialog, as raw text (parsed with GameInvokeConfigManager's helpers).
 */
public class GameInvokeConfigBean {

    private String guidePlayTime;
    private String guideLaunchTime;
    private String recommendPlayTime;
    private String recommendLaunchTime;

    public void setGuidePlayTime(String guidePlayTime) {
        this.guidePlayTime = guidePlayTime;
    }

    public void setGuideLaunchTime(String guideLaunchTime) {
        this.guideLaunchTime = guideLaunchTime;
    }

    public void setRecommendPlayTime(String recommendPlayTime) {
        this.recommendPlayTime = recommendPlayTime;
    }

    public void setRecommendLaunchTime(String recommendLaunchTime) {
        this.recommendLaunchTime = recommendLaunchTime;
    }
}
