/*
 * Tests background message polling. The main-process manager is told the game went to the
 * background and schedules a periodic job, and the test then runs that job's service by hand.
 * setUp serves one message with seq 5, while the server's read mark is 3. With a signed-in user,
 * the job stores the latest seq, title and read mark for that user, and revoking privacy consent
 * removes that status. Without a user, the job cancels itself and leaves the server data as it was
 * set up.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;

import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCenterManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class MessagePollingTest {
    private PlatformRoutes server;
    private JobScheduler jobs;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        server = PlatformRoutes.install();
        server.messages.add(new JSONObject().put("seq", 5).put("title", "Daily prize").put("packageName", "com.example.game"));
        server.maxReadSeq = 3;
        jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /** The game process leaves the front: the main process's service schedules the background polling job. */
    private JobInfo gameGoesToBackground() {
        MsgCenterManager.getInstance().dispatchEvent(MsgCenterManager.EVENT_BACKGROUND, null);
        // Waits for the pending job instead of checking at once, then fetches it again to return
        // it.
        await(() -> jobs.getPendingJob(BackgroundPollingService.JOB_ID) != null);
        return jobs.getPendingJob(BackgroundPollingService.JOB_ID);
    }

    private BackgroundPollingService runJob() {
        BackgroundPollingService service = Robolectric.setupService(BackgroundPollingService.class);
        // By the JobService contract, onStartJob returning true means the work continues after the
        // call returns and the job is finished later, which the first test waits for through the
        // shadow.
        assertTrue(service.onStartJob(new JobParameters(null, null, BackgroundPollingService.JOB_ID, null, null, null,
                0, false, false, false, null, null, null)));
        return service;
    }

    @Test
    public void backgroundJobStoresTheLatestStatusThatARevokeClears() {
        Screens.signIn("u1", "token1");
        JobInfo job = gameGoesToBackground();
        // 3 * 60 * 60 * 1000 = 10,800,000 ms, a period of three hours.
        assertEquals(3 * 60 * 60 * 1000L, job.getIntervalMillis());

        BackgroundPollingService service = runJob();
        await(() -> shadowOf(service).getIsJobFinished());
        LatestMsgStatus status = LatestMsgStatusManager.getInstance().getLatestMsgStatus("u1");
        assertEquals(5, status.getLatestSeq());
        assertEquals("Daily prize", status.getLatestTitle());
        // The read mark 3 comes from the server's maxReadSeq, not from the latest seq, which is 5.
        assertEquals(3, status.getMaxReadSeq());

        // revoking consent clears the message data QuickGamePlatform reads through the status manager
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        PrivacyGrantManager.getInstance().handleRevokePrivacyGrant();
        await(() -> LatestMsgStatusManager.getInstance().getLatestMsgStatus("u1") == null);
    }

    @Test
    public void withoutASignedInUserTheJobStopsPolling() {
        gameGoesToBackground();
        runJob();
        await(() -> jobs.getPendingJob(BackgroundPollingService.JOB_ID) == null);
        // The server still holds its single message and a read mark of 3, so the job changed
        // neither.
        assertTrue(server.messages.size() == 1 && server.maxReadSeq == 3);
    }
}
