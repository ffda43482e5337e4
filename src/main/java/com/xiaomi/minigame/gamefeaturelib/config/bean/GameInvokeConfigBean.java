package com.xiaomi.minigame.gamefeaturelib.config.bean;

/**
 * Cloud triggers of the install guide and the recommend dialog, as raw text (parsed with GameInvokeConfigManager's helpers).
 */
public class GameInvokeConfigBean {

    private String guidePlayTime;
    private String guideLaunchTime;
    private String recommendPlayTime;
    private String recommendLaunchTime;

    public String getGuidePlayTime() {
        return guidePlayTime;
    }

    public void setGuidePlayTime(String guidePlayTime) {
        this.guidePlayTime = guidePlayTime;
    }

    public String getGuideLaunchTime() {
        return guideLaunchTime;
    }

    public void setGuideLaunchTime(String guideLaunchTime) {
        this.guideLaunchTime = guideLaunchTime;
    }

    public String getRecommendPlayTime() {
        return recommendPlayTime;
    }

    public void setRecommendPlayTime(String recommendPlayTime) {
        this.recommendPlayTime = recommendPlayTime;
    }

    public String getRecommendLaunchTime() {
        return recommendLaunchTime;
    }

    public void setRecommendLaunchTime(String recommendLaunchTime) {
        this.recommendLaunchTime = recommendLaunchTime;
    }
}
