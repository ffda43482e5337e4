/*
 * Launches games through their link and drives each launch with routes on the local server.
 * GameLaunch.serveExample makes a package available, a route can be swapped to fail or to hold its
 * reply, and requested checks which paths the launch fetched. The install test holds the meta-info
 * and package replies on latches, so the loading and splash states can be seen between steps. The
 * failure tests swap a route or set a server state and check the error view. The meta-info route
 * and the package listener set by the install test are restored at its end.
 */
package com.xiaomi.minigame.platformcorelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.GamePackageListenerAdapter;
import com.xiaomi.minigame.platformcorelib.render.GameErrorView;
import com.xiaomi.minigame.platformcorelib.render.GameRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.GameInfoRoutes;
import standin.StandInServer;

/**
 * A game that is not installed: the game screen shows the loading view while its package is fetched from the
 * game-info server and the CDN and installed, then the game runs; a server state that stops a launch, an unknown
 * package and a failed download end on the error view, whose retry loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadLaunchTest {
    private static GameLaunch launch(String pkg) throws InterruptedException {
        // Starts the game from a view intent on its link; awaitGame returns whether the game ran
        // or an error view was shown, as the failure tests rely on.
        GameLaunch launch = GameLaunch.start(new Intent(Intent.ACTION_VIEW, Uri.parse(GameLaunch.link(pkg))), true);
        launch.awaitGame();
        return launch;
    }

    private static boolean requested(String path) {
        // True when any recorded call had exactly this path; query parameters are held apart in
        // call.query, so the path alone is compared.
        return StandInServer.get().calls().stream().anyMatch(call -> call.path.equals(path));
    }

    private static StandInServer.Route held(CountDownLatch release, StandInServer.Route route) {
        // Wraps a route so that its reply waits for the latch, up to 20 seconds, and then replies
        // as the wrapped route would; a timeout does not fail, the reply is just late.
        return call -> {
            try {
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is set again, so the thread serving the call can still see
                // it.
                Thread.currentThread().interrupt();
            }
            return route.handle(call);
        };
    }

    @Test
    public void loadingViewWhileTheGameIsDownloadedAndInstalledThenItRuns() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.install", "portrait");
        File rpk = GameInfoRoutes.get().packageFile(pkg);
        String rpkPath = "/files/games/" + rpk.getName();
        CountDownLatch metaInfo = new CountDownLatch(1);
        CountDownLatch download = new CountDownLatch(1);
        StandInServer.get().route("/api/quickgame/querySingle", held(metaInfo, GameInfoRoutes.get()::querySingle));
        StandInServer.get().route(rpkPath, held(download, call -> StandInServer.Reply.file(rpk)));
        // Copy-on-write, because the listener may add from another thread while the test reads the
        // list.
        List<String> installed = new CopyOnWriteArrayList<>();
        GameDownloadInstallManager.getInstance().registerGamePackageListener("test", new GamePackageListenerAdapter() {
            @Override
            public void onGameInstall(String packageName, String paramJson) {
                installed.add(packageName);
            }
        });

        GameLaunch launch = GameLaunch.start(new Intent(Intent.ACTION_VIEW, Uri.parse(GameLaunch.link(pkg))), true);
        // Waits for the meta-info query for this package; its reply is held, so the loading view
        // must be showing at this point.
        GameLaunch.await(() -> StandInServer.get().calls().stream().anyMatch(call -> call.path.equals(
                "/api/quickgame/querySingle") && pkg.equals(call.query.get("package_name"))));
        assertTrue(launch.loadingShown());

        metaInfo.countDown();
        // With the meta info released, waiting for the package request shows that the launch
        // reached the download, which is still held.
        GameLaunch.await(() -> requested(rpkPath));
        // The meta info is in: the splash with the game's name and progress stands until the game runs.
        assertEquals(View.VISIBLE, launch.rootView().gameSplashView.getVisibility());
        assertEquals("Example Game", ((TextView) launch.rootView().gameSplashView
                .findViewById(com.xiaomi.minigame.platformcorelib.R.id.game_title)).getText().toString());
        assertNull(launch.webView());
        assertFalse(GameDownloadInstallManager.getInstance().getInstalledPackageNameList().contains(pkg));

        download.countDown();
        // Releasing the package reply lets download and install finish; awaitGame returns once the
        // game runs.
        launch.awaitGame();

        assertTrue(launch.webView() != null);
        assertFalse(launch.loadingShown());
        File dir = GamePathUtils.getGameAppResourceDir(pkg);
        assertTrue(new File(dir, "main.js").isFile());
        assertTrue(new File(dir, "manifest.json").isFile());
        assertTrue(GameDownloadInstallManager.getInstance().getInstalledPackageNameList().contains(pkg));
        // The install listener may be told after the game runs, so the test waits for it even
        // though the installed list already has the package.
        GameLaunch.await(() -> installed.contains(pkg));
        assertTrue(installed.contains(pkg));
        assertEquals("file:///android_asset/game/runtime.html?package=" + pkg,
                shadowOf(launch.webView().webView).getLastLoadedUrl());
        // Unregistering the listener and restoring the unheld meta-info route keep them out of
        // later tests.
        GameDownloadInstallManager.getInstance().unRegisterGamePackageListener("test");
        StandInServer.get().route("/api/quickgame/querySingle", GameInfoRoutes.get()::querySingle);
    }

    @Test
    public void failedDownloadShowsTheErrorViewWhoseRetryLoadsAgainAndBackLeaves() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.broken", "portrait");
        String rpkPath = "/files/games/" + GameInfoRoutes.get().packageFile(pkg).getName();
        // A 404 on the package path makes the download fail.
        StandInServer.get().route(rpkPath, call -> StandInServer.Reply.status(404));

        GameLaunch launch = launch(pkg);

        assertTrue(requested(rpkPath));
        assertTrue(launch.errorShown());
        assertFalse(GameDownloadInstallManager.getInstance().getInstalledPackageNameList().contains(pkg));
        GameErrorView error = ((GameRootView) launch.rootView()).errorView;
        assertEquals("The game could not be loaded.", error.messageView.getText().toString());
        assertEquals("Retry", error.retryButton.getText().toString());

        // The package route now serves the file, so the download made by the retry succeeds.
        StandInServer.get().route(rpkPath, call -> StandInServer.Reply.file(GameInfoRoutes.get().packageFile(pkg)));
        error.retryButton.performClick();
        launch.awaitGame();
        assertTrue(launch.webView() != null);
        assertFalse(launch.errorShown());

        // Back on the game screen moves the task to the back instead of finishing the game screen.
        launch.game().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(launch.game()).isTaskMovedToBack());
    }

    @Test
    public void serverStatesThatStopALaunchAndAnUnknownPackageShowTheErrorView() throws Exception {
        // Each of these states ends the launch on the error view before the package is fetched, so
        // its path is never requested.
        for (String state : new String[]{"OFFLINE", "NO_ANY_PACKAGE"}) {
            String pkg = GameLaunch.serveExample("com.example.state." + state.toLowerCase(), "portrait");
            GameInfoRoutes.get().setState(pkg, state);
            GameLaunch launch = launch(pkg);
            assertTrue(state, launch.errorShown());
            assertFalse(requested("/files/games/" + GameInfoRoutes.get().packageFile(pkg).getName()));
        }
        // A package the server was never given also ends on the error view.
        assertTrue(launch("com.example.nobody").errorShown());
    }
}
