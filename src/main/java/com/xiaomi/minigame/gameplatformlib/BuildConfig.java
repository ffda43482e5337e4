package com.xiaomi.minigame.gameplatformlib;

public final class BuildConfig {
}
