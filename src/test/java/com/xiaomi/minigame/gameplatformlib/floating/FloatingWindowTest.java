/*
 * Drives a running game's floating badge through Robolectric. setUp clears the floating managers
 * and the started-screen count left by earlier tests, serves and launches a portrait example game,
 * and signs a player in. It then pauses and resumes the game's top screen and idles the main
 * looper for a second. One test grants the overlay permission, taps the menu's float item and
 * stops the live screens, then expects the badge to be shown as an application overlay tied to the
 * game, and hidden again once the game returns. The other test denies the permission and expects a
 * dialog asking for it instead of a shown badge.
 */
package com.xiaomi.minigame.gameplatformlib.floating;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.menu;
import static com.xiaomi.minigame.gameplatformlib.Screens.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.common.MainProcessActivityManager;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingViewManager;
import com.xiaomi.minigame.gameplatformlib.floating.model.GameProcessInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private GameLaunch launch;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        // Services are bound before the managers are reset and the game is opened, because setUp's
        // later steps run on top of them.
        Screens.bindServices();
        // a fresh main process: the floating managers of earlier tests in this JVM hold their runs' services and
        // windows, and their runs' screens still count as started
        FloatingManager.instance = null;
        FloatingViewManager.instance = null;
        MainProcessActivityManager.getInstance().startedCount = 0;
        // Taking nanoTime modulo 100000 gives each run its own package name, such as
        // com.example.floating42137, so runs in the same JVM serve different games.
        pkg = GameLaunch.serveExample("com.example.floating" + System.nanoTime() % 100000, "portrait");
        Screens.player("u1");
        launch = GameLaunch.open(pkg);
        Screens.signIn(launch);
        // the player leaves the game for a moment and comes back: the capsule's float button is live
        launch.screens.get(launch.screens.size() - 1).pause().resume();
        // and plays on a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the manager's current view on every call instead of keeping it, because the view can
     * change while a test waits; it may be null, which the second test allows for.
     */
    private static View badge() {
        return FloatingViewManager.getInstance().floatingView;
    }

    @Test
    public void floatButtonShowsTheGameBadgeOverOtherAppsAndTheGameBackHidesIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        menuItem(menu(launch), "float");
        // the game's task goes to the back: its screens stop
        for (ActivityController<? extends Activity> screen : launch.screens) {
            // Screens already destroyed are skipped, because pausing and stopping a destroyed
            // activity through its controller is not a valid lifecycle step.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop();
            }
        }
        // Polls until the badge exists, has a parent and is visible, because the badge only
        // appears after the screens have stopped.
        await(() -> badge() != null && badge().getParent() != null && badge().getVisibility() == View.VISIBLE);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) badge().getLayoutParams()).type);
        // The process info tagged under process_name ties the badge to the package that setUp
        // served.
        assertEquals(pkg, ((GameProcessInfo) badge().getTag(R.id.process_name)).getPkg());

        // the game comes back to the front
        ActivityController<? extends Activity> game = launch.screens.get(launch.screens.size() - 1);
        // Restarting the last screen, the same one setUp paused and resumed, brings the game back
        // to the front.
        game.start().resume();
        await(() -> badge().getVisibility() == View.GONE);
        assertNull(FloatingViewManager.getInstance().currentInfo);
    }

    @Test
    public void withoutTheOverlayPermissionTheFloatButtonAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        View before = badge();
        menuItem(menu(launch), "float");
        // Runs the queued main-thread work so that the permission dialog is already showing when
        // it is fetched.
        GameLaunch.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        assertEquals(app().getString(R.string.app_manager_overlay_permission_summary),
                ((TextView) ask.findViewById(R.id.tv_permission_open_notice)).getText().toString());
        // Either no badge existed, or the badge from before the tap is the same object and isn't
        // visible, so the tap neither created nor showed a badge.
        assertTrue(before == badge() && (before == null || before.getVisibility() != View.VISIBLE));
    }
}
