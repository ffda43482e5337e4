package com.xiaomi.httpdns.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor HTTP-DNS SDK's answer parser. The answer is
 * {"dns": [{"host": ..., "ips": [...], "ttl": seconds}, ...]}; the result holds the list of MiDns at index
 * 0 (null when the text is no such answer).
 */
public final class Parser {
    private Parser() {
    }

    public static Object[] parseDnsResponse(String text) {
        try {
            JSONArray entries = new JSONObject(text).getJSONArray("dns");
            List<MiDns> list = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                JSONArray ipArray = entry.optJSONArray("ips");
                String[] ips = new String[ipArray == null ? 0 : ipArray.length()];
                for (int j = 0; j < ips.length; j++) {
                    ips[j] = ipArray.getString(j);
                }
                list.add(new MiDns(entry.getString("host"), ips, entry.optLong("ttl", 60L)));
            }
            return new Object[]{list};
        } catch (JSONException e) {
            return new Object[]{null};
        }
    }
}
