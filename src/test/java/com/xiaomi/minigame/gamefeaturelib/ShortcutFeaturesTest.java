/*
 * Checks how a game's home-screen shortcut is pinned and what tapping it does, with Robolectric's
 * ShortcutManager acting as the launcher. A pin is requested in three ways here: the game's
 * system.shortcut install call confirmed in a dialog, the shortcut button feature tapped by the
 * player, and another app binding the host service and calling createOrUpdateShortcut. pinned
 * reads back what the launcher holds. tap replays a pinned shortcut's intent through
 * GameLaunch.start to show it opens the right package with a source of type shortcut.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.IBinder;
import android.view.View;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.ShortcutButtonLayout;
import com.xiaomi.minigame.platformcorelib.IHostExternalInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Launcher shortcuts of a game (Robolectric's ShortcutManager is the launcher): asked for by the game
 * (system.shortcut, the shortcut button) or by another app through HostService; the pinned shortcut's intent
 * launches the game through the start.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutFeaturesTest {

    /**
     * Returns every shortcut pinned so far. The tests read the first entry, which relies on no
     * other pin being present in the run.
     */
    private static List<ShortcutInfo> pinned() {
        return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    /** Taps the launcher's icon: the shortcut's intent goes through the start; the game screen it reached. */
    private static GameLaunch tap(ShortcutInfo shortcut) throws Exception {
        // The shortcut's intent is copied before it is launched, and the call returns only once
        // awaitGame reports the game screen.
        GameLaunch game = GameLaunch.start(new Intent(shortcut.getIntent()), true);
        game.awaitGame();
        return game;
    }

    @Test
    public void theGameAddsItselfToTheHomeScreenAndItsShortcutLaunchesIt() throws Exception {
        Answers game = Answers.launch("com.example.i8shortcut");
        // Before install the shortcut is reported absent, so the later true answer comes from the
        // install.
        game.call("system.shortcut", "hasInstalled", null, "1");
        assertEquals(false, game.await("1").getJSONObject("content").getBoolean("result"));

        game.call("system.shortcut", "install", null, "install");
        // Install shows a confirmation dialog; idling lets the dialog appear. Its positive button
        // pins the shortcut and answers the install with code 0.
        game.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, game.await("install").getInt("code"));
        game.call("system.shortcut", "hasInstalled", null, "2");
        assertEquals(true, game.await("2").getJSONObject("content").getBoolean("result"));

        // The pinned shortcut carries the game's label. Its intent launches this package and
        // records the source type as shortcut.
        ShortcutInfo shortcut = pinned().get(0);
        assertEquals("Example Game", shortcut.getShortLabel().toString());
        GameLaunch launched = tap(shortcut);
        assertEquals("com.example.i8shortcut", GameResourceManager.getInstance().packageName);
        assertEquals("shortcut", GameResourceManager.getInstance().source.getType());
        assertTrue(launched.webView() != null);
    }

    @Test
    public void aDeclinedShortcutIsAnsweredAsRefused() throws Exception {
        Answers game = Answers.launch("com.example.i8noshortcut");
        game.call("system.shortcut", "install", null, "install");
        game.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button answers the install with 201 and pins nothing.
        assertEquals(201, game.await("install").getInt("code"));
        assertTrue(pinned().isEmpty());
    }

    @Test
    public void theShortcutButtonPinsTheGameWhenTappedAndReportsABadStyle() throws Exception {
        Answers game = Answers.launch("com.example.i8button");
        // create returns an instance id, and each later call to the impl feature passes it as the
        // last argument to reach this button.
        int button = game.call("service.internal.shortcutbutton", "create", null, "0")
                .getJSONObject("content").getInt("instId");
        String impl = "service.internal.shortcutbutton.impl";
        // The tap and error events are subscribed under ids "tap" and "error" before the button is
        // styled and shown.
        game.call(impl, "__ontap", null, "tap", button);
        game.call(impl, "__onerror", null, "error", button);
        // Styles a text button at 10,20, sized 300 by 150 and red. After show and idling, the
        // layout found in the game's view tree is visible.
        game.call(impl, "resize", new JSONObject().put("type", "text").put("style", new JSONObject()
                .put("left", 10).put("top", 20).put("width", 300).put("height", 150).put("color", "#FF0000")), "1", button);
        game.call(impl, "show", null, "2", button);
        game.idle();

        ShortcutButtonLayout layout = GameLaunch.find(game.game.rootView(), ShortcutButtonLayout.class);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Tapping the shown button pins the game. The tap event reports code 0, and the pinned
        // shortcut's id is the game's package name.
        layout.performClick();
        JSONObject tapped = game.await("tap").getJSONObject("content");
        assertEquals(0, tapped.getInt("code"));
        assertEquals("com.example.i8button", pinned().get(0).getId());

        // An unparseable backgroundColor is reported through the error event with code 104.
        game.call(impl, "resize", new JSONObject().put("type", "text")
                .put("style", new JSONObject().put("backgroundColor", "bluish")), "3", button);
        assertEquals(104, game.await("error").getJSONObject("content").getInt("code"));
        // An id that create never returned (the real one plus 1000) is answered at once with 203.
        assertEquals(203, game.call(impl, "show", null, "4", button + 1000).getInt("code"));
    }

    @Test
    public void anotherAppPinsAnInstalledGameThroughHostServiceAndItsShortcutLaunchesIt() throws Exception {
        // The launch result is not kept; below, the pin is requested by package name alone.
        Answers.launch("com.example.i8hostshortcut");
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<IBinder> bound = new AtomicReference<>();
        // Binds the app's own host service by its action. The binder reaches the connection
        // callback, which the main looper delivers when idled below.
        app.bindService(new Intent(app.getPackageName() + ".HOST_SERVICE").setPackage(app.getPackageName()),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        bound.set(service);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        GameLaunch.idle();
        // Wraps the raw binder in the AIDL proxy, so the call goes through a binder transaction
        // the way another app's call would.
        IHostExternalInterface host = new IHostExternalInterface.Stub.Proxy(bound.get());
        // The other app's call arrives on a binder thread; it waits for the launcher's answer.
        Thread call = new Thread(() -> {
            try {
                host.createOrUpdateShortcut("com.example.i8hostshortcut", Map.of("scene", "card"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The test waits until the blocking call thread ends; the assert that follows fails if the
        // thread is still alive.
        call.start();
        GameLaunch.await(() -> !call.isAlive());
        assertTrue(!call.isAlive());

        ShortcutInfo shortcut = pinned().get(0);
        // The map the other app passed travels in the shortcut intent's EXTRA_SOURCE as JSON and
        // comes back as the source's internal scene.
        Source source = Source.fromJson(shortcut.getIntent().getStringExtra("EXTRA_SOURCE"));
        assertEquals("card", source.getInternal().get("scene"));
        tap(shortcut);
        assertEquals("com.example.i8hostshortcut", GameResourceManager.getInstance().packageName);
        assertEquals("shortcut", GameResourceManager.getInstance().source.getType());
    }
}
