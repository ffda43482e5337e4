/*
 * Notifies a nested host callback that it was attached when type is 0, and that it was detached
 * for every other type.
 */
package com.u3d.webglhost;

public final class HostNestedRunnable implements Runnable {
    public final int type;
    public final Host.HostNested.HostNestedCallback target;

    public HostNestedRunnable(Host.HostNested.HostNestedCallback hostCallback, int i) {
        this.type = i;
        this.target = hostCallback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Host.HostNested.HostNestedCallback.notifyAttached(this.target);
                return;
            default:
                Host.HostNested.HostNestedCallback.notifyDetached(this.target);
                return;
        }
    }
}
