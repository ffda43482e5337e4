/*
 * Runs games whose meta info names Cocos and checks them through the Cocos runtime handle. The
 * handle is reached from the runtime holder's load callback, and the engine object from inside the
 * handle's game handle. Before each test the dynamic core packages are switched off, and after
 * each test all games are closed and the switch is turned back on, so later tests find it open.
 * The first test moves the game screen through stop, start and destroy and checks the scripts the
 * engine is given. The second sends a bridge call and checks both the direct answer and the
 * callback script.
 */
package com.xiaomi.minigame.gameruntimelib.handle.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cocos.game.CocosGameHandleImpl;
import com.cocos.runtime.GameHandle;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gameruntimelib.handle.EngineGame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A game whose meta info names the Cocos engine runs through the Cocos handle: the runtime is created, the core
 * loaded (from the app's class path: the dynamic core packages stay closed by the developer switch, as the hidden
 * core key can't be used here), the game handle runs the game's entry; the game's calls reach the features.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosRuntimeHandleTest {

    @Before
    public void closeDynamicCores() throws Exception {
        EngineGame.closeDynamicLoading(true);
    }

    @After
    public void closeGamesAndOpenDynamicCores() throws Exception {
        GameLaunch.closeAll();
        EngineGame.closeDynamicLoading(false);
    }

    private static CocosRuntimeHandle handle() {
        // This reads the callback the holder kept from loading the runtime, so it works only after
        // a launch.
        return ((LoadRuntimeCallback) CocosRuntime.Holder.instance.loadRuntimeInterface).handle;
    }

    private static CocosGameHandleImpl engine() {
        // The game handle is set to null on exit, so engine() works only while the game runs.
        return (CocosGameHandleImpl) ((GameHandle) handle().gameHandle).handle;
    }

    @Test
    public void cocosGameRendersPausesResumesAndExitsWithItsScreen() throws Exception {
        GameLaunch game = EngineGame.launch("com.example.cocos.run", "cocos");
        CocosRuntimeHandle handle = handle();
        assertSame(handle.getGameView(), game.gameView());
        assertTrue(EngineGame.splashDismissed(game));
        // The first script run is the example game's entry.
        assertTrue(engine().getScripts().get(0).startsWith("/* The example game"));

        // The newest controller drives the screen the game is shown on.
        ActivityController<?> screen = game.screens.get(game.screens.size() - 1);
        screen.pause().stop();
        GameLaunch.idle();
        assertTrue(engine().isPaused());
        List<String> scripts = engine().getScripts();
        // Stopping the screen pauses the engine, and the last script tells the game it is hidden.
        assertTrue(scripts.get(scripts.size() - 1).contains("changeVisibleApp(-1, false"));

        screen.start().resume();
        GameLaunch.idle();
        assertFalse(engine().isPaused());
        scripts = engine().getScripts();
        assertTrue(scripts.get(scripts.size() - 1).contains("changeVisibleApp(-1, true"));

        // The engine is kept here because handle() can no longer reach it once the game exits.
        CocosGameHandleImpl engine = engine();
        game.game().finish();
        screen.pause().stop().destroy();
        GameLaunch.idle();
        assertNull(handle.gameHandle);
        assertNull(handle.getGameView());
        // A script sent after exit is not run, so it is missing from the recorded scripts.
        engine.runScript("late()", null);
        assertFalse(engine.getScripts().contains("late()"));
    }

    @Test
    public void gameCallThroughTheCocosBridgeReachesAFeatureAndItsAnswerTheGame() throws Exception {
        EngineGame.launch("com.example.cocos.call", "cocos");
        Bundle call = new Bundle();
        // The call is laid out with the command in "0", one argument counted in "argc" and typed
        // in "type0", and the JSON payload in "1".
        call.putString("0", "invoke");
        call.putInt("argc", 1);
        call.putString("type0", "string");
        call.putString("1", new JSONObject().put("moduleName", "system.device").put("methodName", "getInfo")
                .put("args", "{}").put("callbackId", "9").toString());

        // The direct answer comes back at once, while the callback to the game is run only after
        // idle.
        JSONObject answer = new JSONObject((String) engine().callCustomCommand(call));
        GameLaunch.idle();

        assertEquals(0, answer.getInt("code"));
        List<String> scripts = engine().getScripts();
        String callback = scripts.get(scripts.size() - 1);
        // The callback echoes callbackId "9" as "callback" and carries the device info the feature
        // returned.
        assertTrue(callback, callback.startsWith("execInvokeCallback(") && callback.contains("\"callback\":\"9\"")
                && callback.contains("\"osType\":\"android\""));
    }
}
