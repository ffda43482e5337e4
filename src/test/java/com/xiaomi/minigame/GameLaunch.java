package com.xiaomi.minigame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.webkit_api.WebView;

import com.xiaomi.minigame.gamebaselib.R;
import com.xiaomi.minigame.gamedownloadlib.bean.DownloadInstallResult;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantActivity;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.view.BaseGameRootView;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeView;
import com.xiaomi.minigame.gameruntimelib.bridge.WebViewGameBridge;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;
import com.xiaomi.minigame.platformcorelib.activity.BaseGameActivity;
import com.xiaomi.minigame.platformcorelib.activity.DispatcherActivity;
import com.xiaomi.minigame.platformcorelib.render.GameRootView;
import com.xiaomi.minigame.platformcorelib.trialplay.view.TrialPlayGameRootView;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.GameInfoRoutes;

/**
 * Launch harness for tests (and AppStart): registers game packages with the stand-in server and launches a game the
 * way a user does, through the real start: a deep link (or any intent) to DispatcherActivity, the consent screen
 * agreed on its own button, the game screen the dispatcher starts, the download-install when the game is not
 * installed yet. {@link #bridge()} then makes the game's bridge calls the way the game's script makes them.
 */
public final class GameLaunch {
    public static final String EXAMPLE_GAME = "com.example.game";

    /** Every activity the launch went through, in order, with the controller that drives it. */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The intent of the game screen that {@link #dispatch} did not open. */
    private Intent next;

    /** The screens launches left open: on a device each game runs in a process of its own, here they share one. */
    private static final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    private GameLaunch() {
    }

    /** The deep link the app routes to a game. */
    public static String link(String pkg) {
        return "com.xiaomi.minigame://minigame.xiaomi.com/game/" + pkg;
    }

    /** Registers the example game of the tree (src/test/resources/games) with the stand-in server. */
    public static String serveExample() throws IOException {
        return serve(new File("src/test/resources/games/" + EXAMPLE_GAME));
    }

    /**
     * Registers the example game under another package name (and orientation, "portrait" or "landscape"). The app
     * keeps what it knows of a package for the whole test JVM, so each test that installs a game takes its own name.
     */
    public static String serveExample(String pkg, String orientation) throws IOException {
        File example = new File("src/test/resources/games/" + EXAMPLE_GAME);
        File dir = Files.createTempDirectory("game").resolve(pkg).toFile();
        dir.mkdirs();
        for (File file : example.listFiles()) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        File manifest = new File(dir, "manifest.json");
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
            json.put("package", pkg).put("orientation", orientation);
            Files.write(manifest.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return serve(dir);
    }

    /** Registers a game folder (manifest.json, main.js, ...) with the stand-in server; returns its package name. */
    public static String serve(File gameDir) throws IOException {
        return GameInfoRoutes.get().add(gameDir);
    }

    /**
     * Launches a game by its deep link, agreeing to the consent screen if it shows, waits for the game screen (and the
     * download-install of a game not installed yet), loads the runtime page and reports the game's first frame:
     * the game runs, its splash is gone. When the launch ends on the error view, that screen is handed back.
     */
    public static GameLaunch open(String pkg) throws Exception {
        GameLaunch launch = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link(pkg))), true);
        launch.awaitGame();
        if (launch.webView() != null) {
            launch.loadPage();
            launch.firstFrame();
        }
        return launch;
    }

    /**
     * Sends the intent to the activity that takes it and follows the activities started from there. The consent
     * screen, if it shows, is answered with its own button (agree or refuse).
     */
    public static GameLaunch start(Intent intent, boolean agree) {
        return start(intent, agree, screen -> { });
    }

    /** As {@link #start(Intent, boolean)}, handing each screen to shown once it is up (before it is answered). */
    public static GameLaunch start(Intent intent, boolean agree, Consumer<Activity> shown) {
        return run(intent, agree, shown, true);
    }

    /**
     * Sends the intent as {@link #start(Intent, boolean)} does, but does not open the game screen: returns the intent
     * the dispatcher started it with (its class names the slot), or null when no game screen was started. The games
     * that run go on running, as on a device when a link is followed.
     */
    public static Intent dispatch(Intent intent, boolean agree) {
        GameLaunch launch = run(intent, agree, screen -> { }, false);
        return launch.next;
    }

    private static GameLaunch run(Intent intent, boolean agree, Consumer<Activity> shown, boolean openGame) {
        if (openGame) {
            closeAll();
        }
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        GameLaunch launch = new GameLaunch();
        Intent next = intent;
        while (next != null) {
            if (next.getComponent() == null) {
                next.setComponent(new android.content.ComponentName(app,
                        app.getPackageManager().resolveActivity(next, 0).activityInfo.name));
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (!openGame && BaseGameActivity.class.isAssignableFrom(type)) {
                launch.next = next;
                break;
            }
            if (BaseGameActivity.class.isAssignableFrom(type)) {
                enterProcess(next.getComponent());
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            launch.screens.add(controller);
            open.add(controller);
            idle();
            shown.accept(controller.get());
            if (controller.get() instanceof PrivacyGrantActivity) {
                controller.get().findViewById(agree ? R.id.cta_positive : R.id.cta_negative).performClick();
                idle();
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        return launch;
    }

    /**
     * On a device a game screen runs in the process its manifest entry names ("<package>:Launcher<N>"), whose launcher
     * id it reports to the process table; here all screens share the main process, which is given that id while the
     * game screen runs (and its own, -1, again when the screens are closed).
     */
    private static void enterProcess(android.content.ComponentName screen) {
        try {
            String process = screen == null ? ""
                    : RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(screen, 0).processName;
            int at = process.lastIndexOf(":Launcher");
            Field launcherId = ApplicationPlatform.class.getDeclaredField("launcherId");
            launcherId.setAccessible(true);
            launcherId.setInt(ApplicationPlatform.getInstance(),
                    at < 0 ? -1 : Integer.parseInt(process.substring(at + ":Launcher".length())));
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the screens that launches left open and ends the game processes of their games, through the
     * program's own ProcessManager: the next launch starts cold and runs alone (on a device each game runs in a
     * process of its own, here all share one).
     */
    public static void closeAll() {
        // A game screen's download-install reports to the screen on the main thread: it is let finish first, so
        // that no report of it reaches a screen closed below (on a device it would end with the game's process).
        for (ActivityController<? extends Activity> controller : open) {
            if (controller.get() instanceof BaseGameActivity && !controller.get().isDestroyed()) {
                String pkg = controller.get().getIntent().getStringExtra("EXTRA_APP");
                try {
                    await(() -> {
                        DownloadInstallResult result = GameDownloadInstallManager.getInstance().getDownloadInstallResult(pkg);
                        int state = result == null || result.getState() == null ? 0 : result.getState().getValue();
                        return state < 1 || state > 3;
                    });
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = open.get(i);
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (IllegalStateException e) {
                    // A screen left by an earlier test: its window went with that test's main looper, so taking
                    // the window down fails after the screen's own onDestroy has run.
                }
            }
            if (controller.get() instanceof BaseGameActivity) {
                // A trial screen's slot is allocated under its trial key, and its screen reports it under the game's.
                ProcessManager.getInstance().killGameProcess(
                        controller.get().getIntent().getStringExtra("trialPlayAllocateProcessPkg"));
                ProcessManager.getInstance().killGameProcess(controller.get().getIntent().getStringExtra("EXTRA_APP"));
            }
        }
        open.clear();
        enterProcess(null);
        idle();
    }

    /** The last screen the launch reached. */
    public Activity screen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    public BaseGameActivity game() {
        return screen() instanceof BaseGameActivity ? (BaseGameActivity) screen() : null;
    }

    /** The game screen's root view: a GameRootView, or a trial screen's TrialPlayGameRootView. */
    public BaseGameRootView rootView() {
        return GameResourceManager.getInstance().getGameRootView();
    }

    /** Waits until the game runs in its engine's view (WebView, or the Cocos or WebGL host's) or the screen shows its error view. */
    public void awaitGame() throws InterruptedException {
        await(() -> gameView() != null || errorShown());
    }

    /** Whether the game screen shows its error view (message, retry button) on top. */
    public boolean errorShown() {
        View error = rootView() instanceof GameRootView ? ((GameRootView) rootView()).errorView
                : rootView() instanceof TrialPlayGameRootView ? ((TrialPlayGameRootView) rootView()).failedView : null;
        return error != null && top() == error;
    }

    /** Whether the game screen shows its loading view on top (until the game's meta info is in). */
    public boolean loadingShown() {
        return rootView() instanceof GameRootView && ((GameRootView) rootView()).loadingView != null
                && top() == ((GameRootView) rootView()).loadingView;
    }

    private View top() {
        BaseGameRootView root = rootView();
        return root.getChildCount() == 0 ? null : root.getChildAt(root.getChildCount() - 1);
    }

    /** The view of the engine that runs the game (its WebView, or the Cocos or WebGL host's view), or null. */
    public View gameView() {
        View runtime = game() == null || rootView() == null ? null : rootView().gameRuntimeView;
        return runtime instanceof GameRuntimeView ? ((GameRuntimeView) runtime).gameView : null;
    }

    /** The game's WebView on the game screen, or null. */
    public WebView webView() {
        return game() == null ? null : find(game().getWindow().getDecorView(), WebView.class);
    }

    /**
     * What the WebView does with the page the runtime loaded: asks the app's client for the page and each script it
     * names (the client answers from the game's package, or leaves it to the assets), then reports the page
     * finished, upon which the app sends the environment and creates the game page (the runtime then asks for
     * main.js). Returns the files the page got, by URL.
     */
    public Map<String, String> loadPage() throws IOException {
        Map<String, String> files = new LinkedHashMap<>();
        String page = shadowOf(webView().webView).getLastLoadedUrl();
        String base = page.substring(0, page.lastIndexOf('/') + 1);
        String html = fetch(page);
        files.put(page, html);
        Matcher scripts = Pattern.compile("<script src=\"([^\"]+)\"").matcher(html == null ? "" : html);
        while (scripts.find()) {
            files.put(base + scripts.group(1), fetch(base + scripts.group(1)));
        }
        android.webkit.WebViewClient client = shadowOf(webView().webView).getWebViewClient();
        client.onPageStarted(webView().webView, page, null);
        client.onPageFinished(webView().webView, page);
        idle();
        files.put(base + "main.js", fetch(base + "main.js"));
        return files;
    }

    /** A file as the page gets it: from the app's WebView client, else from the assets (file:///android_asset/...). */
    public String fetch(String url) throws IOException {
        android.webkit.WebResourceResponse response = shadowOf(webView().webView).getWebViewClient()
                .shouldInterceptRequest(webView().webView, url);
        InputStream in = null;
        if (response != null) {
            in = response.getData();
        } else if (url.startsWith("file:///android_asset/")) {
            String path = Uri.parse(url).getPath().substring("/android_asset/".length());
            in = RuntimeEnvironment.getApplication().getAssets().open(path);
        }
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The last script the app ran in the page (e.g. execInvokeCallback(...) with a later answer). */
    public String lastScript() {
        return shadowOf(webView().webView).getLastEvaluatedJavascript();
    }

    /** The bridge object the page sees as window.JsBridge. */
    public WebViewGameBridge bridge() {
        return (WebViewGameBridge) shadowOf(webView().webView).getJavascriptInterface("JsBridge");
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A call as the runtime script makes it for the game: JsBridge.invoke(feature, action, params, callbackId, 0). */
    public JSONObject invoke(String feature, String action, JSONObject params, String callbackId) throws Exception {
        String answer = bridge().invoke(feature, action, params == null ? "{}" : params.toString(), callbackId, 0);
        idle();
        return new JSONObject(answer);
    }

    /** The first frame as the runtime script reports it: JsBridge.setGameStatus(1, 0, true). */
    public void firstFrame() {
        bridge().setGameStatus(1, 0, true);
        idle();
    }

    /** Runs the main looper until the condition holds (background work runs meanwhile), for at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
