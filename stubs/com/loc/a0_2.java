package com.loc;

import android.view.View;

/**
 * Stand-in for the shrinker's outlined API-29 view call that the app's code reaches under the location
 * SDK's package name (CapsuleView.excludeViewFromBlur): keeps the view out of the system's forced dark
 * rendering.
 */
public final class a0_2 {
    private a0_2() {
    }

    public static void s(View view) {
        view.setForceDarkAllowed(false);
    }
}
