package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A launched game's files through its bridge: system.file in its own storage (internal://files, cache, tmp) and in
 * its package (read only), system.internal.file2's descriptors, base64 and zip entries, system.internal.file's
 * external storage (sdcard://).
 */
@RunWith(RobolectricTestRunner.class)
public class FileFeaturesTest {

    private static JSONObject uri(String uri) throws Exception {
        return new JSONObject().put("uri", uri);
    }

    /** The later answer of a file call: {"code", "content"}. */
    private static JSONObject file(Answers game, String feature, String action, JSONObject params) throws Exception {
        // The calls are made one after another, and await takes the first untaken answer with the
        // id. So even if two ids came out equal, their answers would still be taken in the order
        // of the calls.
        String id = feature + action + params.hashCode();
        game.call(feature, action, params, id);
        return game.await(id);
    }

    @Test
    public void theGameWritesReadsListsCopiesMovesAndDeletesItsFiles() throws Exception {
        Answers game = Answers.launch("com.example.i8files");
        String f = "system.file";
        // recursive lets one mkdir create both save and slot1.
        assertEquals(0, file(game, f, "mkdir", uri("internal://files/save/slot1").put("recursive", true)).getInt("code"));
        file(game, f, "writeText", uri("internal://files/save/slot1/state.txt").put("text", "level=3"));
        // With append the text is added to the file: "level=3" + ";gold=9" gives "level=3;gold=9",
        // 14 bytes, which both get and stat report as the length.
        file(game, f, "writeText", uri("internal://files/save/slot1/state.txt").put("text", ";gold=9").put("append", true));
        assertEquals("level=3;gold=9", file(game, f, "readText", uri("internal://files/save/slot1/state.txt"))
                .getJSONObject("content").getString("text"));

        JSONObject info = file(game, f, "get", uri("internal://files/save/slot1/state.txt").put("recursive", false))
                .getJSONObject("content");
        assertEquals(14, info.getLong("length"));
        assertEquals("file", info.getString("type"));
        assertEquals(14, file(game, f, "stat", uri("internal://files/save/slot1/state.txt")).getJSONObject("content")
                .getLong("length"));

        assertEquals(0, file(game, f, "copy", new JSONObject().put("srcUri", "internal://files/save/slot1/state.txt")
                .put("dstUri", "internal://files/save/slot1/backup.txt")).getInt("code"));
        assertEquals(0, file(game, f, "move", new JSONObject().put("srcUri", "internal://files/save/slot1/backup.txt")
                .put("dstUri", "internal://cache/backup.txt")).getInt("code"));
        // The copy went to slot1 but was then moved to cache, so slot1 lists only state.txt.
        JSONArray listed = file(game, f, "list", uri("internal://files/save/slot1")).getJSONObject("content")
                .getJSONArray("fileList");
        assertEquals(1, listed.length());
        assertEquals("internal://files/save/slot1/state.txt", listed.getJSONObject(0).getString("uri"));
        assertEquals("level=3;gold=9", file(game, f, "readText", uri("internal://cache/backup.txt"))
                .getJSONObject("content").getString("text"));

        file(game, f, "writeArrayBuffer", uri("internal://files/map.bin").put("buffer", "AQIDBA==").put("position", 0));
        // The buffer is written and read as base64 text, and the same string must come back.
        assertEquals("AQIDBA==", file(game, f, "readArrayBuffer", uri("internal://files/map.bin"))
                .getJSONObject("content").getString("buffer"));

        assertEquals(0, file(game, f, "delete", uri("internal://cache/backup.txt")).getInt("code"));
        // Once a file is deleted, access answers 301. The recursive rmdir removes the whole save
        // tree together with the file inside it.
        assertEquals(301, file(game, f, "access", uri("internal://cache/backup.txt")).getInt("code"));
        assertEquals(0, file(game, f, "rmdir", uri("internal://files/save").put("recursive", true)).getInt("code"));
        assertEquals(301, file(game, f, "access", uri("internal://files/save/slot1/state.txt")).getInt("code"));
    }

    @Test
    public void pathsOutsideTheGameStorageAreRefusedAndItsPackageIsReadOnly() throws Exception {
        Answers game = Answers.launch("com.example.i8outside");
        String f = "system.file";
        // A ".." that climbs out of the game's storage is refused with 300. This covers climbing
        // from files, climbing from cache into another package, and a package path starting with
        // "/".
        assertEquals(300, file(game, f, "writeText", uri("internal://files/../../../escape.txt").put("text", "x"))
                .getInt("code"));
        assertEquals(300, file(game, f, "readText", uri("internal://cache/../../com.example.game/files/save.txt"))
                .getInt("code"));
        assertEquals(300, file(game, f, "readText", uri("/../../shared_prefs/x.xml")).getInt("code"));

        // A uri starting with "/" reads from the game's own package, whose manifest names the
        // package. Writing there is refused with 300.
        assertTrue(file(game, f, "readText", uri("/manifest.json")).getJSONObject("content").getString("text")
                .contains("com.example.i8outside"));
        assertEquals(300, file(game, f, "writeText", uri("/manifest.json").put("text", "{}")).getInt("code"));
        // A call with no uri at all is answered with 202.
        assertEquals(202, file(game, f, "readText", new JSONObject()).getInt("code"));
    }

    @Test
    public void descriptorsBase64AndZipEntriesOfTheInternalFileFeature() throws Exception {
        Answers game = Answers.launch("com.example.i8file2");
        String f = "system.internal.file2";
        file(game, f, "writeBase64", uri("internal://files/data.bin").put("text", "AAECAw=="));
        // Reads two bytes from offset 1 of the four just written, answered as base64.
        assertEquals("AQI=", file(game, f, "readBase64", uri("internal://files/data.bin").put("position", 1).put("length", 2))
                .getJSONObject("content").getString("text"));

        // (On the JVM, unlike Android, a stream over a descriptor closes it: one read or write each.)
        int fd = file(game, f, "open", uri("internal://files/data.bin").put("flag", "r+"))
                .getJSONObject("content").getInt("fd");
        // Here the fd is passed as a string and elsewhere as a number; both are accepted. Three
        // bytes are written over the start of the file, so its length stays 4.
        assertEquals(3, file(game, f, "write", new JSONObject().put("fd", String.valueOf(fd)).put("text", "BwgJ"))
                .getJSONObject("content").getInt("bytesWritten"));
        file(game, f, "close", new JSONObject().put("fd", fd));
        fd = file(game, f, "open", uri("internal://files/data.bin")).getJSONObject("content").getInt("fd");
        assertEquals(4, file(game, f, "fstat", new JSONObject().put("fd", fd)).getJSONObject("content").getLong("length"));
        assertEquals(4, file(game, f, "stat", uri("internal://files/data.bin")).getJSONObject("content").getLong("length"));
        // Reading from position 0 returns the whole file as base64. It holds the three new bytes
        // followed by the last byte of the first write.
        assertEquals("BwgJAw==", file(game, f, "read", new JSONObject().put("fd", fd).put("position", 0))
                .getJSONObject("content").getString("text"));
        // An fd that is not a number is answered with 202.
        assertEquals(202, file(game, f, "read", new JSONObject().put("fd", "first")).getInt("code"));

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The zip is built in memory with a text entry and a binary entry. NO_WRAP keeps the
        // base64 on one line for writeBase64.
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("levels/1.json"));
            zip.write("{\"boss\":1}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("sprites.bin"));
            zip.write(new byte[]{9, 8, 7});
        }
        file(game, f, "writeBase64", uri("internal://files/pack.zip")
                .put("text", Base64.encodeToString(zipped.toByteArray(), Base64.NO_WRAP)));
        // "all" returns every entry, keyed by its name inside the zip, with text entries as their
        // text.
        JSONObject all = file(game, f, "readZipEntry", uri("internal://files/pack.zip").put("entries", "all"))
                .getJSONObject("content");
        assertEquals("{\"boss\":1}", all.getJSONObject("levels/1.json").getString("text"));
        // entries may instead be a JSON array, given as a string, of {uri, encoding}. Only the
        // named entries come back, and with binary encoding their bytes come back as base64 text.
        JSONObject picked = file(game, f, "readZipEntry", uri("internal://files/pack.zip").put("entries",
                new JSONArray().put(new JSONObject().put("uri", "sprites.bin").put("encoding", "binary")).toString()))
                .getJSONObject("content");
        assertFalse(picked.has("levels/1.json"));
        assertEquals("CQgH", picked.getJSONObject("sprites.bin").getString("text"));

        JSONObject digest = file(game, f, "getFileInfo", uri("internal://files/data.bin").put("digestAlgorithm", "md5"))
                .getJSONObject("content");
        assertEquals(4, digest.getLong("size"));
        // An md5 digest is 16 bytes, which is 32 characters in hexadecimal. size matches the four
        // bytes of data.bin.
        assertEquals(32, digest.getString("digest").length());
    }

    @Test
    public void textThatIsNotBase64IsAnsweredWithAnError() throws Exception {
        Answers game = Answers.launch("com.example.i8base64");
        // Both file features must refuse text that is not base64 with 300. The feature name is the
        // assertion message, so a failure shows which one failed.
        for (String f : new String[]{"system.file", "system.internal.file2"}) {
            assertEquals(f, 300, file(game, f, "writeBase64", uri("internal://files/bad.bin").put("text", "not base64!"))
                    .getInt("code"));
        }
    }

    @Test
    public void externalStorageFilesAreHandedToTheGameUnderATmpUri() throws Exception {
        // The source file and the Download directory are made in external storage before the
        // launch. Without Download, writeText would have no parent directory to write into.
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/shot.txt");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), "from the gallery".getBytes(StandardCharsets.UTF_8));
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        Answers game = Answers.launch("com.example.i8sdcard");
        String f = "system.internal.file";

        String tmp = file(game, f, "sdcardToInternalUri", uri("sdcard://Pictures/shot.txt"))
                .getJSONObject("content").getString("uri");
        assertTrue(tmp, tmp.startsWith("internal://tmp/"));
        assertEquals("from the gallery", file(game, "system.file", "readText", uri(tmp))
                .getJSONObject("content").getString("text"));

        file(game, f, "writeText", uri("sdcard://Download/score.txt").put("text", "99"));
        assertEquals("99", new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "Download/score.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(301, file(game, f, "sdcardToInternalUri", uri("sdcard://Pictures/none.txt")).getInt("code"));
        assertEquals(202, file(game, f, "tmpToSdcardUri", uri("internal://files/a.txt")).getInt("code"));
    }
}
