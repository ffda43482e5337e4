package com.xiaomi.minigame.gamebridgelib.bridge;

import com.xiaomi.minigame.gamebridgelib.serialize.SerializeException;

import org.json.JSONException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A named part of the bridge a game calls: a feature ({@link FeatureExtension}) or a module
 * ({@link ModuleExtension}). {@link GameExtensionManager} creates one per game and hands it each
 * call for its name.
 */
public abstract class AbstractExtension {

    /**
     * Answers one call, at once through the return value and/or later through request.callback.
     * null means there is nothing to answer now.
     */
    public abstract Response handleRequest(Request request) throws JSONException;

    /**
     * Frees what the extension holds when its game goes away.
     */
    public void dispose() {
    }

    /**
     * The answer for a call whose handling threw: 202 for bad params, 301 for a missing file, 300
     * for other I/O failures, 200 otherwise.
     */
    public static Response getExceptionResponse(String action, Exception e) {
        int code;
        if (e instanceof SerializeException || e instanceof JSONException || e instanceof IllegalArgumentException) {
            code = 202;
        } else if (e instanceof FileNotFoundException) {
            code = 301;
        } else if (e instanceof IOException) {
            code = 300;
        } else {
            code = 200;
        }
        return new Response(code, action + " failed: " + e.getMessage());
    }
}
