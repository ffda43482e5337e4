package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.springback;

/**
 * Told when a pull on a spring-back list triggers: pulled down to refresh, or up to load more.
 */
public interface OnLoadActionListener {
    void onRefresh();

    void onLoadMore();
}
