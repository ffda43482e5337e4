package com.xiaomi.minigame.gameruntime.arm64;

public final class R {
  private R() { }
}
