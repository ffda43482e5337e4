/*
 * Drives one Cocos game through the platform lifecycle, using the process-wide CocosRuntime holder
 * that stays loaded between games. onInitialize enters the load chain at the furthest step already
 * done, and the chain ends in onSuccess or onFailure here. onSuccess fills gameHandle on the UI
 * thread, and every later call (start, resume, pause, scripts, mute) works through that handle and
 * does nothing or reports a failure while it is null. Status flow goes 1 (handle set), 2
 * (started), 3 (resumed), 4 (paused), 5 (stopped). onRelease detaches this handle from the shared
 * holder and destroys the game.
 */
package com.xiaomi.minigame.gameruntimelib.handle.cocos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cocos.game.CocosGameHandleV2;
import com.cocos.game.CocosGameRuntimeV2;
import com.cocos.runtime.GameRuntimeImpl;
import com.miui.webkit_api.ValueCallback;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gameruntimelib.bridge.BaseGameBridge;
import com.xiaomi.minigame.gameruntimelib.bridge.CocosGameBridge;
import com.xiaomi.minigame.gameruntimelib.bridge.RuntimeGameBridge;
import com.xiaomi.minigame.gameruntimelib.handle.BaseGameRuntimeHandle;

/**
 * Runs a game of the "cocos" engine type. Initialising runs the Cocos load chain of CocosRuntime (create
 * the runtime, make the engine core ready, load it, create the game handle); the created game handle is
 * delivered here and makes the handle ready (status 1). The game's custom commands reach the platform's
 * bridge (CocosGameBridge).
 */
public class CocosRuntimeHandle extends BaseGameRuntimeHandle implements CocosGameRuntimeV2.GameHandleCreateListener {
    private static final String TAG = "CocosRuntimeHandle";

    /**
     * Null until onSuccess has run its UI-thread step, and null again after onRelease; each method
     * that uses it checks for null first.
     */
    public CocosGameHandleV2 gameHandle;

    @Override
    public final View getGameView() {
        return gameHandle == null ? null : gameHandle.getGameView();
    }

    @Override
    public final BaseGameBridge createGameBridge() {
        return new CocosGameBridge(appInfo, getExtensionManager());
    }

    @Override
    public final void onInitialize() {
        CocosRuntime runtime = CocosRuntime.Holder.instance;
        // Set before any step starts, because a step may finish inside the calls below, and the
        // chain reports its failure or created game handle to the handle held here.
        runtime.loadRuntimeInterface = new LoadRuntimeCallback(this);
        if (runtime.gameRuntime != null && runtime.coreHandle != null) {
            // Runtime and core stay loaded in the process: only a new game handle is needed.
            runtime.coreLoadListener.onSuccess(runtime.coreHandle);
            return;
        }
        // Runtime kept but no core: the chain resumes at the step after runtime creation, reusing
        // the stored runtime.
        if (runtime.gameRuntime != null) {
            runtime.runtimeCreateListener.onSuccess(runtime.gameRuntime);
            return;
        }
        CocosGameRuntimeV2 gameRuntime;
        try {
            // Nothing kept: a new runtime is built over the application with an empty options
            // Bundle; a constructor exception goes to the chain's failure listener instead of
            // being thrown.
            gameRuntime = new GameRuntimeImpl(ApplicationGame.getInstance().getApplication(), new Bundle());
        } catch (Exception e) {
            runtime.runtimeCreateListener.onFailure(e);
            return;
        }
        runtime.runtimeCreateListener.onSuccess(gameRuntime);
    }

    /**
     * The game handle of this game: the handle becomes ready on the main thread.
     */
    @Override
    public final void onSuccess(CocosGameHandleV2 handle) {
        LogUtils.i(TAG, "createGameHandle success");
        // Status 1 is sent last, after gameHandle and both listeners are set, so anything reacting
        // to it finds them in place.
        ThreadUtils.runOnUiThread(() -> {
            gameHandle = handle;
            handle.setCustomCommandListener(this::onCustomCommand);
            handle.setGameStateListener(new CocosGameHandleV2.GameStateListener() {
                @Override
                public void onFirstFramePresented() {
                    notifyViewStatusChanged(4, null);
                }

                @Override
                public void onFailure(Throwable error) {
                    notifyViewStatusChanged(6, generateLoadFailureBundle(Log.getStackTraceString(error)));
                }
            });
            notifyStatusFlowChanged(1);
        });
    }

    @Override
    public final void onFailure(Throwable error) {
        // A failed step of the load chain ends as view status 6 with the error's stack trace in
        // the failure bundle; no status flow change is sent.
        notifyViewStatusChanged(6, generateLoadFailureBundle(Log.getStackTraceString(error)));
    }

    /**
     * A call of the game: the bridge's value, or null when the method gives none or is unknown.
     */
    private Object onCustomCommand(Bundle args) {
        RuntimeGameBridge bridge;
        synchronized (this) {
            bridge = (RuntimeGameBridge) getGameBridge();
        }
        try {
            Pair result = bridge.handleCustomBridge(args);
            if (result == null) {
                LogUtils.e(TAG, "methodName:" + bridge.getMethodName(args) + " can not find.");
                return null;
            }
            // Only a Pair whose first is Boolean.TRUE returns its second: Pair(TRUE, "ok") gives
            // "ok", while Pair(FALSE, "ok") or a null first gives null.
            return Boolean.TRUE.equals(result.first) ? result.second : null;
        } catch (Exception e) {
            LogUtils.e(TAG, "custom command error", e);
            return null;
        }
    }

    @Override
    public final void performStart(Activity activity, ManifestAppInfo info) {
        LogUtils.i(TAG, "performStart");
        // gameHandle is null here when onSuccess has not yet run on the UI thread or the load
        // chain failed; start then ends in view status 6 instead of running.
        if (gameHandle == null) {
            notifyViewStatusChanged(6, generateLoadFailureBundle("cocos game handle is null"));
            return;
        }
        gameHandle.create(activity);
        notifyStatusFlowChanged(2);
        // The view goes to the screen before the game runs, so its first frame (view status 4) comes after it.
        notifyViewStatusChanged(1, null);
        Bundle options = new Bundle();
        // The engine gets the game files as the absolute path of the package's resource directory
        // under the key rt_game_path.
        options.putString("rt_game_path", GamePathUtils.getGameAppResourceDir(info.getPackageName()).getAbsolutePath());
        gameHandle.run(options);
    }

    @Override
    public final void onResume() {
        if (gameHandle == null) {
            return;
        }
        gameHandle.resume();
        notifyStatusFlowChanged(3);
    }

    @Override
    public final void onPause() {
        if (gameHandle == null) {
            return;
        }
        gameHandle.pause();
        notifyStatusFlowChanged(4);
    }

    @Override
    public final void onStop() {
        if (gameHandle == null) {
            return;
        }
        // Stop sends status 5 without any call on the game handle.
        notifyStatusFlowChanged(5);
    }

    @Override
    public final void onRelease() {
        LogUtils.i(TAG, "performDestroy");
        CocosRuntime runtime = CocosRuntime.Holder.instance;
        // The shared holder's callback is cleared only while it still points at this handle, so a
        // handle that initialised after this one keeps receiving its load results.
        if (runtime.loadRuntimeInterface instanceof LoadRuntimeCallback
                && ((LoadRuntimeCallback) runtime.loadRuntimeInterface).handle == this) {
            runtime.loadRuntimeInterface = null;
        }
        if (gameHandle != null) {
            // The view is taken out of its parent before destroy, and gameHandle is then set to
            // null, so later lifecycle and script calls become no-ops.
            View view = gameHandle.getGameView();
            ViewParent parent = view == null ? null : view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            gameHandle.destroy();
            gameHandle = null;
        }
    }

    @Override
    public final void evaluateScript(String script, ValueCallback callback) {
        if (gameHandle == null) {
            LogUtils.i(TAG, "evaluateScript gameHandle is null");
            return;
        }
        // The callback is wrapped so a null callback is allowed; with no game handle the callback
        // is never invoked.
        gameHandle.runScript(script, value -> {
            if (callback != null) {
                callback.onReceiveValue(value);
            }
        });
    }

    @Override
    public final void sendMessage(String message) {
        if (gameHandle == null) {
            LogUtils.i(TAG, "sendMessage gameHandle is null");
            return;
        }
        // The message runs as a script with no result callback.
        gameHandle.runScript(message, null);
    }

    @Override
    public final void setMute(boolean mute) {
        if (gameHandle != null) {
            gameHandle.setAudioMute(mute);
        }
    }
}
