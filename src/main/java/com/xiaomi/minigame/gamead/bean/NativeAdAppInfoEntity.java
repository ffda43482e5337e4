/*
 * NativeAdAppInfoEntity holds details about the app an ad promotes: its name, version, size,
 * developer, and links to its privacy, permission and introduction pages. It is a serializable
 * bean with getters, setters and a logging toString, and GameNativeAdEntity holds one as its
 * appInfo. The key constants only name JSON fields; this class does no parsing itself.
 */
package com.xiaomi.minigame.gamead.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class NativeAdAppInfoEntity implements Serializable {
    /**
     * Key names matching each field below, one per field.
     */
    public static final String APP_NAME = "appName";
    public static final String APP_VERSION = "appVersion";
    public static final String APP_SIZE = "appSize";
    public static final String DEVELOPER = "developer";
    public static final String PRIVACY_URL = "privacyUrl";
    public static final String PERMISSION_URL = "permissionUrl";
    public static final String INTRODUCTION_URL = "introductionUrl";

    private String appName;
    private String appVersion;
    /**
     * Stored as a float with no unit fixed by this class; it defaults to 0 when never set.
     */
    private float appSize;
    private String developer;
    private String privacyUrl;
    private String permissionUrl;
    private String introductionUrl;

    public String getAppName() {
        return appName;
    }

    public float getAppSize() {
        return appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(float appSize) {
        this.appSize = appSize;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // appSize is printed inside quotes like the text fields, for example appSize='0.0' when
        // unset.
        return "NativeAdAppInfoEntity{" +
                "appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appSize='" + appSize + '\'' +
                ", developer='" + developer + '\'' +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", permissionUrl='" + permissionUrl + '\'' +
                ", introductionUrl='" + introductionUrl + '\'' +
                '}';
    }
}
