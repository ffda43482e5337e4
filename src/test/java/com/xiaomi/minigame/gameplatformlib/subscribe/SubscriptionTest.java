/*
 * Drives the game's menu and the settings pages under Robolectric to check that a game's
 * notification subscription is kept in two stores: the message server's settings for the package,
 * and the local SystemSettings flag keyed by the package. setUp binds the services, installs the
 * server routes, serves an example game under a package name made fresh for each run, signs in
 * player "u1" and opens the game. Each test then acts through the menu bar dialog or the settings
 * fragments, awaits what the screen shows, and only then checks both stores.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe;

import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.menu;
import static com.xiaomi.minigame.gameplatformlib.Screens.menuItem;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreference;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.AppGameMarketingFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.GameNotificationFragment;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Its messageSettings map holds the JSON the message service answers with for each package,
     * and the service writes subscribe changes back into it.
     */
    private PlatformRoutes server;
    private GameLaunch launch;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        server = PlatformRoutes.install();
        // The suffix is nanoTime modulo 100000, so it is always below 100000; for example, a
        // nanoTime ending in 123456 gives "com.example.subscribe23456". This keeps one run's
        // SystemSettings keys from being read by the next.
        pkg = GameLaunch.serveExample("com.example.subscribe" + System.nanoTime() % 100000, "portrait");
        Screens.player("u1");
        launch = GameLaunch.open(pkg);
        Screens.signIn(launch);
    }

    /**
     * The assertions read this key with a default opposite to the value they expect, so a key that
     * was never written fails them.
     */
    private String subscribeKey() {
        return pkg + "_key_subscribe_app_notification_switch";
    }

    /**
     * Each click in the settings replaces the fragment in this container, so the page is looked up
     * again after every step.
     */
    private static Fragment page(PersonalCenterSettingActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.preference_activity_fragment_container);
    }

    @Test
    public void subscribedFromTheGamesMenuAndCancelledInTheSettings() throws Exception {
        // Registers the game with the service as known but unsubscribed. Without this entry the
        // service refuses the subscription, as the second test shows.
        server.messageSettings.put(pkg, new JSONObject().put("subscribeMsg", 0).put("msgTypeSettings", new JSONArray()));
        MenuBarDialog menu = menu(launch);
        // The subscribe view is not visible at once, so clicking before this await could be lost.
        await(() -> menu.subscribeView.getVisibility() == View.VISIBLE);
        menu.subscribeView.performClick();
        await(() -> menu.subscribedView.getVisibility() == View.VISIBLE);
        assertEquals(1, server.messageSettings.get(pkg).getInt("subscribeMsg"));
        assertTrue(SystemSettings.getInstance().getBoolean(subscribeKey(), false));

        // A fresh menu is fetched because the earlier dialog is not reused for the "setting" item.
        menuItem(menu(launch), "setting");
        PersonalCenterSettingActivity settings = open(PersonalCenterSettingActivity.class);
        // Attaches the first settings page so that findFragmentById returns it.
        settings.getSupportFragmentManager().executePendingTransactions();
        ((androidx.preference.PreferenceFragmentCompat) page(settings)).findPreference("key_subscribed_games").performClick();
        Screens.idle();
        AppGameMarketingFragment games = (AppGameMarketingFragment) page(settings);
        // The list of subscribed games fills in asynchronously, and each game's preference is
        // keyed by its package name.
        await(() -> games.findPreference(pkg) != null);
        games.findPreference(pkg).performClick();
        Screens.idle();
        GameNotificationFragment game = (GameNotificationFragment) page(settings);
        SwitchPreference subscribe = game.findPreference("key_subscribe_notification");
        // the screen's loads of the settings have ended (a later one would set the switch back)
        await(() -> subscribe.isChecked() && !game.reqManager.loading);

        subscribe.performClick();
        // The default of true means an absent key never passes this check.
        await(() -> !SystemSettings.getInstance().getBoolean(subscribeKey(), true));
        assertEquals(0, server.messageSettings.get(pkg).getInt("subscribeMsg"));
        await(() -> !subscribe.isChecked());
    }

    @Test
    public void aSubscriptionTheServiceRefusesIsNotMade() {
        // the message service knows nothing of this game
        MenuBarDialog menu = menu(launch);
        await(() -> menu.subscribeView.getVisibility() == View.VISIBLE);
        menu.subscribeView.performClick();
        Screens.idle();
        // The menu falls back to the subscribe view rather than the subscribed one, so the refused
        // request leaves nothing shown as subscribed.
        await(() -> menu.subscribeView.getVisibility() == View.VISIBLE);
        assertFalse(SystemSettings.getInstance().getBoolean(subscribeKey(), false));
        assertTrue(server.messageSettings.get(pkg) == null);
    }
}
