/*
 * Receives a deep-link intent and passes it, with the calling package, to DispatcherHelperProxy
 * along with a listener, then finishes itself once the proxy reports the game-process launch. Only
 * the most recent listener can act: both onCreate and onDestroy cancel the previous one through
 * clean(), so a late callback from an old dispatch returns early instead of finishing the
 * activity.
 */
package com.xiaomi.minigame.platformcorelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.platformcorelib.dispatcher.DispatcherHelperProxy;

public class DispatcherActivity extends Activity {
    private static final String TAG = "DispatcherActivity";

    /**
     * Listener for the dispatch in progress; it is replaced on each onCreate and is null after
     * clean().
     */
    private MLaunchGameProcessListener mLaunchGameProcessListener;

    /**
     * Cancelling does not detach the listener from the proxy; the proxy may still call launch, but
     * the flag makes that call return early.
     */
    private void clean() {
        if (mLaunchGameProcessListener != null) {
            mLaunchGameProcessListener.cancel();
        }
        mLaunchGameProcessListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clean();
        if (DebugUtils.isDebug()) {
            Intent intent = getIntent();
            if (intent != null) {
                LogUtils.d(TAG, "onCreate intent uri=" + intent.getDataString());
            }
        }

        mLaunchGameProcessListener = new MLaunchGameProcessListener();
        DispatcherHelperProxy.dispatchFromDeeplink(this, ActivityUtils.getCallingPackage(this), getIntent(),
                mLaunchGameProcessListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clean();
    }

    public class MLaunchGameProcessListener implements DispatcherHelperProxy.LaunchGameProcessListener {

        /**
         * Volatile makes the flag written by cancel visible to whichever thread calls launch.
         */
        private volatile boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        @Override
        public void launch(boolean success) {
            // A cancelled listener belongs to a superseded or destroyed dispatch, so it neither
            // logs the result nor finishes the activity.
            if (isCancel) {
                if (DebugUtils.isDebug()) {
                    LogUtils.i(TAG, "同时开启分发，取消上一个");
                }
                return;
            }

            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "launch game process success=" + success);
            }
            // The activity finishes whether success is true or false.
            ActivityUtils.finishActivity(DispatcherActivity.this);
        }
    }
}
