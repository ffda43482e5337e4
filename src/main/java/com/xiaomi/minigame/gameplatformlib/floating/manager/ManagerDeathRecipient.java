/*
 * Turns binder death of the floating service into a rebind: binderDied arrives on a binder thread
 * and posts a TYPE_REBIND task to the manager's main handler.
 */
package com.xiaomi.minigame.gameplatformlib.floating.manager;

import android.os.IBinder;

public final class ManagerDeathRecipient implements IBinder.DeathRecipient {
    public final FloatingManager manager;

    public ManagerDeathRecipient(FloatingManager floatingManager) {
        this.manager = floatingManager;
    }

    @Override
    public final void binderDied() {
        this.manager.handler.post(new FloatingTask(this.manager, FloatingTask.TYPE_REBIND));
    }
}
