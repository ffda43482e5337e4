/*
 * SplashConfig holds splash ad settings: two informational URLs, a minimum open count, a request
 * timeout and an expiry value. It is a plain serializable bean with no parsing or checks, so unset
 * numbers read as 0 and unset URLs as null. The class does not fix the units of the timeout and
 * expiry values.
 */
package com.xiaomi.minigame.gamead.bean;

import java.io.Serializable;

/**
 * splash adconfig广告配置信息
 */
public class SplashConfig implements Serializable {
    private String ageStageIntroduceUrl;
    private String govBeianSystemUrl;
    /**
     * Defaults to 0 when never set; the class enforces no range.
     */
    private int minOpenTimes;
    private int requestAdTimeout;
    private int splashConfigExpireTime;

    public String getAgeStageIntroduceUrl() {
        return ageStageIntroduceUrl;
    }

    public String getGovBeianSystemUrl() {
        return govBeianSystemUrl;
    }

    public int getMinOpenTimes() {
        return minOpenTimes;
    }

    public int getRequestAdTimeout() {
        return requestAdTimeout;
    }

    public int getSplashConfigExpireTime() {
        return splashConfigExpireTime;
    }

    public void setAgeStageIntroduceUrl(String ageStageIntroduceUrl) {
        this.ageStageIntroduceUrl = ageStageIntroduceUrl;
    }

    public void setGovBeianSystemUrl(String govBeianSystemUrl) {
        this.govBeianSystemUrl = govBeianSystemUrl;
    }

    public void setMinOpenTimes(int minOpenTimes) {
        this.minOpenTimes = minOpenTimes;
    }

    public void setRequestAdTimeout(int requestAdTimeout) {
        this.requestAdTimeout = requestAdTimeout;
    }

    public void setSplashConfigExpireTime(int splashConfigExpireTime) {
        this.splashConfigExpireTime = splashConfigExpireTime;
    }
}
