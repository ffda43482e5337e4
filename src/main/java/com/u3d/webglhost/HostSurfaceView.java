package com.u3d.webglhost;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the engine renders the game on.
 */
public class HostSurfaceView extends SurfaceView {
    public HostSurfaceView(Context context) {
        super(context);
    }
}
