package com.xiaomi.minigame.gameruntimelib;

import android.os.Bundle;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

class GameRuntimeDelegate$2 implements Runnable {
  public final GameRuntimeDelegate delegate;

  public GameRuntimeDelegate$2(GameRuntimeDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    if (DebugUtils.isDebug()) {
      LogUtils.i("GameRuntimeDelegate", "firstLoadGameTimeout");
    }
    GameRuntimeDelegate runtimeDelegate = this.delegate;
    // The field is cleared first so that a later onActivityStarted cannot re-arm the timeout for a
    // runtime that is gone.
    runtimeDelegate.firstLoadTimeoutRunnable = null;
    runtimeDelegate.destroyRuntime();
    Bundle bundle = new Bundle();
    bundle.putString("errorMsg", "firstLoadGameTimeout");
    // Status 5 reports "failed_firstLoadGameTimeout". Listeners receive a null view because the
    // status is not 1.
    runtimeDelegate.dispatchViewStatus(5, bundle);
  }
}
