package com.xiaomi.minigame.gameplatformlib.marketing.model;

/**
 * A marketing notice the capsule shows for the running game: what it says and where a tap leads
 * (route 2 personal assets, 3 a deep link, otherwise the welfare center).
 */
public class MarketingModel {
    private long activityId;
    private String deepLink;
    private String displayContent;
    private String icon;
    private int marketingType;
    private int routeType;
    private int strategyType;
    private int welfareType;

    public long getActivityId() {
        return activityId;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public String getIcon() {
        return icon;
    }

    public int getMarketingType() {
        return marketingType;
    }

    public int getRouteType() {
        return routeType;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public int getWelfareType() {
        return welfareType;
    }
}
