/*
 * Immutable snapshot of a resource's state code, file path and extra text, keyed by resource id,
 * that round-trips through Gson JSON for persistence.
 */
package com.u3d.webglhost.dynamicres.entity;

import com.google.gson.Gson;

public class LocalResourceStateInfo {
    private final String resourceId;
    private final int state;
    private final String filePath;
    private final String extra;

    public LocalResourceStateInfo(String resourceId, int state, String filePath, String extra) {
        this.resourceId = resourceId;
        this.state = state;
        this.filePath = filePath;
        this.extra = extra;
    }

    /**
     * Defaults extra to an empty string when the caller has none.
     */
    public LocalResourceStateInfo(String resourceId, int state, String filePath) {
        this(resourceId, state, filePath, "");
    }

    public String getExtra() {
        return extra;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getState() {
        return state;
    }

    public String getFilePath() {
        return filePath;
    }

    public String toJson3(){
        return new Gson().toJson(this);
    }

    /**
     * Gson returns null for a null or empty string, and JSON lacking a field leaves it null or 0.
     */
    public static LocalResourceStateInfo fromJson3(String json){
        return new Gson().fromJson(json, LocalResourceStateInfo.class);
    }
}
