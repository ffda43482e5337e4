/*
 * Tests a game's ad bridge end to end by launching a sample game, then driving each ad kind
 * through the same invoke calls its script makes and checking both the immediate answer and the
 * later callback answers. Each test first names the ad units the ad SDK class may fill, opens the
 * game through AdGame, and creates an instance whose instId later calls target. Time is moved on
 * with advance, which runs due main-thread tasks and records every script sent to the page, so
 * answers() can read back callbacks in arrival order. Views are checked through the game's
 * layouts, and tracking is checked by polling the recorded /track requests.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityMiniGame;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.nativead.GameNativeAdJsInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A game's ads, from a game launched as the program does, through the bridge calls its script makes: create, load,
 * show, hide and destroy of each kind with their callbacks, the style, mute and bid calls, preload; the ad service is
 * the ad SDK's stand-in, which serves the units a test gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFeatureTest {
    /**
     * Feature root of the ad bridge; each ad kind is reached by appending its suffix, and calls on
     * the root itself use instance 0.
     */
    private static final String AD = "service.internal.ad";
    /**
     * Answers are compared as text, so an extra field or a different rendering of this object
     * fails the check.
     */
    private static final String SUCCESS = "{\"code\":0,\"content\":\"success\"}";
    /**
     * Close buttons are found by this text through AdGame.withText.
     */
    private static final String CROSS = "\u00d7";

    /**
     * List.toString joins the answers as "[a, b]", which is why two answers are expected as "[" +
     * SUCCESS + ", " + SUCCESS + "]".
     */
    private static String text(List<JSONObject> answers) {
        return answers.toString();
    }

    /**
     * Base create and preload params; callers chain style, type or size fields onto the returned
     * object.
     */
    private static JSONObject id(String unit) throws Exception {
        return new JSONObject().put("adUnitId", unit);
    }

    /**
     * A rewarded video opens its own activity instead of a view, so the next started intent is
     * checked and consumed here; each show therefore needs its own call.
     */
    private static Activity startedScreen(AdGame ad) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardVideoAdActivityMiniGame.class.getName(), intent.getComponent().getClassName());
        ActivityController<RewardVideoAdActivityMiniGame> controller =
                Robolectric.buildActivity(RewardVideoAdActivityMiniGame.class, intent).setup();
        // setup runs the activity to resumed; the extra 10 ms lets the tasks it posted deliver the
        // show answer.
        ad.advance(10);
        return controller.get();
    }

    @Test
    public void bannerShowsWhereItsStyleSaysAndAnswersItsCalls() throws Exception {
        String banner = AD + ".banner";
        String css = AD + ".banner.css";
        MimoSdk.setAdUnits("banner-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.banner", "portrait"));
        float density = ad.game.game().getResources().getDisplayMetrics().density;
        // Style values are in dp; the asserts below compare them with pixel params after
        // multiplying by density and rounding, e.g. top 100 at density 2 gives topMargin 200.
        int banner1 = ad.create("createBannerAd", id("banner-unit")
                .put("style", new JSONObject().put("left", 0).put("top", 100).put("width", 300)));
        // Registering a listener answers SUCCESS at once; its later events come back on that
        // call's callback id, which is what answers() matches.
        for (String event : new String[]{"__onload", "__onresize", "__onclick", "__onclose"}) {
            assertEquals(SUCCESS, ad.invoke(banner, event, null, banner1).toString());
        }
        // The banner loads without an explicit load call; moving on by the SDK's load time lets
        // its __onload answer arrive with a non-empty adId.
        ad.advance(MimoSdk.LOAD_MILLIS);
        JSONObject loaded = ad.answers(banner, "__onload", banner1).get(0);
        assertTrue(loaded.getJSONObject("content").getString("adId").length() > 0);

        // The eCPM set here is reported back by getECPM and sent as bidPrice when the rank win is
        // tracked alongside the given lossPrice.
        assertEquals(SUCCESS, ad.invoke(banner, "setBidECPM", new JSONObject().put("ecpm", 500), banner1).toString());
        assertEquals(500, ad.invoke(banner, "getECPM", null, banner1).getLong("content"));
        assertEquals(SUCCESS, ad.invoke(banner, "notifyRankWin", new JSONObject().put("lossPrice", 300), banner1).toString());
        assertTrue(AdGame.tracked("banner-unit", "WIN", "lossPrice", "300", "bidPrice", "500"));

        // The show answer is a later callback, so the main thread has to run before it is read.
        ad.invoke(banner, "show", null, banner1);
        ad.advance(10);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(banner, "show", banner1)));
        ViewGroup parent = ad.game.game().getWindow().findViewById(R.id.ad_banner_parent_layout);
        FrameLayout container = (FrameLayout) parent.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Math.round(100 * density), params.topMargin);
        assertEquals(Math.round(300 * density), params.width);
        // The ad is found by its "Ad" label somewhere under the container, and showing it is
        // tracked as VIEW.
        assertNotNull(AdGame.withText(container, "Ad"));
        assertTrue(AdGame.tracked("banner-unit", "VIEW"));

        // The shown size comes back through __onresize with the style's handle, whose getters give it as the real size.
        int style = ad.invoke(banner, "__getStyle", null, banner1).getJSONObject("content").getInt("instId");
        assertEquals(style, ad.answers(banner, "__onresize", banner1).get(0).getJSONObject("content").getInt("instId"));
        // The real height is the container's pixel height turned back into dp and rounded; the
        // 0.01 tolerance only absorbs the double comparison.
        assertEquals(Math.round(container.getHeight() / density),
                ad.invoke(css, "__getRealHeight", null, style).getDouble("content"), 0.01);
        // Setters on the style handle answer at once but move the view on a later task, hence the
        // 10 ms before the margin is checked.
        assertEquals(SUCCESS, ad.invoke(css, "__setTop", new JSONObject().put("value", 40), style).toString());
        ad.advance(10);
        assertEquals(Math.round(40 * density), ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);
        assertEquals(40, ad.invoke(css, "__getTop", null, style).getDouble("content"), 0.01);

        // Clicking the ad view itself, not the close button, is what yields __onclick.
        container.getChildAt(0).performClick();
        ad.advance(10);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(banner, "__onclick", banner1)));
        // Closing with the cross answers isEnded false and empties the container, so the banner
        // view is removed rather than hidden.
        AdGame.withText(container, CROSS).performClick();
        ad.advance(10);
        assertEquals("[{\"code\":0,\"content\":{\"isEnded\":false}}]", text(ad.answers(banner, "__onclose", banner1)));
        assertEquals(0, container.getChildCount());

        // After destroy, the instance still answers calls, but show returns code 203 at once.
        assertEquals(SUCCESS, ad.invoke(banner, "destroy", null, banner1).toString());
        assertEquals(203, ad.invoke(banner, "show", null, banner1).getInt("code"));
    }

    @Test
    public void loadOfAShownBannerBringsANewAdThatShows() throws Exception {
        String banner = AD + ".banner";
        MimoSdk.setAdUnits("refresh-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.refresh", "portrait"));
        // Only the unit named above is filled, so this banner loads on creation.
        int banner1 = ad.create("createBannerAd", id("refresh-unit"));
        ad.advance(MimoSdk.LOAD_MILLIS);
        ad.invoke(banner, "show", null, banner1);
        ad.advance(10);

        // A second load on a banner already on screen gets one load answer of its own.
        ad.invoke(banner, "load", null, banner1);
        ad.advance(MimoSdk.LOAD_MILLIS);
        assertEquals(1, ad.answers(banner, "load", banner1).size());
        ad.invoke(banner, "show", null, banner1);
        ad.advance(10);
        // Answers accumulate over every call of an action on the instance, so the first and second
        // show make two entries.
        assertEquals("[" + SUCCESS + ", " + SUCCESS + "]", text(ad.answers(banner, "show", banner1)));
        ViewGroup parent = ad.game.game().getWindow().findViewById(R.id.ad_banner_parent_layout);
        // A single child shows the new ad replaced the old one in the parent instead of being
        // stacked beside it.
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void bannerStyleSetWithSomeFieldsKeepsTheOthers() throws Exception {
        String banner = AD + ".banner";
        MimoSdk.setAdUnits("banner-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.bannerstyle", "portrait"));
        float density = ad.game.game().getResources().getDisplayMetrics().density;
        int banner1 = ad.create("createBannerAd", id("banner-unit")
                .put("style", new JSONObject().put("left", 20).put("top", 100).put("width", 300)));
        ad.advance(MimoSdk.LOAD_MILLIS);
        ad.invoke(banner, "show", null, banner1);
        ad.advance(10);

        // __setStyle on the instance takes a partial style under "value"; the fields it omits keep
        // their created values, as the left and width checks below prove.
        assertEquals(SUCCESS, ad.invoke(banner, "__setStyle",
                new JSONObject().put("value", new JSONObject().put("top", 40)), banner1).toString());
        ad.advance(10);
        ViewGroup parent = ad.game.game().getWindow().findViewById(R.id.ad_banner_parent_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent.getChildAt(0).getLayoutParams();
        assertEquals(Math.round(40 * density), params.topMargin);
        assertEquals(Math.round(20 * density), params.leftMargin);
        assertEquals(Math.round(300 * density), params.width);
    }

    @Test
    public void interstitialShowsOverTheGameUntilClosed() throws Exception {
        String interstitial = AD + ".interstitial";
        MimoSdk.setAdUnits("interstitial-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.interstitial", "portrait"));
        int ad1 = ad.create("createInterstitialAd", id("interstitial-unit"));
        // __onclose is registered before loading, so the close answer later lands on this call.
        ad.invoke(interstitial, "__onclose", null, ad1);
        // setMute is refused for interstitials inside the content of a successful answer, not
        // through an error code.
        assertEquals("{\"success\":false,\"message\":\"Mute not supported\"}", ad.invoke(interstitial, "setMute",
                new JSONObject().put("isMuted", true), ad1).getJSONObject("content").toString());
        ad.advance(MimoSdk.LOAD_MILLIS);

        ad.invoke(interstitial, "show", null, ad1);
        ad.advance(10);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(interstitial, "show", ad1)));
        // The interstitial is drawn into the game's ad frame over the game, with a cross button
        // and an "Ad" label.
        View cross = AdGame.withText(ad.adFrame(), CROSS);
        assertNotNull(AdGame.withText(ad.adFrame(), "Ad"));

        cross.performClick();
        ad.advance(10);
        // Closing answers plain SUCCESS here, unlike the banner's isEnded object, and removes the
        // ad's views from the frame.
        assertEquals("[" + SUCCESS + "]", text(ad.answers(interstitial, "__onclose", ad1)));
        assertNull(AdGame.withText(ad.adFrame(), "Ad"));
    }

    @Test
    public void rewardedVideoIsEndedOnlyWhenWatchedToTheEnd() throws Exception {
        String reward = AD + ".rewardvideo";
        MimoSdk.setAdUnits("reward-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.reward", "portrait"));
        int video = ad.create("createRewardedVideoAd", id("reward-unit"));
        ad.invoke(reward, "__onclose", null, video);
        ad.advance(MimoSdk.LOAD_MILLIS);

        ad.invoke(reward, "show", null, video);
        Activity screen = startedScreen(ad);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(reward, "show", video)));
        // Leaving before the video's full length has run gives isEnded false.
        screen.onBackPressed();
        ad.advance(10);
        assertEquals("[{\"code\":0,\"content\":{\"isEnded\":false}}]", text(ad.answers(reward, "__onclose", video)));

        // A closed video is spent: it is loaded again before the next show.
        ad.invoke(reward, "load", null, video);
        ad.advance(MimoSdk.LOAD_MILLIS);
        assertEquals(1, ad.answers(reward, "load", video).size());
        ad.invoke(reward, "show", null, video);
        screen = startedScreen(ad);
        // Running the whole video length before leaving is what makes the second close answer
        // isEnded true and tracks VIDEO_FINISH.
        ad.advance(RewardVideoAd.VIDEO_MILLIS);
        screen.onBackPressed();
        ad.advance(10);
        // Index 1 is the close answer of the second showing; index 0 is still the early-leave one.
        assertEquals("{\"code\":0,\"content\":{\"isEnded\":true}}", ad.answers(reward, "__onclose", video).get(1).toString());
        assertTrue(AdGame.tracked("reward-unit", "VIDEO_FINISH"));
    }

    @Test
    public void customAdSitsInItsBoundsHidesAndShowsAgain() throws Exception {
        String custom = AD + ".custom";
        String css = AD + ".custom.css";
        MimoSdk.setAdUnits("custom-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.custom", "portrait"));
        float density = ad.game.game().getResources().getDisplayMetrics().density;
        int custom1 = ad.create("createCustomAd", id("custom-unit")
                .put("style", new JSONObject().put("left", 10).put("top", 50).put("width", 200).put("height", 120)));
        for (String event : new String[]{"__onshow", "__onhide", "__onresize"}) {
            ad.invoke(custom, event, null, custom1);
        }
        ad.advance(MimoSdk.LOAD_MILLIS);

        ad.invoke(custom, "show", null, custom1);
        ad.advance(10);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(custom, "show", custom1)));
        assertEquals("[" + SUCCESS + "]", text(ad.answers(custom, "__onshow", custom1)));
        ViewGroup parent = ad.game.game().getWindow().findViewById(R.id.ad_game_custom_parent_layout);
        View container = parent.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Math.round(10 * density), params.leftMargin);
        assertEquals(Math.round(50 * density), params.topMargin);
        assertEquals(Math.round(200 * density), params.width);
        assertEquals(Math.round(120 * density), params.height);

        int style = ad.invoke(custom, "__getStyle", null, custom1).getJSONObject("content").getInt("instId");
        // Changing the width through the style handle resizes the container and sends exactly one
        // __onresize; the real width then reads back in dp.
        ad.invoke(css, "__setWidth", new JSONObject().put("value", 250), style);
        ad.advance(10);
        assertEquals(Math.round(250 * density), container.getLayoutParams().width);
        assertEquals(1, ad.answers(custom, "__onresize", custom1).size());
        assertEquals(250, ad.invoke(css, "__getRealWidth", null, style).getDouble("content"), 0.01);

        ad.invoke(custom, "hide", null, custom1);
        ad.advance(10);
        // Hide keeps the container in its parent and only sets it GONE, so the next show makes the
        // same view visible again.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals("[" + SUCCESS + "]", text(ad.answers(custom, "__onhide", custom1)));
        ad.invoke(custom, "show", null, custom1);
        ad.advance(10);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void nativeAdIsGivenAsDataAndItsShowAndClickAreReported() throws Exception {
        String nativeAd = AD + ".native";
        MimoSdk.setAdUnits("native-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.native", "portrait"));
        int native1 = ad.create("createNativeAd", id("native-unit"));
        // Native ads are not drawn; __onload hands the game the ad data, and the game reports show
        // and click back by adId.
        ad.invoke(nativeAd, "__onload", null, native1);
        ad.advance(MimoSdk.LOAD_MILLIS);
        JSONObject first = ad.answers(nativeAd, "__onload", native1).get(0).getJSONObject("content")
                .getJSONArray("adList").getJSONObject(0);
        String adId = first.getString("adId");
        assertEquals(1, first.getJSONArray("imgUrlList").length());

        // reportAdShow tracks both VIEW, carrying the adId and kind, and a separate VIEW_MONITOR
        // event.
        assertEquals(SUCCESS, ad.invoke(nativeAd, "reportAdShow", new JSONObject().put("adId", adId), native1).toString());
        assertTrue(AdGame.tracked("native-unit", "VIEW", "adId", adId, "adKind", "Native"));
        assertTrue(AdGame.tracked("native-unit", "VIEW_MONITOR"));
        // A click report with an area tracks CLICK for that adId and CLICK_MONITOR.
        ad.invoke(nativeAd, "reportAdClick", new JSONObject().put("adId", adId).put("clickArea", "BUTTON"), native1);
        assertTrue(AdGame.tracked("native-unit", "CLICK", "adId", adId));
        assertTrue(AdGame.tracked("native-unit", "CLICK_MONITOR"));
    }

    @Test
    public void gameNativeAdIsDrawnByItsPageHiddenShownAgainAndClosed() throws Exception {
        String gameNative = AD + ".gamenative";
        MimoSdk.setAdUnits("game-native-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.gamenative", "portrait"));
        int native1 = ad.create("createGameNativeAd", id("game-native-unit"));
        for (String event : new String[]{"__onload", "__onshow", "__onhide", "__onclose"}) {
            ad.invoke(gameNative, event, null, native1);
        }
        ad.advance(MimoSdk.LOAD_MILLIS);
        JSONObject ads = ad.answers(gameNative, "__onload", native1).get(0).getJSONObject("content");

        // The ad's page loads in a WebView over the game and asks for its drawing script, which the app injects.
        ad.invoke(gameNative, "show", null, native1);
        // The WebView is put into the ad frame while show runs, so it is found without moving time
        // on.
        WebView page = GameLaunch.find(ad.adFrame(), WebView.class);
        assertEquals("file:///android_asset/game-native-ad.html", shadowOf(page).getLastLoadedUrl());
        GameNativeAdJsInterface nativeAd = (GameNativeAdJsInterface) shadowOf(page).getJavascriptInterface("nativeAd");
        // The page's request for its drawing script is made directly on the bridge object the page
        // sees under the name nativeAd.
        nativeAd.loadAdCanvasScript();
        // The script is evaluated off the direct call path, so this polls until the page has
        // received a script naming AdGlobal.
        GameLaunch.await(() -> shadowOf(page).getLastEvaluatedJavascript() != null
                && shadowOf(page).getLastEvaluatedJavascript().contains("AdGlobal"));
        // Completing the evaluation callback by hand tells the app that the script finished
        // loading in the page.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(null);

        // The page keeps to its own file and secure loads; the ad reaches its script as one string, quotes and all.
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // The apostrophe in the title checks that draw hands the data to the page as one quoted
        // JavaScript string literal.
        ads.getJSONArray("adList").getJSONObject(0).put("title", "Today's pick");
        ad.invoke(gameNative, "draw", new JSONObject().put("data", ads.toString()), native1);
        ad.advance(10);
        assertEquals("AdGlobal.invokeAd(" + JSONObject.quote(ads.toString()) + ")", shadowOf(page).getLastEvaluatedJavascript());
        // The page reports where it drew the ad; after this the show and __onshow answers are
        // present and the ad's VIEW is tracked.
        nativeAd.adView("{\"container\":{\"x\":0,\"y\":0,\"width\":300,\"height\":150}}");
        ad.advance(10);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(gameNative, "show", native1)));
        assertEquals("[" + SUCCESS + "]", text(ad.answers(gameNative, "__onshow", native1)));
        String adId = ads.getJSONArray("adList").getJSONObject(0).getString("adId");
        assertTrue(AdGame.tracked("game-native-unit", "VIEW", "adId", adId));

        // Hide and show act on the WebView's parent frame, not on the WebView itself.
        View frame = (View) page.getParent();
        ad.invoke(gameNative, "hide", null, native1);
        ad.advance(10);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals("[" + SUCCESS + "]", text(ad.answers(gameNative, "__onhide", native1)));
        // show with the raw params "true" shows the hidden ad again.
        ad.game.bridge().invoke(gameNative, "show", "true", "", native1);
        ad.advance(10);
        assertEquals(View.VISIBLE, frame.getVisibility());

        // The page's close button answers isEnded true and removes the WebView from the ad frame.
        nativeAd.adClick("CLOSE_BUTTON", "{\"container\":{\"x\":0,\"y\":0,\"width\":300,\"height\":150}}");
        ad.advance(10);
        assertEquals("[{\"code\":0,\"content\":{\"isEnded\":true}}]", text(ad.answers(gameNative, "__onclose", native1)));
        assertNull(GameLaunch.find(ad.adFrame(), WebView.class));
    }

    @Test
    public void gameNativeAdRefusedInTheBackgroundShowsAfterALoadInFront() throws Exception {
        String gameNative = AD + ".gamenative";
        MimoSdk.setAdUnits("back-native-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.backnative", "portrait"));
        int native1 = ad.create("createGameNativeAd", id("back-native-unit"));
        ad.advance(MimoSdk.LOAD_MILLIS);
        // The last controller in the screens list is the game's own screen; pausing it puts the
        // game in the background.
        ActivityController<?> screen = ad.game.screens.get(ad.game.screens.size() - 1);
        screen.pause();
        ad.invoke(gameNative, "show", null, native1);
        ad.advance(10);
        // Showing while paused puts no page on screen.
        assertNull(GameLaunch.find(ad.adFrame(), WebView.class));

        screen.resume();
        // After resuming, the refused ad needs a fresh load before a show succeeds.
        ad.invoke(gameNative, "load", null, native1);
        ad.advance(MimoSdk.LOAD_MILLIS);
        ad.invoke(gameNative, "show", null, native1);
        // No advance is needed here, since invoke runs the due tasks before it returns.
        assertNotNull(GameLaunch.find(ad.adFrame(), WebView.class));
    }

    @Test
    public void splashAdOfTheGameShowsAndClosesByItself() throws Exception {
        String splash = AD + ".splash";
        MimoSdk.setAdUnits("game-splash-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.gamesplash", "portrait"));
        int splash1 = ad.create("createSplashAd", id("game-splash-unit"));
        ad.invoke(splash, "__onclose", null, splash1);
        ad.advance(MimoSdk.LOAD_MILLIS);

        ad.invoke(splash, "show", null, splash1);
        ad.advance(10);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(splash, "show", splash1)));
        assertNotNull(AdGame.withText(ad.adFrame(), "Ad"));
        // The splash closes itself once its display time has passed, answering __onclose without
        // any click.
        ad.advance(SplashAd.DISPLAY_MILLIS);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(splash, "__onclose", splash1)));
        assertNull(AdGame.withText(ad.adFrame(), "Ad"));
    }

    @Test
    public void preloadAdAnswersNativeAdsAndCustomAdIds() throws Exception {
        MimoSdk.setAdUnits("preload-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.preload", "portrait"));
        // A native preload answers "no action" at once, and its later answer carries code 202.
        assertEquals("no action", ad.invoke(AD, "preloadAd", id("preload-unit").put("type", "native"), 0)
                .getString("content"));
        ad.invoke(AD, "preloadAd", id("preload-unit").put("type", "custom").put("customAdWidth", 300)
                .put("customAdHeight", 100), 0);
        ad.invoke(AD, "preloadAd", id("preload-unit").put("type", "banner"), 0);
        ad.advance(MimoSdk.LOAD_MILLIS);

        // All three calls map to preloadAd on instance 0, so their later answers come back in one
        // list, in arrival order.
        List<JSONObject> answers = ad.answers(AD, "preloadAd", 0);
        assertEquals(3, answers.size());
        assertEquals(202, answers.get(0).getInt("code"));
        // The custom preload answers an ad list of one entry; the banner preload answers a single
        // adId.
        JSONArray ads = answers.get(1).getJSONObject("content").getJSONArray("adList");
        assertEquals(1, ads.length());
        assertTrue(answers.get(2).getJSONObject("content").getString("adId").length() > 0);
    }

    @Test
    public void unitWithoutFillAnswersItsErrorToLoadShowAndErrorListener() throws Exception {
        String banner = AD + ".banner";
        MimoSdk.setAdUnits("served-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.nofill", "portrait"));
        // The created unit is not among those the SDK fills, so its load fails with errCode 204.
        int empty = ad.create("createBannerAd", id("other-unit"));
        ad.invoke(banner, "__onerror", null, empty);
        ad.invoke(banner, "load", null, empty);
        ad.advance(MimoSdk.LOAD_MILLIS);

        String error = "{\"errCode\":204,\"errMsg\":\"no fill for ad unit other-unit\"}";
        // The error listener gets the message with a "code: 204 msg:" prefix, while load and show
        // get the bare message under code 200.
        assertEquals("[{\"code\":0,\"content\":{\"errCode\":204,\"errMsg\":\"code: 204 msg:no fill for ad unit other-unit\"}}]",
                text(ad.answers(banner, "__onerror", empty)));
        assertEquals("[{\"code\":200,\"content\":" + error + "}]", text(ad.answers(banner, "load", empty)));
        ad.invoke(banner, "show", null, empty);
        ad.advance(10);
        assertEquals("[{\"code\":200,\"content\":" + error + "}]", text(ad.answers(banner, "show", empty)));
        // A failed banner never adds its parent layout to the game's window.
        assertNull(ad.game.game().getWindow().findViewById(R.id.ad_banner_parent_layout));
    }

    @Test
    public void showBeforeTheLoadEndsShowsOnceLoadedAndAClosedAdNeedsALoad() throws Exception {
        String interstitial = AD + ".interstitial";
        MimoSdk.setAdUnits("early-unit");
        AdGame ad = AdGame.open(GameLaunch.serveExample("com.example.ad.early", "portrait"));
        int early = ad.create("createInterstitialAd", id("early-unit"));
        // Show before the load ends shows nothing yet; the ad appears, and show answers SUCCESS,
        // once the load completes.
        ad.invoke(interstitial, "show", null, early);
        assertNull(AdGame.withText(ad.adFrame(), "Ad"));
        ad.advance(MimoSdk.LOAD_MILLIS);
        assertEquals("[" + SUCCESS + "]", text(ad.answers(interstitial, "show", early)));
        AdGame.withText(ad.adFrame(), CROSS).performClick();
        ad.advance(10);

        // A closed interstitial is spent, so showing it again without a new load answers code 200
        // with errCode 1108 and draws nothing.
        ad.invoke(interstitial, "show", null, early);
        ad.advance(10);
        assertEquals("{\"code\":200,\"content\":{\"errCode\":1108,\"errMsg\":\"ad is not loaded\"}}",
                ad.answers(interstitial, "show", early).get(1).toString());
        assertNull(AdGame.withText(ad.adFrame(), "Ad"));
    }
}
