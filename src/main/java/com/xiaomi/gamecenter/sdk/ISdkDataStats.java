package com.xiaomi.gamecenter.sdk;

import java.util.Map;

/**
 * The host app's event tracking, which the SDK sends its events to.
 */
public interface ISdkDataStats {
    String getOAID();

    void track(String eventName, Map<String, Object> params);
}
