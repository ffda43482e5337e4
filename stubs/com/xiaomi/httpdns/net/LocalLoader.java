package com.xiaomi.httpdns.net;

import com.xiaomi.httpdns.cache.DnsCacheManager;
import com.xiaomi.httpdns.data.MiDns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor HTTP-DNS SDK's fallback to the system resolver: hosts with no valid entry in the
 * cache of the current network are resolved locally and cached for a minute.
 */
public final class LocalLoader {
    private static final long LOCAL_TTL_SECONDS = 60L;

    private LocalLoader() {
    }

    public static void loadHosts(List<String> hosts) {
        String networkKey = NetworkStateManager.Holder.INSTANCE.networkKey;
        ConcurrentHashMap<String, MiDns> cache =
                DnsCacheManager.Holder.INSTANCE.dnsCache.computeIfAbsent(networkKey, key -> new ConcurrentHashMap<>());
        for (String host : hosts) {
            MiDns cached = host == null ? null : cache.get(host);
            if (host == null || (cached != null && !cached.isInvalid())) {
                continue;
            }
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                String[] ips = new String[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ips[i] = addresses[i].getHostAddress();
                }
                cache.put(host, new MiDns(host, ips, LOCAL_TTL_SECONDS));
            } catch (UnknownHostException e) {
                // Not resolvable now: the host stays uncached.
            }
        }
    }
}
