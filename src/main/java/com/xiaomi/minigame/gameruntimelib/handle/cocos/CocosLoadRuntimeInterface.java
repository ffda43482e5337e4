/*
 * Empty marker interface; CocosRuntime casts it to LoadRuntimeCallback to reach the runtime
 * handle.
 */
package com.xiaomi.minigame.gameruntimelib.handle.cocos;

public interface CocosLoadRuntimeInterface {}
