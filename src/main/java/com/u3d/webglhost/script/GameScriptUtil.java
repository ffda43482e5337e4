/*
 * Static helpers for loading games. init must run first: until then readAssetText throws and
 * downloadRoot stays null. loadGameConfig looks in the game's code folder, fills missing GameInfo
 * fields as a side effect, and passes the parsed JSON to GameConfig.fromJson together with the
 * game type it found.
 */
package com.u3d.webglhost.script;

import android.content.Context;
import android.webkit.URLUtil;

import com.u3d.webglhost.log.ULog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Game URLs, the folder downloaded games live in, and the reading of a game's configuration.
 */
public final class GameScriptUtil {
    private static final String TAG = "GameScriptUtil";

    /**
     * Downloaded game packages go to downloadRoot/appId[/versionId].
     */
    public static File downloadRoot;
    private static Context appContext;

    private GameScriptUtil() {
    }

    public static synchronized void init(Context context) {
        // Prefers the application context so that no Activity is held in a static field; a context
        // without one is kept as given.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        downloadRoot = new File(appContext.getFilesDir(), "host_games");
    }

    public static boolean isLocalUrl(String url) {
        return url != null && url.startsWith("file://");
    }

    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * Reads game.json (a mini game) or else manifest.json (a quick game) from the game's code
     * folder. A quick game's manifest text and version code also go to the game info, and the
     * entry file defaults to game.js or main.js. Null when neither file can be read.
     */
    public static GameConfig loadGameConfig(GameInfo gameInfo) {
        // Without a code folder there is nothing to read, so the result is null.
        if (gameInfo == null || gameInfo.gameCodePath == null) {
            return null;
        }
        try {
            File gameJson = new File(gameInfo.gameCodePath, "game.json");
            // game.json wins when both files exist, so such a folder is treated as a mini game.
            if (gameJson.isFile()) {
                // An entry file the caller has already set is kept; only a missing one gets the
                // default.
                if (gameInfo.entryJs == null) {
                    gameInfo.entryJs = "game.js";
                }
                return GameConfig.fromJson(new JSONObject(readFile(gameJson)), "weixinminigame");
            }
            File manifest = new File(gameInfo.gameCodePath, "manifest.json");
            if (manifest.isFile()) {
                String text = readFile(manifest);
                JSONObject json = new JSONObject(text);
                // Saved only after the text has parsed, so a broken manifest leaves
                // manifestJsonString unchanged.
                gameInfo.manifestJsonString = text;
                if (json.has("versionCode")) {
                    // The version code is kept as text even when it is numeric; for example, 12
                    // becomes "12".
                    gameInfo.versionCode = json.optString("versionCode");
                }
                if (gameInfo.entryJs == null) {
                    gameInfo.entryJs = "main.js";
                }
                return GameConfig.fromJson(json, "quickgame");
            }
            ULog.warn(TAG, "No game.json or manifest.json in " + gameInfo.gameCodePath);
        } catch (IOException | JSONException e) {
            ULog.error(TAG, "Failed to read the game configuration in " + gameInfo.gameCodePath, e);
        }
        return null;
    }

    public static String readAssetText(String assetPath) throws IOException {
        if (appContext == null) {
            throw new IOException("GameScriptUtil is not initialized");
        }
        try (InputStream in = appContext.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are collected first and decoded at the end, so a multi-byte UTF-8 character
            // split across two reads stays intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static String readFile(File file) throws IOException {
        // Always decodes as UTF-8, whatever the platform's default charset is.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
