package com.xiaomi.minigame.gamedownloadlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.GameInfoRoutes;

/** Games made for the download tests and served by the stand-in server, and waiting for their downloads. */
public final class TestGames {
    private TestGames() {
    }

    /**
     * Serves a game of the given version: a manifest (with the extra fields given, e.g. its sub-packages) and one
     * small script at each path given.
     */
    public static String serve(String pkg, int versionCode, JSONObject extra, String... scripts) throws Exception {
        File dir = Files.createTempDirectory(pkg).toFile();
        JSONObject manifest = new JSONObject(extra == null ? "{}" : extra.toString())
                .put("package", pkg).put("name", pkg).put("versionName", "1." + versionCode).put("versionCode", versionCode);
        Files.write(new File(dir, "manifest.json").toPath(), manifest.toString().getBytes(StandardCharsets.UTF_8));
        for (String script : scripts) {
            File file = new File(dir, script);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), ("console.log('" + script + "');").getBytes(StandardCharsets.UTF_8));
        }
        return GameInfoRoutes.get().add(dir);
    }

    /** Runs the main looper and the system clock until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition, Object shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time; " + shown, condition.getAsBoolean());
    }
}
