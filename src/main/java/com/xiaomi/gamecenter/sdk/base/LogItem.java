/*
 * A plain holder for one log-list entry, turned into a JSONObject whose keys match the field
 * names.
 */
package com.xiaomi.gamecenter.sdk.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of an uploaded log list.
 */
public class LogItem {
    public String summary;
    public String tag;
    public String type;
    public String content;
    public String extra;
    public String fuid;
    public long time;
    public String source;

    /**
     * Null string fields are passed to put, and org.json then drops the key rather than storing a
     * null value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("summary", summary);
        json.put("tag", tag);
        json.put("type", type);
        json.put("content", content);
        json.put("extra", extra);
        json.put("fuid", fuid);
        json.put("time", time);
        json.put("source", source);
        return json;
    }
}
