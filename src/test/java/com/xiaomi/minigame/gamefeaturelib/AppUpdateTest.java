/*
 * Tests the system.appupdate feature through Answers. Each test launches the example game under
 * its own package name, makes bridge calls keyed by callback ids, and waits for their later
 * answers on the main looper. The first test publishes version 2 of the game, subscribes to the
 * ready and check events, and checks for an update. It then applies the update with the dialog's
 * positive button and waits until the reloaded game's manifest reports version 2. The second test
 * applies an update when none has been downloaded.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * system.appupdate: a launched game checks the game-info stand-in for a newer version, learns when it is
 * downloaded, and applies it through the restart dialog, which installs it and reloads the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /** Serves a new version of the example game under this package name. */
    private static void publish(String pkg, int versionCode) throws Exception {
        // The directory is new on every call, so Files.copy without options never meets an
        // existing target.
        File dir = Files.createTempDirectory("update").resolve(pkg).toFile();
        dir.mkdirs();
        for (File file : new File("src/test/resources/games/" + GameLaunch.EXAMPLE_GAME).listFiles()) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        File manifest = new File(dir, "manifest.json");
        // The manifest keeps all of the example's other fields. Only package, versionCode and
        // versionName change, so versionCode 2 gives versionName "2.0".
        JSONObject json = new JSONObject(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8))
                .put("package", pkg).put("versionCode", versionCode).put("versionName", versionCode + ".0");
        Files.write(manifest.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // This runs before the check call, which then finds version 2 and answers hasUpdate true.
        GameLaunch.serve(dir);
    }

    @Test
    public void aNewerVersionIsFoundDownloadedAndAppliedThroughTheRestartDialog() throws Exception {
        Answers game = Answers.launch("com.example.i8update");
        publish("com.example.i8update", 2);

        // The ready subscription is made first, so the download that follows the check has a
        // listener.
        game.call("system.appupdate", "__onupdateready", null, "ready");
        game.call("system.appupdate", "__oncheckupdate", null, "check");
        // Answers keeps every answer that arrives early, so ready can be awaited after check
        // whatever order the two come in.
        assertTrue(game.await("check").getJSONObject("content").getBoolean("hasUpdate"));
        assertEquals(0, game.await("ready").getInt("code"));

        game.call("system.appupdate", "applyUpdate", null, "apply");
        // Runs the queued tasks so the dialog exists before getLatestDialog.
        game.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameLaunch.idle();
        assertFalse(dialog.isShowing());

        // The update is installed and the game reloaded: a new runtime runs version 2.
        GameLaunch.await(() -> game.game.webView() != null
                && GameResourceManager.getInstance().getManifestAppInfo().getVersionCode() == 2);
        assertEquals(2, GameResourceManager.getInstance().getManifestAppInfo().getVersionCode());
    }

    @Test
    public void applyingWithoutAReadyUpdateAnswersThatTheGameIsTheLatest() throws Exception {
        Answers game = Answers.launch("com.example.i8latest");
        game.call("system.appupdate", "applyUpdate", null, "apply");
        // With nothing downloaded, applyUpdate still answers code 0, carrying a message rather
        // than an error code.
        JSONObject answer = game.await("apply");
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getString("content").startsWith("The current version is already the latest version"));
        // checkUpdate, unlike __oncheckupdate, is judged by the immediate answer from
        // Answers.call, so nothing is awaited.
        assertEquals(200, game.call("system.appupdate", "checkUpdate", null, "x").getInt("code"));
    }
}
