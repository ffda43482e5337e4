package com.xiaomi.httpdns.core;

import android.os.SystemClock;

import com.xiaomi.httpdns.data.InnerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor HTTP-DNS SDK's settings: whether resolved hosts are persisted, which hosts are
 * loaded from the store at start, and how long the stored hosts stay valid.
 */
public class ConfigManager {
    public final Config config = new Config();

    public static final class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static class Config {
        public final Options options = new Options();
        public boolean persistEnabled = true;
        /** How long hosts stored since the last start of the SDK stay valid. */
        public long cacheValidMillis = 24 * 60 * 60 * 1000L;

        public boolean isPersistEnabled() {
            return persistEnabled;
        }

        /** The store is valid when it was written (InnerConfig.accessSdkTime) less than cacheValidMillis ago. */
        public boolean isCacheValid() {
            long age = SystemClock.elapsedRealtime() - InnerConfig.accessSdkTime;
            return InnerConfig.accessSdkTime > 0 && age >= 0 && age < cacheValidMillis;
        }
    }

    public static class Options {
        public final List<String> persistentCoreHosts = new ArrayList<>();

        public List<String> getPersistentCoreHosts() {
            return persistentCoreHosts;
        }
    }
}
