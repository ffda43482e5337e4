/*
 * A pull-to-refresh action whose callbacks each write a log line; f is the only one that does
 * more, calling the listener's onRefresh when a listener is set.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.springback;

import android.util.Log;

import miuix.springback.trigger.BaseTrigger;

/**
 * Pull down to refresh: once triggered, the listener reloads the list.
 */
public class LoadAction extends BaseTrigger.IndeterminateAction {
    /**
     * Optional; while it is null, a trigger only logs.
     */
    public OnLoadActionListener onLoadActionListener;

    @Override
    public final void a() {
        Log.i("LoadAction", "LoadAction onActivated");
    }

    @Override
    public final void c() {
        Log.i("LoadAction", "LoadAction onEntered");
    }

    @Override
    public final void f() {
        Log.i("LoadAction", "LoadAction onTriggered");
        if (onLoadActionListener != null) {
            onLoadActionListener.onRefresh();
        }
    }

    @Override
    public final void d() {
        Log.i("LoadAction", "LoadAction onExit");
    }

    @Override
    public final void e() {
        Log.i("LoadAction", "LoadAction onFinished");
    }
}
