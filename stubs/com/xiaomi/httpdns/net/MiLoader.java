package com.xiaomi.httpdns.net;

/** Stand-in for the vendor HTTP-DNS SDK's resolver client: the query of a batch of hosts. */
public class MiLoader {
    public static final class Holder {
        public static final MiLoader INSTANCE = new MiLoader();
    }

    /** "?dn=a.com,b.com&type=<ip type>". */
    public String buildQuery(int ipType, String[] hosts) {
        return "?dn=" + String.join(",", hosts) + "&type=" + ipType;
    }
}
