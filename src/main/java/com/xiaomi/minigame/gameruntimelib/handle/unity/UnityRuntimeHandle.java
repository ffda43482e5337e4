package com.xiaomi.minigame.gameruntimelib.handle.unity;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;

import com.miui.webkit_api.ValueCallback;
import com.u3d.webglhost.Host;
import com.u3d.webglhost.bus.BusFactory;
import com.u3d.webglhost.bus.BusObserver;
import com.u3d.webglhost.customCommand.CustomCommand;
import com.u3d.webglhost.runtime.TJGameHandle;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameruntimelib.IDynamicLoadRuntimeInterface;
import com.xiaomi.minigame.gameruntimelib.bridge.BaseGameBridge;
import com.xiaomi.minigame.gameruntimelib.bridge.UnityGameBridge;
import com.xiaomi.minigame.gameruntimelib.dynamic.DynamicManager;
import com.xiaomi.minigame.gameruntimelib.handle.BaseGameRuntimeHandle;

/**
 * Runs a game of the "unity" engine type in the WebGL host (com.u3d.webglhost.Host): the engine package is
 * made ready first, then the host loads the installed game package; the game's custom commands reach the
 * platform's bridge through UnityCustomCommandListener.
 */
public class UnityRuntimeHandle extends BaseGameRuntimeHandle {
    private static final String TAG = "UnityRuntimeHandle";

    public Host gameView;

    @Override
    public final View getGameView() {
        return gameView;
    }

    @Override
    public final BaseGameBridge createGameBridge() {
        return new UnityGameBridge(appInfo, getExtensionManager());
    }

    /**
     * Status 1 once the engine package is ready; a failed load ends in view status 6.
     */
    @Override
    public final void onInitialize() {
        if (DebugUtils.isDynamicLoadRuntimeDisabled()) {
            notifyStatusFlowChanged(1);
            return;
        }
        DynamicManager.getInstance().loadUnityRuntime(new IDynamicLoadRuntimeInterface.Stub() {
            @Override
            public void onDynamicLoadRuntimeResult(boolean success, String runtimeDir) throws RemoteException {
                LogUtils.i(TAG, "unity runtime load success=" + success + ",path=" + runtimeDir);
                if (success) {
                    notifyStatusFlowChanged(1);
                } else {
                    DynamicManager.getInstance().removeRuntime("unity");
                    notifyViewStatusChanged(6, generateLoadFailureBundle("unity runtime dynamic failure"));
                }
            }
        });
    }

    @Override
    public final void performStart(Activity activity, ManifestAppInfo info) {
        LogUtils.i(TAG, "performStart");
        String packageName = info.getPackageName();
        gameView = new Host(activity);
        gameView.setup(packageName, info.getVersionName(),
                "file://" + GamePathUtils.getGameAppResourceDir(packageName).getAbsolutePath(), false);
        TJGameHandle.getInstance().getCustomCommand().setCustomCommandListener(new UnityCustomCommandListener(this));
        // The host reports its first frame on its game thread: the render is ready (view status 4).
        gameView.setOnFirstFrameRenderedListener(() -> notifyViewStatusChanged(4, null));
        // A game of the other orientation waits until the screen has turned as the host asked: the host reports the
        // turn on its bus, and the game's bootstrap then completes (its frames start).
        BusFactory.getObservableByType("GameScreenOrientationChanged", Integer.class).postObserve(
                (LifecycleOwner) activity, new BusObserver<Integer>() {
                    @Override
                    public void onChanged(Integer orientation) {
                        if (gameView != null) {
                            gameView.setScriptBootstrapComplete();
                        }
                    }
                });
        gameView.start();
        gameView.resume();
        notifyStatusFlowChanged(2);
        notifyViewStatusChanged(1, null);
    }

    @Override
    public final void onResume() {
        if (gameView == null) {
            LogUtils.i(TAG, "performResume gameView is null");
            return;
        }
        gameView.resume();
        notifyStatusFlowChanged(3);
    }

    @Override
    public final void onPause() {
        if (gameView == null) {
            LogUtils.i(TAG, "performPause gameView is null");
            return;
        }
        gameView.pause();
        notifyStatusFlowChanged(4);
    }

    @Override
    public final void onStop() {
        if (gameView == null) {
            LogUtils.i(TAG, "performStop gameView is null");
            return;
        }
        notifyStatusFlowChanged(5);
    }

    @Override
    public final void onRelease() {
        LogUtils.i(TAG, "performDestroy");
        if (gameView != null) {
            ViewParent parent = gameView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(gameView);
            }
            gameView.destroy();
            gameView = null;
        }
    }

    @Override
    public final void evaluateScript(String script, ValueCallback callback) {
        executeUnityScript(script, false, callback);
    }

    @Override
    public final void sendMessage(String message) {
        executeUnityScript(message, false, null);
    }

    @Override
    public final void setMute(boolean mute) {
        if (gameView == null) {
            return;
        }
        if (mute) {
            gameView.muteAllAudio();
        } else {
            gameView.unmuteAllAudio();
        }
    }

    /**
     * Runs the script in the game. A synchronous run waits here until the game thread has run it (used
     * before the game is paused); otherwise the result arrives later through UnityRunScriptListener.
     */
    public final void executeUnityScript(String script, boolean sync, ValueCallback callback) {
        if (gameView == null) {
            LogUtils.i(TAG, "executeUnityScript gameView is null");
            return;
        }
        CustomCommand customCommand = TJGameHandle.getInstance().getCustomCommand();
        if (sync) {
            deliverScriptResult(customCommand.runCustomScriptSync(script), callback);
        } else {
            customCommand.runCustomScript(script, new UnityRunScriptListener(this, callback));
        }
    }

    /**
     * Hands a script's result to the callback, as text (null when the script gave none).
     */
    public static void handleRunScriptResult(Bundle result, ValueCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onReceiveValue(result == null ? null : result.toString());
    }

    public static void deliverScriptResult(Bundle result, ValueCallback callback) {
        handleRunScriptResult(result, callback);
    }
}
