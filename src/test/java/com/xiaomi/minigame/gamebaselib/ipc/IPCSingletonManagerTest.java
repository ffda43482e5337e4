/*
 * Checks that a proxy from IPCSingletonManager.get carries calls to a registered server object and
 * back: strings, null, overloaded int and long methods, lists and maps of Parcelable records, a
 * callback passed as an argument, and thrown exceptions. setUp marks the application as created
 * and registers a new EchoIPC for IEchoIPC before every test. One test renames the process to a
 * game process before calling; tearDown restores the main process name and initialises the
 * platform again. An interface with no registered server still gives a proxy, and its methods
 * return default values.
 */
package com.xiaomi.minigame.gamebaselib.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;
import com.xiaomi.minigame.gamebaselib.cta.IPrivacyGrantStateInterface;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantStateInterfaceAdapter;
import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class IPCSingletonManagerTest {

    /**
     * Each method tests one kind of argument or result that has to cross from caller to server.
     */
    public interface IEchoIPC extends IPCServer {
        String echo(String text);

        int add(int a, int b);

        /**
         * The long overload of add; EchoIPC adds an extra 1 here, so add(2L, 3L) gives 6 while
         * add(2, 3) gives 5, which shows the right overload ran.
         */
        long add(long a, long b);

        List<GameLastRecord> later(List<GameLastRecord> records, long delta);

        Map<String, GameLastRecord> byPackage(List<GameLastRecord> records);

        void notifyState(IPrivacyGrantStateInterface listener, int state);

        boolean refuse(String reason);
    }

    /**
     * Never registered, so it shows what a proxy answers when no server stands behind it.
     */
    public interface IUnregisteredIPC extends IPCServer {
        boolean isUp();

        String name();
    }

    public static class EchoIPC implements IEchoIPC {
        @Override
        public String echo(String text) {
            return text;
        }

        @Override
        public int add(int a, int b) {
            return a + b;
        }

        @Override
        public long add(long a, long b) {
            // The extra 1 tells this overload apart from the int one.
            return a + b + 1;
        }

        @Override
        public List<GameLastRecord> later(List<GameLastRecord> records, long delta) {
            GameLastRecord first = records.get(0);
            // Returns a new record shifted by delta: ("com.a", 10) with delta 5 gives ("com.a",
            // 15).
            return Collections.singletonList(new GameLastRecord(first.getPackageName(), first.getLastTimestamp() + delta));
        }

        @Override
        public Map<String, GameLastRecord> byPackage(List<GameLastRecord> records) {
            return Collections.singletonMap(records.get(0).getPackageName(), records.get(0));
        }

        @Override
        public void notifyState(IPrivacyGrantStateInterface listener, int state) {
            try {
                listener.stateChange(state);
            } catch (Exception e) {
                // Any failure of the callback is wrapped, so it reaches the caller as an
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean refuse(String reason) {
            // Throws with the given reason, so the test can check that the message reaches the
            // caller unchanged.
            throw new IllegalStateException(reason);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationPlatform.getInstance().init(app);
        ApplicationGame.getInstance().setApplicationCreateFinished(true);
        // Registered again in every test, each time with a new EchoIPC.
        IPCSingletonManager.getInstance().register(IEchoIPC.class, new EchoIPC());
    }

    @After
    public void tearDown() {
        // Undoes the process name set by gameProcessReachesTheServerThroughTheProvider; running
        // init again makes the platform pick up the restored name.
        ShadowApplication.setProcessName(app.getPackageName());
        ApplicationPlatform.getInstance().init(app);
    }

    @Test
    public void callInMainProcessCarriesValuesThroughTheBinder() {
        IEchoIPC echo = IPCSingletonManager.getInstance().get(IEchoIPC.class);

        assertEquals("hello", echo.echo("hello"));
        // A null argument comes back as null.
        assertNull(echo.echo(null));
        assertEquals(5, echo.add(2, 3));
        assertEquals(6L, echo.add(2L, 3L));
        List<GameLastRecord> later = echo.later(Arrays.asList(new GameLastRecord("com.a", 10)), 5);
        assertEquals("com.a", later.get(0).getPackageName());
        assertEquals(15, later.get(0).getLastTimestamp());
        // The map keyed by package holds the record with its timestamp of 10 intact.
        assertEquals(10, echo.byPackage(Arrays.asList(new GameLastRecord("com.b", 10))).get("com.b").getLastTimestamp());
    }

    @Test
    public void binderCallbackIsCalledBack() {
        AtomicInteger seen = new AtomicInteger(-1);
        // The listener is passed as an argument, and EchoIPC calls stateChange(2) on it, so the
        // call must come back to this object.
        IPCSingletonManager.getInstance().get(IEchoIPC.class).notifyState(new PrivacyGrantStateInterfaceAdapter() {
            @Override
            public void stateChange(int state) {
                seen.set(state);
            }
        }, 2);

        // seen starts at -1, so reading 2 shows the callback ran before notifyState returned.
        assertEquals(2, seen.get());
    }

    @Test
    public void exceptionOfTheServerIsThrownAtTheCaller() {
        try {
            IPCSingletonManager.getInstance().get(IEchoIPC.class).refuse("no");
            fail();
        } catch (IllegalStateException e) {
            // The server's IllegalStateException reaches the caller with its type and message
            // unchanged.
            assertEquals("no", e.getMessage());
        }
    }

    @Test
    public void gameProcessReachesTheServerThroughTheProvider() {
        // A ":Launcher0" suffix makes this a game process; after init runs again the application
        // reports that it is not the server process.
        ShadowApplication.setProcessName(app.getPackageName() + ":Launcher0");
        ApplicationPlatform.getInstance().init(app);
        assertFalse(ApplicationGame.getInstance().isServerProcess());

        // The echo still comes back unchanged from this game process.
        assertEquals("from game", IPCSingletonManager.getInstance().get(IEchoIPC.class).echo("from game"));
    }

    @Test
    public void callWithoutServerAnswersDefaults() {
        IUnregisteredIPC missing = IPCSingletonManager.getInstance().get(IUnregisteredIPC.class);

        // With no server, a boolean method returns false and a method returning an object returns
        // null.
        assertFalse(missing.isUp());
        assertNull(missing.name());
        // The failed call leaves this process marked as the server process.
        assertTrue(ApplicationGame.getInstance().isServerProcess());
    }
}
