package com.xiaomi.minigame.gamebaselib.jobservice;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Schedules the jobs put into {@link #jobs} with Android's JobScheduler, each as a periodic job that needs
 * a network and is run by GameJobService.
 */
public class GameJobScheduler {
    private static final String TAG = "GameJobScheduler";

    /**
     * The platform's jobs by jobId; GameJobService looks the job to run up here.
     */
    public static final Map<Integer, BaseGameJob> jobs = new ConcurrentHashMap<>();
    /**
     * The context of the last scheduleJobs call, also used to cancel the jobs.
     */
    public static Context context;

    private GameJobScheduler() {
    }

    public static GameJobScheduler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A job that is already pending keeps its schedule, so an app start does not push its next run back.
     */
    public void scheduleJobs(Context context) {
        GameJobScheduler.context = context;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            LogUtils.w(TAG, "scheduleJobs: jobScheduler is null.");
            return;
        }
        ComponentName service = new ComponentName(context, GameJobService.class);
        for (BaseGameJob job : jobs.values()) {
            if (jobScheduler.getPendingJob(job.jobId) != null) {
                continue;
            }
            JobInfo jobInfo = new JobInfo.Builder(job.jobId, service)
                    .setPeriodic(job.periodMillis)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            int result = jobScheduler.schedule(jobInfo);
            LogUtils.i(TAG, "scheduleJob: jobId=" + job.jobId + ", result=" + result);
        }
    }

    public static class SingletonHolder {
        private static final GameJobScheduler instance = new GameJobScheduler();

        private SingletonHolder() {
        }
    }
}
