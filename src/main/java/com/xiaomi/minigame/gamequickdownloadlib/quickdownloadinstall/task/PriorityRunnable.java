package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task;

/**
 * A runnable that carries a long with it; for a state dispatch this is the download id of the
 * event, Integer.MIN_VALUE when it has none.
 */
public abstract class PriorityRunnable implements Runnable {
    public final long priority;

    public PriorityRunnable(long priority) {
        this.priority = priority;
    }

    protected abstract void onRun();

    @Override
    public final void run() {
        onRun();
    }
}
