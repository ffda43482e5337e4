/*
 * Holds one mini-game app record and moves it between two forms: JSON text or a JSONObject that
 * becomes an object, and an Android Parcel written and read back. JSON parsing goes through the
 * static parseAppInfo overloads. These fill a fresh instance through its setters and use four
 * private getJson helpers that turn missing or null keys into 0 or null. Parcel transport pairs
 * writeToParcel with the Parcel constructor, which CREATOR calls. Both must read and write the
 * same fields in exactly the same order. Apart from that, the type is a plain bag of getters and
 * setters with no checks.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable value object: every field can be changed through a public setter, and no method
 * validates or cross-checks values, so any combination the JSON or caller supplies is kept as
 * given.
 */
public class AppInfo implements Parcelable {

    /**
     * Log tag passed to LogUtils when the string overload of parseAppInfo fails to parse its
     * input.
     */
    private static final String TAG = "AppInfo";

    /**
     * Leaves every numeric field at 0 and every String, list and plugin reference at null; the
     * JSON parser starts from this state and only overwrites what it sets.
     */
    public AppInfo() {
    }

    /**
     * Entry point for raw JSON text: null or empty input gives null without logging, malformed
     * JSON gives null after logging, and valid JSON is handed to the JSONObject overload, which
     * can still return null on its own failure.
     */
    public static AppInfo parseAppInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            // The JSONObject constructor throws JSONException on text that is not a JSON object,
            // for example "[1,2]" or "abc"; that case lands in the catch below.
            JSONObject jsonObject = new JSONObject(jsonString);
            return parseAppInfo(jsonObject);
        } catch (JSONException e) {
            // Only JSONException is caught here; the JSONObject overload catches its own
            // exceptions internally, so nothing else is expected to escape.
            LogUtils.e(TAG, "parseAppInfo error=" + e.toString(), e);
        }
        // Reached only after a logged parse failure, so callers cannot tell bad JSON from empty
        // input except through the log.
        return null;
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. Each read must match the type
     * and position of the corresponding write; adding, removing or reordering a field on one side
     * only shifts every later read and corrupts the rest of the object.
     */
    public AppInfo(Parcel in) {
        appId = in.readLong();
        appName = in.readString();
        appSecret = in.readString();
        appKey = in.readLong();
        appVersionCode = in.readInt();
        sdkVersionCode = in.readInt();
        packageName = in.readString();
        icon = in.readString();
        description = in.readString();
        downloadUrl = in.readString();
        status = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so a list that
        // was null before parcelling stays null rather than becoming empty.
        categories = in.createStringArrayList();
        keywords = in.createStringArrayList();
        createTime = in.readLong();
        lastUpdateTime = in.readLong();
        popularity = in.readDouble();
        developerId = in.readLong();
        company = in.readString();
        models = in.createStringArrayList();
        locales = in.createStringArrayList();
        regions = in.createStringArrayList();
        nativePackageNames = in.createStringArrayList();
        size = in.readLong();
        domains = in.createStringArrayList();
        changeLog = in.readString();
        introduction = in.readString();
        minMinaVersionCode = in.readInt();
        appVersionName = in.readString();
        appState = in.readInt();
        signature = in.readString();
        rpkType = in.readInt();
        rpksDownloadUrl = in.readString();
        rpksSize = in.readLong();
        // Uses SubpackageInfo.CREATOR to rebuild each element; a null list written by
        // writeTypedList comes back as null.
        srpkInfos = in.createTypedArrayList(SubpackageInfo.CREATOR);
        // The class loader lets the Parcel find the AppInfoPlugins class when it instantiates the
        // value that writeParcelable recorded by class name; a null plugins object reads back as
        // null.
        appInfoPlugins = in.readParcelable(AppInfoPlugins.class.getClassLoader());
        type = in.readInt();
        versionState = in.readInt();
        publisher = in.readInt();
        h5url = in.readString();
        typeId = in.readInt();
        uuid = in.readString();
        screenDirection = in.readInt();
        playModel = in.readString();
        incomeModel = in.readInt();
        callBackUrls = in.readString();
        gameId = in.readString();
        language = in.readInt();
        bgFeatures = in.readString();
        remark = in.readString();
        appType = in.readInt();
        appOrigin = in.readInt();
        ageLimit = in.readInt();
        networkRequire = in.readInt();
        pictureStyleName = in.readString();
        coinName = in.readString();
        coinUnit = in.readString();
        softwareCopyRight = in.readString();
        qualificationList = in.createStringArrayList();
        ageStage = in.readInt();
        filingsNumber = in.readString();
        companyName = in.readString();
        privacyPolicyUrl = in.readString();
        introductionUrl = in.readString();
        // Last read must stay paired with the last write in writeToParcel; new fields belong at
        // the end of both methods to keep the layout aligned.
        dwmc = in.readString();
    }

    /**
     * Maps each JSON key onto the setter of the same name, except "plugins", which feeds
     * appInfoPlugins. Scalars go through the getJson helpers, and each string array is parsed
     * inside its own try block. Any exception outside those inner blocks discards the partly
     * filled object and returns null.
     */
    public static AppInfo parseAppInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Fields whose keys are absent keep the no-arg defaults or receive the helpers' 0/null, so
        // a result never carries leftovers from other input.
        AppInfo appInfo = new AppInfo();
        // Outer guard: a failure in a scalar setter or in the nested SubpackageInfo or
        // AppInfoPlugins parsing ends the whole parse with null.
        try {
            appInfo.setAppId(getJsonLong(jsonObject, "appId"));
            appInfo.setAppName(getJsonString(jsonObject, "appName"));
            appInfo.setAppSecret(getJsonString(jsonObject, "appSecret"));
            appInfo.setAppKey(getJsonLong(jsonObject, "appKey"));
            appInfo.setAppVersionCode(getJsonInteger(jsonObject, "appVersionCode"));
            appInfo.setSdkVersionCode(getJsonInteger(jsonObject, "sdkVersionCode"));
            appInfo.setPackageName(getJsonString(jsonObject, "packageName"));
            appInfo.setIcon(getJsonString(jsonObject, "icon"));
            appInfo.setDescription(getJsonString(jsonObject, "description"));
            appInfo.setDownloadUrl(getJsonString(jsonObject, "downloadUrl"));
            appInfo.setStatus(getJsonString(jsonObject, "status"));
            // Each string array has its own try, so a failure there only leaves that one list
            // unset (null) while parsing continues with the next key.
            try {
                List<String> categories = new ArrayList<>();
                // optJSONArray returns null both when the key is missing and when the value is not
                // an array, for example a plain string; both cases leave categories as an empty
                // list, not null.
                JSONArray optJSONArray = jsonObject.optJSONArray("categories");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        // optString converts non-string elements to their text form, so an array
                        // [5, "a"] becomes the list ["5", "a"].
                        categories.add(optJSONArray.optString(i));
                    }
                }
                // Set after the loop, so the field never holds a half-filled list if the loop
                // throws.
                appInfo.setCategories(categories);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                List<String> keywords = new ArrayList<>();
                JSONArray optJSONArray = jsonObject.optJSONArray("keywords");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        keywords.add(optJSONArray.optString(i));
                    }
                }
                appInfo.setKeywords(keywords);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Timestamps go through getJsonLong, so a missing or null createTime reads as 0 rather
            // than failing the parse.
            appInfo.setCreateTime(getJsonLong(jsonObject, "createTime"));
            appInfo.setLastUpdateTime(getJsonLong(jsonObject, "lastUpdateTime"));
            // Unlike the integer helpers, a non-numeric popularity string yields NaN rather than
            // 0, because optDouble falls back to NaN; only a missing or null key gives 0.
            appInfo.setPopularity(getJsonDouble(jsonObject, "popularity"));
            appInfo.setDeveloperId(getJsonLong(jsonObject, "developerId"));
            appInfo.setCompany(getJsonString(jsonObject, "company"));
            try {
                List<String> models = new ArrayList<>();
                JSONArray optJSONArray = jsonObject.optJSONArray("models");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        models.add(optJSONArray.optString(i));
                    }
                }
                appInfo.setModels(models);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                List<String> locales = new ArrayList<>();
                JSONArray optJSONArray = jsonObject.optJSONArray("locales");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        locales.add(optJSONArray.optString(i));
                    }
                }
                appInfo.setLocales(locales);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                List<String> regions = new ArrayList<>();
                JSONArray optJSONArray = jsonObject.optJSONArray("regions");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        regions.add(optJSONArray.optString(i));
                    }
                }
                appInfo.setRegions(regions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same per-array pattern: a missing "nativePackageNames" gives an empty list, and an
            // exception inside leaves the field null without affecting later keys.
            try {
                List<String> nativePackageNames = new ArrayList<>();
                JSONArray optJSONArray = jsonObject.optJSONArray("nativePackageNames");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        nativePackageNames.add(optJSONArray.optString(i));
                    }
                }
                appInfo.setNativePackageNames(nativePackageNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // size and rpksSize are read as long, so values beyond the int range, for example
            // 3000000000, keep their full value.
            appInfo.setSize(getJsonLong(jsonObject, "size"));

            try {
                List<String> domains = new ArrayList<>();
                JSONArray optJSONArray = jsonObject.optJSONArray("domains");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        domains.add(optJSONArray.optString(i));
                    }
                }
                appInfo.setDomains(domains);
            } catch (Exception e) {
                e.printStackTrace();
            }

            appInfo.setChangeLog(getJsonString(jsonObject, "changeLog"));
            appInfo.setIntroduction(getJsonString(jsonObject, "introduction"));
            // A non-numeric string such as "abc" for minMinaVersionCode becomes 0 through optInt,
            // the same as a missing key.
            appInfo.setMinMinaVersionCode(getJsonInteger(jsonObject, "minMinaVersionCode"));
            appInfo.setAppVersionName(getJsonString(jsonObject, "appVersionName"));
            appInfo.setAppState(getJsonInteger(jsonObject, "appState"));
            appInfo.setSignature(getJsonString(jsonObject, "signature"));
            appInfo.setRpkType(getJsonInteger(jsonObject, "rpkType"));
            appInfo.setRpksDownloadUrl(getJsonString(jsonObject, "rpksDownloadUrl"));
            appInfo.setRpksSize(getJsonLong(jsonObject, "rpksSize"));

            // srpkInfos is fetched as a string: when the JSON value is an array, optString gives
            // its JSON text, which SubpackageInfo.parseSubpackageInfos then parses. A missing or
            // null key passes null to that parser.
            appInfo.setSrpkInfos(SubpackageInfo.parseSubpackageInfos(getJsonString(jsonObject, "srpkInfos")));
            appInfo.setType(getJsonInteger(jsonObject, "type"));
            appInfo.setVersionState(getJsonInteger(jsonObject, "versionState"));
            appInfo.setPublisher(getJsonInteger(jsonObject, "publisher"));
            appInfo.setH5url(getJsonString(jsonObject, "h5url"));
            appInfo.setTypeId(getJsonInteger(jsonObject, "typeId"));
            appInfo.setUuid(getJsonString(jsonObject, "uuid"));
            // screenDirection defaults to 0 when absent, which makes isLandApp return true for
            // such records.
            appInfo.setScreenDirection(getJsonInteger(jsonObject, "screenDirection"));
            appInfo.setPlayModel(getJsonString(jsonObject, "playModel"));
            appInfo.setIncomeModel(getJsonInteger(jsonObject, "incomeModel"));
            appInfo.setCallBackUrls(getJsonString(jsonObject, "callBackUrls"));
            appInfo.setGameId(getJsonString(jsonObject, "gameId"));

            appInfo.setLanguage(getJsonInteger(jsonObject, "language"));
            appInfo.setBgFeatures(getJsonString(jsonObject, "bgFeatures"));
            appInfo.setRemark(getJsonString(jsonObject, "remark"));
            appInfo.setAppType(getJsonInteger(jsonObject, "appType"));
            appInfo.setAppOrigin(getJsonInteger(jsonObject, "appOrigin"));
            appInfo.setAgeLimit(getJsonInteger(jsonObject, "ageLimit"));
            appInfo.setNetworkRequire(getJsonInteger(jsonObject, "networkRequire"));
            appInfo.setPictureStyleName(getJsonString(jsonObject, "pictureStyleName"));
            appInfo.setCoinName(getJsonString(jsonObject, "coinName"));
            appInfo.setCoinUnit(getJsonString(jsonObject, "coinUnit"));
            appInfo.setSoftwareCopyRight(getJsonString(jsonObject, "softwareCopyRight"));
            // qualificationList follows the same per-array handling as the earlier lists: missing
            // key gives an empty list, an exception leaves it null.
            try {
                List<String> qualificationList = new ArrayList<>();
                JSONArray optJSONArray = jsonObject.optJSONArray("qualificationList");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        qualificationList.add(optJSONArray.optString(i));
                    }
                }
                appInfo.setQualificationList(qualificationList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appInfo.setAgeStage(getJsonInteger(jsonObject, "ageStage"));
            appInfo.setFilingsNumber(getJsonString(jsonObject, "filingsNumber"));
            appInfo.setCompanyName(getJsonString(jsonObject, "companyName"));
            appInfo.setPrivacyPolicyUrl(getJsonString(jsonObject, "privacyPolicyUrl"));
            appInfo.setIntroductionUrl(getJsonString(jsonObject, "introductionUrl"));
            appInfo.setDwmc(getJsonString(jsonObject, "dwmc"));
            // The JSON key is "plugins", not the field name; its value is passed as text to
            // AppInfoPlugins.parseAppInfoPlugins, and a null result simply leaves appInfoPlugins
            // null.
            appInfo.setAppInfoPlugins(AppInfoPlugins.parseAppInfoPlugins(getJsonString(jsonObject, "plugins")));
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null here drops every field already set, so a single bad nested value
            // invalidates the whole record.
            return null;
        }
        return appInfo;
    }

    /**
     * Returns 0 for a null object or for a key that is missing or explicitly null; any other value
     * goes through optDouble, which parses numeric strings like "4.5" to 4.5 and gives NaN for
     * text that is not a number.
     */
    private static double getJsonDouble(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return 0;
        }
        // isNull is true both for an absent key and for a JSON null value, so both collapse to the
        // same default.
        if (jsonObject.isNull(name)) {
            return 0;
        }
        return jsonObject.optDouble(name);
    }

    /**
     * Integer counterpart of getJsonDouble: missing or null keys give 0, numeric strings are
     * parsed, and fractional numbers are truncated, so 3.7 becomes 3.
     */
    private static int getJsonInteger(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return 0;
        }
        if (jsonObject.isNull(name)) {
            return 0;
        }
        // optInt falls back to 0 for values it cannot convert, so {"appState":"x"} and a missing
        // appState both produce 0.
        return jsonObject.optInt(name);
    }

    /**
     * Long variant with the same rules: missing or null gives 0 and unconvertible values give 0,
     * while large values such as 3000000000 survive unlike with getJsonInteger.
     */
    private static long getJsonLong(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return 0;
        }
        if (jsonObject.isNull(name)) {
            return 0;
        }
        return jsonObject.optLong(name);
    }

    /**
     * Returns null, not an empty string, for a missing or null key; other values are converted to
     * text, so {"gameId":123} yields "123".
     */
    private static String getJsonString(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return null;
        }
        // Without this check a JSON null would reach optString and come back as text instead of as
        // a Java null.
        if (jsonObject.isNull(name)) {
            return null;
        }
        return jsonObject.optString(name);
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild instances and arrays
     * of them when unparcelling.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which owns the read order.
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            // Elements start as null; the framework fills them with createFromParcel.
            return new AppInfo[size];
        }
    };

    public int getAgeLimit() {
        return ageLimit;
    }

    public int getAgeStage() {
        return ageStage;
    }

    public long getAppId() {
        return appId;
    }

    public AppInfoPlugins getAppInfoPlugins() {
        return appInfoPlugins;
    }

    public long getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppOrigin() {
        return appOrigin;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public int getAppState() {
        return appState;
    }

    public int getAppType() {
        return appType;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getBgFeatures() {
        return bgFeatures;
    }

    public String getCallBackUrls() {
        return callBackUrls;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are visible in this object and
     * in anything else sharing it; the same holds for every list getter.
     */
    public List<String> getCategories() {
        return categories;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinUnit() {
        return coinUnit;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getDeveloperId() {
        return developerId;
    }

    /**
     * May be null if the parcelled list was null or the domains array handling threw, even though
     * plain JSON parsing usually gives a non-null list.
     */
    public List<String> getDomains() {
        return domains;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDwmc() {
        return dwmc;
    }

    public String getFilingsNumber() {
        return filingsNumber;
    }

    public String getGameId() {
        return gameId;
    }

    public String getH5url() {
        return h5url;
    }

    public String getIcon() {
        return icon;
    }

    public int getIncomeModel() {
        return incomeModel;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public int getLanguage() {
        return language;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<String> getLocales() {
        return locales;
    }

    public int getMinMinaVersionCode() {
        return minMinaVersionCode;
    }

    public List<String> getModels() {
        return models;
    }

    public List<String> getNativePackageNames() {
        return nativePackageNames;
    }

    public int getNetworkRequire() {
        return networkRequire;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPictureStyleName() {
        return pictureStyleName;
    }

    public String getPlayModel() {
        return playModel;
    }

    public double getPopularity() {
        return popularity;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public int getPublisher() {
        return publisher;
    }

    public List<String> getQualificationList() {
        return qualificationList;
    }

    public List<String> getRegions() {
        return regions;
    }

    public String getRemark() {
        return remark;
    }

    public int getRpkType() {
        return rpkType;
    }

    public String getRpksDownloadUrl() {
        return rpksDownloadUrl;
    }

    public long getRpksSize() {
        return rpksSize;
    }

    public int getScreenDirection() {
        return screenDirection;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getSignature() {
        return signature;
    }

    public long getSize() {
        return size;
    }

    public String getSoftwareCopyRight() {
        return softwareCopyRight;
    }

    /**
     * Holds whatever SubpackageInfo.parseSubpackageInfos returned, or the list restored from a
     * Parcel.
     */
    public List<SubpackageInfo> getSrpkInfos() {
        return srpkInfos;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVersionState() {
        return versionState;
    }

    /**
     * True exactly when screenDirection is 0, which is also the value after the no-arg constructor
     * or when the JSON has no screenDirection key; any other value, such as 1, gives false.
     */
    public boolean isLandApp() {
        return this.screenDirection == 0;
    }

    /**
     * 0 tells the framework the parcelled form carries no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setAgeLimit(int ageLimit) {
        this.ageLimit = ageLimit;
    }

    public void setAgeStage(int ageStage) {
        this.ageStage = ageStage;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppInfoPlugins(AppInfoPlugins appInfoPlugins) {
        this.appInfoPlugins = appInfoPlugins;
    }

    public void setAppKey(long appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppOrigin(int appOrigin) {
        this.appOrigin = appOrigin;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setBgFeatures(String bgFeatures) {
        this.bgFeatures = bgFeatures;
    }

    public void setCallBackUrls(String callBackUrls) {
        this.callBackUrls = callBackUrls;
    }

    /**
     * Stores the caller's list by reference without copying; later changes to that list show
     * through getCategories and into writeToParcel.
     */
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setCoinUnit(String coinUnit) {
        this.coinUnit = coinUnit;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperId(long developerId) {
        this.developerId = developerId;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public void setFilingsNumber(String filingsNumber) {
        this.filingsNumber = filingsNumber;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIncomeModel(int incomeModel) {
        this.incomeModel = incomeModel;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLocales(List<String> locales) {
        this.locales = locales;
    }

    public void setMinMinaVersionCode(int minMinaVersionCode) {
        this.minMinaVersionCode = minMinaVersionCode;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    public void setNativePackageNames(List<String> nativePackageNames) {
        this.nativePackageNames = nativePackageNames;
    }

    public void setNetworkRequire(int networkRequire) {
        this.networkRequire = networkRequire;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPictureStyleName(String pictureStyleName) {
        this.pictureStyleName = pictureStyleName;
    }

    public void setPlayModel(String playModel) {
        this.playModel = playModel;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setPublisher(int publisher) {
        this.publisher = publisher;
    }

    public void setQualificationList(List<String> qualificationList) {
        this.qualificationList = qualificationList;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRpkType(int rpkType) {
        this.rpkType = rpkType;
    }

    public void setRpksDownloadUrl(String rpksDownloadUrl) {
        this.rpksDownloadUrl = rpksDownloadUrl;
    }

    public void setRpksSize(long rpksSize) {
        this.rpksSize = rpksSize;
    }

    public void setScreenDirection(int screenDirection) {
        this.screenDirection = screenDirection;
    }

    public void setSdkVersionCode(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSoftwareCopyRight(String softwareCopyRight) {
        this.softwareCopyRight = softwareCopyRight;
    }

    /**
     * Stored by reference like the other list setters; writeToParcel writes whatever the list
     * holds at that moment.
     */
    public void setSrpkInfos(List<SubpackageInfo> srpkInfos) {
        this.srpkInfos = srpkInfos;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionState(int versionState) {
        this.versionState = versionState;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor replays; the two methods
     * form one format and must be edited together, field for field and type for type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appId);
        dest.writeString(appName);
        dest.writeString(appSecret);
        dest.writeLong(appKey);
        dest.writeInt(appVersionCode);
        dest.writeInt(sdkVersionCode);
        dest.writeString(packageName);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeString(status);
        // writeStringList accepts null and marks it so createStringArrayList restores null instead
        // of an empty list.
        dest.writeStringList(categories);
        dest.writeStringList(keywords);
        dest.writeLong(createTime);
        dest.writeLong(lastUpdateTime);
        dest.writeDouble(popularity);
        dest.writeLong(developerId);
        dest.writeString(company);
        dest.writeStringList(models);
        dest.writeStringList(locales);
        dest.writeStringList(regions);
        dest.writeStringList(nativePackageNames);
        dest.writeLong(size);
        dest.writeStringList(domains);
        dest.writeString(changeLog);
        dest.writeString(introduction);
        dest.writeInt(minMinaVersionCode);
        dest.writeString(appVersionName);
        dest.writeInt(appState);
        dest.writeString(signature);
        dest.writeInt(rpkType);
        dest.writeString(rpksDownloadUrl);
        dest.writeLong(rpksSize);
        // Each SubpackageInfo writes itself; a null list is recorded so the reading side returns
        // null.
        dest.writeTypedList(srpkInfos);
        // writeParcelable records the class name before the data and accepts null; flags are
        // passed through unchanged to the plugins object.
        dest.writeParcelable(appInfoPlugins, flags);
        dest.writeInt(type);
        dest.writeInt(versionState);
        dest.writeInt(publisher);
        dest.writeString(h5url);
        dest.writeInt(typeId);
        dest.writeString(uuid);
        dest.writeInt(screenDirection);
        dest.writeString(playModel);
        dest.writeInt(incomeModel);
        dest.writeString(callBackUrls);
        dest.writeString(gameId);
        dest.writeInt(language);
        dest.writeString(bgFeatures);
        dest.writeString(remark);
        dest.writeInt(appType);
        dest.writeInt(appOrigin);
        dest.writeInt(ageLimit);
        dest.writeInt(networkRequire);
        dest.writeString(pictureStyleName);
        dest.writeString(coinName);
        dest.writeString(coinUnit);
        dest.writeString(softwareCopyRight);
        dest.writeStringList(qualificationList);
        dest.writeInt(ageStage);
        dest.writeString(filingsNumber);
        dest.writeString(companyName);
        dest.writeString(privacyPolicyUrl);
        dest.writeString(introductionUrl);
        // Must remain the final write to match the last read in the Parcel constructor.
        dest.writeString(dwmc);
    }

    /**
     * Fields are declared after the methods; only their order inside writeToParcel and the Parcel
     * constructor matters for the parcelled layout, not this declaration order.
     */
    private long appId;
    private String appName;
    private String appSecret;
    private long appKey;
    private int appVersionCode;
    private int sdkVersionCode;
    private String packageName;
    private String icon;
    private String description;
    private String downloadUrl;
    private String status;
    /**
     * List fields stay null until a setter, the JSON parser or the Parcel constructor assigns
     * them, so readers of a bare new AppInfo() must handle null.
     */
    private List<String> categories;
    private List<String> keywords;
    private long createTime;
    private long lastUpdateTime;
    private double popularity;
    private long developerId;
    private String company;
    private List<String> models;
    private List<String> locales;
    private List<String> regions;
    private List<String> nativePackageNames;
    private long size;
    private List<String> domains;
    private String changeLog;
    private String introduction;
    private int minMinaVersionCode;
    private String appVersionName;
    private int appState;
    private String signature;
    private int rpkType;
    private String rpksDownloadUrl;
    private long rpksSize;
    /**
     * Set only through setSrpkInfos, by parseAppInfo from the "srpkInfos" value, or from a Parcel.
     */
    private List<SubpackageInfo> srpkInfos;
    /**
     * Filled from the JSON key "plugins" and parcelled with writeParcelable, unlike the typed list
     * above.
     */
    private AppInfoPlugins appInfoPlugins;
    private int type;
    private int versionState;
    private int publisher;
    private String h5url;
    private int typeId;
    private String uuid;
    /**
     * Read by isLandApp; 0 there means true.
     */
    private int screenDirection;
    private String playModel;
    private int incomeModel;
    private String callBackUrls;
    private String gameId;
    private int language;
    private String bgFeatures;
    private String remark;
    private int appType;
    private int appOrigin;
    private int ageLimit;
    private int networkRequire;
    private String pictureStyleName;
    private String coinName;
    private String coinUnit;
    private String softwareCopyRight;
    private List<String> qualificationList;
    private int ageStage;
    private String filingsNumber;
    private String companyName;
    private String privacyPolicyUrl;
    private String introductionUrl;
    private String dwmc;
}
