/*
 * Checks that signing in to a freshly launched game activates an ad-free card the server holds for
 * that user. The card shows a dialog about it and makes AdFreeManager report the game as ad-free.
 * A second test checks that a user without a card keeps the ads and sees no dialog. The server's
 * call log spans tests, so calls are counted from a size taken beforehand. setUp binds services
 * before installing routes, and signedIn registers the player before opening the game so the
 * sign-in reaches that player.
 */
package com.xiaomi.minigame.gameplatformlib.adfree;

import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gameplatformlib.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdFreeCardTest {
    private PlatformRoutes server;
    private GameLaunch launch;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        server = PlatformRoutes.install();
        // A package name per run, because the ad-free status is read per package and the stores
        // outlive a test.
        pkg = GameLaunch.serveExample("com.example.adfree" + System.nanoTime() % 100000, "portrait");
    }

    /** The player of a new game process signs in in the game (the capsule then asks for the ad-free card). */
    private void signedIn(String userId) throws Exception {
        Screens.player(userId);
        launch = GameLaunch.open(pkg);
        Screens.signIn(launch);
    }

    @Test
    public void aCardIsActivatedOnSignInAndTheAdsReadIt() throws Exception {
        // The card for u1 carries ID 9 and 7 days; the dialog's message and the status's cardId
        // are checked against those values.
        server.adFreeCards.put("u1", new JSONObject().put("cardId", 9).put("cardName", "Ad-free week").put("days", 7));
        assertFalse(AdFreeManager.isAdFreeActive(AdFreeManager.getAdFreeStatus(pkg)));

        int before = StandInServer.get().calls().size();
        signedIn("u1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad-free card", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("Games play without ads for 7 days", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());

        // the splash and the game's ads ask this before each ad
        assertTrue(AdFreeManager.isAdFreeActive(AdFreeManager.getAdFreeStatus(pkg)));
        assertEquals(9, AdFreeManager.getAdFreeStatus(pkg).cardId);

        // signing in again uses the card kept for the user: no second activation
        AdFreeActivateHandler.getInstance().checkAndActivate(launch.screen(), pkg, "u1",
                GameAccountManager.getCurrentUserInfo().getToken());
        Screens.idle();
        // Only one activateAdvertisementCard call since before, even after a second
        // checkAndActivate, shows that the kept card was reused.
        assertEquals(1, StandInServer.get().calls().stream().skip(before).filter(call -> call.path.endsWith("activateAdvertisementCard")).count());
    }

    @Test
    public void aUserWithoutACardKeepsTheAds() throws Exception {
        int before = StandInServer.get().calls().size();
        signedIn("u2");
        // The wait is on the activation request itself, because a user without a card gets no
        // dialog to wait for. The idle then lets the reply be handled before the status is read.
        await(() -> StandInServer.get().calls().stream().skip(before).anyMatch(call -> call.path.endsWith("activateAdvertisementCard")));
        Screens.idle();
        assertFalse(AdFreeManager.isAdFreeActive(AdFreeManager.getAdFreeStatus(pkg)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
