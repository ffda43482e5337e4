/*
 * Opens a game with a signed-in player and checks what each menu entry opens. For each link it
 * opens the capsule's More dialog, taps the entry and checks that the started activity is the
 * expected class. It also checks that the activity's extras contain the game's package and that
 * the dialog has closed. The more_minigame entry instead shows a MoreGameDialog, and the test
 * waits for its recent and guess lists to finish. bindServices runs before player because player
 * uses the account routes that bindServices keeps.
 */
package com.xiaomi.minigame.gameplatformlib;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.menu;
import static com.xiaomi.minigame.gameplatformlib.Screens.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.moregame.MoreGameDialog;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.MsgCenterActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalCenterActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.MarketingCenterDialogActivity;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.WelfareCenterActivity;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The platform's screens as the running game's menu (the capsule's More dialog) opens them. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
    @Test
    public void eachMenuEntryOpensItsScreenForTheRunningGame() throws Exception {
        Screens.bindServices();
        Screens.player("u1");
        // The nano-time suffix gives each run a package name that is unlikely to repeat, since
        // stores outlive a test in this JVM.
        String pkg = GameLaunch.serveExample("com.example.menu" + System.nanoTime() % 100000, "portrait");
        GameLaunch launch = GameLaunch.open(pkg);
        Screens.signIn(launch);
        // Map.of gives no iteration order, so the entries may be tapped in any order; each one
        // must work from a freshly opened menu.
        Map<String, Class<?>> screens = Map.of(
                "setting", PersonalCenterSettingActivity.class,
                "personal_center", PersonalCenterActivity.class,
                "message_center", MsgCenterActivity.class,
                "feedback", FeedbackActivity.class,
                "gift_center", WelfareCenterActivity.class,
                "benefits_center", MarketingCenterDialogActivity.class);
        for (Map.Entry<String, Class<?>> entry : screens.entrySet()) {
            // The menu is reopened for every entry because tapping an entry closes it, as the
            // isShowing check confirms.
            MenuBarDialog menu = menu(launch);
            menuItem(menu, entry.getKey());
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(entry.getKey(), entry.getValue().getName(), started.getComponent().getClassName());
            // The extras are matched by their string form, so the package counts as passed on
            // wherever it sits among them.
            assertTrue(entry.getKey() + " " + started.getExtras(), started.getExtras().toString().contains(pkg));
            assertTrue(!menu.isShowing());
        }

        menuItem(menu(launch), "more_minigame");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreGameDialog);
        MoreGameDialog more = (MoreGameDialog) ShadowDialog.getLatestDialog();
        Screens.await(() -> more.recentFinished && more.guessFinished);
    }
}
