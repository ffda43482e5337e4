package com.xiaomi.minigame.gamefeaturelib.internal.customizeloading;

/**
 * EventBus event: the game's own loading screen came up (true) or went away (false). showing and
 * isLoading are the same value under the names the receivers read.
 */
public class GameInternalSplashLoading {
    public final boolean showing;
    public final boolean isLoading;

    public GameInternalSplashLoading(boolean showing) {
        this.showing = showing;
        this.isLoading = showing;
    }
}
