/*
 * Serves the "system.network" bridge feature. getType answers at once through the request's
 * callback. subscribe stores a SubscribeCallbackContext under the "subscribe" key and registers
 * one connectivity receiver. On each broadcast where the network type differs from the last one
 * seen, the receiver invokes that context, which reads the state again and answers the subscribing
 * request. unsubscribe drops both the context and the receiver, while dispose unregisters the
 * receiver.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContext;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's network state: getType answers {type: none|wifi|mobile|other, metered}; subscribe
 * sends the same at once and on every change of type until unsubscribe.
 */
@FeatureExtensionAnnotation
public class Network extends CallbackHybridFeature {
    private static final String TAG = "Network";
    private static final String EVENT_SUBSCRIBE = "subscribe";

    /**
     * The synchronized register and unregister methods set and clear this, so it is null whenever
     * no receiver is registered.
     */
    public NetworkStateReceiver receiver;

    @Override
    public String getName() {
        return "system.network";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        switch (request.action) {
            case "getType":
                request.callback.callback(new Response(getTypeJson()));
                break;
            case EVENT_SUBSCRIBE:
                // The context is stored before the receiver is registered, so a broadcast that
                // arrives right away already finds a subscriber to invoke.
                putCallbackContext(new SubscribeCallbackContext(request));
                registerReceiver();
                Executors.ui().execute(new SubscribeTask(this));
                break;
            case "unsubscribe":
                removeCallbackContext(EVENT_SUBSCRIBE);
                unregisterReceiver();
                break;
            default:
                break;
        }
        return Response.SUCCESS;
    }

    @Override
    public void dispose() {
        super.dispose();
        unregisterReceiver();
    }

    /**
     * The null check means a repeated subscribe keeps the one registered receiver instead of
     * adding a second.
     */
    private synchronized void registerReceiver() {
        if (receiver == null) {
            receiver = new NetworkStateReceiver(this);
            GameResourceManager.getAppContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * The null check lets unsubscribe and dispose both run without unregistering a receiver twice,
     * which Android rejects with an exception.
     */
    private synchronized void unregisterReceiver() {
        if (receiver != null) {
            GameResourceManager.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    static JSONObject getTypeJson() throws JSONException {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        ConnectivityManager manager = (ConnectivityManager) GameResourceManager.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        JSONObject json = new JSONObject();
        json.put("type", type.value());
        // Without a ConnectivityManager the network is reported as not metered.
        json.put("metered", manager != null && manager.isActiveNetworkMetered());
        return json;
    }

    /**
     * Answers the subscribing request with the current state each time it runs.
     */
    public class SubscribeCallbackContext extends CallbackContext {
        public SubscribeCallbackContext(Request request) {
            super(Network.this, EVENT_SUBSCRIBE, request, true);
        }

        @Override
        public void callback(int code, Object data) {
            try {
                request.callback.callback(new Response(getTypeJson()));
            } catch (JSONException e) {
                LogUtils.e(TAG, "network state to json failed", e);
            }
        }
    }

    /**
     * Connectivity changes; networkState keeps the last type seen (its ordinal), and a change is
     * sent to the subscriber.
     */
    public static class NetworkStateReceiver extends BroadcastReceiver {
        /**
         * This field is static, so every receiver shares it and it keeps its value after
         * unregistering. It starts at -1, which no ordinal equals, so the first broadcast always
         * counts as a change. After a resubscribe on the same network type, no change is sent.
         */
        public static int networkState = -1;

        public final Network network;

        public NetworkStateReceiver(Network network) {
            this.network = network;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = NetworkUtils.getNetworkType().ordinal();
            if (state != networkState) {
                networkState = state;
                network.invokeCallback(EVENT_SUBSCRIBE, 0, null);
            }
        }
    }
}
