package com.u3d.webglhost;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

/**
 * Hands the game surface to the host when it is ready or resized, and takes it back when it goes.
 */
public class HostSurfaceCallback implements SurfaceHolder.Callback {
    private final Host host;

    public HostSurfaceCallback(Host host) {
        this.host = host;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // The size is known only in surfaceChanged, which always follows.
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        host.updateHostSurface(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        host.updateHostSurface(null, 0, 0);
    }
}
