package com.xiaomi.minigame.gameplatformlib.msgcenter.model;

/**
 * A time separator row of the message list.
 */
public class TimeEntity implements IViewType {
    private final long time;

    public TimeEntity(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int getViewType() {
        return ViewType.TIME_VIEW_TYPE.ordinal();
    }
}
