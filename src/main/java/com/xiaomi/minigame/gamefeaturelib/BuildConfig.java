package com.xiaomi.minigame.gamefeaturelib;

public final class BuildConfig {
}
