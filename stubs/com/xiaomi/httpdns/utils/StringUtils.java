package com.xiaomi.httpdns.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Stand-in for the vendor HTTP-DNS SDK's string helpers. */
public final class StringUtils {
    private static final Pattern HOST = Pattern.compile("^(?=.{1,253}$)([A-Za-z0-9-]{1,63}\\.)+[A-Za-z]{2,63}$");

    private StringUtils() {
    }

    /** The host names of the list that are valid domain names, each once. */
    public static List<String> filterHosts(List<String> hosts) {
        List<String> valid = new ArrayList<>();
        for (String host : hosts) {
            if (host != null && HOST.matcher(host).matches() && !valid.contains(host)) {
                valid.add(host);
            }
        }
        return valid;
    }
}
