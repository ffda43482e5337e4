/*
 * Game network requests are held in per-url chains until their responses arrive. reportRequest
 * appends a timed entry to the chain for its url, and reportResponse takes the oldest entry off
 * that chain and reports it with the response's status code. The two methods share the map of
 * chains and lock the map for every change to it. A response only finds its request when that
 * request was reported earlier through the same instance.
 */
package com.xiaomi.minigame.gamebaselib.performance.monitor;

import android.os.SystemClock;

import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.performance.bean.NetworkBean;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pairs the network requests a game reports (bridge "reportPerformance", network.1101) with their
 * responses (network.1102) by url, and reports each finished request with its status code and duration.
 */
public class GameNetworkMonitor {

    /**
     * Each value is the head of a chain of pending requests for one url, oldest first. For
     * example, two requests to one url followed by one response report the first request and leave
     * the second as the head.
     */
    private final Map<String, Pending> pendingRequests = new ConcurrentHashMap<>();

    private GameNetworkMonitor() {
    }

    public static GameNetworkMonitor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Appending at the tail makes responses match requests in the order the requests arrived. JSON
     * without a "url" is filed under "" and shares that one chain.
     */
    public void reportRequest(String json) {
        String url = GsonUtils.optString(json, "url", "");
        Pending added = new Pending(new NetworkBean(url, json), SystemClock.elapsedRealtime());
        // The lookup, the walk to the tail and the put must happen as one step. The concurrent map
        // makes only single calls atomic, so both methods lock the map itself.
        synchronized (pendingRequests) {
            Pending tail = pendingRequests.get(url);
            if (tail == null) {
                pendingRequests.put(url, added);
            } else {
                while (tail.next != null) {
                    tail = tail.next;
                }
                tail.next = added;
            }
        }
    }

    /**
     * A response without a pending request of the same url is ignored.
     */
    public void reportResponse(String json) {
        String url = GsonUtils.optString(json, "url", "");
        Pending pending;
        synchronized (pendingRequests) {
            // Removing the head and putting its successor back moves the chain on by exactly one
            // request.
            pending = pendingRequests.remove(url);
            if (pending != null && pending.next != null) {
                pendingRequests.put(url, pending.next);
            }
        }
        if (pending == null) {
            return;
        }
        pending.bean.response = json;
        // elapsedRealtime is monotonic and includes deep sleep, so changes to the wall clock
        // cannot make the duration negative.
        long duration = SystemClock.elapsedRealtime() - pending.startTime;
        GameLaunchDataReportManager.getInstance().reportGameRequest(pending.bean,
                GsonUtils.optString(json, "statusCode", ""), duration);
    }

    private static class Pending {
        final NetworkBean bean;
        final long startTime;
        Pending next;

        Pending(NetworkBean bean, long startTime) {
            this.bean = bean;
            this.startTime = startTime;
        }
    }

    public static class SingletonHolder {
        private static final GameNetworkMonitor instance = new GameNetworkMonitor();

        private SingletonHolder() {
        }
    }
}
