/*
 * Runnable task whose run method throws as soon as it is invoked.
 */
package com.xiaomi.minigame.gameruntimelib.bridge;

class RuntimeGameBridgeTask implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
