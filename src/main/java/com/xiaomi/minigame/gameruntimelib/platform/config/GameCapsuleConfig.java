/*
 * An empty public class with no fields or methods.
 */
package com.xiaomi.minigame.gameruntimelib.platform.config;

public class GameCapsuleConfig {
}
