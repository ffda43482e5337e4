package com.xiaomi.onetrack;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor analytics SDK (OneTrack), which no registry serves. It sends nothing: each instance
 * keeps the events it was given, in order, unless the SDK is disabled or the custom privacy policy is not
 * accepted.
 */
public class OneTrack {
    private static volatile boolean disabled;

    private final Configuration configuration;
    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    private volatile boolean customPrivacyPolicyAccepted;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(configuration);
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        customPrivacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> params) {
        if (disabled || (configuration.useCustomPrivacyPolicy && !customPrivacyPolicyAccepted)) {
            return;
        }
        Map<String, Object> copy = params == null ? new HashMap<>() : new HashMap<>(params);
        synchronized (events) {
            events.add(new AbstractMap.SimpleImmutableEntry<>(eventName, copy));
        }
    }

    /**
     * The events kept so far, oldest first.
     */
    public List<Map.Entry<String, Map<String, Object>>> getTrackedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public enum Mode {
        APP, SDK
    }
}
