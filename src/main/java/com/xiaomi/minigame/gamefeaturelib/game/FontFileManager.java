package com.xiaomi.minigame.gamefeaturelib.game;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fonts a game loaded, by the uri it named them with.
 */
public class FontFileManager {
    private static final String TAG = "FontFileManager";

    public final ConcurrentHashMap<String, Typeface> fonts = new ConcurrentHashMap<>();

    /**
     * Loads the font file (localUri, the local copy, when there is one; else uri itself when it is
     * a file uri) into the manager under uri.
     */
    public static void load(FontFileManager manager, Uri uri, Uri localUri) {
        Uri source = localUri != null ? localUri : uri;
        if (source == null || !"file".equals(source.getScheme()) || source.getPath() == null) {
            Log.w(TAG, "font is not a local file: " + source);
            return;
        }
        File file = new File(source.getPath());
        if (!file.isFile()) {
            Log.w(TAG, "font file not found: " + file);
            return;
        }
        try {
            manager.fonts.put(uri.toString(), Typeface.createFromFile(file));
        } catch (RuntimeException e) {
            Log.w(TAG, "load font failed: " + file, e);
        }
    }
}
