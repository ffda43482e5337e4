package com.xiaomi.minigame.gamefeaturelib.datareport;

import java.util.HashMap;

/**
 * Builds the params of a platform click or exposure report: the page, the object on it, the stage
 * of the game, the object's status and its extra data (JSON text, may be empty).
 */
public final class PlatformReportHelper {

    private PlatformReportHelper() {
    }

    public static HashMap<String, String> buildClickParams(String hostPage, String objectName, String stage,
                                                           String objectStatus, String extData) {
        return buildParams(hostPage, objectName, stage, objectStatus, extData);
    }

    public static HashMap<String, String> buildExposureParams(String hostPage, String objectName, String stage,
                                                              String objectStatus, String extData) {
        return buildParams(hostPage, objectName, stage, objectStatus, extData);
    }

    public static HashMap<String, String> buildExposeParams(String hostPage, String objectName, String stage,
                                                            String objectStatus, String extData) {
        return buildParams(hostPage, objectName, stage, objectStatus, extData);
    }

    private static HashMap<String, String> buildParams(String hostPage, String objectName, String stage,
                                                       String objectStatus, String extData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("host_page", hostPage);
        params.put("object_name", objectName);
        params.put("stage", stage);
        params.put("object_status", objectStatus);
        params.put("ext_data", extData);
        return params;
    }
}
