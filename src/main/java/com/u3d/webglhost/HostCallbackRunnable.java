/*
 * Runs one refresh step on a target chosen by type: 0 starts and 1 finishes a HostRefreshTask, and
 * any other type refreshes a HostNestedRefreshTask, so the target must match the type.
 */
package com.u3d.webglhost;

public final class HostCallbackRunnable implements Runnable {
    public final int type;
    public final Object target;

    public HostCallbackRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Host.HostRefreshTask.startRefresh((Host.HostRefreshTask) this.target);
                return;
            case 1:
                Host.HostRefreshTask.finishRefresh((Host.HostRefreshTask) this.target);
                return;
            default:
                Host.HostNested.HostNestedRefreshTask.refresh((Host.HostNested.HostNestedRefreshTask) this.target);
                return;
        }
    }
}
