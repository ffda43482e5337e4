/*
 * RequestInfo describes one ad request. It records which game asks (package name, version,
 * orientation, platform version), which ad slot and ad type it wants, its size and context, and
 * optional app name and icon used for splash ads. Requests are normally made through Builder.
 * createRequestBuild fills a builder from the shared GameResourceManager and AppInfoCacheManager
 * state. appendSplashAdRequestInfo may then add the app name and icon, and build copies the
 * builder into a new RequestInfo through the static setters. equals and hashCode compare only the
 * eight identity fields, so requests that differ only in size, context or the extra app data count
 * as equal.
 */
package com.xiaomi.minigame.gamead.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

import java.io.Serializable;

public class RequestInfo implements Serializable {
    private static final String TAG = "RequestInfo";

    /**
     * Ad type codes passed as the type argument of createRequestBuild and stored in mUnionAdType.
     */
    public static final int AD_TYPE_BANNER = 0;
    public static final int AD_TYPE_INTERSTITIAL = 1;
    public static final int AD_TYPE_NATIVE = 2;
    public static final int AD_TYPE_REWARDED_VIDEO = 3;
    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_CUSTOM = 5;

    /**
     * Not part of equals or hashCode.
     */
    private Context mContext; //App context
    private String mPackageName;
    private int mOrientation;
    private int mPlatformVersion;
    private String mVersion;
    private String mAdId;
    /*
     * ad版本
     */
    private int mNativeAdVersion;
    private int mUnionSdkRequestType;
    /**
     * 广告类型，0表示banner，1表示插屏，2表示原生，3表示激励视频
     */
    private int mUnionAdType = -1;
    /**
     * Filled only when appendSplashAdRequestInfo finds a non-empty icon URL or app name; otherwise
     * null. Neither field takes part in equals.
     */
    private String mExtraAppIconUrl;
    private String mExtraAppName;
    /**
     * Width and height are carried to the ad request but ignored by equals and hashCode.
     */
    private float mWidth;
    private float mHeight;

    /**
     * The argument is ignored; the result has every field at its default, with mUnionAdType set to
     * -1.
     */
    public RequestInfo(int ignored) {
        this();
    }

    private RequestInfo() {
    }

    /**
     * The static setters take the target object as a parameter; build is their caller and applies
     * them one per field.
     */
    public static void setAdId(RequestInfo requestInfo, String adId) {
        requestInfo.mAdId = adId;
    }

    /**
     * Unlike the other setters, the context comes first and the request second.
     */
    public static void setContext(Context context, RequestInfo requestInfo) {
        requestInfo.mContext = context;
    }

    public static void setExtraAppIconUrl(RequestInfo requestInfo, String extraAppIconUrl) {
        requestInfo.mExtraAppIconUrl = extraAppIconUrl;
    }

    public static void setExtraAppName(RequestInfo requestInfo, String extraAppName) {
        requestInfo.mExtraAppName = extraAppName;
    }

    public static void setHeight(RequestInfo requestInfo, float height) {
        requestInfo.mHeight = height;
    }

    public static void setNativeAdVersion(RequestInfo requestInfo, int nativeAdVersion) {
        requestInfo.mNativeAdVersion = nativeAdVersion;
    }

    public static void setOrientation(RequestInfo requestInfo, int orientation) {
        requestInfo.mOrientation = orientation;
    }

    public static void setPackageName(RequestInfo requestInfo, String packageName) {
        requestInfo.mPackageName = packageName;
    }

    public static void setPlatformVersion(RequestInfo requestInfo, int platformVersion) {
        requestInfo.mPlatformVersion = platformVersion;
    }

    public static void setUnionAdType(RequestInfo requestInfo, int unionAdType) {
        requestInfo.mUnionAdType = unionAdType;
    }

    public static void setUnionSdkRequestType(RequestInfo requestInfo, int unionSdkRequestType) {
        requestInfo.mUnionSdkRequestType = unionSdkRequestType;
    }

    public static void setVersion(RequestInfo requestInfo, String applicationVersion) {
        requestInfo.mVersion = applicationVersion;
    }

    public static void setWidth(RequestInfo requestInfo, float width) {
        requestInfo.mWidth = width;
    }

    /**
     * 为开屏广告请求补充应用图标和应用名称
     */
    public static void appendSplashAdRequestInfo(RequestInfo.Builder builder) {
        // It reads the package name from the shared GameResourceManager. If that name is empty, it
        // logs and returns without touching the builder. It also returns silently when the app
        // metadata or its app info is missing. Otherwise it copies only the non-empty icon URL and
        // app name, so a builder value already set survives an empty one. It must run before build
        // for the values to reach the request.
        String packageName = GameResourceManager.getInstance().packageName;
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e(TAG, "PackageName is null");
            return;
        }
        AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
        if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
            return;
        }
        String appIconUrl = appMeteInfo.getAppInfo().getIcon();
        if (!TextUtils.isEmpty(appIconUrl)) {
            builder.extraAppIconUrl(appIconUrl);
        }
        String appName = appMeteInfo.getAppInfo().getAppName();
        if (!TextUtils.isEmpty(appName)) {
            builder.extraAppName(appName);
        }

    }

    /**
     * It returns a builder, not a request, so callers can still add splash data or other fields
     * before build. width and height are boxed Float values, so passing null throws
     * NullPointerException when they are unboxed for the builder.
     */
    public static Builder createRequestBuild(String adId, int type, Float width, Float height) {
        Builder builder = new Builder().adId(adId);
        String packageName = GameResourceManager.getInstance().packageName;

        // Manifest data is looked up in the app info cache by the current package name, which
        // supplies orientation and version name.
        ManifestAppInfo manifestInfo = AppInfoCacheManager.getInstance()
                .getAppInfo(packageName)
                .getManifestAppInfo();

        // The platform version is narrowed to int by the cast before it is stored.
        builder.orientation(manifestInfo.getOrientation())
                .packageName(packageName)
                .platformVersion((int) GameBasicAttributeManager.getInstance().platformVersion)
                .version(manifestInfo.getVersionName())
                .unionAdType(type)
                .width(width)
                .height(height);

        // Stores the application context rather than the context returned, because it lives as
        // long as the app and does not keep a screen alive. When no context is available, the
        // builder's context stays null.
        Context context = GameResourceManager.getInstance().getContext();
        if (context != null) {
            builder.context(context.getApplicationContext());
        }

        return builder;
    }

    /**
     * The overload takes RequestInfo directly, so a call with a typed argument skips the
     * instanceof check. It compares the same eight fields that hashCode mixes, with
     * TextUtils.equals treating two null strings as equal.
     */
    public boolean equals(@Nullable RequestInfo obj) {
        if (obj == null) {
            return false;
        }

        return (this.mPlatformVersion == obj.mPlatformVersion)
                && (this.mOrientation == obj.mOrientation)
                && (TextUtils.equals(this.mPackageName, obj.mPackageName))
                && (TextUtils.equals(this.mVersion, obj.mVersion))
                && (TextUtils.equals(this.mAdId, obj.mAdId))
                && (this.mNativeAdVersion == obj.mNativeAdVersion)
                && (this.mUnionSdkRequestType == obj.mUnionSdkRequestType)
                && (this.mUnionAdType == obj.mUnionAdType);
    }

    /**
     * instanceof is false for null, so a null argument returns false before the cast.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof RequestInfo && equals((RequestInfo) obj);
    }

    public String getAdId() {
        return mAdId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getExtraAppIconUrl() {
        return mExtraAppIconUrl;
    }

    public String getExtraAppName() {
        return mExtraAppName;
    }

    public float getHeight() {
        return mHeight;
    }

    public int getNativeAdVersion() {
        return mNativeAdVersion;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getPlatformVersion() {
        return mPlatformVersion;
    }

    public int getUnionAdType() {
        return mUnionAdType;
    }

    public int getUnionSdkRequestType() {
        return mUnionSdkRequestType;
    }

    public String getVersion() {
        return mVersion;
    }

    public float getWidth() {
        return mWidth;
    }

    /**
     * It uses the standard multiply-by-31 pattern over the fields equals compares, with 0 standing
     * in for a null string, so equal requests get equal hashes. Example: with every compared field
     * 0 or null, the result is 31 to the eighth power, which overflows and wraps around in int
     * arithmetic.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mPlatformVersion;
        result = prime * result + mOrientation;
        result = prime * result + ((mPackageName == null) ? 0 : mPackageName.hashCode());
        result = prime * result + ((mVersion == null) ? 0 : mVersion.hashCode());
        result = prime * result + ((mAdId == null) ? 0 : mAdId.hashCode());
        result = prime * result + mNativeAdVersion;
        result = prime * result + mUnionSdkRequestType;
        result = prime * result + mUnionAdType;
        return result;
    }

    /**
     * Mutable builder whose fields start at 0, null or 0.0. In particular unionAdType defaults to
     * 0, which equals AD_TYPE_BANNER, unless set.
     */
    public static class Builder {
        private int platformVersion;
        private int orientation;
        private String packageName;
        private String version;
        private String adId;
        private int nativeAdVersion;
        private int unionSdkRequestType;
        private int unionAdType;
        private Context context;
        private String extraAppName;
        private String extraAppIconUrl;
        private float width;
        private float height;

        /**
         * Copies only platform version, orientation, package name, version, ad ID and the two type
         * fields. Native ad version, size, context and the extra app name and icon start at their
         * defaults and must be set again before build.
         */
        public Builder(RequestInfo requestInfo) {
            platformVersion = requestInfo.getPlatformVersion();
            orientation = requestInfo.getOrientation();
            packageName = requestInfo.getPackageName();
            version = requestInfo.getVersion();
            adId = requestInfo.getAdId();
            unionSdkRequestType = requestInfo.getUnionSdkRequestType();
            unionAdType = requestInfo.getUnionAdType();
        }

        public Builder() {
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        /**
         * Each call makes a new RequestInfo and copies the current values into it, so later
         * changes to the builder do not affect requests already built. The same Context reference
         * is shared between them.
         */
        public RequestInfo build() {
            RequestInfo requestInfo = new RequestInfo();
            setPackageName(requestInfo, this.packageName);
            setPlatformVersion(requestInfo, this.platformVersion);
            setVersion(requestInfo, this.version);
            setOrientation(requestInfo, this.orientation);
            setAdId(requestInfo, this.adId);
            setNativeAdVersion(requestInfo, this.nativeAdVersion);
            setUnionSdkRequestType(requestInfo, this.unionSdkRequestType);
            setUnionAdType(requestInfo, this.unionAdType);
            setWidth(requestInfo, this.width);
            setHeight(requestInfo, this.height);
            setContext(this.context, requestInfo);
            setExtraAppName(requestInfo, this.extraAppName);
            setExtraAppIconUrl(requestInfo, this.extraAppIconUrl);

            return requestInfo;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder extraAppIconUrl(String extraAppIconUrl) {
            this.extraAppIconUrl = extraAppIconUrl;
            return this;
        }

        public Builder extraAppName(String extraAppName) {
            this.extraAppName = extraAppName;
            return this;
        }

        public Builder height(float height) {
            this.height = height;
            return this;
        }

        public Builder nativeAdVersion(int nativeAdVersion) {
            this.nativeAdVersion = nativeAdVersion;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder platformVersion(int platformVersion) {
            this.platformVersion = platformVersion;
            return this;
        }

        public Builder unionAdType(int unionAdType) {
            this.unionAdType = unionAdType;
            return this;
        }

        public Builder unionSdkRequestType(int unionSdkRequestType) {
            this.unionSdkRequestType = unionSdkRequestType;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder width(float width) {
            this.width = width;
            return this;
        }
    }
}
