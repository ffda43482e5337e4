/*
 * Binds the host service by its action and waits for the connection. It then wraps the binder in
 * the generated Proxy, so each call crosses the binder as a transaction, the way a client in
 * another process would use it. Both dispatch, given a package and extras, and playGame, given a
 * link, are expected to start a GameActivity$Launcher slot for the game. The started intents are
 * read back in order from Robolectric's record.
 */
package com.xiaomi.minigame.platformcorelib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.platformcorelib.IHostExternalInterface;
import com.xiaomi.minigame.platformcorelib.activity.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Another app binds HostService by its action and launches games through its binder. */
@RunWith(RobolectricTestRunner.class)
public class HostServiceTest {
    @Test
    public void anotherAppLaunchesGamesThroughTheBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = GameLaunch.serveExample("com.example.host", "portrait");
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        // The anonymous callback can only write to an effectively final holder, hence the
        // AtomicReference.
        AtomicReference<IBinder> bound = new AtomicReference<>();
        // setPackage makes the intent explicit; bindService rejects implicit service intents.
        Intent intent = new Intent(app.getPackageName() + ".HOST_SERVICE").setPackage(app.getPackageName());
        assertTrue(app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.set(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE));
        // The connection is delivered through the main looper, so bound stays empty until the
        // looper is idled.
        GameLaunch.idle();
        // The other app's side of the binder: every call is a transaction.
        IHostExternalInterface host = new IHostExternalInterface.Stub.Proxy(bound.get());
        host.heartbeat();

        // The scene given here shows up in the source's internal map, beside the channel hostSDK.
        host.dispatch(pkg, Map.of("scene", "s1"));
        GameLaunch.idle();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // playGame launch.
        Intent game = shadowOf(app).getNextStartedActivity();
        assertTrue(game.getComponent().getClassName().startsWith(GameActivity.class.getName() + "$Launcher"));
        assertEquals(pkg, game.getStringExtra("EXTRA_APP"));
        Source source = Source.fromJson(game.getStringExtra("EXTRA_SOURCE"));
        assertEquals("hostSDK", source.getInternal().get("channel"));
        assertEquals("s1", source.getInternal().get("scene"));

        host.playGame(GameLaunch.link(pkg));
        GameLaunch.idle();
        game = shadowOf(app).getNextStartedActivity();
        assertTrue(game.getComponent().getClassName().startsWith(GameActivity.class.getName() + "$Launcher"));
        assertEquals(pkg, game.getStringExtra("EXTRA_APP"));
    }
}
