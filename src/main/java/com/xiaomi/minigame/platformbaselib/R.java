package com.xiaomi.minigame.platformbaselib;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;

        private mipmap() {}
    }
}
