/*
 * Runs a launched game's hap.net.DownloadTask and hap.net.UploadTask against routes on
 * StandInServer. A task is created with __init__, whose answer carries the task's instId. Its
 * events are then subscribed through subscribe, and only after that is the latch opened that its
 * route is held on, so the answer is not sent before the callbacks are registered. Events are
 * awaited by callback name, which subscribe makes equal to the event's name, and game.pending
 * reads the answers a callback has gathered. A refused task, such as one with an empty url or an
 * upload without files, answers directly from __init__ with code 202.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

/**
 * A launched game's download and upload tasks (hap.net.DownloadTask, hap.net.UploadTask) against the stand-in
 * server: the task handle, its events, abort, and the urls it refuses. The server holds each answer until the game
 * has subscribed to the task's events, as a game's script does right after creating it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTasksTest {

    /** Holds the server's answer until the latch opens. */
    private static void hold(CountDownLatch latch) throws IOException {
        try {
            // Blocks the route's handler, so the reply waits while the test subscribes.
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt becomes an IOException, the checked exception the routes here throw.
            throw new IOException(e);
        }
    }

    private static int subscribe(Answers game, String feature, JSONObject handle, String... events) throws Exception {
        // The handle's content holds instId, the number that names this task in later calls.
        int task = handle.getJSONObject("content").getInt("instId");
        for (String event : events) {
            // Each event is called with its own name as the callback name and the task number as
            // the last argument.
            game.call(feature, event, null, event, task);
        }
        return task;
    }

    @Test
    public void aDownloadReportsItsHeadersProgressAndTheSavedFile() throws Exception {
        Answers game = Answers.launch("com.example.i8download");
        StandInServer server = StandInServer.get();
        // 50_000 bytes, all zero except a 42 at the last index, so reading that index back shows
        // the whole body was saved.
        byte[] level = new byte[50_000];
        level[49_999] = 42;
        CountDownLatch subscribed = new CountDownLatch(1);
        server.route("/i8/level.bin", call -> {
            hold(subscribed);
            return new StandInServer.Reply(200, "application/octet-stream", level);
        });

        JSONObject handle = game.call("hap.net.DownloadTask", "__init__",
                new JSONObject().put("url", server.url("/i8/level.bin")).put("savedUri", "internal://files/level.bin"), "0");
        subscribe(game, "hap.net.DownloadTask", handle, "__onheadersreceived", "__onprogressupdate", "__oncomplete");
        subscribed.countDown();

        // Content-length arrives as the string 50000, the body's size.
        assertEquals("50000", game.await("__onheadersreceived").getJSONObject("content").getJSONObject("headers")
                .getString("Content-length"));
        JSONObject complete = game.await("__oncomplete").getJSONObject("content");
        assertEquals(200, complete.getInt("code"));
        assertEquals("internal://files/level.bin", complete.getString("savedUri"));
        List<JSONObject> progress = game.pending("__onprogressupdate");
        // The last progress answer reports 50_000 of 50_000 bytes received, which is 100.0
        // percent.
        JSONObject last = progress.get(progress.size() - 1).getJSONObject("data").getJSONObject("content");
        assertEquals(50_000, last.getLong("receivedSize"));
        assertEquals(100.0, last.getDouble("progress"), 0.001);

        game.call("system.file", "readArrayBuffer", new JSONObject().put("uri", "internal://files/level.bin")
                .put("position", 49_999), "read");
        // The buffer read from position 49_999 is expected to carry the last byte set above.
        assertEquals("Kg==", game.await("read").getJSONObject("content").getString("buffer"));
    }

    @Test
    public void aDownloadThatCannotBeSavedEndsWithAnError() throws Exception {
        Answers game = Answers.launch("com.example.i8savefail");
        game.call("system.file", "mkdir", new JSONObject().put("uri", "internal://files/saves"), "mkdir");
        game.await("mkdir");
        // The folder is made non-empty first; the download's savedUri then names that folder.
        game.call("system.file", "writeText", new JSONObject().put("uri", "internal://files/saves/slot1.txt")
                .put("text", "level=3"), "write");
        game.await("write");
        StandInServer server = StandInServer.get();
        CountDownLatch subscribed = new CountDownLatch(1);
        server.route("/i8/saves.bin", call -> {
            hold(subscribed);
            return new StandInServer.Reply(200, "application/octet-stream", new byte[]{1, 2, 3});
        });

        // The saved uri names a folder that holds a file, so the body cannot be saved there.
        JSONObject handle = game.call("hap.net.DownloadTask", "__init__",
                new JSONObject().put("url", server.url("/i8/saves.bin")).put("savedUri", "internal://files/saves"), "0");
        subscribe(game, "hap.net.DownloadTask", handle, "__onerror", "__oncomplete");
        subscribed.countDown();

        // Saving fails with error code 300, and complete has no answer.
        assertEquals(300, game.await("__onerror").getJSONObject("content").getInt("code"));
        assertTrue(game.pending("__oncomplete").isEmpty());
    }

    @Test
    public void anAbortedDownloadEndsWithItsErrorAndABadUrlIsRefused() throws Exception {
        Answers game = Answers.launch("com.example.i8abort");
        StandInServer server = StandInServer.get();
        CountDownLatch aborted = new CountDownLatch(1);
        server.route("/i8/slow.bin", call -> {
            hold(aborted);
            return StandInServer.Reply.status(200);
        });
        JSONObject handle = game.call("hap.net.DownloadTask", "__init__",
                new JSONObject().put("url", server.url("/i8/slow.bin")), "0");
        int task = subscribe(game, "hap.net.DownloadTask", handle, "__onerror", "__oncomplete");

        // Abort is sent while the route still holds its reply; the latch opens only afterwards.
        game.call("hap.net.DownloadTask", "abort", null, "abort", task);
        aborted.countDown();
        // The aborted task reports error code 1000.
        assertEquals(1000, game.await("__onerror").getJSONObject("content").getInt("code"));
        // Running the looper first lets any queued complete answer arrive before the check.
        game.idle();
        assertTrue(game.pending("__oncomplete").isEmpty());
        // Aborting a task number that was never created answers 200 directly.
        assertEquals(200, game.call("hap.net.DownloadTask", "abort", null, "again", 9999).getInt("code"));

        JSONObject refused = game.call("hap.net.DownloadTask", "__init__", new JSONObject().put("url", ""), "1");
        assertEquals(202, refused.getInt("code"));
    }

    @Test
    public void anUploadSendsTheGameFileAndFieldsAndAnswersWithTheServerBody() throws Exception {
        Answers game = Answers.launch("com.example.i8upload");
        game.call("system.file", "writeText", new JSONObject().put("uri", "internal://files/replay.txt")
                .put("text", "move left"), "write");
        game.await("write");
        StandInServer server = StandInServer.get();
        CountDownLatch subscribed = new CountDownLatch(1);
        server.route("/i8/replays", call -> {
            hold(subscribed);
            try {
                // The route echoes the request's method and body as JSON, which the complete
                // answer passes back as its data string.
                return StandInServer.Reply.json(new JSONObject().put("method", call.method)
                        .put("body", new String(call.body, StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });

        JSONObject handle = game.call("hap.net.UploadTask", "__init__", new JSONObject()
                .put("url", server.url("/i8/replays"))
                .put("files", new JSONArray().put(new JSONObject().put("uri", "internal://files/replay.txt")
                        .put("name", "replay")))
                .put("data", new JSONArray().put(new JSONObject().put("name", "player").put("value", "7"))), "0");
        subscribe(game, "hap.net.UploadTask", handle, "__oncomplete");
        subscribed.countDown();

        JSONObject complete = game.await("__oncomplete").getJSONObject("content");
        assertEquals(200, complete.getInt("code"));
        JSONObject received = new JSONObject(complete.getString("data"));
        assertEquals("POST", received.getString("method"));
        String body = received.getString("body");
        // The multipart body holds the player field with its value 7 after the blank line that
        // ends its part headers, and the file part named replay with the file's text.
        assertTrue(body, body.contains("name=\"player\"") && body.contains("\r\n\r\n7\r\n"));
        assertTrue(body, body.contains("filename=\"replay\"") && body.contains("move left"));

        // Without files the upload is refused with 202.
        assertEquals(202, game.call("hap.net.UploadTask", "__init__",
                new JSONObject().put("url", server.url("/i8/replays")), "1").getInt("code"));
    }
}
