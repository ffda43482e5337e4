/*
 * Drives the IAP service's pay method through AccountServices.call on a game opened with
 * GameLaunch. Each test checks the answer handed back to the game and the pay requests that
 * GameCenterService recorded. Each test opens its own package through launch, which starts the
 * account services first, and the order helper builds the payInfo body. GameCenterService's
 * request list and paid flag are static state shared across tests, so counts are taken relative to
 * a size read before the call.
 */
package com.xiaomi.minigame.gamefeaturelib.iap;

import static org.junit.Assert.assertEquals;

import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamefeaturelib.account.AccountServices;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The game's purchase (service.internal.iap pay) in a game launched from the start: the order goes through the
 * game-center client to its service, which answers not paid unless the test itself sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class IapFeatureTest {
    private static final String IAP = "service.internal.iap";

    /**
     * Builds a payInfo for one consumable item. A null cpOrderId leaves the key out entirely,
     * which the refusal test relies on.
     */
    private static JSONObject order(String cpOrderId) throws Exception {
        JSONObject payInfo = new JSONObject().put("productType", "consumable").put("productCode", "gems-100")
                .put("quantity", 1);
        if (cpOrderId != null) {
            payInfo.put("cpOrderId", cpOrderId);
        }
        return new JSONObject().put("payInfo", payInfo);
    }

    /**
     * AccountServices.start runs before GameLaunch.open so that the game's service calls have the
     * account services to reach.
     */
    private static GameLaunch launch(String pkg) throws Exception {
        AccountServices.start();
        return GameLaunch.open(GameLaunch.serveExample(pkg, "portrait"));
    }

    @Test
    public void orderReachesTheGameCenterWhichAnswersNotPaid() throws Exception {
        GameLaunch game = launch("com.example.pay");
        // The request list keeps entries from earlier tests, so this call's request is found at
        // index before, not at 0.
        int before = GameCenterService.getPayRequests().size();

        JSONObject answer = AccountServices.call(game, IAP, "pay", order("order-1"), "1");

        assertEquals(-18003, answer.getInt("code"));
        assertEquals("pay fail businessCode=-18003", answer.getString("content"));
        List<String> received = GameCenterService.getPayRequests();
        assertEquals(before + 1, received.size());
        JSONObject request = new JSONObject(received.get(before));
        assertEquals("order-1", request.getJSONObject("payInfo").getString("cpOrderId"));
        // The game's order carries no miBuyInfoVersion or package; both are added on the way to
        // the game center, with 3 and the launched package.
        assertEquals(3, request.getJSONObject("payInfo").getInt("miBuyInfoVersion"));
        assertEquals("com.example.pay", request.getString("package"));
    }

    @Test
    public void orderThatTheTestSetPaidSucceeds() throws Exception {
        GameLaunch game = launch("com.example.paid");
        GameCenterService.setPaid(true);

        JSONObject answer = AccountServices.call(game, IAP, "pay", order("order-2"), "1");

        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void orderWithoutOrderIdIsRefusedBeforeTheGameCenter() throws Exception {
        GameLaunch game = launch("com.example.noorder");
        // Paid is set so that only the missing cpOrderId can explain the refusal. The unchanged
        // list size shows that no request reached the game center.
        GameCenterService.setPaid(true);
        int before = GameCenterService.getPayRequests().size();

        JSONObject answer = AccountServices.call(game, IAP, "pay", order(null), "1");

        assertEquals(-18101, answer.getInt("code"));
        assertEquals(before, GameCenterService.getPayRequests().size());
    }
}
