package com.xiaomi.minigame.gamefeaturelib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountRoutes;
import standin.StandInServer;

/**
 * The game's account calls (service.internal.account) in a game launched from the start: sign-in through the
 * game-center client, the user's info, its changes and the privacy agreement that gates the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFeatureTest {
    static final String ACCOUNT = "service.internal.account";

    /** A bridge call as the game's script makes it, and the answer the app sends back to the script for it. */
    static JSONObject call(GameLaunch game, String feature, String action, JSONObject params, String id)
            throws Exception {
        game.invoke(feature, action, params, id);
        String mark = "execInvokeCallback({\"callback\":\"" + id + "\"";
        GameLaunch.await(() -> game.lastScript() != null && game.lastScript().startsWith(mark));
        String script = game.lastScript();
        assertTrue("no answer to " + action + ": " + script, script.startsWith(mark));
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getJSONObject("data");
    }

    static long userInfoRequests() {
        String path = AccountRoutes.path(GameAccountManager.INSTANCE.getUserInfoUrl());
        return StandInServer.get().calls().stream().filter(call -> call.path.equals(path)).count();
    }

    @Test
    public void loginAfterTheAgreementGoesThroughTheGameCenterThenAnswersFromItsCacheFor12Hours() throws Exception {
        AccountServices.start().user("u-ann", "Ann", 2, false);
        String pkg = GameLaunch.serveExample("com.example.login", "portrait");
        GameLaunch game = GameLaunch.open(pkg);

        JSONObject state = call(game, ACCOUNT, "getPrivacyAgreementState", null, "1");
        assertEquals(0, state.getJSONObject("content").getInt("state"));
        assertTrue(GameCenterService.getLoginRequests().isEmpty());

        call(game, ACCOUNT, "setPrivacyAgreementState", new JSONObject().put("userHasAgreed", 1), "2");
        JSONObject login = call(game, ACCOUNT, "login", null, "3");

        assertEquals(1, GameCenterService.getLoginRequests().size());
        JSONObject asked = new JSONObject(GameCenterService.getLoginRequests().get(0));
        assertEquals(pkg, asked.getString("package"));
        assertEquals("mi", asked.getJSONObject("loginInfo").getString("accountType"));
        JSONObject data = login.getJSONObject("content").getJSONObject("data");
        assertEquals(GameAccountManager.getCachedLoginInfo().getOpenId(), data.getLong("appAccountId"));
        assertEquals(GameAccountManager.getCachedLoginInfo().getSessionId(), data.getString("session"));
        assertEquals(1, userInfoRequests());

        // Within 12 hours the game's next login is answered from the account at hand.
        assertEquals(data.toString(), call(game, ACCOUNT, "login", null, "4").getJSONObject("content")
                .getJSONObject("data").toString());
        assertEquals(1, GameCenterService.getLoginRequests().size());

        // After 12 hours it signs in again, and reports the game started with the account it had.
        CacheManager.getCache("account_cache").putLong("key_login_info_expire_time",
                System.currentTimeMillis() - 12 * 3600 * 1000L - 1);
        game.invoke(ACCOUNT, "login", null, "5");
        String start = AccountRoutes.path(GameAccountManager.INSTANCE.getStartGameUrl());
        GameLaunch.await(() -> userInfoRequests() == 2);
        assertEquals(2, GameCenterService.getLoginRequests().size());
        StandInServer.Call report = StandInServer.get().calls().stream().filter(c -> c.path.equals(start))
                .findFirst().get();
        assertEquals(pkg, report.param("packageName"));
        assertEquals(String.valueOf(GameAccountManager.getCachedLoginInfo().getFuid()), report.header("fuid"));
    }
}
