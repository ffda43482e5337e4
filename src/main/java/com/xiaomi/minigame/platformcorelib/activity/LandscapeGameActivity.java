/*
 * Runs the same game host as GameActivity but reports an unspecified screen orientation, which
 * onResume passes to the process manager; Launcher0 to Launcher4 are empty subclasses.
 */
package com.xiaomi.minigame.platformcorelib.activity;

import android.content.pm.ActivityInfo;

public class LandscapeGameActivity extends GameActivity {
    public static class Launcher0 extends LandscapeGameActivity {
    }

    public static class Launcher1 extends LandscapeGameActivity {
    }

    public static class Launcher2 extends LandscapeGameActivity {
    }

    public static class Launcher3 extends LandscapeGameActivity {
    }

    public static class Launcher4 extends LandscapeGameActivity {
    }

    @Override
    public int openOrientation() {
        // UNSPECIFIED leaves the choice of screen orientation to the system.
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
