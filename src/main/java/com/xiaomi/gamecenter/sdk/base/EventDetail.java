package com.xiaomi.gamecenter.sdk.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked event as it goes into the SDK's runtime log.
 */
public class EventDetail {
    public final String type;
    public final String client;
    public final String appId;
    public final int num;
    public final String pkg;

    public EventDetail(String type, String client, String appId, int num, String pkg) {
        this.type = type;
        this.client = client;
        this.appId = appId;
        this.num = num;
        this.pkg = pkg;
    }

    public JSONObject toLogData() {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("client", client);
            data.put("appId", appId);
            data.put("num", num);
            data.put("pkg", pkg);
            data.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // put with a string key cannot fail here
        }
        return data;
    }
}
