/*
 * Drives a game through the WebGL host under Robolectric and checks what the host does for it. run
 * launches a game, hands its host the window surface, and returns the engine's record, looked up
 * by the host pointer; the tests read its scripts, replies and events lists. Each test then acts
 * on the activity controller of the game's screen, on calls made as the engine would make them, or
 * on shadowed system services. Because the host answers asynchronously, each test waits with
 * GameLaunch.await before it asserts. closeAll runs after each test, so games launched by one test
 * are closed before the next test starts.
 */
package com.xiaomi.minigame.gameruntimelib.handle.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.u3d.webglhost.Host;
import com.u3d.webglhost.HostManager;
import com.u3d.webglhost.WebGLHostNative;
import com.u3d.webglhost.camera.CameraController;
import com.u3d.webglhost.camera.CameraOptions;
import com.u3d.webglhost.camera.DevicePosition;
import com.u3d.webglhost.customCommand.CustomCommandArgEnum;
import com.u3d.webglhost.video.CustomVideoView;
import com.u3d.webglhost.video.VideoArgs;
import com.u3d.webglhost.video.VideoPlayer;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gameruntimelib.dynamic.DynamicManager;
import com.xiaomi.minigame.gameruntimelib.handle.EngineGame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * A game whose meta info names the "unity" engine runs in the WebGL host (its native library is the stand-in
 * WebGLHostNative, bound in the tests' robolectric.properties): the host starts the game, presents its first
 * frame once the window gives it a surface, follows the screen's pauses, and answers the engine's up-calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityRuntimeHandleTest {

    @After
    public void closeGames() {
        // Runs after every test, whether it passes or fails, so a host left by one test is not the
        // current host when the next test's run asserts on Host.getCurrentHost.
        GameLaunch.closeAll();
    }

    /** Launches the game and gives its host the window's surface: the game runs, its splash is dismissed. */
    private static WebGLHostNative.Game run(GameLaunch game) throws InterruptedException {
        // The game view is cast to Host, and the assertion ties it to the current host, so each
        // test works on the host of the game it just launched.
        Host host = (Host) game.gameView();
        assertSame(Host.getCurrentHost(), host);
        EngineGame.showSurface(host);
        // Waits on the splash rather than returning after showSurface, because the splash can be
        // dismissed after that call returns.
        GameLaunch.await(() -> EngineGame.splashDismissed(game));
        // The engine's record is keyed by the native host pointer; the same lookup returns null
        // once the host is gone, as the exit test checks.
        return WebGLHostNative.game(host.getHostPtr());
    }

    private static String lastScript(WebGLHostNative.Game engine) {
        List<String> scripts = engine.scripts;
        // An empty list yields the empty string, so a contains check is simply false while a test
        // still waits for the first script, instead of get throwing.
        return scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
    }

    @Test
    public void unityGameRendersPausesResumesAndExitsWithItsScreen() throws Exception {
        GameLaunch game = EngineGame.launch("com.example.unity.run", "unity");
        // Before run gives the surface, the splash still stands.
        assertFalse(EngineGame.splashDismissed(game));
        WebGLHostNative.Game engine = run(game);
        assertTrue(EngineGame.splashDismissed(game));
        assertTrue(engine.entryScript.endsWith("com.example.unity.run/main.js"));
        assertTrue(engine.visible);

        // The newest controller in game.screens is the screen showing the game; pausing and
        // stopping it is how the screen is hidden.
        ActivityController<?> screen = game.screens.get(game.screens.size() - 1);
        screen.pause().stop();
        // The hide reaches the engine asynchronously, both as the visible flag and as a
        // changeVisibleApp script with false, so the test waits before asserting.
        GameLaunch.await(() -> !engine.visible);
        assertFalse(engine.visible);
        assertTrue(lastScript(engine).contains("changeVisibleApp(-1, false"));

        screen.start().resume();
        // Waits on both the flag and the script, since either may arrive first.
        GameLaunch.await(() -> engine.visible && lastScript(engine).contains("changeVisibleApp(-1, true"));
        assertTrue(lastScript(engine).contains("changeVisibleApp(-1, true"));

        // The pointer is read before the screen is destroyed, because afterwards the current host
        // is null; the saved pointer then shows that the engine record was dropped.
        long hostPtr = Host.getCurrentHost().getHostPtr();
        game.game().finish();
        screen.pause().stop().destroy();
        // idle runs the queued teardown before the host and the record are checked.
        GameLaunch.idle();
        assertNull(Host.getCurrentHost());
        assertNull(WebGLHostNative.game(hostPtr));
    }

    @Test
    public void landscapeGameFirstLaunchedInAPortraitScreenRunsOnceTheScreenTurns() throws Exception {
        GameLaunch game = EngineGame.launch("com.example.unity.landscape", "unity", "landscape");
        ActivityController<?> screen = game.screens.get(game.screens.size() - 1);
        Host host = (Host) game.gameView();
        EngineGame.showSurface(host);
        // The landscape game first asks its portrait screen to turn; until the turn happens the
        // splash stays.
        GameLaunch.await(() -> game.game().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.game().getRequestedOrientation());
        assertFalse(EngineGame.splashDismissed(game));

        // The system turns the screen as the game asked.
        RuntimeEnvironment.setQualifiers("+land");
        // setQualifiers only changes the resources; configurationChange delivers the new landscape
        // configuration to the screen, which lets the game go on.
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        GameLaunch.await(() -> EngineGame.splashDismissed(game));

        assertTrue(EngineGame.splashDismissed(game));
        // A frame count above zero shows that the game rendered after the turn, not just that the
        // splash was hidden.
        assertTrue(WebGLHostNative.game(host.getHostPtr()).frames > 0);
    }

    @Test
    public void damagedEnginePackageFailsItsCheckAndIsPreparedAgainBeforeTheGameRuns() throws Exception {
        // The app's start prepared the engine package from its assets; then its library is damaged.
        DynamicManager runtimes = DynamicManager.getInstance();
        // Waits until the package is ready, so the damage is done to a fully prepared library and
        // not to one still being written.
        GameLaunch.await(() -> runtimes.isRuntimeReady("unity", runtimes.unityConfig));
        File library = new File(runtimes.getRuntimeDir() + File.separator + runtimes.unityConfig.getSoFileDir(),
                "libwebglhost.so");
        long size = library.length();
        try (RandomAccessFile file = new RandomAccessFile(library, "rw")) {
            // Cutting the file to half its length makes the library differ from the prepared
            // package, so the readiness check below must fail.
            file.setLength(size / 2);
        }
        assertFalse(runtimes.isRuntimeReady("unity", runtimes.unityConfig));

        // run only returns once the splash is gone, so by the next assertion the library has its
        // original length again.
        run(EngineGame.launch("com.example.unity.repair", "unity"));

        assertEquals(size, library.length());
        assertTrue(runtimes.isRuntimeReady("unity", runtimes.unityConfig));
    }

    @Test
    public void gameCallThroughTheCustomCommandReachesAFeatureAndItsAnswerTheGame() throws Exception {
        WebGLHostNative.Game engine = run(EngineGame.launch("com.example.unity.call", "unity"));
        // The call is built as the host passes a custom command: the method name, the argument
        // count, then a typeN and valueN pair for each index; here there is one string argument
        // holding the invoke JSON.
        Bundle call = new Bundle();
        call.putString("methodName", "invoke");
        call.putInt("argsNum", 1);
        call.putSerializable("type0", CustomCommandArgEnum.CC_STRING);
        call.putString("value0", new JSONObject().put("moduleName", "system.device").put("methodName", "getInfo")
                .put("args", "{}").put("callbackId", "4").toString());

        // callCustomCommand gives the synchronous answer: a success flag and a results list whose
        // first entry is a JSON string with code 0.
        WebGLHostNative.RecordingHandle answer = WebGLHostNative.callCustomCommand("invoke", call);

        assertEquals(Boolean.TRUE, answer.succeeded);
        assertEquals(0, new JSONObject((String) answer.results.get(0)).getInt("code"));
        // The feature's data comes later, as an execInvokeCallback script that carries callback 4
        // from the request and the device info.
        GameLaunch.await(() -> lastScript(engine).contains("execInvokeCallback("));
        String callback = lastScript(engine);
        assertTrue(callback, callback.contains("\"callback\":\"4\"") && callback.contains("\"osType\":\"android\""));
    }

    @Test
    public void engineRequestOfADeviceSensorIsAnswered() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is registered with the shadow SensorManager, so the host's request has
        // a sensor to find.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WebGLHostNative.Game engine = run(EngineGame.launch("com.example.unity.sensor", "unity"));

        // The call is made as the engine would make it: the method name, the callback id 7 and the
        // target; the reply starts by echoing the 7.
        WebGLHostNative.callHostManager("startAccelerometer", 7, "game");
        GameLaunch.await(() -> !engine.replies.isEmpty());

        assertEquals("7 ok 0 startAccelerometer:ok", engine.replies.get(0));
    }

    /** The last event of the engine whose name is given, as its numbers (null when none came). */
    private static float[] lastEvent(WebGLHostNative.Game engine, String name) {
        // values stays null when no event matches; a later match replaces an earlier one, so the
        // last event wins. Each event is space-separated, with the name followed by numbers, e.g.
        // "accelerometer 0 0 6.4" gives {0, 0, 6.4}.
        float[] values = null;
        for (String event : engine.events) {
            String[] parts = event.split(" ");
            if (parts[0].equals(name)) {
                values = new float[parts.length - 1];
                for (int i = 1; i < parts.length; i++) {
                    values[i - 1] = Float.parseFloat(parts[i]);
                }
            }
        }
        return values;
    }

    @Test
    public void deviceMotionCompassAndAccelerometerEachReportTheirOwnReadings() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        WebGLHostNative.Game engine = run(EngineGame.launch("com.example.unity.motion", "unity"));
        // Three listeners are started with ids 1 to 3; the compass call passes no target, and the
        // wait below holds until all three have replied.
        WebGLHostNative.callHostManager("startDeviceMotionListening", 1, "game");
        WebGLHostNative.callHostManager("startAccelerometer", 2, "game");
        WebGLHostNative.callHostManager("startCompass", 3);
        GameLaunch.await(() -> engine.replies.size() == 3);

        // The device lies flat, its top to the west: the magnetic field points along its x axis.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 10f}).build(), accelerometer);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnetometer, new float[] {30f, 0f, -40f}).build(), magnetometer);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 10f}).build(), accelerometer);
        // The wait needs two accelerometer events, matching the two accelerometer samples, and
        // three deviceMotion events, matching all three samples. The last accelerometer z checked
        // below is the raw 10 less gravity filtered to 3.6, which gives 6.4.
        GameLaunch.await(() -> engine.events.stream().filter(e -> e.startsWith("accelerometer ")).count() == 2
                && engine.events.stream().filter(e -> e.startsWith("deviceMotion ")).count() == 3);

        // The last deviceMotion event comes after both sensors have a reading: the first value is
        // -π/2 for a top pointing west, and the other two are 0 for a flat device.
        float[] motion = lastEvent(engine, "deviceMotion");
        assertEquals(-Math.PI / 2, motion[0], 1e-4);
        assertEquals(0f, motion[1], 1e-4);
        assertEquals(0f, motion[2], 1e-4);
        // Gravity is filtered from the samples: 2 after the first, 3.6 after the second.
        assertEquals(6.4f, lastEvent(engine, "accelerometer")[2], 1e-4);
    }

    @Test
    public void lowPowerModeIsTheBatterySaver() throws Exception {
        run(EngineGame.launch("com.example.unity.power", "unity"));
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // Power-save mode is switched on only after the game runs, so the query shows that the
        // answer follows the current mode.
        shadowOf(power).setIsPowerSaveMode(true);

        assertTrue(HostManager.getIsLowPowerModeEnabled());
    }

    @Test
    public void videoElementIsCreatedPlayedAndEnds() throws Exception {
        GameLaunch game = EngineGame.launch("com.example.unity.video", "unity");
        WebGLHostNative.Game engine = run(game);
        VideoArgs args = new VideoArgs();
        args.width = 200;
        args.height = 100;
        args.src = "file:///sdcard/intro.mp4";

        // Creates the video element with native id 42 from the size and source in args; idle runs
        // the queued work before the view is searched for.
        VideoPlayer.createVideo(args, 42);
        GameLaunch.idle();
        CustomVideoView video = GameLaunch.find(game.gameView(), CustomVideoView.class);
        assertEquals(42, video.getNativeId());
        assertEquals("file:///sdcard/intro.mp4", shadowOf(video).getVideoURIString());

        VideoPlayer.play(42);
        GameLaunch.idle();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The completion listener is called directly, as the player would call it at the end. The
        // ended event for 42 is checked without a wait, so it must already be recorded when
        // onCompletion returns.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(engine.events.contains("video.ended 42"));
    }

    @Test
    public void recordingThatFailsToStartIsReportedAndTheNextOneStopsUnderItsOwnCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebGLHostNative.Game engine = run(EngineGame.launch("com.example.unity.camera", "unity"));
        // Starts the camera manager with callback id 3 and a 300 by 400 back camera with automatic
        // flash; idle lets that start settle before any recording.
        WebGLHostNative.callHostManager("startCameraManager", 3,
                new Object[]{new CameraOptions(0, 0, 300, 400, DevicePosition.BACK, CameraOptions.Flash.AUTO)});
        GameLaunch.idle();

        // Recording right after the camera is switched, before it is bound again, fails.
        CameraController.setDevicePosition("front");
        // Recording 21 fails: the engine gets both recordStartFailed and stopped under 21. The
        // test waits on stopped and then checks the failure.
        CameraController.startRecord(21);
        GameLaunch.await(() -> engine.events.contains("camera.stopped 21"));
        assertTrue(engine.events.toString(), engine.events.contains("camera.recordStartFailed 21"));

        // A second recording, 22, started once the camera is bound again, does start.
        CameraController.startRecord(22);
        GameLaunch.await(() -> engine.events.contains("camera.recordStarted 22"));
        assertTrue(engine.events.toString(), engine.events.contains("camera.recordStarted 22"));
        // Stopping is a separate call with its own id, 23, and its recordStopped event must carry
        // 23, not 22. The wait matches any recordStopped event, so a wrong id shows up in the
        // assertion message.
        CameraController.stopRecord(23);
        GameLaunch.await(() -> engine.events.stream().anyMatch(e -> e.startsWith("camera.recordStopped")));
        assertTrue(engine.events.toString(), engine.events.stream().anyMatch(e -> e.startsWith("camera.recordStopped 23 ")));
    }
}
