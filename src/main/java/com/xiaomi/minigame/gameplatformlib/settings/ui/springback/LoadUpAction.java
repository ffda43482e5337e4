/*
 * Supplies a springback trigger action whose five overrides each only write an info log line under
 * the LoadUpAction tag, keeping no state and starting no work.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.springback;

import android.util.Log;

import miuix.springback.trigger.BaseTrigger;

public class LoadUpAction extends BaseTrigger.IndeterminateUpAction {


    @Override
    public final void a() {
        Log.i("LoadUpAction", "LoadUpAction onActivated");
    }

    @Override
    public final void c() {
        Log.i("LoadUpAction", "LoadUpAction onEntered  start refresh");
    }

    /**
     * f is the only override not declared final, so a subclass may replace it while the other four
     * stay fixed.
     */
    @Override
    public void f() {
        Log.i("LoadUpAction", "LoadUpAction onTriggered count:");
    }

    @Override
    public final void d() {
        Log.i("LoadUpAction", "LoadUpAction onExit");
    }

    @Override
    public final void e() {
        Log.i("LoadUpAction", "LoadUpAction onFinished");
    }

}
