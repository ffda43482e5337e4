package com.xiaomi.minigame.platformcorelib.trialplay.activity;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.platformcorelib.R;
import com.xiaomi.minigame.platformcorelib.activity.GameActivity;
import com.xiaomi.minigame.platformcorelib.trialplay.view.TrialPlayGameRootView;

/**
 * Game screen of a trial play (a game opened from an ad to be tried, link /trialplay/<pkg>). It runs the
 * game like GameActivity, behind the trial loading and error pages; back asks once more and then ends the
 * trial instead of moving the game to the background.
 */
public class TrialPlayGameActivity extends GameActivity {
    private static final String TAG = "TrialPlayGameActivity";
    private static final long BACK_PRESS_INTERVAL = 2000L;

    public static class Launcher0 extends TrialPlayGameActivity {
    }

    public static class Launcher1 extends TrialPlayGameActivity {
    }

    public static class Launcher2 extends TrialPlayGameActivity {
    }

    public static class Launcher3 extends TrialPlayGameActivity {
    }

    public static class Launcher4 extends TrialPlayGameActivity {
    }

    private long lastBackPressTime = 0L;

    @Override
    public View createContentView() {
        if (mGameRootView == null) {
            mGameRootView = new TrialPlayGameRootView(this);
        }
        return mGameRootView;
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > BACK_PRESS_INTERVAL) {
            lastBackPressTime = now;
            Toast.makeText(this, R.string.trial_play_back_press_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.i(TAG, "trial play ended by back");
        finish();
    }
}
