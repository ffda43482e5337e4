/*
 * When run, posts a "subscribe" callback with code 0 and no payload to the given Network.
 */
package com.xiaomi.minigame.gamefeaturelib;

public final class SubscribeTask implements Runnable {

    public final Network network;

    public SubscribeTask(Network network) {
        this.network = network;
    }

    @Override
    public final void run() {
        int networkState = Network.NetworkStateReceiver.networkState;
        network.invokeCallback("subscribe", 0, null);
    }
}
