/*
 * Contains only an empty inner class, AppInfo. Because AppInfo is not static, each of its
 * instances requires an enclosing instance of this class.
 */
package com.cynera.sdk.core.landingPage;

public class LandingPageProxyForOldOperation {

    /**
     * 应用信息类。
     */
    public class AppInfo {
    }
}
