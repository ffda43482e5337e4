/*
 * Checks in one test what creating the app's Application does in the main process. The game
 * application is registered and marked finished, the IPC services are cached under their interface
 * names, and three jobs are pending. A host service is also started by its action, and the
 * activity callbacks count started screens.
 */
package com.xiaomi.minigame.platformcorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCServiceCacheManager;
import com.xiaomi.minigame.gamecloudconfiglib.CloudConfigJob;
import com.xiaomi.minigame.gamedownloadlib.GameAppMeteInfoUpdateJob;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.IGameDownloadInstallIPC;
import com.xiaomi.minigame.gamedownloadlib.subinstall.ISubInstallIPC;
import com.xiaomi.minigame.gamefeaturelib.account.IGameAccountIPC;
import com.xiaomi.minigame.gameplatformlib.common.MainProcessActivityManager;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.IQuickDownloadInstallIPC;
import com.xiaomi.minigame.gameruntimelib.dynamic.IGameDynamicIPC;
import com.xiaomi.minigame.platformcorelib.activity.DispatcherActivity;
import com.xiaomi.minigame.platformcorelib.service.HostService;
import com.xiaomi.minigame.platformcorelib.topnpreload.GameTopNPreloadJob;
import com.xiaomi.minigame.platformpreloadprocesslib.IPreloadProcessIPC;
import com.xiaomi.minigame.platformprocesslib.IProcessIPC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application the manifest names runs QuickGamePlatform.init, which sets up the main process. */
@RunWith(RobolectricTestRunner.class)
public class QuickGamePlatformTest {
    @Test
    public void initSetsUpTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application the manifest names and runs its onCreate before the
        // test, so all of the setup below has already happened.
        assertTrue(app instanceof QuickGameApplication);
        assertSame(app, ApplicationGame.getInstance().getApplication());
        assertTrue(ApplicationGame.getInstance().isApplicationCreateFinished());

        // The IPC servers the managers of every process call.
        for (Class<?> ipc : new Class<?>[]{IProcessIPC.class, IPreloadProcessIPC.class, IGameAccountIPC.class,
                IGameDynamicIPC.class, IGameDownloadInstallIPC.class, ISubInstallIPC.class, IQuickDownloadInstallIPC.class}) {
            // Each service is looked up by its interface's full class name; that name is also the
            // failure message, so a miss names the missing interface.
            assertNotNull(ipc.getName(), IPCServiceCacheManager.getInstance().getIPCService(ipc.getName()));
        }

        // The three scheduled jobs.
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int id : new int[]{CloudConfigJob.JOB_ID, GameAppMeteInfoUpdateJob.JOB_ID, GameTopNPreloadJob.JOB_ID}) {
            // getPendingJob returns null for an id that was never scheduled, so each of the three
            // ids must have been scheduled during init.
            assertNotNull("job " + id, jobs.getPendingJob(id));
        }

        // The app's own HostService, bound by its action, which the manifest routes to it.
        Intent bound = shadowOf(app).getNextStartedService();
        // The action is the package name plus .HOST_SERVICE; resolving it through the package
        // manager checks that the manifest maps it to HostService.
        assertEquals(app.getPackageName() + ".HOST_SERVICE", bound.getAction());
        assertEquals(HostService.class.getName(),
                app.getPackageManager().resolveService(bound, 0).serviceInfo.name);

        // The activity callbacks count the main process's started screens.
        int started = MainProcessActivityManager.getInstance().startedCount;
        Robolectric.buildActivity(DispatcherActivity.class, new Intent()).create().start();
        assertEquals(started + 1, MainProcessActivityManager.getInstance().startedCount);
    }
}
