/*
 * Checks that GameJobScheduler.scheduleJobs registers the job added to its static jobs map as a
 * periodic job with the given interval, bound to GameJobService. It also checks that the service,
 * once started with that job's id, runs the job and then reports it finished. setUp adds the job
 * under id 4242 and tearDown removes it again. The job counts down a latch, so the test can wait
 * for a run that happens away from the test thread.
 */
package com.xiaomi.minigame.gamebaselib.jobservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

/**
 * The jobs put into GameJobScheduler.jobs are scheduled with JobScheduler, and GameJobService runs the
 * one whose id JobScheduler starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobSchedulerTest {
    private static final int JOB_ID = 4242;
    /**
     * Six hours in milliseconds, 21,600,000; the test expects this exact value as the scheduled
     * interval.
     */
    private static final long PERIOD = TimeUnit.HOURS.toMillis(6);

    /**
     * Counted down by the job's run, so the test can wait for a run that happens on another
     * thread.
     */
    private final CountDownLatch ran = new CountDownLatch(1);
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        ApplicationPlatform.getInstance().init(application);
        GameJobScheduler.jobs.put(JOB_ID, new BaseGameJob(JOB_ID, PERIOD) {
            @Override
            public void run(Context context) {
                ran.countDown();
            }
        });
    }

    @After
    public void tearDown() {
        // jobs is static, so the entry would stay behind for later tests unless it is removed
        // here.
        GameJobScheduler.jobs.remove(JOB_ID);
    }

    @Test
    public void schedulesEachJobAndTheServiceRunsItById() throws Exception {
        GameJobScheduler.getInstance().scheduleJobs(application);

        JobScheduler jobScheduler = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The program's own jobs are pending too; this one is found by its id.
        JobInfo jobInfo = jobScheduler.getPendingJob(JOB_ID);
        assertTrue(jobInfo.isPeriodic());
        assertEquals(PERIOD, jobInfo.getIntervalMillis());
        assertEquals(GameJobService.class.getName(), jobInfo.getService().getClassName());

        GameJobService service = Robolectric.setupService(GameJobService.class);
        // The service only needs the job id from these parameters; the other fields are null or
        // default values.
        JobParameters params = new JobParameters(null, null, JOB_ID, null, null, null, 0, false, false, false,
                null, null, null);
        // true means the service has taken on the job and will report it finished later.
        assertTrue(service.onStartJob(params));
        // Waits up to five seconds for the job to run.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The finish may be reported a little after run returns, so this polls up to 50 times at
        // 20 ms each, about one second in all.
        for (int i = 0; i < 50 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());

        // An id without a job ends at once.
        assertFalse(service.onStartJob(new JobParameters(null, null, JOB_ID + 1, null, null, null, 0, false,
                false, false, null, null, null)));
    }
}
