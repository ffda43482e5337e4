package com.xiaomi.minigame.gamead;

/**
 * Holds the one ad factory that every ad instance shares, created on first use.
 */
public class AdController {
    public static Factory factory;

    public static class Factory {
        public final int type;

        public Factory(int type) {
            this.type = type;
        }
    }
}
