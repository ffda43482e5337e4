package com.xiaomi.minigame.gameruntime.armv7a;

public final class BuildConfig {
}
