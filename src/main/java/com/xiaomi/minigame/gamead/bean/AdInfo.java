/*
 * Holds one ad received as a JSON object and answers questions about it for display, tracking and
 * download code. The static parse method builds an instance field by field and returns null when a
 * required key is missing or has the wrong type. After that, most getters return the parsed values
 * as stored. Two values, the store download url and the asset orientation, are never read from
 * JSON and change only through their setters. For clicks, getLandingPageUrlByClickArea splits
 * either autoStr or nonAutoStr into key/value pairs with splitQueryParameters, then overwrites
 * matching query parameters of the landing page url through replaceQueryParameters;
 * isAutoDownloadArea applies the same branch test without building a url.
 */
package com.xiaomi.minigame.gamead.bean;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息bean.
 */
public class AdInfo implements Serializable {

    /**
     * Keys of the ad JSON object. ID, ASSETS, CREATIVE_TYPE and TARGET_TYPE carry the same text as
     * the literals parse passes to its throwing getters; every other key is read with an opt
     * method, so its absence never fails parsing.
     */
    public static final String ACTION_URL = "actionUrl";
    public static final String AD_CONTROL = "adControl";
    public static final String AD_MARK = "adMark";
    public static final String APK_SIZE = "apkSize";
    public static final String APP_CHANNEL = "appChannel";
    public static final String APP_CLIENT_ID = "appClientId";
    public static final String APP_COMMENT_NUM = "appCommentNum";
    public static final String APP_DEVELOPER = "appDeveloper";
    public static final String APP_INTRODUCTION = "appIntroduction";
    public static final String APP_NAME = "appName";
    public static final String APP_PERMISSION = "appPermission";
    public static final String APP_PRIVACY = "appPrivacy";
    public static final String APP_RATING_SCORE = "appRatingScore";
    public static final String APP_REF = "appRef";
    public static final String APP_SIGNATURE = "appSignature";
    public static final String APP_TAGS = "appTags";
    public static final String APP_VERSION = "appVersion";
    public static final String ASSETS = "assets";
    public static final String AUTO_STR = "autoStr";
    public static final String BRAND = "brand";
    public static final String BUTTON_V1_URL = "buttonV1Url";
    public static final String BUTTON_V2_URL = "buttonV2Url";
    public static final String CLICK_AREA = "clickArea";
    public static final String CLICK_MONITOR_URLS = "clickMonitorUrls";
    public static final String CREATIVE_TYPE = "creativeType";
    public static final String DEEPLINK = "deeplink";
    public static final String EX = "ex";
    public static final String ICON_URL = "iconUrl";
    public static final String ID = "id";
    public static final String LANDING_PAGE_URL = "landingPageUrl";
    public static final String NONCE = "nonce";
    public static final String NON_AUTO_DOWNLOAD_AREA = "nonAutoDownloadArea";
    public static final String NON_AUTO_STR = "nonAutoStr";
    public static final String PACKAGE_NAME = "packageName";
    public static final String PARAMETERS = "parameters";
    public static final String PRICE = "price";
    public static final String SDK_AD_DETAIL = "sdkAdDetail";
    public static final String SUMMARY = "summary";
    public static final String TARGET_TYPE = "targetType";
    public static final String TITLE = "title";
    public static final String TOOL_TIP_BOX_AREA = "toolTipBoxArea";
    public static final String TOTAL_DOWNLOAD_NUM = "totalDownloadNum";
    public static final String VIDEO_FINISH_MONITOR_URLS = "videoFinishMonitorUrls";
    public static final String VIDEO_Q1_MONITOR_URLS = "videoQ1MonitorUrls";
    public static final String VIDEO_Q2_MONITOR_URLS = "videoQ2MonitorUrls";
    public static final String VIDEO_Q3_MONITOR_URLS = "videoQ3MonitorUrls";
    public static final String VIDEO_START_MONITOR_URLS = "videoStartMonitorUrls";
    public static final String VIEW_MONITOR_URLS = "viewMonitorUrls";

    /**
     * Orientation values; getAssetOrientation returns horizontal whenever no orientation has been
     * set.
     */
    public static final String ASSET_ORIENTATION_HORIZONTAL = "horizontal";
    public static final String ASSET_ORIENTATION_VERTICAL = "vertical";
    /**
     * Click area values. ALL is the fallback parse stores when clickArea is missing or empty, and
     * when toolTipBoxArea is missing.
     */
    public static final String CLICK_AREA_ALL = "ALL";
    public static final String CLICK_AREA_OTHERS = "OTHERS";
    public static final String CLICK_AREA_OTHER = "OTHER";
    /**
     * isAutoDownloadArea and getLandingPageUrlByClickArea compare against the literal BUTTON,
     * which has the same text as this value.
     */
    public static final String CLICK_AREA_BUTTON = "BUTTON";
    // 看视频同时下载
    public static final String CLICK_AREA_PROGRESS_BUTTON = "PROGRESS_BUTTON";
    // 关闭广告并下载
    public static final String CLICK_AREA_PROGRESS_CANCEL_BUTTON = "PROGRESS_CANCEL_BUTTON";
    private static final String TAG = "AdInfo";
    /**
     * targetType values from the JSON; isAppDownloadAd treats only 2 as a download ad, and
     * hasPrivacyInfo builds on that.
     */
    public static final int TARGET_TYPE_URL = 1;
    public static final int TARGET_TYPE_DOWNLOAD = 2;

    /**
     * Required in the JSON; parse returns null without it.
     */
    private long id;
    /**
     * Parsed from the required assets array in array order; getAsset takes index 0 as the main
     * asset.
     */
    private List<Asset> assets;
    private int creativeType;
    private int targetType;
    /**
     * This and the other monitor url lists are null, not empty, when their JSON array is missing
     * or empty, so readers must check for null.
     */
    private List<String> viewMonitorUrls;
    private List<String> clickMonitorUrls;
    /**
     * Boxed so that null can mean no price: parse leaves it null when the price key is missing or
     * cannot be read as a long.
     */
    private Long price;
    private String title;
    // 视频描述
    private String summary;
    private String deeplink;
    private String landingPageUrl;
    private String packageName;
    /**
     * Read from the buttonV1Url and buttonV2Url keys; either one being non-empty is enough for
     * isMarketDownloadParamsValid.
     */
    private String marketDownloadUrlV1;
    private String marketDownloadUrlV2;
    private String brand;
    private String adMark;
    private String actionUrl;
    private String iconUrl;
    private AdControl adControl;
    private List<String> videoStartMonitorUrls;
    private List<String> videoQ1MonitorUrls;
    private List<String> videoQ2MonitorUrls;
    private List<String> videoQ3MonitorUrls;
    private List<String> videoFinishMonitorUrls;
    private String ex;
    private SdkAdDetail sdkAdDetail;
    // 应用名称
    private String appName;
    // 应用开发者
    private String appDeveloper;
    // 应用版本
    private String appVersion;
    // 权限链接
    private String appPermission;
    // 隐私协议链接
    private String appPrivacy;
    // 应用介绍
    private String appIntroduction;
    // 应用大小
    private long apkSize;
    // 评分
    private double appRatingScore;
    // 累计下载量
    private long totalDownloadNum;
    // 评论数
    private long appCommentNum;
    // 自动下载区域字符串
    private String autoStr;
    // 非自动下载区域字符串
    private String nonAutoStr;
    // 非自动下载区域列表
    private String nonAutoDownloadArea;
    /**
     * Together with packageName, these four must all be non-empty for the first condition of
     * isMarketDownloadParamsValid.
     */
    private String appRef;
    private String appClientId;
    private String appSignature;
    private String nonce;
    // 下载渠道
    private String appChannel;

    // 二次弹窗中的按钮点击区域
    private String toolTipClickArea;
    /**
     * Never null after parse: holds only the non-empty entries of appTags, possibly none.
     */
    private List<String> appTags;
    // app 商店 url.
    private String marketDownloadUrl;
    // 广告点击时操作区域
    private String clickArea;
    // 扩展参数
    private AdInfoParameters adInfoParameters;
    /**
     * Not read by parse; only setAssetOrientation writes it.
     */
    private String assetOrientation;

    /**
     * id, assets, creativeType and targetType use throwing getters, so a missing or mistyped one
     * makes the method log and return null. Every other key falls back to a default and leaves the
     * field at that default.
     */
    public static AdInfo parse(JSONObject jsonObject) {
        AdInfo adInfo = new AdInfo();
        try {
            adInfo.id = jsonObject.getLong("id");
            List<Asset> assets = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("assets");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Asset asset = Asset.parse(json);
                assets.add(asset);
            }
            adInfo.assets = assets;
            adInfo.creativeType = jsonObject.getInt("creativeType");
            adInfo.targetType = jsonObject.getInt("targetType");
            adInfo.viewMonitorUrls = parseMonitorUrls(jsonObject.optJSONArray(VIEW_MONITOR_URLS));
            adInfo.clickMonitorUrls = parseMonitorUrls(jsonObject.optJSONArray(CLICK_MONITOR_URLS));

            // Long.MIN_VALUE serves as the not-present marker, so a price equal to that value
            // would also leave price null.
            long price = jsonObject.optLong(PRICE, Long.MIN_VALUE);
            if (price != Long.MIN_VALUE) {
                adInfo.price = price;
            }
            // optString without a fallback yields an empty string for a missing key, so these
            // fields are empty rather than null.
            adInfo.title = jsonObject.optString(TITLE);
            adInfo.summary = jsonObject.optString(SUMMARY);
            adInfo.deeplink = jsonObject.optString(DEEPLINK);
            adInfo.landingPageUrl = jsonObject.optString(LANDING_PAGE_URL);
            adInfo.marketDownloadUrlV1 = jsonObject.optString(BUTTON_V1_URL);
            adInfo.marketDownloadUrlV2 = jsonObject.optString(BUTTON_V2_URL);
            adInfo.packageName = jsonObject.optString(PACKAGE_NAME);
            adInfo.brand = jsonObject.optString(BRAND, "");
            adInfo.adMark = jsonObject.optString(AD_MARK, "");
            adInfo.actionUrl = jsonObject.optString(ACTION_URL, "");
            adInfo.iconUrl = jsonObject.optString(ICON_URL, "");
            // optJSONObject gives null when the key is missing or not an object, and that null is
            // what AdControl.parse and SdkAdDetail.parse receive.
            adInfo.adControl = AdControl.parse(jsonObject.optJSONObject(AD_CONTROL));
            adInfo.videoStartMonitorUrls =
                    parseMonitorUrls(jsonObject.optJSONArray(VIDEO_START_MONITOR_URLS));
            adInfo.videoQ1MonitorUrls = parseMonitorUrls(jsonObject.optJSONArray(VIDEO_Q1_MONITOR_URLS));
            adInfo.videoQ2MonitorUrls = parseMonitorUrls(jsonObject.optJSONArray(VIDEO_Q2_MONITOR_URLS));
            adInfo.videoQ3MonitorUrls = parseMonitorUrls(jsonObject.optJSONArray(VIDEO_Q3_MONITOR_URLS));
            adInfo.videoFinishMonitorUrls =
                    parseMonitorUrls(jsonObject.optJSONArray(VIDEO_FINISH_MONITOR_URLS));
            adInfo.ex = jsonObject.optString(EX, "");
            adInfo.sdkAdDetail = SdkAdDetail.parse(jsonObject.optJSONObject(SDK_AD_DETAIL));

            adInfo.appName = jsonObject.optString(APP_NAME, "");
            adInfo.appDeveloper = jsonObject.optString(APP_DEVELOPER, "");
            adInfo.appVersion = jsonObject.optString(APP_VERSION, "");
            adInfo.appPermission = jsonObject.optString(APP_PERMISSION, "");
            adInfo.appPrivacy = jsonObject.optString(APP_PRIVACY, "");
            adInfo.appIntroduction = jsonObject.optString(APP_INTRODUCTION, "");
            // Missing or non-numeric sizes, scores and counts become 0, which hasRatingInfo reads
            // as no rating data.
            adInfo.apkSize = jsonObject.optLong(APK_SIZE, 0);
            adInfo.appRatingScore = jsonObject.optDouble(APP_RATING_SCORE, 0.0);
            adInfo.totalDownloadNum = jsonObject.optLong(TOTAL_DOWNLOAD_NUM, 0);
            adInfo.appCommentNum = jsonObject.optLong(APP_COMMENT_NUM, 0);
            adInfo.autoStr = jsonObject.optString(AUTO_STR, "");
            adInfo.nonAutoStr = jsonObject.optString(NON_AUTO_STR, "");
            adInfo.nonAutoDownloadArea = jsonObject.optString(NON_AUTO_DOWNLOAD_AREA, "");
            adInfo.appRef = jsonObject.optString(APP_REF, "");
            adInfo.appClientId = jsonObject.optString(APP_CLIENT_ID, "");
            adInfo.appSignature = jsonObject.optString(APP_SIGNATURE, "");
            adInfo.nonce = jsonObject.optString(NONCE, "");
            adInfo.appChannel = jsonObject.optString(APP_CHANNEL, "");

            // Unlike clickArea below, this fallback applies only when the key is missing; a
            // present but empty toolTipBoxArea stays empty.
            adInfo.toolTipClickArea = jsonObject.optString(TOOL_TIP_BOX_AREA, CLICK_AREA_ALL);
            JSONArray tagsJsonArray = jsonObject.optJSONArray(APP_TAGS);
            List<String> tagsList = new ArrayList<>();
            // Empty tag strings are dropped, so hasTags only sees usable tags.
            if (tagsJsonArray != null && tagsJsonArray.length() > 0) {
                for (int i = 0; i < tagsJsonArray.length(); i++) {
                    String tag = tagsJsonArray.optString(i);
                    if (!TextUtils.isEmpty(tag)) {
                        tagsList.add(tag);
                    }
                }
            }
            adInfo.appTags = tagsList;

            // Both a missing and an empty clickArea fall back to ALL.
            String clickArea = jsonObject.optString(CLICK_AREA);
            if (TextUtils.isEmpty(clickArea)) {
                clickArea = AdInfo.CLICK_AREA_ALL;
            }
            adInfo.clickArea = clickArea;
            // The parsed parameters feed isPopSecondaryDialog, isNeedProgressDownload,
            // isForceCheckNativeAdCompliance and getAdTransparencyThreshold, each of which has its
            // own default for a null value.
            adInfo.adInfoParameters =
                    AdInfoParameters.parse(jsonObject.optJSONObject(PARAMETERS));

            // Debug builds only. The summary also evaluates isMarketDownloadParamsValid and
            // isAppDownloadAd, so those run on the new instance during parsing.
            if (DebugUtils.isDebug()) {
                Log.d(TAG, "当前广告主要信息：\n"
                        + "广告ID：" + adInfo.id + "\n"
                        + "广告价格：" + adInfo.price + "\n"
                        + "广告类型：" + adInfo.targetType + "\n"
                        + "应用名称：" + adInfo.appName + "\n"
                        + "图标链接：" + adInfo.iconUrl + "\n"
                        + "评分：" + adInfo.appRatingScore + "\n"
                        + "评论数：" + adInfo.appCommentNum + "\n"
                        + "标签：" + adInfo.appTags + "\n"
                        + "隐私：" + adInfo.appPrivacy + "\n"
                        + "权限：" + adInfo.appPermission + "\n"
                        + "介绍：" + adInfo.appIntroduction + "\n"
                        + "appRef：" + adInfo.appRef + "\n"
                        + "appClientId：" + adInfo.appClientId + "\n"
                        + "appSignature：" + adInfo.appSignature + "\n"
                        + "nonce：" + adInfo.nonce + "\n"
                        + "appChannel：" + adInfo.appChannel + "\n"
                        + "deepLink:" + adInfo.deeplink + "\n"
                        + "landingPageUrl:" + adInfo.landingPageUrl + "\n"
                        + "带进度下载参数是否正常:" + adInfo.isMarketDownloadParamsValid() + "\n"
                        + "是否使用进度条下载:" + adInfo.getAdInfoParameters().isNeedProgressDownload() + "\n"
                        + "是否为下载类广告：" + adInfo.isAppDownloadAd() + "\n"
                        + "Ad 组件透明度限制：" + adInfo.adInfoParameters.getAdTransparencyThreshold());


                Log.d(TAG, "当前广告配置信息：\n"
                        + "广告ID：" + adInfo.id + "\n"
                        + "点击区域：" + adInfo.clickArea + "\n"
                        + "非自动下载区域：" + adInfo.nonAutoDownloadArea + "\n"
                        + "非自动下载字符：" + adInfo.nonAutoStr + "\n"
                        + "自动下载字符：" + adInfo.autoStr + "\n"
                        + "关闭按钮倒计时：" + adInfo.adInfoParameters.getSkipButtonTime() + "\n"
                        + "是否展示二次弹窗：" + adInfo.adInfoParameters.isSecondaryPopUp() + "\n"
                        + "二次弹窗点击区域：" + adInfo.toolTipClickArea + "\n"
                        + "是否强制校验自渲染合规：" + (adInfo.adInfoParameters.getCustomRendingForceCheckType() != 0));
            }
        } catch (JSONException e) {
            // Any JSONException discards the partly built instance, so callers get null rather
            // than a half-filled ad.
            Log.e(TAG, "parse json to AdInfo failed.", e);
            return null;
        }
        return adInfo;
    }

    /**
     * Returns null, not an empty list, for a missing or empty array. Each element must be a
     * String: a number throws ClassCastException, which is logged and skipped, so ["u1", 5, "u2"]
     * yields [u1, u2].
     */
    private static List<String> parseMonitorUrls(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<String> viewMonitorUrls = new ArrayList<>();
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                Object urlObject = jsonArray.get(j);
                viewMonitorUrls.add((String) urlObject);
            } catch (JSONException | ClassCastException e) {
                Log.e(TAG, "parse monitor urls failed.", e);
            }
        }
        return viewMonitorUrls;
    }

    /**
     * 判断点击区域是否是触发自动下载，如果是，返回 true，否则返回 false.
     *
     * @param clickArea 广告点击区域
     * @return 点击区域是否是触发自动下载
     */
    public boolean isAutoDownloadArea(String clickArea) {
        // All four strings must be non-empty before any click can count as auto download; if one
        // is empty the answer is false. The test below matches the branch in
        // getLandingPageUrlByClickArea, so both agree on which clicks download.
        if (TextUtils.isEmpty(clickArea)
                || TextUtils.isEmpty(nonAutoDownloadArea)
                || TextUtils.isEmpty(autoStr)
                || TextUtils.isEmpty(nonAutoStr)) {
            return false;
        }

        // Only the exact value BUTTON qualifies. contains is a substring test on the raw string,
        // so a nonAutoDownloadArea of "BUTTON,OTHER" makes a BUTTON click non-auto, and so does
        // any entry containing the text BUTTON, such as PROGRESS_BUTTON.
        return "BUTTON".equals(clickArea) && !nonAutoDownloadArea.contains(clickArea);
    }

    /**
     * 根据点击区域获取到达页 url.
     *
     * @return 到达页 url.
     */
    public String getLandingPageUrlByClickArea(String clickArea) {
        // Without a click area, or with any of the three configuration strings empty, the stored
        // landingPageUrl is returned untouched.
        if (TextUtils.isEmpty(clickArea)
                || TextUtils.isEmpty(nonAutoDownloadArea)
                || TextUtils.isEmpty(autoStr)
                || TextUtils.isEmpty(nonAutoStr)) {
            return landingPageUrl;
        }

        // 点击按钮且非自动下载区域不包含当前点击区域，走自动下载
        if ("BUTTON".equals(clickArea) && !nonAutoDownloadArea.contains(clickArea)) {
            Map<String, String> autoStrParametersMap = splitQueryParameters(autoStr);
            // An empty map, for example from an autoStr with no '=' pair, falls through to the
            // unchanged landingPageUrl at the end.
            if (autoStrParametersMap != null && !autoStrParametersMap.isEmpty()) {
                return replaceQueryParameters(landingPageUrl, autoStrParametersMap);
            }
        } else {
            // 非自动下载
            LogUtils.d(TAG, "nonAutoDownloadArea: " + nonAutoDownloadArea + ",nonAutoStr：" + nonAutoStr);
            // 调起落地页处理
            Map<String, String> nonAutoStrParametersMap = splitQueryParameters(nonAutoStr);
            // Every click that is not an auto-download BUTTON click, such as ALL or OTHERS, uses
            // nonAutoStr; an empty map again leaves the url as stored.
            if (nonAutoStrParametersMap != null && !nonAutoStrParametersMap.isEmpty()) {
                return replaceQueryParameters(landingPageUrl, nonAutoStrParametersMap);
            }
        }

        return landingPageUrl;
    }

    /**
     * @param url        需要替换参数值的Url
     * @param parameters 上述Url对应需要替换的参数Map， key：参数Key， Value:参数值
     * @return 替换后的Url
     */
    private String replaceQueryParameters(String url, Map<String, String> parameters) {
        // A null or empty url yields an empty string. Otherwise the query is rebuilt, keeping each
        // original parameter name in the order Uri reports it; only names already in the url are
        // changed, and map keys absent from the url are not added.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (parameters == null || parameters.isEmpty()) {
            return url;
        }

        Uri uri = Uri.parse(url);
        Set<String> queryParameterNameSet = uri.getQueryParameterNames();
        // A url without a query has nothing to replace and comes back as it is.
        if (queryParameterNameSet == null || queryParameterNameSet.isEmpty()) {
            return url;
        }

        // Scheme, path and fragment carry over from the parsed url; only the query is rebuilt by
        // hand below.
        Uri.Builder newUriBuilder = uri.buildUpon().clearQuery();

        StringBuilder newUrlBuilder = new StringBuilder();

        for (String parameterName : queryParameterNameSet) {
            List<String> parameterValues = new ArrayList<>();
            // A replaced name collapses to one value even if the url repeated it. The map value is
            // appended as given, without encoding, so it has to be url-safe already.
            if (parameters.containsKey(parameterName)) {
                parameterValues.add(parameters.get(parameterName));
            } else {
                // getQueryParameters returns decoded values, so each is encoded again before it
                // goes into the raw query. Example: ?a=1&b=2&b=3 with map {b=9} becomes ?a=1&b=9.
                for (String value : uri.getQueryParameters(parameterName)) {
                    parameterValues.add(Uri.encode(value));
                }
            }
            for (String parameterValue : parameterValues) {
                if (newUrlBuilder.length() > 0) {
                    newUrlBuilder.append("&");
                }

                newUrlBuilder.append(Uri.encode(parameterName));
                newUrlBuilder.append("=");
                newUrlBuilder.append(parameterValue);
            }
        }

        // encodedQuery takes the string as already encoded, which is why every piece above is
        // encoded before joining.
        Uri newUri = newUriBuilder.encodedQuery(newUrlBuilder.toString()).build();

        return newUri.toString();
    }

    /**
     * 分割字符中的参数到Map，参数之间以 "&" 分隔，参数名与参数值以 "=" 分隔.
     *
     * @param queryString string表示的参数名，参数值对
     * @return Map形式展示的参数名，值
     */
    @Nullable
    private Map<String, String> splitQueryParameters(String queryString) {
        // Returns null for null, empty or all-space input, or when splitting leaves no pieces, as
        // with "&&". Otherwise it returns a map that may still be empty.
        if (TextUtils.isEmpty(queryString)) {
            return null;
        }
        // All spaces are removed, including those inside values, so "k = a b" becomes key k with
        // value ab.
        queryString = queryString.replaceAll(" ", "");
        if (TextUtils.isEmpty(queryString)) {
            return null;
        }
        String[] nonAutoStrings = queryString.split("&");
        if (nonAutoStrings.length == 0) {
            return null;
        }


        HashMap<String, String> nonAutoMap = new HashMap<>();
        for (String string : nonAutoStrings) {
            // Pieces without '=' are skipped. The key ends at the first '=', so "a=b=c" maps a to
            // "b=c", and a later duplicate key overwrites an earlier one.
            int index = string.indexOf("=");
            if (index != -1) {
                nonAutoMap.put(string.substring(0, index), string.substring(index + 1));
            }
        }
        return nonAutoMap;
    }


    /**
     * 是否需要展示二次弹窗.
     *
     * @return 是否需要展示二次弹窗.
     */
    public boolean isPopSecondaryDialog() {
        // With no parameters, the secondary dialog defaults to shown.
        if (adInfoParameters == null) {
            return true;
        }
        return adInfoParameters.isSecondaryPopUp();
    }

    /**
     * 格式是否正确，满足以下任一条件即可.<br>
     * 1. packageName、appRef、appClientId、appSignature、nonce 均不为空.<br>
     * 2. marketDownloadUrlV1 不为空.<br>
     * 3. marketDownloadUrlV2 不为空.<p>
     *
     * @return 格式是否正确
     */
    public boolean isMarketDownloadParamsValid() {
        // Any one of the three routes is enough; for example, marketDownloadUrlV2 alone gives true
        // even with an empty packageName.
        return (!TextUtils.isEmpty(packageName)
                && !TextUtils.isEmpty(appRef)
                && !TextUtils.isEmpty(appClientId)
                && !TextUtils.isEmpty(appSignature)
                && !TextUtils.isEmpty(nonce))
                || !TextUtils.isEmpty(marketDownloadUrlV1)
                || !TextUtils.isEmpty(marketDownloadUrlV2);
    }

    /**
     * 是否为下载广告.
     *
     * @return type == TARGET_TYPE_DOWNLOAD
     */
    public boolean isAppDownloadAd() {
        return targetType == TARGET_TYPE_DOWNLOAD;
    }

    public boolean hasPrivacyInfo() {
        // Requires both a download ad and a non-empty appName.
        return isAppDownloadAd() && (!TextUtils.isEmpty(appName));
    }

    public boolean hasTags() {
        return appTags != null && !appTags.isEmpty();
    }

    public boolean hasRatingInfo() {
        // A score counts only in (0, 5]: 4.5 qualifies, 0 or 6 does not. Any positive comment
        // count qualifies on its own, so a score of 6 with 3 comments gives true.
        return (appRatingScore > 0 && appRatingScore <= 5) || appCommentNum > 0;
    }

    /**
     * SDK 是否需要进行自渲染样式合规校验.
     *
     * @return 是否需要进行自渲染样式合规校验.
     */
    public boolean isForceCheckNativeAdCompliance() {
        // No parameters means no forced check; any non-zero check type turns it on.
        return adInfoParameters != null
                && adInfoParameters.getCustomRendingForceCheckType() != 0;
    }


    public Asset getAsset() {
        // The first asset is treated as the main one; null when there are none.
        if (assets != null && !assets.isEmpty()) {
            return assets.get(0);
        }
        return null;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getVideoStartMonitorUrls() {
        return videoStartMonitorUrls;
    }

    public List<String> getVideoQ1MonitorUrls() {
        return videoQ1MonitorUrls;
    }

    public List<String> getVideoQ2MonitorUrls() {
        return videoQ2MonitorUrls;
    }

    public List<String> getVideoQ3MonitorUrls() {
        return videoQ3MonitorUrls;
    }

    public List<String> getVideoFinishMonitorUrls() {
        return videoFinishMonitorUrls;
    }

    public AdControl getAdControl() {
        return adControl;
    }

    public void setMarketDownloadUrl(String url) {
        this.marketDownloadUrl = url;
    }

    @Nullable
    public String getMarketDownloadUrl() {
        return marketDownloadUrl;
    }

    public long getId() {
        return id;
    }

    public List<Asset> getAssets() {
        // A null list is replaced by a new empty list that is not stored, so adding to it does not
        // change this ad.
        return assets == null ? new ArrayList<>() : assets;
    }

    public String getAssetOrientation() {
        // An empty or unset value falls back to horizontal; parse never sets it.
        return TextUtils.isEmpty(assetOrientation) ? ASSET_ORIENTATION_HORIZONTAL : assetOrientation;
    }

    public void setAssetOrientation(String orientation) {
        this.assetOrientation = orientation;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public long getTotalDownloadNum() {
        return totalDownloadNum;
    }

    public long getApkSize() {
        return apkSize;
    }

    public float getApkSizeKb() {
        // Converts bytes to kilobytes as a float; 2560 bytes gives 2.5.
        return (1.0f * apkSize) / 1024;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppIntroduction() {
        return appIntroduction;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getAppCommentNum() {
        return appCommentNum;
    }

    public String getAppRef() {
        return appRef;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public String getNonce() {
        return nonce;
    }

    public List<String> getAppTags() {
        return appTags;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public double getAppRatingScore() {
        return appRatingScore;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public SdkAdDetail getSdkAdDetail() {
        return sdkAdDetail;
    }

    public String getEx() {
        return ex;
    }

    public String getAutoStr() {
        return autoStr;
    }

    public String getNonAutoStr() {
        return nonAutoStr;
    }

    public String getNonAutoDownloadArea() {
        return nonAutoDownloadArea;
    }

    public String getBrand() {
        return brand;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getAdMark() {
        return adMark;
    }

    /**
     * Null when the JSON had no usable price.
     */
    public Long getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageRewardedUrl() {
        // Returns the url of the first asset with material type 1, or null if there is none. It
        // reads the assets field directly rather than through getAssets.
        for (Asset asset : assets) {
            // 素材类型 1：激励图片
            if (asset.getMaterialType() == 1) {
                return asset.getUrl();
            }
        }
        return null;
    }

    public String getClickArea() {
        return clickArea;
    }

    public String getToolTipBoxArea() {
        // Backed by the toolTipBoxArea key, which defaults to ALL only when missing.
        return toolTipClickArea;
    }

    public String getMarketDownloadUrlV1() {
        return marketDownloadUrlV1;
    }

    public String getMarketDownloadUrlV2() {
        return marketDownloadUrlV2;
    }

    public int getCreativeType() {
        return creativeType;
    }

    /**
     * 是否使用进度条下载.
     *
     * @return 是否使用进度条下载.
     */
    public boolean isNeedProgressDownload() {
        // False when parameters are absent.
        return adInfoParameters != null && adInfoParameters.isNeedProgressDownload();
    }

    public AdInfoParameters getAdInfoParameters() {
        return adInfoParameters;
    }

    /**
     * 广告组件透明度限制
     *
     * @return 透明度限制，默认 0.5
     */
    public double getAdTransparencyThreshold() {
        // 0.5 is used only when parameters are absent; otherwise the parameters' own value is
        // returned.
        return adInfoParameters == null ? 0.5 : adInfoParameters.getAdTransparencyThreshold();
    }

    /**
     * 是否以 Image 方式激励.
     *
     * @return true 表示无 video 素材，以 Image 激励
     */
    public boolean isImgRewarded() {
        // True only if there is at least one asset and none has material type 3. Material types
        // [1, 2] give true, [1, 3] give false, and an ad with no assets gives false.
        List<Asset> assets = getAssets();
        if (assets.isEmpty()) {
            return false;
        }
        for (int i = 0; i < assets.size(); i++) {
            Asset asset = assets.get(i);
            // 素材类型 3：视频
            if (asset.getMaterialType() == 3) {
                return false;
            }
        }
        return true;
    }
}
