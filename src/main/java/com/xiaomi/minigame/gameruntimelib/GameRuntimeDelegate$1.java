package com.xiaomi.minigame.gameruntimelib;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameruntimelib.bridge.GameJavaScriptBuilder;

class GameRuntimeDelegate$1 implements Observer {
  public final GameRuntimeDelegate delegate;

  public GameRuntimeDelegate$1(GameRuntimeDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onChanged(Object obj) {
    // Only status 3 triggers the ready script, and readyNotified limits it to once per runtime.
    Integer status = (Integer) obj;
    if (status != null && status.intValue() == 3) {
      GameRuntimeDelegate runtimeDelegate = this.delegate;
      if (runtimeDelegate.mGameRuntimeHandle != null
          && runtimeDelegate.readyNotified.compareAndSet(false, true)) {
        int mode = runtimeDelegate.mLaunchMode;
        ComponentActivity hostActivity = runtimeDelegate.mActivity;
        // The flag passed to the script is whether the host is at least STARTED. A null host
        // counts as DESTROYED, giving false.
        String script = GameJavaScriptBuilder.buildReadyScript(mode,
            (hostActivity == null ? Lifecycle.State.DESTROYED
                : hostActivity.getLifecycle().getCurrentState())
                .isAtLeast(Lifecycle.State.STARTED));
        runtimeDelegate.mGameRuntimeHandle.executeScript(script,
            value -> LogUtils.i("GameRuntimeDelegate", "ready script finished"));
      }
    }
  }
}
