package com.xiaomi.minigame.gamebridgelib.io;

/**
 * Marks that the bridge has read the game's sources as text: made once, on the first read.
 */
public class TextReader {
    public static TextReader instance;
}
