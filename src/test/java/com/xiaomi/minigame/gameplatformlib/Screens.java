package com.xiaomi.minigame.gameplatformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamefeaturelib.account.AccountServices;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.adapter.MenuBarDialogAdapter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AccountRoutes;

/** Test helper: follows the screens the program starts and waits for its background work. */
public final class Screens {
    private static final String ACCOUNT = "service.internal.account";
    private static AccountRoutes accounts;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts a test as the program runs: the app's own services bind for real (the launch harness has Robolectric
     * create and bind them as the system does), the device has the game-center service and has never signed in, and
     * the platform's settings are unset (the account state and the stores outlive a test in this JVM).
     */
    public static void bindServices() {
        GameLaunch.idle();
        accounts = AccountServices.start();
        for (String store : List.of("account_cache", "system_settings", "msg_center_config")) {
            CacheManager.getCache(store).clearAll();
        }
    }

    /** A signed-in user, kept where the account's sign-in keeps it. */
    public static void signIn(String userId, String token) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setToken(token);
        user.setNickname("Player " + userId);
        CacheManager.getCache("account_cache").putObject("key_user_info", user);
    }

    /** The next activity the program started, declared in the manifest, created and shown from the program's own intent. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        assertNotNull("not in the manifest: " + type.getName(), started.resolveActivityInfo(app().getPackageManager(), 0));
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** A device with the game-center service, before a game starts; the account servers answer for this player. */
    public static void player(String userId) throws Exception {
        accounts.user(userId, "Player " + userId, 1, false);
    }

    /** The running game's player signs in as the game's script does it (the agreement, then login). */
    public static void signIn(GameLaunch game) throws Exception {
        AccountServices.call(game, ACCOUNT, "setPrivacyAgreementState", new JSONObject().put("userHasAgreed", 1), "agree");
        AccountServices.call(game, ACCOUNT, "login", null, "login");
        idle();
    }

    /** The game's menu (the capsule's More dialog), opened by the capsule's More button of a signed-in player. */
    public static MenuBarDialog menu(GameLaunch launch) {
        CapsuleView capsule = GameLaunch.find(launch.screen().getWindow().getDecorView(), CapsuleView.class);
        await(() -> capsule.isLoggedIn);
        CapsuleView.lastClickTime = 0;
        capsule.menuIcon.performClick();
        idle();
        MenuBarDialog menu = (MenuBarDialog) ShadowDialog.getLatestDialog();
        await(() -> menu.isShowing() && menu.topRecycler.getAdapter() != null);
        return menu;
    }

    /** Taps the menu's item of this link (setting, personal_center, feedback, float, ...). */
    public static void menuItem(MenuBarDialog menu, String link) {
        for (RecyclerView row : List.of(menu.topRecycler, menu.bottomRecycler)) {
            MenuBarDialogAdapter adapter = (MenuBarDialogAdapter) row.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (link.equals(adapter.items.get(i).getLink())) {
                    int position = i;
                    row.scrollToPosition(position);
                    await(() -> row.findViewHolderForAdapterPosition(position) != null);
                    row.findViewHolderForAdapterPosition(position).itemView.performClick();
                    idle();
                    return;
                }
            }
        }
        fail("no menu item " + link);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, letting time pass on it as it passes here (the program's io work
     * runs on its own threads; its delayed main-thread work falls due), for at most 10 s.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
