package com.xiaomi.minigame.platformprocesslib;

public final class BuildConfig {
}
