/*
 * Gives list items an int view type: message or time entries.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.model;

public interface IViewType {
    public enum ViewType {
        MSG_VIEW_TYPE,
        TIME_VIEW_TYPE
    }

    int getViewType();
}
