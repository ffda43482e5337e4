package com.xiaomi.minigame.gamefeaturelib.platform.guide.helper;

/**
 * Results of the checks made before an install guide shows.
 */
public final class InstallGuideChecker {

    private InstallGuideChecker() {
    }

    /**
     * Whether the guide may show, and why not.
     */
    public static class GuideResult {
        public final boolean success;
        public final String reason;

        public GuideResult(boolean success, String reason) {
            this.success = success;
            this.reason = reason;
        }

        public static GuideResult failure(String reason) {
            return new GuideResult(false, reason);
        }
    }
}
