package com.xiaomi.minigame.gamefeaturelib.ad;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamead.R;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer;

/**
 * A game launched through the real start whose script makes the ad calls as a game's script does (qg.invoke: feature,
 * action, params, callback, instance), and the later answers its script gets (execInvokeCallback), in order: the
 * main thread runs here one task at a time, and each script the game's page gets is kept.
 */
final class AdGame {
    final GameLaunch game;
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();
    private final List<String> scripts = new ArrayList<>();
    private String lastScript;
    private int nextCallback = 1;

    private AdGame(GameLaunch game) {
        this.game = game;
        lastScript = game.lastScript();
    }

    static AdGame open(String pkg) throws Exception {
        return new AdGame(GameLaunch.open(pkg));
    }

    /** service.internal.ad create* → the id of the ad's instance. */
    int create(String action, JSONObject params) throws Exception {
        return invoke("service.internal.ad", action, params, 0).getJSONObject("content").getInt("instId");
    }

    /** qg.invoke(feature, action, params, callback, instanceId): the answer {code, content}. */
    JSONObject invoke(String feature, String action, JSONObject params, int instanceId) throws Exception {
        String callbackId = String.valueOf(nextCallback++);
        callbacks.put(callbackId, feature + "." + action + "#" + instanceId);
        String answer = game.bridge().invoke(feature, action, params == null ? "{}" : params.toString(), callbackId,
                instanceId);
        idle();
        return new JSONObject(answer);
    }

    /** The later answers ({code, content}) of every call of this action on this instance, in order. */
    List<JSONObject> answers(String feature, String action, int instanceId) throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        String call = feature + "." + action + "#" + instanceId;
        for (String script : scripts) {
            if (script.startsWith("execInvokeCallback(")) {
                JSONObject message = new JSONObject(script.substring("execInvokeCallback(".length(), script.length() - 1));
                if (call.equals(callbacks.get(message.getString("callback")))) {
                    answers.add(message.getJSONObject("data"));
                }
            }
        }
        return answers;
    }

    /** The game screen's frame that ads are put in, over the game. */
    ViewGroup adFrame() {
        return game.game().getWindow().findViewById(R.id.game_ad_frame_layout);
    }

    /** Runs the main thread's tasks that are due, one at a time (after keeping what the page got meanwhile). */
    void idle() {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        keepScript();
        while (!looper.isIdle()) {
            looper.runOneTask();
            keepScript();
        }
    }

    /** Time passes on the main thread (the ad service's answers, an ad's display time). */
    void advance(long millis) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        idle();
        for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= end;
                next = looper.getNextScheduledTaskTime()) {
            looper.runOneTask();
            keepScript();
            idle();
        }
        looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    private void keepScript() {
        String script = game.lastScript();
        if (script != lastScript) {
            lastScript = script;
            scripts.add(script);
        }
    }

    /** The first view under root that shows this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the ad service's tracking (on the stand-in server) got this event of the unit, with these values. */
    static boolean tracked(String unit, String event, String... keyValues) throws InterruptedException {
        GameLaunch.await(() -> trackCall(unit, event, keyValues) != null);
        return trackCall(unit, event, keyValues) != null;
    }

    private static StandInServer.Call trackCall(String unit, String event, String... keyValues) {
        for (StandInServer.Call call : StandInServer.get().calls()) {
            boolean match = call.path.equals("/track") && unit.equals(call.query.get("upId"))
                    && event.equals(call.query.get("event"));
            for (int i = 0; match && i < keyValues.length; i += 2) {
                match = keyValues[i + 1].equals(call.query.get(keyValues[i]));
            }
            if (match) {
                return call;
            }
        }
        return null;
    }
}
