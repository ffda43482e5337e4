/*
 * Wraps each ad-free event in a params map under the single event name "ad_free" and passes it to
 * DataReportManager with the package the event belongs to.
 */
package com.xiaomi.minigame.gamebaselib.adfree;

import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;

import java.util.HashMap;

/**
 * Records the ad-free events (requests, skips, shows, toasts) in the platform's data report.
 */
public class AdFreeRecordHelper {
    private static final String EVENT_AD_FREE = "ad_free";

    private AdFreeRecordHelper() {
    }

    public static void recordEvent(String pkg, String objectName, String action, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("object_name", objectName);
        params.put("action", action);
        // A null content is sent as "" so the object_content key is present in every record.
        params.put("object_content", content == null ? "" : content);
        DataReportManager.getInstance().reportEvent(pkg, EVENT_AD_FREE, params);
    }
}
