/*
 * Opens the personal center's screens through their rows, buttons and the game menu, and checks
 * what each one shows from the data PlatformRoutes serves. setUp signs user u1 in with a token and
 * installs routes with an empty main page. Tests that open the center directly wait for its first
 * load and then tap one control. Tests about the running game use openFromGame instead, which
 * launches and signs in to a served example game. That ties the assets page, recent play and the
 * capsule's notice to that game's package.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.menu;
import static com.xiaomi.minigame.gameplatformlib.Screens.menuItem;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.common.web.DefaultWebActivity;
import com.xiaomi.minigame.gameplatformlib.common.web.HapWebConstant;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.AccountInfoActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.ConsumptionRecordActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalAssetsActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalCenterActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RealNameAuthActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RecentPlayActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.dialog.PersonalAssetsDialog;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.ConsumptionRecordItem;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformRoutes;
import standin.StandInServer;

/**
 * The personal center's screens as its rows and buttons open them (its assets sheet as the game's capsule notice
 * opens it), with what the stand-in server gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterScreensTest {
    private static final String PKG = "com.example.game";
    private PlatformRoutes server;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        Screens.signIn("u1", "token1");
        server = PlatformRoutes.install();
        // An empty main page gives the center no VIP info; the VIP test replaces it before opening
        // the center.
        server.mainPage = new JSONObject();
    }

    /** The signed-in player's personal center of the game, with its page loaded. */
    private PersonalCenterActivity openPersonalCenter() {
        PersonalCenterActivity.start(app(), PKG, 12L);
        PersonalCenterActivity center = open(PersonalCenterActivity.class);
        // Tests read the views only after firstLoad clears, so the page data is already in place.
        await(() -> !center.firstLoad);
        return center;
    }

    /** The screen that the personal center's control of this id opens. */
    private <T extends Activity> T tap(int id, Class<T> screen) {
        // Every call opens a new center, so each test taps a control on a freshly loaded page.
        openPersonalCenter().findViewById(id).performClick();
        return open(screen);
    }

    @Test
    public void accountInfoShowsTheUserAndTheRealNameState() throws Exception {
        // isRealName 1 shows as Verified, while the next test's 0 shows Not verified.
        server.realName = new JSONObject().put("isRealName", 1);
        AccountInfoActivity info = tap(R.id.tv_user_name, AccountInfoActivity.class);
        // realNameModel stays null until the real-name answer arrives, so the rows are checked
        // only after it is set.
        await(() -> info.realNameModel != null);
        assertEquals("Nickname", info.nicknameItem.titleView.getText().toString());
        // The nickname row shows Player followed by the user id, and the uuid row shows the bare
        // id u1.
        assertEquals("Player u1", info.nicknameItem.contentView.getText().toString());
        assertEquals("u1", info.uuidItem.contentView.getText().toString());
        assertEquals("Verified", info.realNameItem.contentView.getText().toString());
    }

    @Test
    public void anUnverifiedPlayerOpensTheVerificationPageOfTheServer() throws Exception {
        String page = StandInServer.get().url("/realname/verify.html");
        // landUrl is the page an unverified player is sent to; the verification screen must load a
        // URL that begins with it.
        server.realName = new JSONObject().put("isRealName", 0).put("landUrl", page);
        AccountInfoActivity info = tap(R.id.iv_avatar, AccountInfoActivity.class);
        await(() -> info.realNameModel != null);
        assertEquals("Not verified", info.realNameItem.contentView.getText().toString());

        info.realNameItem.performClick();
        RealNameAuthActivity verification = open(RealNameAuthActivity.class);
        Uri loaded = Uri.parse(shadowOf(verification.webView).getLastLoadedUrl());
        assertTrue(loaded.toString(), loaded.toString().startsWith(page));
        // The verification screen adds hideTitleBar=1 to the query of the page it loads.
        assertEquals("1", loaded.getQueryParameter("hideTitleBar"));
    }

    @Test
    public void purchasesListTheOrdersOfTheServer() throws Exception {
        // The first order, with status 3 and a coin amount, is expected to show as Completed, with
        // its coins in the details; the second order, with status 9, shows as Refunded.
        server.orders.add(new JSONObject().put("orderId", "A-100").put("gameName", "Alpha")
                .put("consumptionTime", "2024-05-01 10:00").put("totalFee", "6.00").put("miCoin", "1.00").put("orderStatus", 3));
        server.orders.add(new JSONObject().put("orderId", "A-99").put("gameName", "Beta").put("totalFee", "30.00")
                .put("orderStatus", 9));
        ConsumptionRecordActivity purchases = tap(R.id.tv_my_consumption, ConsumptionRecordActivity.class);
        RecyclerView list = purchases.recyclerView;
        // Two orders plus the footer row that ends the list make three children.
        await(() -> list.getChildCount() == 3);
        ConsumptionRecordItem first = (ConsumptionRecordItem) list.getChildAt(0);
        assertEquals("Alpha", first.nameView.getText().toString());
        assertEquals("Paid 6.00", first.totalFeeView.getText().toString());
        assertEquals("Completed", first.statusView.getText().toString());
        assertEquals("Refunded", ((ConsumptionRecordItem) list.getChildAt(1)).statusView.getText().toString());
        assertEquals("No more purchases", ((TextView) list.getChildAt(2).findViewById(R.id.text)).getText().toString());

        // Clicking the header expands the detail view that holds the order id and the coin amount.
        first.findViewById(R.id.header_info_area).performClick();
        assertEquals(View.VISIBLE, first.detailView.getVisibility());
        assertEquals("A-100", first.orderView.getText().toString());
        assertEquals("Mi coins: 1.00", first.miCoinView.getText().toString());
    }

    /** A game of its own launched and signed in to, its personal center opened from its menu. */
    private PersonalCenterActivity openFromGame(String name, boolean playedBefore) throws Exception {
        Screens.player("u1");
        // The nanoTime suffix gives each launch its own package, so games from earlier tests don't
        // match.
        GameLaunch launch = GameLaunch.open(GameLaunch.serveExample(name + System.nanoTime() % 100000, "portrait"));
        Screens.signIn(launch);
        if (playedBefore) {
            // 12 hours on, the game's sign-in signs in again and reports the game started with the account it had.
            CacheManager.getCache("account_cache").putLong("key_login_info_expire_time",
                    System.currentTimeMillis() - 12 * 3600 * 1000L - 1);
            Screens.signIn(launch);
            // Waiting until the server has recorded a recent game keeps the recent-play list from
            // being empty when it opens.
            await(() -> !server.recentGames.isEmpty());
        }
        menuItem(menu(launch), "personal_center");
        PersonalCenterActivity center = open(PersonalCenterActivity.class);
        await(() -> !center.firstLoad);
        return center;
    }

    @Test
    public void myAssetsOpensTheAssetsPageOfTheRunningGame() throws Exception {
        // Passing false skips the second sign-in, because this test needs no recent games.
        PersonalCenterActivity center = openFromGame("com.example.assets", false);
        center.personalAssets.performClick();
        PersonalAssetsActivity assets = open(PersonalAssetsActivity.class);
        Uri page = Uri.parse(shadowOf(assets.webViewWrapper.webView).getLastLoadedUrl());
        assertTrue(page.toString(), page.toString().startsWith(HapWebConstant.PersonalAssets));
        // The page's packageName query parameter must be the package the center was opened for.
        assertEquals(center.packageName, page.getQueryParameter("packageName"));
    }

    @Test
    public void aGameJustPlayedIsListedInRecentPlay() throws Exception {
        PersonalCenterActivity center = openFromGame("com.example.played", true);
        center.recentGameViewAll.performClick();
        RecentPlayActivity recent = open(RecentPlayActivity.class);
        RecyclerView list = recent.findViewById(R.id.rv_content);
        // Only the game played in openFromGame is listed, so the list holds exactly one row.
        await(() -> list.getChildCount() == 1);
        assertEquals("Example Game", ((TextView) list.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_go_play).performClick();
        String link = shadowOf(app()).getNextStartedActivity().getDataString();
        // Go play starts the game through a deep link whose path, after /game/, begins with the
        // center's package.
        assertTrue(link, link.startsWith("com.xiaomi.minigame://minigame.xiaomi.com/game/" + center.packageName));
    }

    @Test
    public void theCapsulesCouponNoticeOpensTheAssetsSheet() throws Exception {
        // displayContent is the text the capsule's notice is expected to show; the other fields
        // are passed to the server as they stand.
        server.marketing = new JSONObject().put("activityId", 7).put("marketingType", 2).put("routeType", 2)
                .put("displayContent", "A coupon for you");
        Screens.player("u1");
        GameLaunch launch = GameLaunch.open(GameLaunch.serveExample("com.example.coupon" + System.nanoTime() % 100000, "portrait"));
        Screens.signIn(launch);
        // Finds the capsule by searching the decor view of the game's current screen.
        CapsuleView capsule = GameLaunch.find(launch.screen().getWindow().getDecorView(), CapsuleView.class);
        await(() -> "A coupon for you".equals(capsule.notificationView.contentView.getText().toString()));

        capsule.notificationView.performClick();
        PersonalAssetsDialog sheet = (PersonalAssetsDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Uri page = Uri.parse(shadowOf(sheet.webViewWrapper.webView).getLastLoadedUrl());
        assertTrue(page.toString(), page.toString().startsWith(HapWebConstant.PersonalAssets));
        // The sheet's page uses the package that GameResourceManager holds for the running game.
        assertEquals(GameResourceManager.getInstance().packageName, page.getQueryParameter("packageName"));
    }

    @Test
    public void theVipBadgeOfTheServerOpensTheKeepLevelPage() throws Exception {
        // A VIP level in the main page is expected to make the badge visible with a drawable set.
        server.mainPage = new JSONObject().put("vipInfo", new JSONObject().put("level", 3));
        PersonalCenterActivity center = openPersonalCenter();
        assertEquals(View.VISIBLE, center.vipIcon.getVisibility());
        assertNotNull(center.vipIcon.getDrawable());

        center.vipIcon.performClick();
        DefaultWebActivity page = open(DefaultWebActivity.class);
        // The badge loads the keep-level URL exactly as defined, with no parameters added.
        assertEquals(GameApiConstants.KEEP_LEVEL_URL, shadowOf(page.webViewWrapper.webView).getLastLoadedUrl());
    }
}
