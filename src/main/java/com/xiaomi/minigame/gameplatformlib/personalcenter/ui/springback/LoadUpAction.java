package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.springback;

/**
 * Pull up to load more: the settings package's logging pull-up action, which here also tells the
 * listener when it triggers.
 */
public class LoadUpAction extends com.xiaomi.minigame.gameplatformlib.settings.ui.springback.LoadUpAction {
    public OnLoadActionListener onLoadActionListener;

    @Override
    public final void f() {
        super.f();
        if (onLoadActionListener != null) {
            onLoadActionListener.onLoadMore();
        }
    }
}
