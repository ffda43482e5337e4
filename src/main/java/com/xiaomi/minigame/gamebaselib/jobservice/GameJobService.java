package com.xiaomi.minigame.gamebaselib.jobservice;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Runs the job of GameJobScheduler.jobs whose id JobScheduler started, on the io executor.
 */
public class GameJobService extends JobService {
    private static final String TAG = "GameJobService";

    /**
     * An id with no job in the map (e.g. the process started without the platform's init) ends at once.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        BaseGameJob job = GameJobScheduler.jobs.get(params.getJobId());
        if (job == null) {
            LogUtils.w(TAG, "onStartJob: no job for jobId=" + params.getJobId());
            return false;
        }
        Executors.io().execute(() -> {
            try {
                job.run(getApplicationContext());
            } finally {
                jobFinished(params, false);
            }
        });
        return true;
    }

    /**
     * A stopped run is not retried; the job's next period runs it again.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
