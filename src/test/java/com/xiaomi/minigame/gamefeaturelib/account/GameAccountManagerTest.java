/*
 * Covers the sign-in that begins by itself once a launched game's player agrees to the privacy
 * terms. It is checked through the requests the account server routes record and through the
 * dialogs that appear. launchAndAgree opens a served example game and sends the agreement without
 * waiting for its answer, and each test then uses GameLaunch.await for the server calls or dialog
 * it expects. The first test follows the heartbeat through the screen's pause, stop, start and
 * resume. The others cover the anti-addiction dialog, refused sign-ins with a retry, and the
 * missing game-center package.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.gamecenter.service.sdk.login.R;
import com.xiaomi.minigame.ExitTrap;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedBackWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.AccountRoutes;
import standin.StandInServer;

/**
 * The game's sign-in that the game screen starts (GameAccountManager.tryLogin from launchApp) once the game has the
 * player's agreement: the account posted and handed to the main process, the start-game and online reports, the
 * anti-addiction check with its dialog, and the heartbeat while the game is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAccountManagerTest {

    /**
     * The agreement's answer is not awaited; the sign-in it starts is observed through server
     * calls or dialogs.
     */
    private static GameLaunch launchAndAgree(String pkg) throws Exception {
        GameLaunch game = GameLaunch.open(GameLaunch.serveExample(pkg, "portrait"));
        game.invoke(AccountFeatureTest.ACCOUNT, "setPrivacyAgreementState", new JSONObject().put("userHasAgreed", 1), "1");
        return game;
    }

    @Test
    public void signInPostsTheAccountReportsTheGameOnlineAndBeatsWhileTheGameIsInFront() throws Exception {
        // With verdict(true, true) no dialog appears, unlike the underage test's verdict(true,
        // false). The real-name id pi-ann comes back as the heartbeat's pi.
        AccountRoutes server = AccountServices.start().user("u-ann", "Ann", 2, false).verdict(true, true)
                .realNameId("pi-ann");
        int before = GameCenterService.getLoginRequests().size();
        GameLaunch game = launchAndAgree("com.example.online");
        String heartbeat = GameAccountManager.serviceApiUrl;
        String onlineGame = GameAccountManager.INSTANCE.getOnlineGameUrl();
        String underageDuration = GameAccountManager.INSTANCE.getUnderageDurationUrl();
        // The sign-in has settled once one heartbeat, one online report and one underage-duration
        // check have reached the server.
        GameLaunch.await(() -> server.calls(heartbeat).size() == 1 && server.calls(onlineGame).size() == 1
                && server.calls(underageDuration).size() == 1);

        // The posted account holds the fuid and service token that the reports below must send.
        GameAccount account = GameAccountManager.gameAccountLiveData.getValue();
        String fuid = String.valueOf(account.getIapLoginResponse().getFuid());
        String token = account.getIapLoginResponse().getServiceToken();
        assertEquals("Ann", account.getUserInfo().getNickname());
        assertEquals(before + 1, GameCenterService.getLoginRequests().size());
        // The account reached the main process: its reports carry the player.
        List<Map.Entry<String, Map<String, Object>>> events = DataReportManager.getInstance().tracker.getTrackedEvents();
        assertEquals(fuid, events.get(events.size() - 1).getValue().get("fuid"));

        StandInServer.Call online = server.calls(onlineGame).get(0);
        assertEquals(fuid, online.header("fuid"));
        assertEquals(token, online.header("token"));
        // The game id, as its long value in decimal, is a parameter of both the online report and
        // the underage check.
        String gameId = String.valueOf(GameAccountManager.getGameIdLong());
        assertEquals(gameId, online.param("gameId"));
        StandInServer.Call underage = server.calls(underageDuration).get(0);
        assertEquals(token, underage.param("serviceToken"));
        assertEquals(gameId, underage.param("gameId"));
        // The first beat has bt 1, and its fuid header matches the account.
        StandInServer.Call beat = server.calls(heartbeat).get(0);
        assertEquals("pi-ann", beat.param("pi"));
        assertEquals("1", beat.param("bt"));
        assertEquals(fuid, beat.header("fuid"));
        assertNull(ShadowDialog.getLatestDialog());

        // A minute later the next beat; leaving the game reports it stopped and the beats stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Idling the main looper for 60 s runs the timer for the next beat.
        GameLaunch.await(() -> server.calls(heartbeat).size() == 2);
        ActivityController<?> screen = game.screens.get(game.screens.size() - 1);
        // Stopping the screen sends one more beat with bt 0. A further 120 s bring no beat, so the
        // timer stopped with the screen.
        screen.pause().stop();
        GameLaunch.await(() -> server.calls(heartbeat).size() == 3);
        assertEquals("0", server.calls(heartbeat).get(2).param("bt"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(3, server.calls(heartbeat).size());

        // Back in front: online again, and beating.
        screen.start().resume();
        // Resuming sends a fresh online report and a beat with bt 1.
        GameLaunch.await(() -> server.calls(heartbeat).size() == 4 && server.calls(onlineGame).size() == 2);
        assertEquals("1", server.calls(heartbeat).get(3).param("bt"));
        assertEquals(2, server.calls(onlineGame).size());
    }

    @Test
    public void underagePlayerOutsideTheAllowedTimeGetsTheDialogWhoseButtonsOpenRealNameAndExit() throws Exception {
        // With verdict(true, false) the dialog appears after the agreement alone, with no login
        // call from the game.
        AccountServices.start().user("u-kid", "Kid", 1, false).verdict(true, false);
        GameLaunch game = launchAndAgree("com.example.underage");
        GameLaunch.await(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Play time is over", shadowOf(dialog).getTitle().toString());
        assertEquals("Verify real name", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        String fuid = String.valueOf(GameAccountManager.getCachedLoginInfo().getFuid());

        // The negative button opens the real-name page at realNameLandingUrl with [UUID] replaced
        // by the player's fuid. The dialog stays showing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameLaunch.idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedBackWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GameAccountManager.realNameLandingUrl.replace("[UUID]", fuid), page.getStringExtra("url"));
        assertTrue(dialog.isShowing());

        // The positive button exits: the screen finishes, the process is killed, and ExitTrap
        // catches exit status 0.
        try (ExitTrap exit = ExitTrap.install()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            GameLaunch.idle();
            assertTrue(game.game().isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertEquals(Integer.valueOf(0), exit.status());
        }
    }

    @Test
    public void refusedSignInIsTriedFiveTimesThenTheDialogsRetrySignsIn() throws Exception {
        AccountServices.start().user("u-bo", "Bo", 1, false);
        // Every game-center login is refused with -102 until the refusal is cleared.
        GameCenterService.setLoginRefusal(-102);
        int before = GameCenterService.getLoginRequests().size();
        GameLaunch game = launchAndAgree("com.example.refused");
        game.invoke(AccountFeatureTest.ACCOUNT, "login", null, "2");
        GameLaunch.await(() -> ShadowDialog.getLatestDialog() != null);

        // Five requests reach the service before the failure dialog shows, and no account is
        // posted.
        assertEquals(before + 5, GameCenterService.getLoginRequests().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign-in failed (code -102).", shadowOf(dialog).getMessage().toString());
        assertNull(GameAccountManager.gameAccountLiveData.getValue());

        GameCenterService.setLoginRefusal(null);
        // With the refusal cleared, the neutral button signs in once more and answers the game's
        // pending login, id 2, with an account.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        GameLaunch.await(() -> game.lastScript().startsWith("execInvokeCallback({\"callback\":\"2\""));
        assertEquals(before + 6, GameCenterService.getLoginRequests().size());
        assertTrue(game.lastScript().contains("appAccountId"));
    }

    @Test
    public void withoutTheGameCenterServiceTheGameAsksForItAndSignsInOnceItIsInstalled() throws Exception {
        AccountServices.start().user("u-eve", "Eve", 2, false);
        // Removing the service package makes the launch ask the player to install it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(Client.SERVICE_PKGNAME);
        GameLaunch game = GameLaunch.open(GameLaunch.serveExample("com.example.noservice", "portrait"));
        GameLaunch.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Install the game service", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // The right button sends the player to the store page for the service package, and a new
        // dialog replaces the first.
        ask.findViewById(R.id.btn_right).performClick();
        GameLaunch.await(() -> ShadowDialog.getLatestDialog() != ask);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + Client.SERVICE_PKGNAME, store.getDataString());

        // Once the package is installed, the next dialog's right button continues. After agreeing,
        // login answers with an appAccountId.
        AccountServices.installService();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AccountServices.call(game, AccountFeatureTest.ACCOUNT, "setPrivacyAgreementState",
                new JSONObject().put("userHasAgreed", 1), "1");
        assertTrue(AccountServices.call(game, AccountFeatureTest.ACCOUNT, "login", null, "2").getJSONObject("content")
                .getJSONObject("data").has("appAccountId"));
    }
}
