package com.xiaomi.minigame.gamebaselib.executor;

/**
 * A task that carries a name, so a queued or running task can be told apart in logs and dumps.
 */
public abstract class NameRunnable implements Runnable {
    public final String name;

    public NameRunnable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
