package com.xiaomi.httpdns.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the vendor HTTP-DNS SDK's background cache refresh: the hosts waiting for a refresh, the
 * hosts of the refresh that runs (animation.TaskRunnable kind 3), and whether one runs.
 */
public class AsyncCacheUpdateManager {
    public final List<String> pendingHosts = new ArrayList<>();
    public final List<String> ongoingHosts = new ArrayList<>();
    public final AtomicBoolean isUpdating = new AtomicBoolean(false);
}
