package com.xiaomi.minigame.gameplatformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.floating.FloatingService;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: follows the screens the program starts and waits for its background work. */
public final class Screens {
    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Binds the platform's services as Android would: a bindService to one of them reaches the service itself
     * (Robolectric hands a bound client no binder by itself). Also starts the test signed out, with the platform's
     * stored settings unset.
     */
    public static void bindServices() {
        // The stores outlive a test in this JVM: each test starts signed out, with the platform's settings unset.
        for (String store : List.of("account_cache", "system_settings", "msg_center_config")) {
            CacheManager.getCache(store).clearAll();
        }
        for (Class<? extends Service> type : List.of(FloatingService.class, MsgCenterService.class)) {
            Service service = Robolectric.setupService(type);
            shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), type),
                    service.onBind(new Intent(app(), type)));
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

    /** The next activity the program started, created and shown from the program's own intent. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the program's io work runs on its own threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
