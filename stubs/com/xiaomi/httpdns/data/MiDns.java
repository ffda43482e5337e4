package com.xiaomi.httpdns.data;

import android.os.SystemClock;

/** Stand-in for the vendor HTTP-DNS SDK's answer for one host: its addresses, valid for ttl seconds. */
public class MiDns {
    public final String host;
    public final String[] ips;
    public final long ttl;
    public final long resolvedAt;

    public MiDns(String host, String[] ips, long ttl) {
        this.host = host;
        this.ips = ips;
        this.ttl = ttl;
        this.resolvedAt = SystemClock.elapsedRealtime();
    }

    public String[] getIps() {
        return ips;
    }

    /** No address, or older than its ttl. */
    public boolean isInvalid() {
        return ips == null || ips.length == 0 || SystemClock.elapsedRealtime() - resolvedAt > ttl * 1000L;
    }
}
