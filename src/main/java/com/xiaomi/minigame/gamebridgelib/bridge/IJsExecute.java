package com.xiaomi.minigame.gamebridgelib.bridge;

/**
 * Runs script in the game: the engine handle a {@link GameExtensionManager} answers through.
 */
public interface IJsExecute {

    /**
     * Calls the game's execInvokeCallback with params[0], a JSON object literal.
     */
    void invokeCallback(Object... params);
}
