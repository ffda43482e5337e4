/*
 * Only the custom privacy policy flag is kept; the app id, mode, channel, region and
 * crash-catching settings are accepted and then dropped.
 */
package com.xiaomi.onetrack;

/**
 * Stand-in for the settings of the vendor analytics SDK (see OneTrack).
 */
public class Configuration {
    final boolean useCustomPrivacyPolicy;

    private Configuration(Builder builder) {
        this.useCustomPrivacyPolicy = builder.useCustomPrivacyPolicy;
    }

    public static class Builder {
        private boolean useCustomPrivacyPolicy;

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setInternational(boolean international) {
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        public Builder setUseCustomPrivacyPolicy(boolean useCustomPrivacyPolicy) {
            this.useCustomPrivacyPolicy = useCustomPrivacyPolicy;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
