package com.xiaomi.minigame.gamequickdownloadlib;

public final class R {
    private R() {
    }
}
