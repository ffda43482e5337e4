package com.xiaomi.minigame.gameplatformlib.msgcenter;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.executor.Executors;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

/**
 * The periodic job that polls the message status while no game is in front (job 1001). Each run
 * queries off the main thread and reschedules itself when the configured interval changed.
 */
public class BackgroundPollingService extends JobService {
    private static final String TAG = "MsgJobService";
    public static final int JOB_ID = 1001;

    public static void schedulePolling(Context context, long intervalMs) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, BackgroundPollingService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(intervalMs)
                .build();
        int result = scheduler.schedule(jobInfo);
        Log.i(TAG, "schedulePolling interval=" + intervalMs + ", result=" + result);
    }

    public static void cancelPolling(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Executors.io().execute(new DispatchRunnable(26, this, params));
        // The work goes on in the background; the task calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
