package com.xiaomi.httpdns.net;

/**
 * Stand-in for the vendor HTTP-DNS SDK's server addresses. The resolver service is not rebuilt: the
 * address is the setting "httpdns.server" (a system property), this machine by default; the server kind
 * picks the path.
 */
public final class Url {
    private Url() {
    }

    public static String baseUrl(char kind) {
        return System.getProperty("httpdns.server", "http://localhost:8053") + "/d" + (int) kind;
    }
}
