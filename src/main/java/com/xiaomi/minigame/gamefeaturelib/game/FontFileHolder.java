package com.xiaomi.minigame.gamefeaturelib.game;

/**
 * Holds the font manager of the running game for the font load tasks.
 */
public class FontFileHolder {
    public final FontFileManager manager = new FontFileManager();
}
