/*
 * Trial-play screen that changes only openOrientation, returning SCREEN_ORIENTATION_UNSPECIFIED
 * instead of a fixed orientation.
 */
package com.xiaomi.minigame.platformcorelib.trialplay.activity;

import android.content.pm.ActivityInfo;

/**
 * Landscape variant of the trial-play screen, in the same five launcher slots.
 */
public class TrialPlayLandscapeGameActivity extends TrialPlayGameActivity {
    /**
     * Launcher0 to Launcher4 add no code; each gives the screen a separate class name.
     */
    public static class Launcher0 extends TrialPlayLandscapeGameActivity {
    }

    public static class Launcher1 extends TrialPlayLandscapeGameActivity {
    }

    public static class Launcher2 extends TrialPlayLandscapeGameActivity {
    }

    public static class Launcher3 extends TrialPlayLandscapeGameActivity {
    }

    public static class Launcher4 extends TrialPlayLandscapeGameActivity {
    }

    @Override
    public int openOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
