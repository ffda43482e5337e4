package com.xiaomi.minigame.gameplatformlib.moregame.bean;

/**
 * A game of the "more games" sheet as the server lists it: package, name, icon and the deep link
 * that opens it.
 */
public class GameInfo {
    private String gamePackage;
    private String gameName;
    private String gameIcon;
    private String gameLink;

    public String getGamePackage() {
        return gamePackage;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameLink() {
        return gameLink;
    }
}
