package com.xiaomi.minigame.gameruntimelib.platform.menubardialog.bean;

import java.util.List;

/**
 * The "more" dialog's items as the game's global config delivers them (JSON).
 */
public class MenuBarInfo {
    private List<MenuBarItem> items;

    public List<MenuBarItem> getItems() {
        return items;
    }
}
