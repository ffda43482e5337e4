/*
 * Checks the More dialog that the capsule bar opens over a launched game, by tapping its entries
 * and watching what the app does in answer. signedIn launches a game for a signed-in player and
 * waits until the capsule knows of the login. more taps the capsule's menu icon and returns the
 * dialog once its top list has an adapter; the signed-in tests start from these two. Results are
 * read from the shortcut manager, the runtime's web view, FloatingManager, custom toasts, started
 * activities and the recommendation map of PlatformRoutes. The guest test shows that without a
 * sign-in the menu icon only shows a toast.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamefeaturelib.account.AccountServices;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.BaseGuideView;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.view.RecommendDialog;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformRoutes;

/**
 * The capsule bar's More dialog of a launched game, for the game's own entries: add to home screen, restart, exit,
 * the game's page in the app store, its full version's install guide, and the player's recommendation of the game
 * (the platform screens it opens are GameMenuTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class GameMenuItemsTest {

    /** The game launched for a player who agreed and signed in through the game-center stand-in. */
    private static Answers signedIn(String pkg) throws Exception {
        // The user id comes from the package's hash, so each test's game signs in as its own
        // player.
        AccountServices.start().user("u-" + pkg.hashCode(), "Bo", 1, false);
        Answers game = Answers.launch(pkg);
        // Agreement is recorded first; login is then requested and its answer awaited under the
        // callback name login.
        game.call("service.internal.account", "setPrivacyAgreementState", new JSONObject().put("userHasAgreed", 1), "a");
        game.call("service.internal.account", "login", null, "login");
        game.await("login");
        CapsuleView capsule = capsule(game);
        // Waiting for the capsule's logged-in flag keeps more() from tapping while the capsule
        // still treats the player as a guest, which gives a toast instead of the menu.
        game.until(() -> capsule.isLoggedIn);
        return game;
    }

    private static CapsuleView capsule(Answers game) {
        return GameLaunch.find(game.game.rootView(), CapsuleView.class);
    }

    /** The player's tap on the capsule's More button. */
    private static MenuBarDialog more(Answers game) throws Exception {
        // lastClickTime is static, so it carries over between taps and between tests; it is
        // cleared before every tap.
        CapsuleView.lastClickTime = 0;
        capsule(game).menuIcon.performClick();
        game.idle();
        MenuBarDialog menu = (MenuBarDialog) ShadowDialog.getLatestDialog();
        // Returns only once the dialog shows and its top list has an adapter, so callers find the
        // entries in place.
        game.until(() -> menu.isShowing() && menu.topRecycler.getAdapter() != null);
        return menu;
    }

    /** The app's own toast (CustomToast) with this text was shown. */
    private static boolean toasted(int text) {
        // Looks for any custom toast with this text in the app's toast message view, not only the
        // latest toast.
        return ShadowToast.showedCustomToast(RuntimeEnvironment.getApplication().getString(text),
                com.xiaomi.minigame.gamebaselib.R.id.tv_toast_message);
    }

    @Test
    public void theMenuAddsTheGameToTheHomeScreenRestartsItAndLeavesIt() throws Exception {
        Answers game = signedIn("com.example.i8menu");
        Application app = RuntimeEnvironment.getApplication();

        Screens.menuItem(more(game), "create_desktop_icon");
        // The shortcut is pinned asynchronously, so the test waits for one pinned shortcut; its id
        // is the game's package.
        game.until(() -> !app.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
        assertEquals("com.example.i8menu", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        game.until(() -> toasted(com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_create_shortcut_success));
        assertTrue(toasted(com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_create_shortcut_success));

        // The current web view is kept to tell the reloaded runtime from the old one: reload is
        // done once a different, non-null web view is present.
        Object runtime = game.game.webView();
        Screens.menuItem(more(game), "reload");
        game.until(() -> game.game.webView() != null && game.game.webView() != runtime);
        assertNotSame(runtime, game.game.webView());

        Screens.menuItem(more(game), "exit");
        // Exit is seen through FloatingManager's moved-to-background flag.
        assertTrue(FloatingManager.getInstance().movedToBackground);
    }

    @Test
    public void theRecommendRowShowsThePlayersRatingAndTheDialogSendsANewOne() throws Exception {
        String pkg = "com.example.i18recommend";
        PlatformRoutes server = PlatformRoutes.install();
        // With recommendNum 1.2 and unit k the row's text begins 1.2k recommend; evaluation 2 is
        // the player's earlier rating.
        server.recommendations.put(pkg, new JSONObject().put("evaluated", true).put("evaluation", 2)
                .put("recommendNum", "1.2").put("recommendUnit", "k").put("displayCount", true));
        Answers game = signedIn(pkg);
        MenuBarDialog menu = more(game);
        game.until(() -> menu.gameRecommend.getText().toString().startsWith("1.2k recommend"));

        menu.gameRecommend.performClick();
        game.idle();
        RecommendDialog dialog = (RecommendDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the player's rating from the server: "don't recommend"
        assertTrue(dialog.findViewById(R.id.btn_recommend_reject).isSelected());
        assertFalse(dialog.findViewById(R.id.btn_recommend_confirm).isSelected());
        // Confirming sends a new rating: the server's stored evaluation goes from 2 to 1, and the
        // dialog is closed by the time the success toast shows.
        dialog.findViewById(R.id.btn_recommend_confirm).performClick();
        game.until(() -> toasted(R.string.game_recommend_result_success));
        assertEquals(1, server.recommendations.get(pkg).getInt("evaluation"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePlayerWhoHasNotSignedInIsAskedToSignInFirst() throws Exception {
        AccountServices.start();
        Answers game = Answers.launch("com.example.i8menuguest");
        Dialog before = ShadowDialog.getLatestDialog();
        CapsuleView.lastClickTime = 0;
        capsule(game).menuIcon.performClick();
        game.idle();
        // The latest dialog is the one from before the tap, so no menu opened for the guest, only
        // the sign-in toast.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                com.xiaomi.minigame.gameruntimelib.R.string.game_menu_bar_toast_login_notify), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGamesRowOpensItsStorePageAndTheFullVersionEntryItsGuide() throws Exception {
        String pkg = "com.example.i8menustore";
        // An app store older than the one the store page needs.
        Application app = RuntimeEnvironment.getApplication();
        // Version code 40005000 is installed first; with it the first tap on the game's row only
        // shows the too-low toast and leaves the menu open.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        market.setLongVersionCode(40005000);
        shadowOf(app.getPackageManager()).installPackage(market);
        InstallGuideTest.store(pkg);
        // The platform config names the game's full version: the menu gets the "Full version" entry.
        CacheManager.getCache("cloud_cache").putString(pkg, pkg);
        Answers game = signedIn(pkg);

        MenuBarDialog menu = more(game);
        menu.gameName.performClick();
        assertTrue(toasted(com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_tip_current_version_too_low));

        // Raising the installed version code to 40005920 in place lets the second tap close the
        // menu and start the store's details page for the game.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.xiaomi.market").setLongVersionCode(40005920);
        menu.gameName.performClick();
        assertFalse(menu.isShowing());
        game.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("mimarket://details?id=" + pkg, shadowOf(app).getNextStartedActivity().getDataString());

        // A new More dialog is opened, since the previous one closed when the store page started.
        Screens.menuItem(more(game), "guide_to_apk");
        game.until(() -> GameLaunch.find(game.game.rootView(), BaseGuideView.class) != null);
        assertTrue(GameLaunch.find(game.game.rootView(), BaseGuideView.class).isAttachedToWindow());
        // The cache entry outlives the test in the JVM, so it is removed here.
        CacheManager.getCache("cloud_cache").remove(pkg);
    }
}
