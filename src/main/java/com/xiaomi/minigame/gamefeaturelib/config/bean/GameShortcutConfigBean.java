package com.xiaomi.minigame.gamefeaturelib.config.bean;

/**
 * Cloud shortcut settings: use times in ms and the block list text.
 */
public class GameShortcutConfigBean {

    private long minUseTime;
    private long longTermUseTime;
    private String shortcutBlackList;

    public void setMinUseTime(long minUseTime) {
        this.minUseTime = minUseTime;
    }

    public void setLongTermUseTime(long longTermUseTime) {
        this.longTermUseTime = longTermUseTime;
    }

    public void setShortcutBlackList(String shortcutBlackList) {
        this.shortcutBlackList = shortcutBlackList;
    }
}
