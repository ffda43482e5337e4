/*
 * Robolectric tests that feed links and shortcuts through the dispatcher with the GameLaunch
 * helper, then check which screens open, which launcher slot the game lands in, and what EXTRA_APP
 * and EXTRA_SOURCE the game receives. GameLaunch.start returns the chain of opened screens; the
 * tests pass it true where the player agrees to consent and false in the refusal test.
 * GameLaunch.dispatch returns only the intent that would open the game screen. Slot names are
 * checked against the launcher ids that ProcessManager holds.
 */
package com.xiaomi.minigame.platformcorelib.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantActivity;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.IntentUtils;
import com.xiaomi.minigame.platformcorelib.activity.DispatcherActivity;
import com.xiaomi.minigame.platformcorelib.activity.GameActivity;
import com.xiaomi.minigame.platformcorelib.activity.LandscapeGameActivity;
import com.xiaomi.minigame.platformcorelib.trialplay.activity.TrialPlayLandscapeGameActivity;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Links and shortcuts reach DispatcherActivity, the consent screen, a process slot and the game screen of that
 * slot: GameActivity$Launcher<N>, the landscape one for an installed landscape game, the trial-play one for a
 * /trialplay/ link.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDispatchTest {
    private Application app;

    /**
     * Runs before every test, so a launch goes through the consent screen unless the test agrees
     * itself.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // First run: no consent given yet.
        CacheManager.getCache("privacy_grant").clearAll();
    }

    /**
     * The intent names no component, so Android picks the activity by its intent filters.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * A nested class is named Outer$Inner, which is why later checks compare a prefix of
     * GameActivity's name plus $Launcher.
     */
    private static String name(Activity activity) {
        return activity.getClass().getName();
    }

    @Test
    public void deepLinkAsksConsentThenStartsTheGameInItsSlot() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.dispatch", "portrait");
        // The link as the app builds it for a channel.
        GameLaunch launch = GameLaunch.start(link(AppUtils.buildDeepLinkWithChannelId(pkg, "c9")), true);

        // Three screens open in order: the dispatcher, which finishes itself, then the consent
        // screen, then the game screen.
        assertEquals(3, launch.screens.size());
        assertTrue(launch.screens.get(0).get() instanceof DispatcherActivity);
        assertTrue(launch.screens.get(0).get().isFinishing());
        assertTrue(launch.screens.get(1).get() instanceof PrivacyGrantActivity);
        // Agreeing on the consent screen leaves the grant recorded.
        assertTrue(PrivacyGrantManager.getInstance().hasPrivacyGrantPermission());
        assertTrue(name(launch.screen()).startsWith(GameActivity.class.getName() + "$Launcher"));
        assertEquals(pkg, launch.screen().getIntent().getStringExtra("EXTRA_APP"));
        // The channel id "c9" put into the link comes back in the game's source JSON.
        assertEquals("c9", Source.fromJson(launch.screen().getIntent().getStringExtra("EXTRA_SOURCE")).getChannelId());
    }

    @Test
    public void eachGameHasItsOwnSlot() throws Exception {
        // Consent is given first, so the dispatcher needs no consent screen.
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        String a = GameLaunch.serveExample("com.example.slot.a", "portrait");
        String b = GameLaunch.serveExample("com.example.slot.b", "portrait");

        String slotA = GameLaunch.dispatch(link(GameLaunch.link(a)), true).getComponent().getClassName();
        String slotB = GameLaunch.dispatch(link(GameLaunch.link(b)), true).getComponent().getClassName();

        // The slot class is GameActivity$Launcher followed by the launcher id that ProcessManager
        // holds for game a, so the dispatcher and the process table agree.
        assertEquals(GameActivity.class.getName() + "$Launcher"
                + ProcessManager.getInstance().queryProcess(a).getLauncherId(), slotA);
        assertNotEquals(slotA, slotB);
        // Dispatching game a again gives back the same slot instead of a new one.
        assertEquals(slotA, GameLaunch.dispatch(link(GameLaunch.link(a)), true).getComponent().getClassName());
    }

    @Test
    public void linkToARunningGameBringsItBackInItsSlot() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.running", "portrait");
        GameLaunch game = GameLaunch.open(pkg);
        ActivityController<?> screen = game.screens.get(game.screens.size() - 1);
        int slot = ProcessManager.getInstance().queryProcess(pkg).getLauncherId();
        // The player leaves the game for the home screen, then follows its link again.
        screen.pause().stop();

        Intent again = GameLaunch.dispatch(link(GameLaunch.link(pkg)), true);

        // The link is routed to the class of the screen already running the game.
        assertEquals(name(game.screen()), again.getComponent().getClassName());
        // The slot's screen (singleTask) takes the link and runs the game again.
        screen.newIntent(again).restart().resume();
        game.awaitGame();
        assertTrue(game.gameView() != null);
        // An unchanged launcher id shows that no new slot was taken.
        assertEquals(slot, ProcessManager.getInstance().queryProcess(pkg).getLauncherId());
    }

    @Test
    public void refusedConsentStopsTheLaunch() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.refused", "portrait");
        GameLaunch launch = GameLaunch.start(link(GameLaunch.link(pkg)), false);

        // Only the dispatcher and the consent screen open; with consent refused, no game screen
        // follows.
        assertEquals(2, launch.screens.size());
        assertTrue(launch.screens.get(0).get().isFinishing());
        assertTrue(launch.screen() instanceof PrivacyGrantActivity);
        assertTrue(launch.screen().isFinishing());
        // No process is recorded for the game, so no slot was taken.
        assertNull(ProcessManager.getInstance().queryProcess(pkg));
    }

    @Test
    public void shortHostLinkWithAPageAfterThePackageStartsThatGame() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.shorthost", "portrait");
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        // Another app names the dispatcher and hands it the link with the short host.
        Intent intent = link("com.xiaomi.minigame://game/" + pkg + "/page")
                .setClassName(app, DispatcherActivity.class.getName());

        GameLaunch launch = GameLaunch.start(intent, true);

        assertTrue(name(launch.screen()).startsWith(GameActivity.class.getName() + "$Launcher"));
        assertEquals(pkg, launch.screen().getIntent().getStringExtra("EXTRA_APP"));
    }

    @Test
    public void homeScreenShortcutLaunchesTheGame() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.shortcut", "portrait");
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        assertTrue(com.xiaomi.minigame.gamefeaturelib.internal.shortcut.ShortcutManager.requestPinnedShortcut(
                app, pkg, "", "Example", icon, new Source(), null));
        // The last pinned shortcut is taken to be the one just requested.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        Intent shortcut = pinned.get(pinned.size() - 1).getIntent();
        // Its intent carries the app's own LAUNCH action rather than ACTION_VIEW, yet it still
        // reaches the dispatcher.
        assertEquals(app.getPackageName() + ".action.LAUNCH", shortcut.getAction());

        GameLaunch launch = GameLaunch.start(shortcut, true);

        assertTrue(launch.screens.get(0).get() instanceof DispatcherActivity);
        assertTrue(name(launch.screen()).startsWith(GameActivity.class.getName() + "$Launcher"));
        assertEquals(pkg, launch.screen().getIntent().getStringExtra("EXTRA_APP"));
        // The source type tells the game it was started from a shortcut.
        assertEquals("shortcut", Source.fromJson(launch.screen().getIntent().getStringExtra("EXTRA_SOURCE")).getType());
    }

    @Test
    public void installedLandscapeGameAndTrialPlayGetTheirOwnScreens() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.landscape", "landscape");
        // The game is opened once, so it counts as installed, then every screen is closed before
        // the link is dispatched again.
        assertTrue(GameLaunch.open(pkg).webView() != null);
        GameLaunch.closeAll();

        Intent again = GameLaunch.dispatch(link(GameLaunch.link(pkg)), true);
        // An installed landscape game is routed to a LandscapeGameActivity$Launcher slot, not a
        // GameActivity one.
        assertTrue(again.getComponent().getClassName().startsWith(LandscapeGameActivity.class.getName() + "$Launcher"));

        // The /trialplay/ path, with upid and adInfo query parameters, selects the trial-play
        // landscape screen.
        GameLaunch trial = GameLaunch.start(link("com.xiaomi.minigame://minigame.xiaomi.com/trialplay/" + pkg
                + "?upid=u1&adInfo=a1"), true);
        assertTrue(name(trial.screen()).startsWith(TrialPlayLandscapeGameActivity.class.getName() + "$Launcher"));
        // The source carries a trialplay entry in its internal map.
        assertTrue(Source.fromJson(trial.screen().getIntent().getStringExtra("EXTRA_SOURCE")).getInternal()
                .containsKey("trialplay"));
        // A trial starts by its link alone: no screen takes the trial action.
        assertNull(app.getPackageManager().resolveActivity(new Intent(IntentUtils.getTrialPlayAction(app)), 0));
        // The trial runs the game: its loading page closes at the first frame.
        trial.awaitGame();
        trial.loadPage();
        // After the page loads, the splash screen is still shown; only the first frame hides it.
        assertEquals(View.VISIBLE, trial.rootView().gameSplashView.getVisibility());
        trial.firstFrame();
        assertEquals(View.GONE, trial.rootView().gameSplashView.getVisibility());
    }
}
