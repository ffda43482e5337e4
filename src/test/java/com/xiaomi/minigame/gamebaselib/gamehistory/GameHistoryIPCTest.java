/*
 * Checks that last-play times written through GameHistoryManager or the IGameHistoryIPC proxy are
 * read back per package through the proxy. A package that was never recorded reads as timestamp 0.
 */
package com.xiaomi.minigame.gamebaselib.gamehistory;

import static org.junit.Assert.assertEquals;


import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameHistoryIPCTest {

    @Before
    public void setUp() {
        // As ApplicationPlatform.init does in the main process.
        ApplicationPlatform.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lastPlayTimeIsKeptPerGameThroughTheService() {
        // The interface is obtained from IPCSingletonManager rather than built here, so every call
        // below goes through that manager.
        IGameHistoryIPC history = IPCSingletonManager.getInstance().get(IGameHistoryIPC.class);
        // A package that was never recorded gives back a record with timestamp 0, not null.
        assertEquals(0L, history.getGameLastRecord("com.example.unknown").getLastTimestamp());

        GameHistoryManager.getInstance().updateLastPlayTime("com.example.history", 1000L);
        // A second update replaces the first, so 2000 is read back and not 1000.
        GameHistoryManager.getInstance().updateLastPlayTime("com.example.history", 2000L);
        history.updateGameLastRecord("com.example.other", 5L);

        assertEquals(2000L, history.getGameLastRecord("com.example.history").getLastTimestamp());
        assertEquals(5L, history.getGameLastRecord("com.example.other").getLastTimestamp());
    }
}
