/*
 * Parses a mini-game manifest JSON into a flat holder of package, version, orientation, icon and
 * alliance fields, plus nested config, display and subpackage entries, and carries it between
 * processes as a Parcelable. The JSON can come from a file or be passed in as an object.
 * getAppInfoFromFile reads the file and hands the JSON to parseManifestAppInfo, which fills each
 * field through the setters with a default for each key. getIconUri, isLandscape, isShellGame and
 * getApiVersion work their answers out from the stored fields on each call. The Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ManifestAppInfo implements Parcelable {

    private static final String TAG = "ManifestAppInfo";
    // 0 为横屏，1 为竖屏
    private int orientation = 1;

    private @Nullable
    String packageName;
    private @Nullable String name;
    private @Nullable String icon;
    private @Nullable String versionName;
    private int versionCode;
    private int minPlatformVersion;
    /**
     * Raw orientation string from the manifest; orientation holds the 0/1 value derived from it.
     */
    private @Nullable String originalOrientation;
    private @Nullable String type;
    /**
     * -1 marks an absent allianceVersion key; any value below 1300 leaves getApiVersion at 100
     * unless the package name has the union suffix.
     */
    private int allianceVersion = -1;
    /**
     * A non-empty value makes isShellGame return true.
     */
    private @Nullable String proxyUrl;

    // 游戏引擎json中的config和display对象
    private @Nullable GameConfigInfo configInfo;
    private @Nullable GameDisplayInfo displayInfo;
    // 游戏引擎json中的subpackages
    private @Nullable List<SubpackageInfo> subpackageInfoList;

    // 当前游戏引擎version
    private @Nullable String quickGameCliVersion;

    /**
     * Set to -1 by parseManifestAppInfo when the key is absent, but left at 0 by the no-argument
     * constructor.
     */
    private int policyType;

    public static final int API_VER_100 = 100;
    public static final int API_VER_200 = 200;

    public static final int PLATFORM_SUPPORTED_ALLIANCE_VERSION = 1300;
    /**
     * Threshold used by getApiVersion: an allianceVersion at or above this selects API_VER_200.
     */
    public static final int GAME_UNION_MIN_ALLIANCE_VERSION = 1300;
    public static final String GAME_UNION_PKG_SUFFIX = ".minigame"; //游戏联合运营包名的统一后缀
    public static final String KEY_ALLIANCE_VERSION = "allianceVersion";

    /**
     * Returns null when the file does not exist or when reading or JSON parsing throws, logging
     * the cause. manifestFile itself must be non-null, because exists() runs outside the try.
     */
    public static ManifestAppInfo getAppInfoFromFile(File manifestFile) {
        if (!manifestFile.exists()) {
            LogUtils.e(TAG, "manifest file is not exists");
            return null;
        }

        try {
            String manifestInfoString = FileUtils.readFileAsString(manifestFile.getPath());
            JSONObject manifestInfoJson = new JSONObject(manifestInfoString);
            return parseManifestAppInfo(manifestInfoJson);
        } catch (Exception e) {
            Log.e(TAG, "app info parse File fail. file path: " + manifestFile.getPath(), e);
            return null;
        }
    }

    /**
     * Returns defaultValue when the object is null or the key is absent or JSON null. Otherwise
     * optInt coerces the value, so "12" gives 12 and 3.9 gives 3, while a non-numeric string gives
     * 0 rather than defaultValue.
     */
    private static int getJsonInteger(JSONObject jsonObject, String name, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }

        if (jsonObject.isNull(name)) {
            return defaultValue;
        }

        return jsonObject.optInt(name);
    }

    /**
     * Returns null for a null object or an absent or JSON-null key. Otherwise optString turns the
     * value into a string, so the number 5 comes back as "5".
     */
    private static String getJsonString(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return null;
        }

        if (jsonObject.isNull(name)) {
            return null;
        }

        return jsonObject.optString(name);
    }

    /**
     * Only the exact, case-sensitive string "landscape" maps to 0; null, "portrait", "Landscape"
     * and anything else map to 1.
     */
    private static int convertToPlatformOrientation(String originalOrientation) {
        return "landscape".equals(originalOrientation) ?
                0 : 1;
    }

    /**
     * Each key falls back to its own default: versionCode 0, minPlatformVersion 1, allianceVersion
     * and policyType -1, and null for strings. Returns null only for a null argument.
     */
    public static ManifestAppInfo parseManifestAppInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ManifestAppInfo info = new ManifestAppInfo();

        info.setPackageName(getJsonString(jsonObject, "package"));
        // Falls back to the already parsed package name when the name key is absent.
        info.setName(jsonObject.optString("name", info.getPackageName()));
        info.setIcon(getJsonString(jsonObject, "icon"));
        // Relative icon paths get a leading slash so that getIconUri can append them to the
        // resource directory; for example "img/icon.png" becomes "/img/icon.png".
        if (!TextUtils.isEmpty(info.getIcon())) {
            if (!info.getIcon().startsWith("/")) {
                info.setIcon("/" + info.getIcon());
            }
        }

        info.setVersionName(getJsonString(jsonObject, "versionName"));
        info.setVersionCode(getJsonInteger(jsonObject, "versionCode", 0));
        info.setMinPlatformVersion(getJsonInteger(jsonObject, "minPlatformVersion", 1));
        info.setOriginalOrientation(getJsonString(jsonObject, "orientation"));
        // Must run after setOriginalOrientation, since the conversion reads the value just stored.
        info.setOrientation(convertToPlatformOrientation(info.getOriginalOrientation()));
        info.setType(getJsonString(jsonObject, "type"));

        // optJSONObject gives null when the key is absent or not an object, and that null is what
        // GameConfigInfo.parse and GameDisplayInfo.parse then receive.
        JSONObject configObject = jsonObject.optJSONObject("config");
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "configObject:" + configObject);
        }
        GameConfigInfo gameConfigInfo = GameConfigInfo.parse(configObject);
        info.setConfigInfo(gameConfigInfo);

        JSONObject displayObject = jsonObject.optJSONObject("display");
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "displayObject:" + displayObject);
        }
        GameDisplayInfo gameDisplayInfo = GameDisplayInfo.parse(displayObject);
        info.setDisplayInfo(gameDisplayInfo);

        // optJSONArray gives null when subpackages is absent or not an array.
        List<SubpackageInfo> subpackageInfoList = SubpackageInfo.parseSubpackageInfos(jsonObject.optJSONArray("subpackages"));
        info.setSubpackageInfoList(subpackageInfoList);

        String proxyUrl = getJsonString(jsonObject, "proxyUrl");
        info.setProxyUrl(proxyUrl);

        int allianceVersion = getJsonInteger(jsonObject, KEY_ALLIANCE_VERSION, -1);
        info.setAllianceVersion(allianceVersion);

        int privacyPolicyType = getJsonInteger(jsonObject, "policyType", -1);
        info.setPolicyType(privacyPolicyType);
        info.setQuickGameCliVersion(getJsonString(jsonObject, "quickGameCliVersion"));

        return info;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 对外接口，获取icon uri，网络地址直接返回，否则返回游戏资源目录下的本地路径
     * @return icon uri
     */
    public String getIconUri() {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        if (URLUtil.isHttpUrl(icon) || URLUtil.isHttpsUrl(icon)) {
            return icon;
        }
        // Relies on the leading slash added during parsing, giving for example <resource
        // dir>/img/icon.png. An icon set through setIcon without a slash is appended as it is.
        return GamePathUtils.getGameAppResourceDir(packageName).getAbsolutePath() + icon;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 返回屏幕方向字符串，landscape 或 portrait
     */
    public String getOrientationStr() {
        if (isLandscape()) {
            return "landscape";
        } else {
            return "portrait";
        }
    }

    /**
     * 0 means landscape; any other stored value, not only 1, counts as portrait.
     */
    public boolean isLandscape() {
        return orientation == 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A shell game is one whose manifest supplies a non-empty proxyUrl.
     */
    public boolean isShellGame() {
        return !TextUtils.isEmpty(proxyUrl);
    }

    public int getAllianceVersion() {
        return allianceVersion;
    }

    public void setAllianceVersion(int allianceVersion) {
        this.allianceVersion = allianceVersion;
    }

    public @Nullable GameConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(@Nullable GameConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public @Nullable GameDisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(@Nullable GameDisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public @Nullable List<SubpackageInfo> getSubpackageInfoList() {
        return subpackageInfoList;
    }

    public void setSubpackageInfoList(@Nullable List<SubpackageInfo> subpackageInfoList) {
        this.subpackageInfoList = subpackageInfoList;
    }

    /**
     * Either condition selects 200. A package such as "com.demo.minigame" gives 200 whatever its
     * allianceVersion, while package "com.demo" with allianceVersion 1299 or the default -1 gives
     * 100.
     */
    public int getApiVersion() {
        if ((!TextUtils.isEmpty(packageName) && packageName.endsWith(GAME_UNION_PKG_SUFFIX)) || allianceVersion >= GAME_UNION_MIN_ALLIANCE_VERSION) {
            return API_VER_200;
        } else {
            return API_VER_100;
        }
    }

    public String getOriginalOrientation() {
        return originalOrientation;
    }

    public void setOriginalOrientation(String originalOrientation) {
        this.originalOrientation = originalOrientation;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public String getQuickGameCliVersion() {
        return quickGameCliVersion;
    }

    public void setQuickGameCliVersion(String quickGameCliVersion) {
        this.quickGameCliVersion = quickGameCliVersion;
    }

    @NonNull
    @Override
    public String toString() {
        return "ManifestAppInfo{" +
                "packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", minPlatformVersion=" + minPlatformVersion +
                ", originalOrientation='" + originalOrientation + '\'' +
                ", orientation=" + orientation +
                ", type='" + type + '\'' +
                ", allianceVersion=" + allianceVersion +
                ", proxyUrl='" + proxyUrl + '\'' +
                ", configInfo=" + configInfo +
                ", displayInfo=" + displayInfo +
                ", subpackageInfoList=" + subpackageInfoList +
                ", quickGameCliVersion=" + quickGameCliVersion +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    public ManifestAppInfo(Parcel in) {
        packageName = in.readString();
        name = in.readString();
        icon = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
        minPlatformVersion = in.readInt();
        originalOrientation = in.readString();
        orientation = in.readInt();
        type = in.readString();
        allianceVersion = in.readInt();
        proxyUrl = in.readString();

        // Nested parcelables are read with their own class loaders so their types can be resolved
        // while unparcelling.
        configInfo = in.readParcelable(GameConfigInfo.class.getClassLoader());
        displayInfo = in.readParcelable(GameDisplayInfo.class.getClassLoader());

        // A null list written by writeTypedList comes back as null, not as an empty list.
        subpackageInfoList = in.createTypedArrayList(SubpackageInfo.CREATOR);
        policyType = in.readInt();
        quickGameCliVersion = in.readString();
    }

    /**
     * The field order here defines the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(minPlatformVersion);
        dest.writeString(originalOrientation);
        dest.writeInt(orientation);
        dest.writeString(type);
        dest.writeInt(allianceVersion);
        dest.writeString(proxyUrl);

        dest.writeParcelable(configInfo, flags);
        dest.writeParcelable(displayInfo, flags);

        dest.writeTypedList(subpackageInfoList);
        dest.writeInt(policyType);
        dest.writeString(quickGameCliVersion);
    }

    /**
     * Lets Parcel readers rebuild instances through the Parcel constructor.
     */
    public static final Creator<ManifestAppInfo> CREATOR = new Creator<ManifestAppInfo>() {
        @Override
        public ManifestAppInfo createFromParcel(Parcel in) {
            return new ManifestAppInfo(in);
        }

        @Override
        public ManifestAppInfo[] newArray(int size) {
            return new ManifestAppInfo[size];
        }
    };

    /**
     * Used by parseManifestAppInfo; fields keep their declared defaults, orientation 1 and
     * allianceVersion -1, until set.
     */
    public ManifestAppInfo() {
    }
}
