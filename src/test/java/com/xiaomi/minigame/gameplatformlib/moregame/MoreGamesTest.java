/*
 * Tests the game menu's more-games sheet against game lists served by PlatformRoutes. setUp
 * launches and signs in to a fresh example game, and each test opens the sheet from that game's
 * menu. With recent and recommended games, the sheet fills both lists. A tapped recommended row
 * opens that game's link and closes the sheet, and the see-all control opens the guess-like web
 * page for the running package. With both lists empty, the sheet closes and shows the failure
 * toast.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.menu;
import static com.xiaomi.minigame.gameplatformlib.Screens.menuItem;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    private PlatformRoutes server;
    private GameLaunch launch;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        server = PlatformRoutes.install();
        Screens.player("u1");
        launch = GameLaunch.open(GameLaunch.serveExample("com.example.more" + System.nanoTime() % 100000, "portrait"));
        Screens.signIn(launch);
    }

    /**
     * Derives the package from the name: for example, Gamma gives com.example.gamma, with the link
     * that GameLaunch.link builds for it. The test rebuilds that same link to check the started
     * intent.
     */
    private static JSONObject game(String name) throws Exception {
        String pkg = "com.example." + name.toLowerCase();
        return new JSONObject().put("gameId", name).put("gamePackage", pkg).put("gameName", name)
                .put("gameLink", GameLaunch.link(pkg));
    }

    /** The "more games" item of the game's menu. */
    private MoreGameDialog openSheet() {
        menuItem(menu(launch), "more_minigame");
        // Takes the latest dialog Robolectric recorded, so the cast holds only if the menu tap has
        // just shown the sheet.
        return (MoreGameDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSheetListsRecentAndRecommendedGamesOpensOneAndTheGuessPage() throws Exception {
        server.recentGames.add(game("Alpha"));
        server.recentGames.add(game("Beta"));
        server.recommendedGames.add(game("Gamma"));
        MoreGameDialog sheet = openSheet();
        // Two recent games and one recommended game were served, so the lists settle at two rows
        // and one row.
        await(() -> sheet.recentGameList.getChildCount() == 2 && sheet.guessLikeList.getChildCount() == 1);
        assertEquals("Gamma", ((TextView) sheet.guessLikeList.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());

        sheet.guessLikeList.getChildAt(0).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameLaunch.link("com.example.gamma"), opened.getDataString());
        // Launching a game from a row dismisses the sheet, which is why the next step opens a new
        // one.
        assertFalse(sheet.isShowing());

        MoreGameDialog again = openSheet();
        await(() -> again.guessSeeAll.isShown());
        again.guessSeeAll.performClick();
        GuessLikeActivity page = open(GuessLikeActivity.class);
        String loaded = shadowOf(page.webViewWrapper.webView).getLastLoadedUrl();
        // Only the prefix is checked, so more query parameters may follow packageName; the message
        // argument shows the loaded URL if the check fails.
        assertTrue(loaded, loaded.startsWith(StandInServer.get().url("/hap/guess-like?packageName=" + GameResourceManager.getInstance().packageName)));
    }

    @Test
    public void withNothingToShowTheSheetClosesWithANote() {
        // This test added nothing to either server list, so both lists come back empty.
        MoreGameDialog sheet = openSheet();
        await(() -> !sheet.isShowing());
        assertEquals(app().getString(R.string.guess_you_like_game_fail_tip), ShadowToast.getTextOfLatestToast());
    }
}
