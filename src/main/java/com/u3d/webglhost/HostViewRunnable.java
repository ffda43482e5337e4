/*
 * Applies a view-related action selected by type. Type 0 binds and type 1 updates the view on a
 * HostViewBinder or HostViewUpdater. Any other type treats target as a Host and the view field as
 * a MiniGameLaunchOption.
 */
package com.u3d.webglhost;

import android.view.View;

import com.u3d.webglhost.runtime.MiniGameLaunchOption;

public final class HostViewRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object view;

    public HostViewRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.view = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Host.HostViewBinder.bind((Host.HostViewBinder) this.target, (View) this.view);
                return;
            case 1:
                Host.HostViewUpdater.update((Host.HostViewUpdater) this.target, (View) this.view);
                return;
            default:
                Host.applyLaunchOption((Host) this.target, (MiniGameLaunchOption) this.view);
                return;
        }
    }
}
