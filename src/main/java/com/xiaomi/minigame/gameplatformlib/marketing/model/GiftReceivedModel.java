package com.xiaomi.minigame.gameplatformlib.marketing.model;

/**
 * What the benefits center has for the user in the running game, as its menu-bar corner shows it.
 */
public class GiftReceivedModel {
    private String cornerDisplay;

    public String getCornerDisplay() {
        return cornerDisplay;
    }
}
