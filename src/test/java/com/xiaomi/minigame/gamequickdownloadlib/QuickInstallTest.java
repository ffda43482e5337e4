/*
 * Tests the quick install path as another app sees it. setUp makes binder calls appear to come
 * from uid 10123, names that uid HOST_APP, binds HostService and wraps its binder in the
 * interface's Proxy, so each call is marshalled as a remote caller's. System downloads go through
 * the SystemDownloads shadow: a queued download stays pending until a test moves it on with
 * receive, finish or fail, and the ids are read in queue order. The app's callbacks reach the
 * Events listener as strings, and await polls a condition through TestGames.await with that event
 * list. The tests cover install then query and launch, pause, resume and cancel, a second listener
 * joining, notification clicks, an unknown game, and a restart with and without privacy consent.
 */
package com.xiaomi.minigame.gamequickdownloadlib;

import static com.xiaomi.minigame.gamedownloadlib.TestGames.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamedownloadlib.TestGames;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.MinaExternalAppInfo;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.database.QuickGameDownloadInstallDatabase;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.IQuickDownloadInstallIPC;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.QuickDownloadInstallIPC;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.QuickDownloadInstallState;
import com.xiaomi.minigame.platformcorelib.IHostExternalInterface;
import com.xiaomi.minigame.platformcorelib.service.HostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


/**
 * Another app binds HostService and installs games through it (the quick install); the system's downloads are
 * Robolectric's DownloadManager, fetched by {@link SystemDownloads} when the test lets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class QuickInstallTest {
    private static final String HOST_APP = "com.example.host";

    private Application app;
    private IHostExternalInterface host;
    /**
     * JUnit makes a new test instance for each method, so every test starts with an empty event
     * list.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Ids are counted from the start of each test, so awaitQueued(1) is always this test's
        // first download.
        SystemDownloads.queued.clear();
        // Consent is granted before every test because the restart test revokes it.
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        // The other app binds the host service; its calls come with its uid.
        ShadowBinder.setCallingUid(10123);
        shadowOf(app.getPackageManager()).setNameForUid(10123, HOST_APP);
        // The bind intent's action is the app's package name followed by ".HOST_SERVICE".
        IBinder binder = Robolectric.setupService(HostService.class).onBind(new Intent(app.getPackageName() + ".HOST_SERVICE"));
        host = new IHostExternalInterface.Stub.Proxy(binder);
    }

    @Test
    public void installsAGameThatTheOtherAppThenFindsAndLaunches() throws Exception {
        String pkg = serve("com.example.quick.install", 1, null, "main.js");
        host.startDownloadInstall(pkg, new HashMap<>(), "key", events);
        long id = awaitQueued(1);
        // 10 of 20 bytes gives progress 0.5, which the listener records as "downloadProcess 0.5".
        SystemDownloads.receive(id, 10, 20);
        await(() -> events.has("downloadProcess 0.5"));
        // finish copies the served file to the request's destination and sends DOWNLOAD_COMPLETE,
        // and installation follows from that.
        SystemDownloads.finish(id);
        await(() -> events.has("installSuccess"));

        assertTrue(new File(GamePathUtils.getGameAppResourceDir(pkg), "main.js").isFile());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.xiaomi.minigame.SDK_DOWNLOAD_COMPLETE".equals(intent.getAction())));
        AtomicReference<List<MinaExternalAppInfo>> installed = new AtomicReference<>();
        IQueryInstalledExternalInterface query = new IQueryInstalledExternalInterface.Stub() {
            @Override
            public void onInstalledListResult(List<MinaExternalAppInfo> list) {
                installed.set(list);
            }
        };
        // The query is sent again on each poll because the list may not yet hold the game. The
        // checked exception is wrapped because a BooleanSupplier cannot throw it.
        await(() -> {
            try {
                host.queryInstalledList(query);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return installed.get() != null && installed.get().stream().anyMatch(info -> pkg.equals(info.getAppPackage()));
        });

        // Launching through dispatch starts an activity whose EXTRA_APP carries the package.
        host.dispatch(pkg, new HashMap<>());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getStringExtra("EXTRA_APP"));
    }

    @Test
    public void pausesResumesAndCancelsForTheOtherApp() throws Exception {
        String pkg = serve("com.example.quick.pause", 1, null, "main.js");
        host.startDownloadInstall(pkg, new HashMap<>(), "key", events);
        long first = awaitQueued(1);
        // 5 of 20 bytes gives progress 0.25.
        SystemDownloads.receive(first, 5, 20);
        await(() -> events.has("downloadProcess 0.25"));

        host.pauseDownloadInstall(pkg);
        await(() -> events.has("downloadPaused"));
        host.resumeDownloadInstall(pkg);
        // Resuming queues a new system download, so a second id is awaited.
        long second = awaitQueued(2);
        host.cancelDownloadInstall(pkg);
        await(() -> events.has("cancel"));

        // After cancel the package is gone from the info the other app sees, and both system
        // requests, the one before the pause and the one after, are removed.
        assertFalse(downloadInfo().containsKey(pkg));
        DownloadManager manager = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertNull(shadowOf(manager).getRequest(first));
        assertNull(shadowOf(manager).getRequest(second));
    }

    @Test
    public void aListenerThatJoinsAPendingDownloadHearsItsEnd() throws Exception {
        String pkg = serve("com.example.quick.join", 1, null, "main.js");
        host.startDownloadInstall(pkg, new HashMap<>(), "key", events);
        long id = awaitQueued(1);
        // Pending is reported because the shadow marks each new download as pending.
        await(() -> events.has("downloadPending"));
        // While the system still holds the download, the other app resumes it and listens again.
        host.resumeDownloadInstall(pkg);
        Events joined = new Events();
        // A second start under another key attaches a new listener to the same running download.
        host.startDownloadInstall(pkg, new HashMap<>(), "key2", joined);
        SystemDownloads.finish(id);
        // The wait uses the joined listener's list, because its events are the ones that matter
        // here.
        TestGames.await(() -> joined.has("installSuccess"), joined.list);

        // The resume and the second start queue no further system download.
        assertEquals(1, SystemDownloads.queued.size());
    }

    @Test
    public void aClickOnTheDownloadNotificationOpensTheLinkTheOtherAppSet() throws Exception {
        String link = "https://host.example/detail";
        host.setDownloadConfig(link, "https://host.example/icon.png", new HashMap<>());
        clickNotificationOfDownload("com.example.quick.click");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());
    }

    @Test
    public void aClickOpensNothingWhenTheOtherAppSetAnEmptyLink() throws Exception {
        host.setDownloadConfig("", "", new HashMap<>());
        clickNotificationOfDownload("com.example.quick.nolink");
        // Nothing tells that the click was handled: it is given a second.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** The system tells of a click on the notification of a download that the other app started. */
    private void clickNotificationOfDownload(String game) throws Exception {
        String pkg = serve(game, 1, null, "main.js");
        host.startDownloadInstall(pkg, new HashMap<>(), "key", events);
        long id = awaitQueued(1);
        // The broadcast is addressed to the app's own package and carries the clicked download's
        // id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{id}));
    }

    @Test
    public void anUnknownGameIsReportedToTheOtherAppAndNothingIsDownloaded() throws Exception {
        // This package was never served, so fetching its info fails before any download is queued.
        host.startDownloadInstall("com.example.nobody", new HashMap<>(), "key", events);
        await(() -> events.has("infoSyncFail"));
        assertTrue(SystemDownloads.queued.isEmpty());
    }

    @Test
    public void aFailedDownloadComesBackAfterARestartOnlyWithConsent() throws Exception {
        String pkg = serve("com.example.quick.restart", 1, null, "main.js");
        host.startDownloadInstall(pkg, new HashMap<>(), "key", events);
        SystemDownloads.fail(awaitQueued(1));
        // The record is awaited because the restart rebuilds its state from these records.
        awaitFailureRecorded(pkg);

        restart();
        await(() -> downloadInfo().containsKey(pkg) && downloadInfo().get(pkg).getState() == -4);
        host.resumeDownloadInstall(pkg);
        // After the restart, resuming queues the second download of this test.
        SystemDownloads.finish(awaitQueued(2));
        await(() -> new File(GamePathUtils.getGameAppResourceDir(pkg), "main.js").isFile());

        String other = serve("com.example.quick.restart.other", 1, null, "main.js");
        host.startDownloadInstall(other, new HashMap<>(), "key", events);
        SystemDownloads.fail(awaitQueued(3));
        awaitFailureRecorded(other);
        // Revoking consent before the restart makes it drop the failed download of the other game
        // from both the info and the records.
        PrivacyGrantManager.getInstance().handleRevokePrivacyGrant();
        restart();
        assertFalse(downloadInfo().containsKey(other));
        assertNull(QuickGameDownloadInstallDatabase.getDatabase(app).getQuickGameDownloadRecordTableDao().queryByPackageName(other));
    }

    /** A restart: the main process builds its quick install service again over the same database. */
    private static void restart() {
        // A new instance is registered in place of the old one and then initialised over the same
        // database.
        QuickDownloadInstallIPC restarted = new QuickDownloadInstallIPC();
        IPCSingletonManager.getInstance().register(IQuickDownloadInstallIPC.class, restarted);
        restarted.init();
    }

    /** The failure is written to the download records, which a restart reads. */
    private void awaitFailureRecorded(String pkg) throws InterruptedException {
        QuickGameDownloadRecordTableDao records = QuickGameDownloadInstallDatabase.getDatabase(app).getQuickGameDownloadRecordTableDao();
        // The stored state is an int, compared with the value of DOWNLOAD_FAILURE.
        await(() -> records.queryByPackageName(pkg) != null && records.queryByPackageName(pkg).quickDownloadInstallState
                == QuickDownloadInstallState.DOWNLOAD_FAILURE.getValue());
    }

    /** The downloads the other app is told of. */
    private Map<String, DownloadInstallExternalState> downloadInfo() {
        // The answer comes through a binder callback, so it is passed back to the test thread
        // through an AtomicReference.
        AtomicReference<Map<String, DownloadInstallExternalState>> info = new AtomicReference<>();
        try {
            host.queryDownloadInfo(new IQueryDownloadInstallExternalInterface.Stub() {
                @Override
                public void onDownloadInfoResult(Map<String, DownloadInstallExternalState> map) {
                    info.set(map);
                }
            });
            await(() -> info.get() != null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return info.get();
    }

    private long awaitQueued(int count) throws InterruptedException {
        // Ids are queued in order, so the count-th id sits at index count - 1; for example,
        // awaitQueued(2) waits for two ids and returns the second.
        await(() -> SystemDownloads.queued.size() >= count);
        return SystemDownloads.queued.get(count - 1);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        TestGames.await(condition, events.list);
    }

    /** The other app's listener. */
    static class Events extends IQuickDownloadInstallExternalInterface.Stub {
        /**
         * Binder callbacks add to this list while the test thread reads it, hence a copy-on-write
         * list.
         */
        final List<String> list = new CopyOnWriteArrayList<>();

        boolean has(String event) {
            return list.contains(event);
        }

        @Override public void infoSyncRunning() { list.add("infoSyncRunning"); }
        @Override public void infoSyncSuccess(String p, String name, String icon, int ver, String state) { list.add("infoSyncSuccess"); }
        @Override public void infoSyncFail(String msg) { list.add("infoSyncFail"); }
        @Override public void infoCheckFail(String p, String name, String icon, int ver, String state) { list.add("infoCheckFail " + state); }
        @Override public void downloadPending() { list.add("downloadPending"); }
        /**
         * The float progress is appended as Java prints it, for example "downloadProcess 0.25".
         */
        @Override public void downloadProcess(long cur, long total, float progress, long speed) { list.add("downloadProcess " + progress); }
        @Override public void downloadPaused(int code, long cur, long total, float progress, long speed) { list.add("downloadPaused"); }
        @Override public void downloadFail(String msg) { list.add("downloadFail " + msg); }
        @Override public void installRunning() { list.add("installRunning"); }
        @Override public void installSuccess() { list.add("installSuccess"); }
        @Override public void installFail(String msg) { list.add("installFail " + msg); }
        @Override public void cancel() { list.add("cancel"); }
    }
}
