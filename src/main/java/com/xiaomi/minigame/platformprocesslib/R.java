package com.xiaomi.minigame.platformprocesslib;

public final class R {
    private R() {
    }
}
