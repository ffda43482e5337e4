package com.xiaomi.minigame.gamebaselib.jobservice;

import android.content.Context;

/**
 * A periodic background job of the platform. Subclasses give a unique jobId and the period, and do their
 * work in run(), which GameJobService calls off the main thread when JobScheduler starts the job.
 */
public abstract class BaseGameJob {
    public final int jobId;
    /**
     * Interval between runs in ms (JobScheduler runs periodic jobs at most every 15 minutes).
     */
    public final long periodMillis;

    protected BaseGameJob(int jobId, long periodMillis) {
        this.jobId = jobId;
        this.periodMillis = periodMillis;
    }

    public abstract void run(Context context);
}
