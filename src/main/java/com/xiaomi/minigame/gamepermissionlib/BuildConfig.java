package com.xiaomi.minigame.gamepermissionlib;

public final class BuildConfig {
}
