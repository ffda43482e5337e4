/*
 * Exercises the account feature that a game reaches through service.internal.account. The
 * game-center client and the account server routes come from AccountServices.start, on a device
 * that has never signed in. The privacy agreement comes first: agreeing lets login go to the
 * game-center service, and its result is reused until the cached expire time lies past 12 hours;
 * declining exits the game. Private user info passes through the platform permission screen,
 * answered by answerPermission. User info changes reach a game subscribed to __onuserinfochange.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.minigame.ExitTrap;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.platformbaselib.gamecore.permission.PlatformPermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.AccountRoutes;
import standin.StandInServer;

/**
 * The game's account calls (service.internal.account) in a game launched from the start: sign-in through the
 * game-center client, the user's info, its changes and the privacy agreement that gates the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFeatureTest {
    /**
     * Feature name of every account bridge call here; GameAccountManagerTest uses it as well.
     */
    static final String ACCOUNT = "service.internal.account";

    @Test
    public void loginAfterTheAgreementGoesThroughTheGameCenterThenAnswersFromItsCacheFor12Hours() throws Exception {
        // The user-info URL is read so the test can count the requests sent to that route.
        AccountRoutes server = AccountServices.start().user("u-ann", "Ann", 2, false);
        String userInfo = GameAccountManager.INSTANCE.getUserInfoUrl();
        String pkg = GameLaunch.serveExample("com.example.login", "portrait");
        GameLaunch game = GameLaunch.open(pkg);

        // Before any answer the agreement state is 0. The login-request count is taken as a
        // baseline because the service's list may already hold requests from earlier tests.
        JSONObject state = AccountServices.call(game, ACCOUNT, "getPrivacyAgreementState", null, "1");
        assertEquals(0, state.getJSONObject("content").getInt("state"));
        int before = GameCenterService.getLoginRequests().size();

        AccountServices.call(game, ACCOUNT, "setPrivacyAgreementState", new JSONObject().put("userHasAgreed", 1), "2");
        // After the player agrees, login makes one game-center request, for this package with
        // account type mi, and one user-info request.
        JSONObject login = AccountServices.call(game, ACCOUNT, "login", null, "3");

        assertEquals(before + 1, GameCenterService.getLoginRequests().size());
        JSONObject asked = new JSONObject(GameCenterService.getLoginRequests().get(before));
        assertEquals(pkg, asked.getString("package"));
        assertEquals("mi", asked.getJSONObject("loginInfo").getString("accountType"));
        // The answer's appAccountId and session are the openId and sessionId of the cached login.
        JSONObject data = login.getJSONObject("content").getJSONObject("data");
        assertEquals(GameAccountManager.getCachedLoginInfo().getOpenId(), data.getLong("appAccountId"));
        assertEquals(GameAccountManager.getCachedLoginInfo().getSessionId(), data.getString("session"));
        assertEquals(1, server.calls(userInfo).size());

        // Within 12 hours the game's next login is answered from the account at hand.
        assertEquals(data.toString(), AccountServices.call(game, ACCOUNT, "login", null, "4").getJSONObject("content")
                .getJSONObject("data").toString());
        assertEquals(before + 1, GameCenterService.getLoginRequests().size());

        // After 12 hours it signs in again, and reports the game started with the account it had.
        CacheManager.getCache("account_cache").putLong("key_login_info_expire_time",
                System.currentTimeMillis() - 12 * 3600 * 1000L - 1);
        // The stored expire time was moved 12 hours and 1 ms into the past, so this login goes to
        // the game-center service again. invoke does not wait for the answer, so the test waits
        // for the second user-info request instead.
        game.invoke(ACCOUNT, "login", null, "5");
        GameLaunch.await(() -> server.calls(userInfo).size() == 2);
        assertEquals(before + 2, GameCenterService.getLoginRequests().size());
        // The start-game report carries the package name and, as the fuid header, the fuid of the
        // cached login.
        StandInServer.Call report = server.calls(GameAccountManager.INSTANCE.getStartGameUrl()).get(0);
        assertEquals(pkg, report.param("packageName"));
        assertEquals(String.valueOf(GameAccountManager.getCachedLoginInfo().getFuid()), report.header("fuid"));
    }

    /** Answers the permission screen that the last request opened: allow or deny. */
    private static void answerPermission(boolean allow) {
        // Takes the activity the permission request started and checks it is the platform
        // permission screen. It then builds that screen and clicks its dialog; idling before and
        // after lets the dialog show and the choice reach the game.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlatformPermissionActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(PlatformPermissionActivity.class, intent).setup();
        GameLaunch.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(allow ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        GameLaunch.idle();
    }

    @Test
    public void privateUserInfoIsGivenOnlyWhenThePlayerAllowsIt() throws Exception {
        AccountServices.start().user("u-cy", "Cy", 1, true);
        GameLaunch game = GameLaunch.open(GameLaunch.serveExample("com.example.privateinfo", "portrait"));
        AccountServices.call(game, ACCOUNT, "setPrivacyAgreementState", new JSONObject().put("userHasAgreed", 1), "1");
        AccountServices.call(game, ACCOUNT, "login", null, "2");

        // invoke does not wait here, because the answer only comes after the permission screen is
        // answered.
        game.invoke(ACCOUNT, "getUserInfo", null, "3");
        answerPermission(false);
        // A denial is answered with code 200 and a message instead of user data.
        JSONObject denied = AccountServices.answer(game, "3", data -> true);
        assertEquals(200, denied.getInt("code"));
        assertEquals("get user info failed, permission denied", denied.getString("content"));

        game.invoke(ACCOUNT, "getUserInfo", null, "4");
        // Allowing returns the private player's name and gender.
        answerPermission(true);
        JSONObject user = AccountServices.answer(game, "4", data -> true).getJSONObject("content").getJSONObject("userInfo");
        assertEquals("Cy", user.getString("nickName"));
        assertEquals(1, user.getInt("gender"));
    }

    @Test
    public void userInfoChangesReachTheGameThatListens() throws Exception {
        AccountRoutes server = AccountServices.start().user("u-di", "Di", 2, false);
        GameLaunch game = GameLaunch.open(GameLaunch.serveExample("com.example.infochange", "portrait"));
        AccountServices.call(game, ACCOUNT, "setPrivacyAgreementState", new JSONObject().put("userHasAgreed", 1), "1");
        // The agreement alone starts a sign-in. Waiting until the account is posted means
        // getUserInfo answers from that account.
        GameLaunch.await(() -> GameAccountManager.gameAccountLiveData.getValue() != null);
        assertEquals("Di", AccountServices.call(game, ACCOUNT, "getUserInfo", null, "2").getJSONObject("content")
                .getJSONObject("userInfo").getString("nickName"));

        // Subscribes under callback id 3, and the first delivery carries the current name.
        game.bridge().invoke(ACCOUNT, "__onuserinfochange", "{}", "3", 0);
        assertEquals("Di", AccountServices.answer(game, "3", data -> true).getJSONObject("content").getJSONObject("userInfo")
                .getString("nickName"));

        // The player renamed: the next sign-in (12 hours later) brings the new name to the listening game.
        server.user("u-di", "Dee", 2, false);
        // An expire time of 0 lies in the past, so this login signs in again and fetches the
        // renamed user. answer then waits until the listener's id 3 receives the new name.
        CacheManager.getCache("account_cache").putLong("key_login_info_expire_time", 0L);
        game.bridge().invoke(ACCOUNT, "login", "{}", "4", 0);
        AccountServices.answer(game, "3", data -> data.optJSONObject("content").optJSONObject("userInfo").optString("nickName")
                .equals("Dee"));
    }

    @Test
    public void decliningThePrivacyAgreementExitsTheGame() throws Exception {
        AccountServices.start();
        GameLaunch game = GameLaunch.open(GameLaunch.serveExample("com.example.decline", "portrait"));
        // The baseline count lets the end of the test prove the decline made no login request.
        int before = GameCenterService.getLoginRequests().size();

        // ExitTrap catches the exit that the decline causes and exposes its status, 0. Before
        // that, the decline is answered with state 0 as JSON text in content, the screen finishes
        // and the process is marked killed.
        try (ExitTrap exit = ExitTrap.install()) {
            JSONObject state = new JSONObject(AccountServices.call(game, ACCOUNT, "setPrivacyAgreementState",
                    new JSONObject().put("userHasAgreed", 0), "1").getString("content"));
            assertEquals(0, state.getInt("state"));
            assertTrue(game.game().isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertEquals(Integer.valueOf(0), exit.status());
        }
        assertEquals(before, GameCenterService.getLoginRequests().size());
    }
}
