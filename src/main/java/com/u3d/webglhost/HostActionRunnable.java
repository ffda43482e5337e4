/*
 * Forwards an int to one of several Host actions selected by type: 0 sets the requested
 * orientation, 1 sends a memory warning and 2 updates loading progress. Any other type passes the
 * value and a PrivacyResult, held in the host field, to PrivacyResultCallback.
 */
package com.u3d.webglhost;

import com.u3d.webglhost.runtime.privacy.PrivacyResult;

public final class HostActionRunnable implements Runnable {
    public final int type;
    public final int value;
    public final Object host;

    /**
     * Fixes the type at 3, which falls to the privacy branch, and keeps the result in the host
     * field.
     */
    public HostActionRunnable(int i, PrivacyResult privacyResult) {
        this.type = 3;
        this.value = i;
        this.host = privacyResult;
    }

    /**
     * The value comes before the type in this argument order.
     */
    public HostActionRunnable(Host host, int i, int i2) {
        this.type = i2;
        this.host = host;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Host.setRequestedOrientation((Host) this.host, this.value);
                return;
            case 1:
                Host.dispatchMemoryWarning((Host) this.host, this.value);
                return;
            case 2:
                Host.updateLoadingProgress((Host) this.host, this.value);
                return;
            default:
                PrivacyResult privacyResult = (PrivacyResult) this.host;
                PrivacyResultCallback.notifyPrivacyResult(this.value, privacyResult);
                return;
        }
    }
}
