package com.ellelor.apimonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the API-monitor SDK's store of business codes: codeMap holds, per request id, the business code
 * that ApiMonitorBusinessInterceptor read from the response, until the call's event listener takes it. Users lock
 * on the manager.
 */
public class ApiMonitorBusinessCodeManager {
    private static final ApiMonitorBusinessCodeManager INSTANCE = new ApiMonitorBusinessCodeManager();

    public final Map<String, Integer> codeMap = new HashMap<>();

    public static ApiMonitorBusinessCodeManager getInstance() {
        return INSTANCE;
    }
}
