/*
 * Holds the global cloud settings as plain fields. Getters exist only for the deeplink, the menu
 * bar text and the APK description; the revisit time and both polling intervals can only be set.
 */
package com.xiaomi.minigame.gamefeaturelib.config.bean;

/**
 * Global cloud settings: more-games link, menu bar items (JSON text), APK description, revisit timing and the message polling intervals.
 */
public class GameGlobalConfigBean {

    private String moreGameDeeplink;
    /**
     * The menu bar items are kept as JSON text and are not parsed here.
     */
    private String menuBarInfoStr;
    private String apkDesc;
    /**
     * This is stored as a String, not a number, and no unit or format is checked.
     */
    private String revisitQuitRunningTime;
    /**
     * Both intervals are plain ints that stay 0 until set, with no range check.
     */
    private int foregroundPollingInterval;
    private int backgroundPollingInterval;

    public String getMoreGameDeeplink() {
        return moreGameDeeplink;
    }

    public void setMoreGameDeeplink(String moreGameDeeplink) {
        this.moreGameDeeplink = moreGameDeeplink;
    }

    public String getMenuBarInfoStr() {
        return menuBarInfoStr;
    }

    public void setMenuBarInfoStr(String menuBarInfoStr) {
        this.menuBarInfoStr = menuBarInfoStr;
    }

    public String getApkDesc() {
        return apkDesc;
    }

    public void setApkDesc(String apkDesc) {
        this.apkDesc = apkDesc;
    }

    public void setRevisitQuitRunningTime(String revisitQuitRunningTime) {
        this.revisitQuitRunningTime = revisitQuitRunningTime;
    }

    public void setForegroundPollingInterval(int foregroundPollingInterval) {
        this.foregroundPollingInterval = foregroundPollingInterval;
    }

    public void setBackgroundPollingInterval(int backgroundPollingInterval) {
        this.backgroundPollingInterval = backgroundPollingInterval;
    }
}
