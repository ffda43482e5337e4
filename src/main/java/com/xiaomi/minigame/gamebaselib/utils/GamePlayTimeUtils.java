/*
 * Measures play time with SystemClock.elapsedRealtime() in two ways: time since a start point,
 * including background time, and the sum of foreground sessions only. The lifecycle calls
 * onAppForeground and onAppBackground open and close foreground sessions, and
 * recordRenderFinishTime starts recording with a session already open. The first onAppForeground
 * after construction or reset only sets the start point, so foreground time begins on a later
 * foreground call or at recordRenderFinishTime.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.os.SystemClock;

/**
 * 游戏时长统计
 */
public class GamePlayTimeUtils {
    // 包括后台时间的计时起点
    private long mPlayIncludesBackground = 0;
    // 累计的前台时长
    private long mCurrentSessionTime = 0;
    // 当前应用是否在前台
    private boolean mIsInForeground = false;
    // 是否开始累计时长
    private boolean mStartRecording = false;
    /**
     * Clock value when the current foreground session opened; it is read only while
     * mIsInForeground is true.
     */
    private long mSessionStartTime;

    private GamePlayTimeUtils() {

    }

    public static class Holder {
        private static final GamePlayTimeUtils INSTANCE = new GamePlayTimeUtils();

        private Holder() {
        }
    }

    public static GamePlayTimeUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取包括后台时间的游戏总时长
     */
    public long getPlayDurationWithBackground() {
        // Until a start point is set, and after reset, the base is 0, so this returns the full
        // elapsedRealtime.
        return SystemClock.elapsedRealtime() - mPlayIncludesBackground;
    }

    /**
     * 获取除后台时间的游戏总时长
     */
    public long getPlayDurationWithForeground() {
        if (mIsInForeground) {
            // Adds the open session to the stored total, e.g. 5000 stored, session opened at
            // 20000, now 23000 gives 8000.
            return mCurrentSessionTime + SystemClock.elapsedRealtime() - mSessionStartTime;
        }
        return mCurrentSessionTime;
    }

    public void onAppBackground() {
        if (mIsInForeground) {
            mIsInForeground = false;
            // Folds the open session into the total, so reads made while in background return a
            // fixed value.
            mCurrentSessionTime += SystemClock.elapsedRealtime() - mSessionStartTime;
        }
    }

    public void onAppForeground() {
        if (!mStartRecording) {
            mStartRecording = true;
            mPlayIncludesBackground = SystemClock.elapsedRealtime();
            return;
        }
        // Ignores a repeated foreground call, which would otherwise restart the session and lose
        // its elapsed time.
        if (!mIsInForeground) {
            mIsInForeground = true;
            mSessionStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void recordRenderFinishTime() {
        mStartRecording = true;
        mIsInForeground = true;
        mSessionStartTime = SystemClock.elapsedRealtime();
    }

    public void reset() {
        mPlayIncludesBackground = 0;
        mCurrentSessionTime = 0;
        // The foreground flag and session start are left unchanged.
        mStartRecording = false;
    }

    public void setPlayDurationWithBackground() {
        mPlayIncludesBackground = SystemClock.elapsedRealtime();
    }
}
