package com.xiaomi.minigame.gameruntimelib.handle.cocos;

/**
 * Ties the Cocos load chain (CocosRuntime) to the handle whose game it loads: failures and the created
 * game handle are reported to this handle.
 */
public class LoadRuntimeCallback implements CocosLoadRuntimeInterface {
    public final CocosRuntimeHandle handle;

    public LoadRuntimeCallback(CocosRuntimeHandle handle) {
        this.handle = handle;
    }
}
