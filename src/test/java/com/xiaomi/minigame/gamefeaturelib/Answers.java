package com.xiaomi.minigame.gamefeaturelib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.xiaomi.minigame.GameLaunch;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The later answers a launched game gets (execInvokeCallback({"callback", "data"}) run in its page), each of them:
 * the main looper runs task by task and every script the page is sent is kept.
 */
final class Answers {
    final GameLaunch game;
    private final List<JSONObject> answers = new ArrayList<>();
    private String last;

    /** Launches the example game under this package name through the start; its answers. */
    static Answers launch(String pkg) throws Exception {
        return new Answers(GameLaunch.open(GameLaunch.serveExample(pkg, "portrait")));
    }

    Answers(GameLaunch game) {
        this.game = game;
        last = game.lastScript();
    }

    /** The bridge call as the game's script makes it; its immediate answer {"code", "content"}. */
    JSONObject call(String feature, String action, Object params, String callbackId) throws Exception {
        return call(feature, action, params, callbackId, 0);
    }

    /** A call on an object the game made (its instId). */
    JSONObject call(String feature, String action, Object params, String callbackId, int instanceId)
            throws Exception {
        String answer = game.bridge().invoke(feature, action, params == null ? "{}" : params.toString(), callbackId,
                instanceId);
        return new JSONObject(answer);
    }

    /** Waits (20 s at most) for the next answer to this callback id not yet taken; its data {"code", "content"}. */
    JSONObject await(String callbackId) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            for (JSONObject answer : answers) {
                if (callbackId.equals(answer.optString("callback"))) {
                    answers.remove(answer);
                    return answer.getJSONObject("data");
                }
            }
            step();
        }
        throw new AssertionError("no answer to " + callbackId + "; seen " + answers);
    }

    /** Runs the main looper until the condition holds (20 s at most), keeping the answers that come meanwhile. */
    void until(BooleanSupplier condition) throws JSONException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs what is due on the main looper now; the answers stay to be taken. */
    void idle() throws JSONException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!main.isIdle()) {
            step();
        }
    }

    /** Lets this much time pass on the main looper (animations, delayed work), keeping the answers it brings. */
    void advance(Duration time) throws JSONException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + time.toMillis();
        idle();
        for (long next = main.getNextScheduledTaskTime().toMillis(); next != 0 && next <= end;
                next = main.getNextScheduledTaskTime().toMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
            idle();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
        idle();
    }

    private void step() throws JSONException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        if (main.isIdle()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        main.runOneTask();
        String script = game.webView() == null ? null : game.lastScript();
        if (script != last && script != null && script.startsWith("execInvokeCallback(")) {
            answers.add(new JSONObject(script.substring("execInvokeCallback(".length(), script.length() - 1)));
        }
        last = script;
    }

    /** Answers to this callback id so far that were not taken. */
    List<JSONObject> pending(String callbackId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject answer : answers) {
            if (callbackId.equals(answer.optString("callback"))) {
                list.add(answer);
            }
        }
        return list;
    }
}
