package com.xiaomi.httpdns.cache;

import com.xiaomi.httpdns.data.MiCache;
import com.xiaomi.httpdns.data.MiDns;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor HTTP-DNS SDK's caches: resolved hosts per network key, and the hosts read back
 * from the persistent store at start.
 */
public class DnsCacheManager {
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, MiDns>> dnsCache = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MiCache> persistentCache = new ConcurrentHashMap<>();

    public static final class Holder {
        public static final DnsCacheManager INSTANCE = new DnsCacheManager();
    }
}
