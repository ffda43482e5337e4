/*
 * Holds display statistics as pairs of a value string and a unit string: total time with timeUnit,
 * total games with totalGameUnit, consumed games with totalConsumeGameUnit, and totalConsumeSpend
 * with amountUnit. Every value is a string, so no arithmetic or formatting happens here. Values
 * and units are kept exactly as received and stay null until set.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

public class StatisticModel {


    /**
     * The number and its unit are separate fields, so callers combine them themselves.
     */
    private String totalTime;

    private String timeUnit;

    private String totalGame;

    private String totalGameUnit;

    /**
     * 总共消费的游戏数量
     */
    private String totalConsumeGame;
    private String totalConsumeGameUnit;

    /**
     * Unlike the amounts in OrderModel, this value is never parsed into a number here; its unit
     * comes from amountUnit.
     */
    private String totalConsumeSpend;

    private String amountUnit;

    public String getTotalTime() {
        return totalTime;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public String getTotalGame() {
        return totalGame;
    }

    public String getTotalGameUnit() {
        return totalGameUnit;
    }

    public String getTotalConsumeGame() {
        return totalConsumeGame;
    }

    public String getTotalConsumeGameUnit() {
        return totalConsumeGameUnit;
    }

    public String getTotalConsumeSpend() {
        return totalConsumeSpend;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setTotalGame(String totalGame) {
        this.totalGame = totalGame;
    }

    public void setTotalGameUnit(String totalGameUnit) {
        this.totalGameUnit = totalGameUnit;
    }

    public void setTotalConsumeGame(String totalConsumeGame) {
        this.totalConsumeGame = totalConsumeGame;
    }

    public void setTotalConsumeGameUnit(String totalConsumeGameUnit) {
        this.totalConsumeGameUnit = totalConsumeGameUnit;
    }

    public void setTotalConsumeSpend(String totalConsumeSpend) {
        this.totalConsumeSpend = totalConsumeSpend;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    @Override
    public String toString() {
        // Puts every field inside quotes, so an unset field prints as 'null' in quotes rather than
        // a bare null.
        return "StatisticModel{" +
                "totalTime='" + totalTime + '\'' +
                ", timeUnit='" + timeUnit + '\'' +
                ", totalGame='" + totalGame + '\'' +
                ", totalGameUnit='" + totalGameUnit + '\'' +
                ", totalConsumeGame='" + totalConsumeGame + '\'' +
                ", totalConsumeGameUnit='" + totalConsumeGameUnit + '\'' +
                ", totalConsumeSpend='" + totalConsumeSpend + '\'' +
                ", amountUnit='" + amountUnit + '\'' +
                '}';
    }
}
