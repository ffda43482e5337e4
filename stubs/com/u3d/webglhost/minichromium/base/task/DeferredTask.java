package com.u3d.webglhost.minichromium.base.task;

/**
 * Stand-in for a deferred task of the engine's embedded browser base library: a piece of work
 * kept until runDeferred runs it, once.
 */
public class DeferredTask {
    private Runnable work;

    public DeferredTask(Runnable work) {
        this.work = work;
    }

    public void runDeferred() {
        Runnable toRun;
        synchronized (this) {
            toRun = work;
            work = null;
        }
        if (toRun != null) {
            toRun.run();
        }
    }
}
