/*
 * SdkAdDetail reads an optional H5 template string from an ad detail JSON object and exposes it
 * through a getter.
 */
package com.xiaomi.minigame.gamead.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SdkAdDetail implements Serializable {
    private static final String TAG = "SdkAdDetail";
    public static final String H5_TEMPLATE = "h5Template";

    private String h5Template;

    /**
     * A null object gives null. A missing h5Template key gives an empty string, because optString
     * does not throw.
     */
    public static SdkAdDetail parse(JSONObject detailObject) {
        if (detailObject == null) {
            return null;
        }
        SdkAdDetail detail = new SdkAdDetail();
        detail.h5Template = detailObject.optString(H5_TEMPLATE);
        return detail;
    }

    public String getH5Template() {
        return h5Template;
    }
}
