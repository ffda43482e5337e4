/*
 * Checks the welfare web pages opened from the game's menu. "gift_center" opens
 * WelfareCenterActivity, whose web view loads the welfare center page with the game's package and
 * "menu_bar_more_dialog" as its source. "benefits_center" opens a holder activity whose dialog
 * loads the same kind of page with "benefits_center" as its source. The second test calls the
 * WebViewClient callbacks by hand in the order a real load would: started, error, finished. It
 * then checks that the wrapper shows its error view and that the retry button hides it, shows
 * loading and loads the same URL again.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import static com.xiaomi.minigame.gameplatformlib.Screens.menu;
import static com.xiaomi.minigame.gameplatformlib.Screens.menuItem;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelfarePagesTest {
    private GameLaunch launch;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        Screens.player("u1");
        launch = GameLaunch.open(GameLaunch.serveExample("com.example.welfare" + System.nanoTime() % 100000, "portrait"));
        Screens.signIn(launch);
        // The package is read from what the running game reports, not from the name that was
        // served, so the URL's query is compared with the game actually opened.
        pkg = GameResourceManager.getInstance().packageName;
    }

    @Test
    public void giftCenterAndBenefitsSheetLoadTheWelfarePageForTheGame() {
        menuItem(menu(launch), "gift_center");
        WelfareCenterActivity center = open(WelfareCenterActivity.class);
        // The shadow records the last URL given to the web view, and the page's query parameters
        // are read from it.
        Uri page = Uri.parse(shadowOf(center.webViewWrapper.webView).getLastLoadedUrl());
        // The URL is the failure message, and a prefix match leaves room for the query that
        // follows the page path.
        assertTrue(page.toString(), page.toString().startsWith(StandInServer.get().url("/game/newAct/quick-game/welfare-center/index.html")));
        assertEquals(pkg, page.getQueryParameter("packageName"));
        assertEquals("menu_bar_more_dialog", page.getQueryParameter("from"));
        // The page's script can reach the app only if an interface is registered under this name.
        assertTrue(shadowOf(center.webViewWrapper.webView).getJavascriptInterface("miniGameWelfareCenter") != null);

        // the benefits center: the welfare sheet over the game, closed by its own button
        menuItem(menu(launch), "benefits_center");
        MarketingCenterDialogActivity holder = open(MarketingCenterDialogActivity.class);
        assertTrue(holder.dialog.isShowing());
        Uri sheetPage = Uri.parse(shadowOf(holder.dialog.webView).getLastLoadedUrl());
        assertEquals(pkg, sheetPage.getQueryParameter("packageName"));
        assertEquals("benefits_center", sheetPage.getQueryParameter("from"));
        // The close button finishes the holder activity. idle runs the queued main-thread work
        // before isFinishing is read.
        holder.dialog.findViewById(R.id.iv_close).performClick();
        Screens.idle();
        assertTrue(holder.isFinishing());
    }

    @Test
    public void aPageThatFailsShowsItsErrorAndRetryLoadsItAgain() {
        menuItem(menu(launch), "gift_center");
        WelfareCenterActivity center = open(WelfareCenterActivity.class);
        android.webkit.WebView web = center.webViewWrapper.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The load is marked as started before the error arrives, just as the web view orders
        // these calls.
        client.onPageStarted(web, url, null);
        // The request is marked as the main frame's, so the page itself fails rather than one of
        // its resources.
        client.onReceivedError(web, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Map.of();
            }
        }, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // A finish still follows the error, and the error view must stay visible after it.
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, center.webViewWrapper.errorView.getVisibility());

        center.webViewWrapper.findViewById(R.id.refresh_btn).performClick();
        assertEquals(View.GONE, center.webViewWrapper.errorView.getVisibility());
        assertEquals(View.VISIBLE, center.webViewWrapper.loadingView.getVisibility());
        // Retry loads exactly the URL that failed.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A second started and finished pair with no error in between is a successful load, after
        // which the web view itself is shown.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
