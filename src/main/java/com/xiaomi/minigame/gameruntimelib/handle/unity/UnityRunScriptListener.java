/*
 * Holds a value callback for a script run in the Unity host, and when the run ends it passes the
 * result bundle and that callback to UnityRuntimeHandle.handleRunScriptResult.
 */
package com.xiaomi.minigame.gameruntimelib.handle.unity;

import android.os.Bundle;

import com.miui.webkit_api.ValueCallback;
import com.u3d.webglhost.customCommand.RunScriptListener;

public final class UnityRunScriptListener implements RunScriptListener {
    public final UnityRuntimeHandle runtimeHandle;
    public final ValueCallback callback;

    public UnityRunScriptListener(UnityRuntimeHandle runtimeHandle, ValueCallback callback) {
        this.runtimeHandle = runtimeHandle;
        this.callback = callback;
    }

    @Override
    public void onRunScriptEnd(Bundle bundle) {
        UnityRuntimeHandle.handleRunScriptResult(bundle, this.callback);
    }
}
