package com.xiaomi.minigame.gameruntimelib.platform.menubardialog.bean;

/**
 * One entry of the "more" dialog: its icon (a local resource, or remote light and dark icons), name,
 * report name, link (the action it opens), corner mark (1 a "New" mark until first clicked, 2 none), the
 * corner text of a claimable reward and an unread count.
 */
public class MenuBarItem {
    private int iconRes;
    private String name;
    private String oneTrackName;
    private String link;
    private Integer corner;
    private String cornerDisplay;
    private int unreadCount;
    private String blackIcon;
    private String lightIcon;

    public MenuBarItem(int iconRes, String name, String oneTrackName, String link, int corner) {
        this.iconRes = iconRes;
        this.name = name;
        this.oneTrackName = oneTrackName;
        this.link = link;
        this.corner = corner;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getOneTrackName() {
        return oneTrackName;
    }

    public String getLink() {
        return link;
    }

    public Integer getCorner() {
        return corner;
    }

    /**
     * A corner mark other than 2 shows the "New" mark.
     */
    public boolean isCornerShow() {
        return corner != null && corner != 2;
    }

    public String getCornerDisplay() {
        return cornerDisplay;
    }

    public void setCornerDisplay(String cornerDisplay) {
        this.cornerDisplay = cornerDisplay;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getBlackIcon() {
        return blackIcon;
    }

    public String getLightIcon() {
        return lightIcon;
    }
}
