/*
 * Runs game download, install and uninstall end to end. TestGames.serve publishes a game's
 * packages and meta info on StandInServer, and GameDownloadInstallManager fetches and installs
 * them. Each test polls with TestGames.await or GameLaunch.await for events, files or scripts
 * instead of sleeping. Events records listener callbacks as strings in a copy-on-write list that
 * can be polled while callbacks arrive. The sub-package tests drive a launched game through its JS
 * bridge, and holdSubpackageUntil holds back the sub-package's file until the game's callbacks are
 * registered.
 */
package com.xiaomi.minigame.gamedownloadlib;

import static com.xiaomi.minigame.gamedownloadlib.TestGames.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.DownloadInstallListenerAdapter;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.jobservice.GameJobService;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.GamePackageListenerAdapter;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.platformcorelib.IHostExternalInterface;
import com.xiaomi.minigame.platformcorelib.service.HostService;
import com.xiaomi.minigame.platformprocesslib.IProcessIPC;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import com.xiaomi.minigame.GameLaunch;

import standin.GameInfoRoutes;
import standin.StandInServer;

/**
 * A game's package is downloaded and installed by the main process when a game screen asks for it
 * (GameDownloadInstallManager, over IPC in a game process).
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadInstallTest {
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * event list.
     */
    private final Events events = new Events();

    private static JSONObject withSubpackage(String name) throws Exception {
        // For "level2" this gives {"subpackages":[{"name":"level2","root":"level2/"}]}, which
        // places files under level2/ in that sub-package.
        return new JSONObject().put("subpackages", new JSONArray().put(new JSONObject().put("name", name).put("root", name + "/")));
    }

    @Test
    public void aSplitGameStartsFromItsBasePackageAndLoadsASubPackageWhenItAsks() throws Exception {
        String pkg = serve("com.example.split", 1, withSubpackage("level2"), "main.js", "level2/level.js");
        GameLaunch game = GameLaunch.open(pkg);
        // After open, only the base package is unpacked: main.js is present and level2/level.js is
        // not.
        File dir = GamePathUtils.getGameAppResourceDir(pkg);
        assertTrue(new File(dir, "main.js").isFile());
        assertFalse(new File(dir, "level2/level.js").exists());

        // A slow CDN: the sub-package is sent once the game listens to its task.
        CountDownLatch listening = new CountDownLatch(1);
        // The route is held before loadSubpackage is invoked, so the download cannot finish before
        // the listeners below are registered.
        holdSubpackageUntil(pkg, "level2", listening);
        // The game's script: qg.invoke('system.distribution', 'loadSubpackage', {subpackage}), then on the task
        // it gets back qg.invoke('system.loadsubpackagetask', '__onprogress' / '__onload', {}, callback, instId).
        int task = game.invoke("system.distribution", "loadSubpackage", new JSONObject().put("subpackage", "level2"), "")
                .getJSONObject("content").getInt("instId");
        game.bridge().invoke("system.loadsubpackagetask", "__onprogress", "{}", "1", task);
        listening.countDown();
        // Waits for the script that answers callback "1"; its data must report progress 100, the
        // whole sub-package.
        GameLaunch.await(() -> String.valueOf(game.lastScript()).contains("\"callback\":\"1\""));
        assertEquals(100, new JSONObject(callbackData(game.lastScript())).getJSONObject("content").getInt("progress"));
        game.bridge().invoke("system.loadsubpackagetask", "__onload", "{}", "2", task);
        GameLaunch.await(() -> String.valueOf(game.lastScript()).contains("\"callback\":\"2\""));

        // A code of 0 in the __onload answer means the load succeeded.
        assertEquals(0, new JSONObject(callbackData(game.lastScript())).getInt("code"));
        assertTrue(new File(dir, "level2/level.js").isFile());
        // The installed sub-package is recorded with version 1, the same version the game was
        // served with.
        assertTrue(SubInstallManager.getInstance().checkSubInstall(pkg, "level2", 1));

        // A sub-package the game does not have is an error on the task.
        int unknown = game.invoke("system.distribution", "loadSubpackage", new JSONObject().put("subpackage", "level9"), "")
                .getJSONObject("content").getInt("instId");
        game.bridge().invoke("system.loadsubpackagetask", "__onerror", "{}", "3", unknown);
        GameLaunch.await(() -> String.valueOf(game.lastScript()).contains("\"callback\":\"3\""));
        // level9 is not listed in the game's subpackages, so the task's error answer carries
        // errorCode 1000.
        assertEquals(1000, new JSONObject(callbackData(game.lastScript())).getJSONObject("content").getInt("errorCode"));
    }

    @Test
    public void aSubPackageLoadIsAnsweredAfterTheGameStopsListeningToItsProgress() throws Exception {
        String pkg = serve("com.example.splitprogress", 1, withSubpackage("level2"), "main.js", "level2/level.js");
        GameLaunch game = GameLaunch.open(pkg);
        CountDownLatch listening = new CountDownLatch(1);
        holdSubpackageUntil(pkg, "level2", listening);
        int task = game.invoke("system.distribution", "loadSubpackage", new JSONObject().put("subpackage", "level2"), "")
                .getJSONObject("content").getInt("instId");
        game.bridge().invoke("system.loadsubpackagetask", "__onprogress", "{}", "1", task);
        game.bridge().invoke("system.loadsubpackagetask", "__onload", "{}", "2", task);
        // The game removes its progress callback (no callback id) while the download runs.
        game.bridge().invoke("system.loadsubpackagetask", "__onprogress", "{}", "", task);
        listening.countDown();

        GameLaunch.await(() -> String.valueOf(game.lastScript()).contains("\"callback\":\"2\""));
        assertTrue(game.lastScript(), game.lastScript().contains("\"callback\":\"2\""));
        assertEquals(0, new JSONObject(callbackData(game.lastScript())).getInt("code"));
        assertTrue(new File(GamePathUtils.getGameAppResourceDir(pkg), "level2/level.js").isFile());
    }

    /** The data of the answer in the script execInvokeCallback({"callback": id, "data": {...}}). */
    private static String callbackData(String script) throws Exception {
        // For execInvokeCallback({"callback":"2","data":{"code":0}}), the text between the first
        // '(' and the last ')' is parsed, and {"code":0} is returned.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getJSONObject("data").toString();
    }

    @Test
    public void aPackageThatDoesNotMatchItsMd5IsRefusedAndRemoved() throws Exception {
        String pkg = serve("com.example.badmd5", 1, withSubpackage("level2"), "main.js", "level2/level.js");
        // Overwriting the base package's bytes makes the downloaded file fail the md5 check
        // against the served meta info.
        Files.write(GameInfoRoutes.get().packageFile(pkg, "base").toPath(), "not the package".getBytes());
        GameDownloadInstallManager.getInstance().startDownloadInstall(pkg, new ParamInfo(), "key", events);
        TestGames.await(() -> events.has("downloadFail md5 check failed"), events.list);

        // No archive whose name starts with the package name may be left behind after the failure.
        assertEquals(0, GamePathUtils.getGameFileArchiveDir().list((d, name) -> name.startsWith(pkg)).length);
        assertFalse(new File(GamePathUtils.getGameAppResourceDir(pkg), "main.js").exists());
        assertEquals(DownloadInstallState.DOWNLOAD_FAILURE,
                GameDownloadInstallManager.getInstance().getDownloadInstallResult(pkg).getState());
    }

    @Test
    public void aPackageTheServerFailsToSendIsReported() throws Exception {
        String pkg = serve("com.example.gone", 1, null, "main.js");
        // With the package file gone, the download gets an HTTP 404, which the failure message
        // carries.
        Files.delete(GameInfoRoutes.get().packageFile(pkg).toPath());
        GameDownloadInstallManager.getInstance().startDownloadInstall(pkg, new ParamInfo(), "key", events);
        TestGames.await(() -> events.has("downloadFail http code 404"), events.list);
    }

    @Test
    public void anUnknownGameIsReported() throws Exception {
        GameDownloadInstallManager.getInstance().startDownloadInstall("com.example.nobody", new ParamInfo(), "key", events);
        TestGames.await(() -> events.has("infoSyncFail"), events.list);
        // An unknown game fails at the info step, so the download never starts.
        assertFalse(events.has("downloadStart"));
    }

    @Test
    public void theMetaInfoJobRefreshesTheInstalledGamesInOneBatch() throws Exception {
        String pkg = serve("com.example.batch", 1, null, "main.js");
        install(pkg);
        // The game is installed at version 1, and then version 2 is served, so a refresh has
        // something newer to find.
        serve(pkg, 2, null, "main.js");

        // QuickGamePlatform scheduled the job; JobScheduler runs it in GameJobService.
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(GameAppMeteInfoUpdateJob.JOB_ID));
        GameJobService service = Robolectric.setupService(GameJobService.class);
        // For a JobService, returning true from onStartJob means the work continues after the call
        // returns, so the result is awaited in the cache below.
        assertTrue(service.onStartJob(new JobParameters(null, null, GameAppMeteInfoUpdateJob.JOB_ID, null, null, null, 0,
                false, false, false, null, null, null)));
        TestGames.await(() -> version(GameDownloadInstallManager.getInstance().getAppMeteInfoFromCache(pkg)) == 2, "cache");

        StandInServer.Call batch = StandInServer.get().calls().stream()
                .filter(call -> call.path.equals("/api/quickgame/queryBatch")).reduce((first, last) -> last).get();
        assertEquals("POST", batch.method);
        // batch_package_info is Base64 encoded; after decoding it must name the installed game.
        assertTrue(new String(Base64.getDecoder().decode(batch.param("batch_package_info"))).contains(pkg));
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.minigame.gamedownloadlib.netmodel") // its clock is the system clock
    public void aGameAsksTheServerAgainOnlyWhenItsMetaInfoIs72HoursOld() throws Exception {
        String pkg = serve("com.example.cached", 1, null, "main.js");
        GameDownloadInstallManager manager = GameDownloadInstallManager.getInstance();
        // The first sync asks the server and gets version 1, which it caches.
        assertEquals(1, version(manager.syncAppMeteInfo(pkg, false, null)));
        serve(pkg, 2, null, "main.js");
        ShadowSystemClock.advanceBy(Duration.ofHours(71));
        // At 71 hours the cached version 1 is still returned, even though the server now serves
        // version 2.
        assertEquals(1, version(manager.syncAppMeteInfo(pkg, false, null)));
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // One more hour makes 72 hours in total, so the sync asks the server again and gets
        // version 2.
        assertEquals(2, version(manager.syncAppMeteInfo(pkg, false, null)));
    }

    @Test
    public void anotherAppUninstallsAGame() throws Exception {
        String pkg = serve("com.example.uninstall", 1, null, "main.js");
        install(pkg);
        IProcessIPC processes = IPCSingletonManager.getInstance().get(IProcessIPC.class);
        // A process is allocated for the game, so the uninstall must also end that process, as
        // checked below.
        processes.allocateProcess(pkg);
        List<String> uninstalled = new CopyOnWriteArrayList<>();
        GameDownloadInstallManager.getInstance().registerGamePackageListener("test", new GamePackageListenerAdapter() {
            @Override
            public void onGameUninstall(String packageName) {
                uninstalled.add(packageName);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        IHostExternalInterface host = new IHostExternalInterface.Stub.Proxy(
                Robolectric.setupService(HostService.class).onBind(new Intent(app.getPackageName() + ".HOST_SERVICE")));
        host.uninstallApp(pkg);
        TestGames.await(() -> uninstalled.contains(pkg)
                && processes.getActiveProcessList().stream().noneMatch(info -> pkg.equals(info.getPackageName())), uninstalled);

        assertFalse(GamePathUtils.getGameAppResourceDir(pkg).exists());
        // Archives for the game are named with the package name followed by "_", and none of them
        // may remain.
        assertEquals(0, GamePathUtils.getGameFileArchiveDir().list((d, name) -> name.startsWith(pkg + "_")).length);
        assertFalse(GameDownloadInstallManager.getInstance().getInstalledPackageNameList().contains(pkg));
    }

    @Test
    public void revokedConsentUninstallsTheGamesAndClearsTheStoresOfTheCleaners() throws Exception {
        // Consent is given first, so the revoke below changes the grant.
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        String pkg = serve("com.example.revoked", 1, null, "main.js");
        install(pkg);
        // Stores a read sequence of 5 for "user", so that the clear on revoke shows up as null
        // below.
        LatestMsgStatusManager.getInstance().updateReadSeq(5, "user", true);

        PrivacyGrantManager.getInstance().handleRevokePrivacyGrant();
        TestGames.await(() -> !GameDownloadInstallManager.getInstance().getInstalledPackageNameList().contains(pkg), pkg);
        assertFalse(GamePathUtils.getGameAppResourceDir(pkg).exists());
        assertNull(LatestMsgStatusManager.getInstance().getLatestMsgStatus("user"));
    }

    private static void install(String pkg) throws Exception {
        // A separate Events instance keeps the install's callbacks out of the test's own events
        // list.
        Events events = new Events();
        GameDownloadInstallManager.getInstance().startDownloadInstall(pkg, new ParamInfo(), "key", events);
        TestGames.await(() -> events.has("installSuccess"), events.list);
    }

    private static int version(AppMeteInfo info) {
        return info.getAppInfo().getAppVersionCode();
    }

    /** The listener of the game screen. */
    static class Events extends DownloadInstallListenerAdapter {
        final List<String> list = new CopyOnWriteArrayList<>();

        boolean has(String event) {
            return list.contains(event);
        }

        @Override public void infoSyncStart() { list.add("infoSyncStart"); }
        @Override public void infoSyncSuccess(AppMeteInfo info) { list.add("infoSyncSuccess"); }
        @Override public void infoSyncFail(String msg) { list.add("infoSyncFail"); }
        @Override public void infoCheckFail(AppMeteInfo info) { list.add("infoCheckFail"); }
        @Override public void downloadStart() { list.add("downloadStart"); }
        /**
         * Progress callbacks are all recorded as "progress"; their values are dropped.
         */
        @Override public void downloadProgressChange(long cur, long total, float progress) { list.add("progress"); }
        @Override public void downloadSuccess() { list.add("downloadSuccess"); }
        /**
         * The message is appended, so has() must match the full text, such as "downloadFail http
         * code 404".
         */
        @Override public void downloadFail(String msg) { list.add("downloadFail " + msg); }
        @Override public void installStart() { list.add("installStart"); }
        @Override public void installSuccess() { list.add("installSuccess"); }
        @Override public void installFail(String msg) { list.add("installFail " + msg); }
        @Override public void cancel() { list.add("cancel"); }
    }

    /** A slow CDN: the sub-package's file is sent once the latch is counted down. */
    private static void holdSubpackageUntil(String pkg, String subpackage, CountDownLatch latch) {
        File file = GameInfoRoutes.get().packageFile(pkg, subpackage);
        // The route is keyed by the package file's name under /files/games/.
        StandInServer.get().route("/files/games/" + file.getName(), call -> {
            try {
                // The wait lasts at most 10 seconds; if the latch is not released in time, the
                // file is sent anyway because the result of await is not checked.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is turned into an unchecked exception, because the route lambda
                // cannot throw InterruptedException.
                throw new IllegalStateException(e);
            }
            return StandInServer.Reply.file(file);
        });
    }
}
