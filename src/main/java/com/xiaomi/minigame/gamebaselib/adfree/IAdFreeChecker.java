package com.xiaomi.minigame.gamebaselib.adfree;

/**
 * Answers whether the current user holds a valid ad-free card for a game.
 */
public interface IAdFreeChecker {
    AdFreeStatusResult getAdFreeStatus(String appId);
}
