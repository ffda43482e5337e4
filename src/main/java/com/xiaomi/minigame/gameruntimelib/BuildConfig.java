package com.xiaomi.minigame.gameruntimelib;

public final class BuildConfig {
}
