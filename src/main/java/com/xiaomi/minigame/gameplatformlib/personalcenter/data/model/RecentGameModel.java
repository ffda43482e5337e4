/*
 * Describes one recently played game with string fields for id, icon, package, name, two links,
 * total time and play description. Equality and hashing depend only on gameId. Two instances with
 * the same id therefore count as the same game in sets, maps and List.contains or remove, even
 * when their other fields differ.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.model;

import java.util.Objects;

public class RecentGameModel {
    private String gameId;
    private String gameIcon;
    private String gamePackage;
    private String gameName;
    /**
     * app内打开游戏的地址
     */
    private String gameLink;
    /**
     * 外部uri打开游戏的地址
     */
    private String appstoreLink;
    private String totalTime;
    private String playDesc;

    public String getGameId() {
        return gameId;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGamePackage() {
        return gamePackage;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameLink() {
        return gameLink;
    }

    public String getAppstoreLink() {
        return appstoreLink;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getPlayDesc() {
        return playDesc;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGamePackage(String gamePackage) {
        this.gamePackage = gamePackage;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public void setAppstoreLink(String appstoreLink) {
        this.appstoreLink = appstoreLink;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setPlayDesc(String playDesc) {
        this.playDesc = playDesc;
    }

    @Override
    public String toString() {
        return "RecentGameModel{" +
                "gameId='" + gameId + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", gamePackage='" + gamePackage + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameLink='" + gameLink + '\'' +
                ", appstoreLink='" + appstoreLink + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", playDesc='" + playDesc + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class comparison, so an instance of a subclass with the
        // same gameId also compares equal.
        if (!(o instanceof RecentGameModel)) return false;
        RecentGameModel that = (RecentGameModel) o;
        // Objects.equals makes two models whose gameId is null equal to each other, and a null id
        // never equals a non-null one.
        return Objects.equals(gameId, that.gameId);
    }

    @Override
    public int hashCode() {
        // Hashes gameId alone, keeping hashCode consistent with equals; a null id hashes to 0.
        return Objects.hashCode(gameId);
    }
}
