/*
 * Passes three ints to MessageHandler: type 0 dispatches a cancel result, and every other type
 * dispatches a success result.
 */
package com.u3d.webglhost;

public final class HostCountRunnable implements Runnable {
    public final int type;
    public final int x;
    public final int y;
    public final int z;

    /**
     * The type is the last argument, after the three values it forwards.
     */
    public HostCountRunnable(int i, int i2, int i3, int i4) {
        this.type = i4;
        this.x = i;
        this.y = i2;
        this.z = i3;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                int z = this.z;
                HostManager.MessageHandler.dispatchCancelResult(this.x, this.y, z);
                return;
            default:
                int z2 = this.z;
                HostManager.MessageHandler.dispatchSuccessResult(this.x, this.y, z2);
                return;
        }
    }
}
