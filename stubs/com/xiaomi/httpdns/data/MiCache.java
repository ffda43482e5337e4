package com.xiaomi.httpdns.data;

/** Stand-in for the vendor HTTP-DNS SDK's stored entry: a host and its addresses. */
public class MiCache {
    public final String host;
    public final String[] ips;

    public MiCache(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }
}
