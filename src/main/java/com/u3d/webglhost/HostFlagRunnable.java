/*
 * Reports a camera outcome to HostManager: type 0 notifies creation, and every other type notifies
 * failure, each with the value and the flag.
 */
package com.u3d.webglhost;

public final class HostFlagRunnable implements Runnable {
    public final int type;
    public final int value;
    public final boolean flag;

    public HostFlagRunnable(int i, boolean z, int i2) {
        this.type = i2;
        this.value = i;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HostManager.notifyCameraCreated(this.value, this.flag);
                return;
            default:
                HostManager.notifyCameraFailed(this.value, this.flag);
                return;
        }
    }
}
