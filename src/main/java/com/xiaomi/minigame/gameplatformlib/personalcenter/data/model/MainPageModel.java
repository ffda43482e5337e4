package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.VipInfoModel;

/**
 * Plain bean grouping an expiry tip string, a StatisticModel and a VipInfoModel, each reached
 * through a getter and setter pair; all three stay null until set.
 */
public class MainPageModel {

    /**
     * 会员过期提示
     */
    private String expireTips;

    /**
     * 我的数据数据
     */
    private StatisticModel statistic;

    private VipInfoModel vipInfo;

    public String getExpireTips() {
        return expireTips;
    }

    public StatisticModel getStatistic() {
        return statistic;
    }

    public VipInfoModel getVipInfo() {
        return vipInfo;
    }

    public void setExpireTips(String expireTips) {
        this.expireTips = expireTips;
    }

    public void setStatistic(StatisticModel statistic) {
        this.statistic = statistic;
    }

    public void setVipInfo(VipInfoModel vipInfo) {
        this.vipInfo = vipInfo;
    }

    @Override
    public String toString() {
        // Prints statistic first and expireTips last. Nested objects are rendered by their own
        // toString, and a null field prints as null.
        return "MainPageModel{" + "statistic=" + statistic + ", vipInfo=" + vipInfo + ", expireTips='" + expireTips
            + '\'' + '}';
    }
}
