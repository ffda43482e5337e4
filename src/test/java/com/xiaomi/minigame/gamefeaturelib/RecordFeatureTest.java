/*
 * Drives the record feature of a launched game through its bridge and checks what the game hears
 * back. Each test first subscribes the game to the five record events with subscribed, so every
 * event arrives under a callback id equal to its own name. It then calls start, pause, resume or
 * stop and awaits those ids. The start call's own answer carries the same file as the stop event.
 * A refused start gets a direct answer and an error event, and no start event.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * system.internal.record: a launched game records from the microphone (Robolectric's MediaRecorder) into its
 * cache: start, pause, resume and stop reach the game as events, and the start call is answered with the file.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFeatureTest {

    /**
     * Registers a listener for each record event and passes the event name as its callback id, so
     * await(eventName) later returns that event's delivery. Every test subscribes before its first
     * record call.
     */
    private static Answers subscribed(String pkg) throws Exception {
        Answers game = Answers.launch(pkg);
        for (String event : new String[]{"__onstart", "__onpause", "__onresume", "__onstop", "__onerror"}) {
            game.call("system.internal.record", event, null, event);
        }
        return game;
    }

    @Test
    public void aRecordingStartsPausesResumesAndStopsIntoTheGameCache() throws Exception {
        Answers game = subscribed("com.example.i8record");
        // Starts an aac recording capped at 60 000 ms. Its answer is kept under id "start", apart
        // from the "__onstart" event, which reports code 0 on success.
        game.call("system.internal.record", "start", new JSONObject().put("format", "aac").put("duration", 60_000), "start");
        assertEquals(0, game.await("__onstart").getInt("code"));
        game.call("system.internal.record", "pause", null, "1");
        assertEquals(0, game.await("__onpause").getInt("code"));
        game.call("system.internal.record", "resume", null, "2");
        assertEquals(0, game.await("__onresume").getInt("code"));
        game.call("system.internal.record", "stop", null, "3");

        // The stop event names the recorded file. It must lie under the game's audio cache, keep
        // the requested aac extension and equal the uri in the start call's answer.
        String file = game.await("__onstop").getJSONObject("content").getString("tempFilePath");
        assertTrue(file, file.startsWith("internal://cache/audio") && file.endsWith(".aac"));
        assertEquals(file, game.await("start").getJSONObject("content").getString("uri"));
    }

    @Test
    public void aRecordingStoppedWhilePausedReportsOnlyTheTimeRecorded() throws Exception {
        Answers game = subscribed("com.example.i8recordpaused");
        game.call("system.internal.record", "start", new JSONObject().put("format", "aac").put("duration", 60_000), "start");
        assertEquals(0, game.await("__onstart").getInt("code"));
        // Simulated time: 2 s pass while recording, then 5 s pass while paused.
        game.advance(Duration.ofSeconds(2));
        game.call("system.internal.record", "pause", null, "1");
        assertEquals(0, game.await("__onpause").getInt("code"));
        game.advance(Duration.ofSeconds(5));
        game.call("system.internal.record", "stop", null, "2");

        // Only the 2 s spent recording count, so the duration is 2000 ms and not 7000.
        assertEquals(2000, game.await("__onstop").getJSONObject("content").getInt("duration"));
    }

    @Test
    public void anIllegalFormatIsRefusedWithoutRecording() throws Exception {
        Answers game = subscribed("com.example.i8recordformat");
        // ogg is not an accepted format. Start is refused with code 202 and a message naming the
        // format, and the error event repeats the code.
        game.call("system.internal.record", "start", new JSONObject().put("format", "ogg"), "start");
        JSONObject refused = game.await("start");
        assertEquals(202, refused.getInt("code"));
        assertEquals("illegal format:ogg", refused.getString("content"));
        assertEquals(202, game.await("__onerror").getJSONObject("content").getInt("code"));
        // Running all pending work first means a start event that had been queued would already be
        // pending when the check that none arrived runs.
        game.idle();
        assertTrue(game.pending("__onstart").isEmpty());
    }
}
