package com.xiaomi.minigame.gameruntimelib.handle.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import standin.StandInServer;

/**
 * An installed game runs in the WebView engine: the runtime page of its package with JsBridge attached, its
 * files served from its package, the splash until its first frame, the capsule bar; its bridge calls answered.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewRuntimeTest {
    private static final String ASSET = "file:///android_asset/game/";

    @Test
    public void installedGameRunsInTheRuntimePageWithItsBridge() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.runtime", "portrait");
        GameLaunch.open(pkg);
        long downloads = StandInServer.get().calls().stream().filter(call -> call.path.startsWith("/files/")).count();

        // Installed now: the second launch loads it without fetching anything.
        GameLaunch launch = GameLaunch.start(new Intent(Intent.ACTION_VIEW, Uri.parse(GameLaunch.link(pkg))), true);
        launch.awaitGame();
        assertEquals(downloads, StandInServer.get().calls().stream().filter(call -> call.path.startsWith("/files/")).count());
        assertEquals(ASSET + "runtime.html?package=" + pkg, shadowOf(launch.webView().webView).getLastLoadedUrl());
        assertNotNull(launch.bridge());
        assertEquals(View.VISIBLE, launch.rootView().gameSplashView.getVisibility());

        Map<String, String> files = launch.loadPage();
        assertTrue(files.get(ASSET + "webview-runtime.js").contains("global.createGamePage"));
        String mainJs = new String(Files.readAllBytes(new File("src/test/resources/games/com.example.game/main.js").toPath()),
                StandardCharsets.UTF_8);
        assertEquals(mainJs, files.get(ASSET + "main.js"));
        assertTrue(launch.lastScript().contains("createGamePage()"));
        assertNull(shadowOf(launch.webView().webView).getWebViewClient()
                .shouldInterceptRequest(launch.webView().webView, ASSET + "../../shared_prefs/a.xml"));
        assertEquals(pkg, new JSONObject(launch.bridge().readSource("manifest.json")).getString("package"));

        // The splash stands until the game's first frame.
        assertEquals(View.VISIBLE, launch.rootView().gameSplashView.getVisibility());
        launch.firstFrame();
        assertEquals(View.GONE, launch.rootView().gameSplashView.getVisibility());
        CapsuleView capsule = GameLaunch.find(launch.rootView(), CapsuleView.class);
        assertTrue(capsule.isShown());
        assertTrue(capsule.menuIcon.isShown());

        // A call as the runtime makes it, its answer given later to the page.
        JSONObject answer = launch.invoke("system.device", "getInfo", new JSONObject(), "5");
        assertEquals(0, answer.getInt("code"));
        String script = launch.lastScript();
        assertTrue(script, script.startsWith("execInvokeCallback(") && script.contains("\"callback\":\"5\"")
                && script.contains("\"osType\":\"android\""));
    }
}
