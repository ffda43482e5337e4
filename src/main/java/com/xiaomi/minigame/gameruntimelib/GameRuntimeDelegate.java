/*
 * Ties one host activity to one game runtime handle. As application lifecycle callbacks it drops
 * events from any activity other than mActivity and forwards the rest to GameLifecycleManager's
 * shared callback set. Start resumes the handle and sends a visible script, stop sends a hidden
 * script and pauses it, and the resumed flag makes each switch happen once. View-status changes
 * reach dispatchViewStatus, which notifies listeners and reports launch results; a 30-second
 * first-load timeout destroys the runtime and reports status 5 unless status 4 cancels it first.
 * Destroying the activity clears the shared callbacks, unregisters this delegate and destroys the
 * handle.
 */
package com.xiaomi.minigame.gameruntimelib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gameruntimelib.bridge.GameJavaScriptBuilder;
import com.xiaomi.minigame.gameruntimelib.callback.GameViewStatusListener;
import com.xiaomi.minigame.gameruntimelib.handle.BaseGameRuntimeHandle;
import com.xiaomi.minigame.gameruntimelib.handle.unity.UnityRuntimeHandle;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import miuix.appcompat.app.AppCompatActivity;

/**
 * Forwards the lifecycle of the hosting activity to the game runtime handle
 * and to the callbacks registered in GameLifecycleManager.
 */
public class GameRuntimeDelegate implements Application.ActivityLifecycleCallbacks {
  private static final String TAG = "GameRuntimeDelegate";

  /**
   * Compared by reference in isOtherActivity; while it is null every lifecycle handler returns
   * early, so it must be set before events are expected.
   */
  public AppCompatActivity mActivity;
  public BaseGameRuntimeHandle mGameRuntimeHandle;
  // Launch mode handed to the page scripts: 1 for a first launch, 2 after a new intent
  public int mLaunchMode = 1;
  /**
   * Pending first-load timeout. While it is non-null, onActivityStarted posts it again, so a stop
   * that cancels without clearing lets the next start re-arm a fresh 30-second window.
   */
  public Runnable firstLoadTimeoutRunnable;
  // Forwards the handle's view status to dispatchViewStatus
  public Observer mStatusObserver;
  // Runs the ready script when the handle's status flow reaches 3 (ReadyScriptObserver)
  public Observer mCallback;

  /**
   * Backed by a ConcurrentHashMap so listeners can be added or removed while dispatchViewStatus
   * iterates the set.
   */
  public final Set<GameViewStatusListener> mGameViewStatusListeners = Collections
      .newSetFromMap(new ConcurrentHashMap<>());

  /**
   * True between a successful resumeRuntime and the pause in onActivityStopped; compareAndSet on
   * it makes each resume and pause run once per switch.
   */
  public final AtomicBoolean resumed = new AtomicBoolean(false);
  /**
   * Claimed by ReadyScriptObserver so the ready script runs once per runtime; destroyRuntime
   * resets it.
   */
  public final AtomicBoolean readyNotified = new AtomicBoolean(false);

  /**
   * Only the tracked activity's creation is forwarded; the runtime handle is not touched here.
   */
  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (!isOtherActivity(activity)) {
      Set<SimpleActivityLifecycleCallbacks> callbacks =
          GameLifecycleManager.Holder.INSTANCE.lifecycleCallbacks;
      for (SimpleActivityLifecycleCallbacks callback : callbacks) {
        if (callback != null) {
          callback.onActivityCreated(activity, savedInstanceState);
        }
      }
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    if (isOtherActivity(activity)) {
      LogUtils.d(TAG, "onActivityStarted interceptLifecycle");
      return;
    }
    LogUtils.d(TAG, "onActivity Started");
    // Resume runtime handle
    if (mGameRuntimeHandle != null) {
      resumeRuntime();
    }
    Set<SimpleActivityLifecycleCallbacks> callbacks =
        GameLifecycleManager.Holder.INSTANCE.lifecycleCallbacks;
    for (SimpleActivityLifecycleCallbacks callback : callbacks) {
      if (callback != null) {
        callback.onActivityStarted(activity);
      }
    }

    // Re-arms only a timeout still held from an earlier start: a stop cancels it with
    // clearRunnable false and keeps it, while render-ready, the timeout itself and destroy null
    // it.
    if (firstLoadTimeoutRunnable != null) {
      startFirstLoadTimeout();
    }
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    if (isOtherActivity(activity)) {
      LogUtils.d(TAG, "onActivityResumed interceptLifecycle");
      return;
    }

    LogUtils.i(TAG, "onActivityResumed");
    // appPrepared on the shared resource manager is true only between resume and pause of the
    // tracked activity.
    GameResourceManager.getInstance().appPrepared = true;
    Set<SimpleActivityLifecycleCallbacks> callbacks =
        GameLifecycleManager.Holder.INSTANCE.lifecycleCallbacks;
    for (SimpleActivityLifecycleCallbacks callback : callbacks) {
      if (callback != null) {
        callback.onActivityResumed(activity);
      }
    }
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    if (isOtherActivity(activity)) {
      return;
    }
    LogUtils.i(TAG, "onActivityPaused");
    GameResourceManager.getInstance().appPrepared = false;
    Set<SimpleActivityLifecycleCallbacks> callbacks =
        GameLifecycleManager.Holder.INSTANCE.lifecycleCallbacks;
    for (SimpleActivityLifecycleCallbacks callback : callbacks) {
      if (callback != null) {
        callback.onActivityPaused(activity);
      }
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    if (isOtherActivity(activity)) {
      return;
    }
    Set<SimpleActivityLifecycleCallbacks> callbacks =
        GameLifecycleManager.Holder.INSTANCE.lifecycleCallbacks;
    for (SimpleActivityLifecycleCallbacks callback : callbacks) {
      if (callback != null) {
        callback.onActivityStopped(activity);
      }
    }

    // The compareAndSet skips the pause when resumeRuntime has not run since the last stop, so the
    // handle is not paused twice.
    if (mGameRuntimeHandle != null) {
      if (resumed.compareAndSet(true, false)) {
        LogUtils.d(TAG, "performRuntimeHandle Pause");
        // The hidden script is sent before pause(), and foregroundState 0 undoes the 1 set in
        // resumeRuntime.
        sendVisibility(false);
        BaseGameRuntimeHandle runtime = mGameRuntimeHandle;
        runtime.pause();
        runtime.foregroundState = 0;
        // false keeps the runnable, so the next onActivityStarted restarts the timeout from zero.
        cancelFirstLoadTimeout(false);
      }
    }
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    if (isOtherActivity(activity)) {
      return;
    }
    Set<SimpleActivityLifecycleCallbacks> callbacks =
        GameLifecycleManager.Holder.INSTANCE.lifecycleCallbacks;
    for (SimpleActivityLifecycleCallbacks callback : callbacks) {
      if (callback != null) {
        callback.onActivitySaveInstanceState(activity, outState);
      }
    }
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    if (isOtherActivity(activity)) {
      return;
    }
    LogUtils.d(TAG, "onActivityDestroyed");
    Set<SimpleActivityLifecycleCallbacks> callbacks =
        GameLifecycleManager.Holder.INSTANCE.lifecycleCallbacks;
    for (SimpleActivityLifecycleCallbacks callback : callbacks) {
      if (callback != null) {
        callback.onActivityDestroyed(activity);
      }
    }
    // This clears GameLifecycleManager's shared set, dropping every registered callback, not only
    // those tied to this activity.
    callbacks.clear();
    // Nulling mActivity first makes isOtherActivity true for any later event; the delegate then
    // stops receiving callbacks, and the handle and timeout are torn down.
    this.mActivity = null;
    ApplicationGame.getInstance().getApplication().unregisterActivityLifecycleCallbacks(this);
    destroyRuntime();
    cancelFirstLoadTimeout(true);
  }

  /**
   * Does nothing without a handle. The script carries mLaunchMode and the flag, and the callback
   * gets the flag plus 0 or 1 depending on which call path ran.
   */
  public final void sendVisibility(boolean visible) {
    if (mGameRuntimeHandle != null) {
      String script = GameJavaScriptBuilder.buildVisibilityScript(mLaunchMode, visible);
      IGameRuntimeHandle handle = mGameRuntimeHandle;
      // Unity needs its own call when the game is being hidden
      if (handle instanceof UnityRuntimeHandle && !visible) {
        ((UnityRuntimeHandle) handle).executeUnityScript(script, true,
            new VisibilityScriptCallback(visible, 0));
        return;
      }
      handle.executeScript(script, new VisibilityScriptCallback(visible, 1));
    }
  }

  /**
   * The status observers are detached before destroy.
   */
  public final void destroyRuntime() {
    // Removing both observers keeps a handle that is being torn down from driving
    // dispatchViewStatus or the ready script.
    BaseGameRuntimeHandle runtime = mGameRuntimeHandle;
    if (runtime != null) {
      if (mStatusObserver != null) {
        runtime.viewStatusLiveData.removeObserver(mStatusObserver);
      }
      if (mCallback != null) {
        runtime.statusLiveData.removeObserver(mCallback);
      }
      LogUtils.i(TAG, "destroy game runtime handle");
      mGameRuntimeHandle.destroy();
      mGameRuntimeHandle = null;
    }
    // Both flags are reset even when there was no handle, so a newly attached handle can be
    // resumed and receive its ready script.
    resumed.getAndSet(false);
    readyNotified.getAndSet(false);
  }

  /**
   * Proceeds only on the false-to-true switch of resumed, so repeat calls do nothing. resumed
   * stays true even when the handle status is below 2 and resume() is skipped.
   */
  public final void resumeRuntime() {
    if (mGameRuntimeHandle == null) {
      return;
    }
    boolean stopped = false;
    if (resumed.compareAndSet(false, true)) {
      stopped = true;
    }
    if (stopped) {
      // The status read here, before resume(), decides visibility; null counts as 0. For example,
      // status 1 sends no visible script, while status 3 sends one after resuming.
      Integer state =
          mGameRuntimeHandle != null ? (Integer) mGameRuntimeHandle.statusLiveData.getValue() : null;
      int currentState = 0;
      if (state != null) {
        currentState = state;
      }
      boolean shouldChangeVisible = currentState >= 2;
      LogUtils.d(TAG, "performRuntimeHandle Resume shouldChangeVisible=" + shouldChangeVisible);
      BaseGameRuntimeHandle handle = mGameRuntimeHandle;
      handle.foregroundState = 1;
      int handleStatus = handle.getHandleStatus();
      String handleTag = handle.tag;
      if (handleStatus < 2) {
        LogUtils.d(handleTag, "resume not work, handleStatus:" + handle.getHandleStatus());
      } else {
        handle.resume();
        Pair viewStatus = (Pair) handle.viewStatusLiveData.getValue();
        int currentViewStatus;
        // A missing view status counts as 6, which is not 4, so updateViewStatus is not called.
        if (viewStatus == null) {
          currentViewStatus = 6;
        } else {
          currentViewStatus = (Integer) viewStatus.first;
        }
        LogUtils.d(handleTag,
            "resume... viewStatus:" + currentViewStatus + ", handleStatus:" + handle.getHandleStatus());
        if (currentViewStatus == 4) {
          LogUtils.d(handleTag, "===resume currentViewStatus is status_game_render_ready====");
          handle.updateViewStatus(4, null);
        }
      }

      if (shouldChangeVisible) {
        sendVisibility(true);
      }
    }
  }

  /**
   * Listeners receive every status, with the game view only for status 1 and null for any other
   * status; launch reporting then depends on the status.
   */
  public final void dispatchViewStatus(int status, Bundle data) {
    View gameView =
        (status == 1 && mGameRuntimeHandle != null) ? mGameRuntimeHandle.getGameView() :
            null;
    for (GameViewStatusListener listener : mGameViewStatusListeners) {
      if (listener != null) {
        listener.onGameViewStatusChanged(status, gameView, data);
      }
    }
    String errorMsg;
    switch (status) {
      case 3:
        GameLaunchDataReportManager.getInstance().reportDefinePageLoaded();
        break;
      case 4:
        LogUtils.d(TAG,"status is status_game_render_ready");
        // true drops the runnable, so later starts do not re-arm the timeout once the game has
        // rendered.
        cancelFirstLoadTimeout(true);
        GameLaunchDataReportManager.getInstance().reportLoadFinished("succeed");
        GameLaunchDataReportManager manager = GameLaunchDataReportManager.getInstance();
        if (!TextUtils.isEmpty("minigame_running")) {
          synchronized (GameLaunchDataReportManager.class) {
            manager.gameStage = "minigame_running";
          }
        }
        break;
      case 5:
      case 6:
        // A null bundle gives "failed_", a bundle without errorMsg gives "failed_null", and the
        // timeout's bundle gives "failed_firstLoadGameTimeout".
        errorMsg = data != null ? data.getString("errorMsg") : "";
        GameLaunchDataReportManager.getInstance().reportLoadFinished("failed_" + errorMsg);
        break;
      default:
        break;
    }
  }

  /**
   * Only removes the pending post; clearRunnable decides whether onActivityStarted may re-arm it
   * later.
   */
  public final void cancelFirstLoadTimeout(boolean clearRunnable) {
    if (firstLoadTimeoutRunnable != null) {
      if (DebugUtils.isDebug()) {
        LogUtils.i(TAG, "removeFirstLoadGameTimeoutRunnable");
      }
      ThreadUtils.getHandlerInstance().removeCallbacks(firstLoadTimeoutRunnable);
      if (clearRunnable) {
        firstLoadTimeoutRunnable = null;
      }
    }
  }

  /**
   * Reuses the existing runnable and removes any pending post before posting, so at most one
   * timeout is queued and each call restarts the full 30000 ms.
   */
  public final void startFirstLoadTimeout() {
    if (firstLoadTimeoutRunnable == null) {
      firstLoadTimeoutRunnable = new FirstLoadTimeoutRunnable(this);
    }
    if (DebugUtils.isDebug()) {
      LogUtils.i(TAG, "start FirstLoadGameTimeout");
    }
    Handler handler = ThreadUtils.getHandlerInstance();
    handler.removeCallbacks(firstLoadTimeoutRunnable);
    handler.postDelayed(firstLoadTimeoutRunnable, 30000L);
  }

  /**
   * Reference comparison; it is also true when no activity is tracked, so every lifecycle handler
   * returns early.
   */
  public final boolean isOtherActivity(Activity other) {
    return mActivity == null || mActivity != other;
  }

  /**
   * Observes statusLiveData and acts on status 3. The script is told whether the host activity is
   * at least STARTED, and a null activity counts as DESTROYED, which gives false.
   */
  static class ReadyScriptObserver implements Observer {
    public final GameRuntimeDelegate delegate;

    public ReadyScriptObserver(GameRuntimeDelegate delegate) {
      this.delegate = delegate;
    }

    @Override
    public final void onChanged(Object obj) {
      Integer status = (Integer) obj;
      if (status != null && status.intValue() == 3) {
        GameRuntimeDelegate runtimeDelegate = this.delegate;
        // The flag is claimed only after a handle is confirmed, so a status 3 without a handle
        // leaves it unclaimed for a later one.
        if (runtimeDelegate.mGameRuntimeHandle != null
            && runtimeDelegate.readyNotified.compareAndSet(false, true)) {
          int mode = runtimeDelegate.mLaunchMode;
          ComponentActivity hostActivity = runtimeDelegate.mActivity;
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

  /**
   * Fires 30 s after the last startFirstLoadTimeout. It nulls the field first so onActivityStarted
   * will not re-arm it, destroys the runtime, then reports status 5 with errorMsg
   * firstLoadGameTimeout to listeners and launch reporting.
   */
  static class FirstLoadTimeoutRunnable implements Runnable {
    public final GameRuntimeDelegate delegate;

    public FirstLoadTimeoutRunnable(GameRuntimeDelegate delegate) {
      this.delegate = delegate;
    }

    @Override
    public final void run() {
      if (DebugUtils.isDebug()) {
        LogUtils.i("GameRuntimeDelegate", "firstLoadGameTimeout");
      }
      GameRuntimeDelegate runtimeDelegate = this.delegate;
      runtimeDelegate.firstLoadTimeoutRunnable = null;
      runtimeDelegate.destroyRuntime();
      Bundle bundle = new Bundle();
      bundle.putString("errorMsg", "firstLoadGameTimeout");
      runtimeDelegate.dispatchViewStatus(5, bundle);
    }
  }
}
