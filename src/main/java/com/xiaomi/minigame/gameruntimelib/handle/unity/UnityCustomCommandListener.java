/*
 * Passes custom commands from the Unity WebGL host to the runtime's game bridge and reports the
 * outcome through the command handle. handleCustomBridge returns a pair: the first element says
 * whether to push a value, and the second is that value. The value is pushed as a string, long,
 * double or boolean before success is called. A null pair, or any exception, ends in fail with
 * code -1.
 */
package com.xiaomi.minigame.gameruntimelib.handle.unity;

import android.os.Bundle;
import android.util.Pair;

import com.u3d.webglhost.customCommand.CustomCommandHandle;
import com.u3d.webglhost.customCommand.CustomCommandListener;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameruntimelib.bridge.RuntimeGameBridge;

public final class UnityCustomCommandListener implements CustomCommandListener {
    public final UnityRuntimeHandle runtimeHandle;

    public UnityCustomCommandListener(UnityRuntimeHandle runtimeHandle) {
        this.runtimeHandle = runtimeHandle;
    }

    @Override
    public void onCallCustomCommandListener(CustomCommandHandle customCommandHandle, Bundle bundle) {
        RuntimeGameBridge gameBridge;
        // The handle's monitor is held only while the bridge is read, and the command itself runs
        // outside the lock.
        synchronized (this.runtimeHandle) {
            gameBridge = (RuntimeGameBridge) this.runtimeHandle.getGameBridge();
        }
        // Without the bundle or the handle, nothing can be handled or reported back, so the call
        // only logs.
        if (bundle == null || customCommandHandle == null) {
            LogUtils.e("UnityRuntimeHandle", "onCallCustomCommandListener callback, but bundle or customCommandHandle is null.");
            return;
        }
        try {
            if (DebugUtils.isDebug()) {
                LogUtils.d("UnityRuntimeHandle", "onCallCustomCommandListener callback," + "args:" + bundle);
            }
            Pair handleCustomBridge = gameBridge.handleCustomBridge(bundle);
            if (DebugUtils.isDebug()) {
                LogUtils.d("UnityRuntimeHandle", "onCallCustomCommandListener callback, rsp:" + handleCustomBridge);
            }
            if (handleCustomBridge != null) {
                // If the pair's first element is false, the command still ends in success, but no
                // result is pushed.
                if (((Boolean) handleCustomBridge.first).booleanValue()) {
                    Object obj = handleCustomBridge.second;
                    if (obj instanceof String) {
                        customCommandHandle.pushResult((String) obj);
                    } else if (obj instanceof Integer) {
                        // No int form of pushResult is used, so an Integer is widened; for
                        // example, 42 is pushed as 42L.
                        customCommandHandle.pushResult((long) ((Integer) obj).intValue());
                    } else if (obj instanceof Long) {
                        customCommandHandle.pushResult(((Long) obj).longValue());
                    } else if (obj instanceof Double) {
                        customCommandHandle.pushResult(((Double) obj).doubleValue());
                    } else if (obj instanceof Boolean) {
                        customCommandHandle.pushResult(((Boolean) obj).booleanValue());
                    } else {
                        // Any other type, such as a collection, is sent as its toString text.
                        customCommandHandle.pushResult(obj.toString());
                    }
                }
                customCommandHandle.success();
                return;
            }
            // Reached only when the bridge returns a null pair, which is how it reports that the
            // method named in the bundle was not handled.
            customCommandHandle.fail(-1, "methodName:" + gameBridge.getMethodName(bundle) + " can not find.");
        } catch (Exception e) {
            // An exception from the bridge or the handle becomes a failure with code -1, carrying
            // the exception's message.
            customCommandHandle.fail(-1, e.getMessage());
        }
    }
}
