/*
 * Connects a native ad's HTML template in a WebView to the Java side. JavaScript calls the
 * @JavascriptInterface methods to report shows and clicks, close the ad, open privacy, permission
 * or introduction pages, and query ad text, flags and screen size. Show and click payloads are
 * parsed as JSON and passed to updateScale first, which sets webScale and density.
 * buildReportParams then turns them into report options, whose oneTrackParams string comes from
 * putViewInfo. All ad state is read from the shared GameNativeAdView, so coordinates convert
 * correctly only after updateScale has run.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.activity.AdWebActivity;
import com.xiaomi.minigame.gamead.base.BaseAdInterface;
import com.xiaomi.minigame.gamead.bean.AdCacheExtendEntity;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdInfo;
import com.xiaomi.minigame.gamead.bean.Asset;
import com.xiaomi.minigame.gamead.utils.ActionUtils;
import com.xiaomi.minigame.gamead.utils.AdDislikeHelper;
import com.xiaomi.minigame.gamead.utils.NativeAdEntityCache;
import com.xiaomi.minigame.gamead.utils.NativeAdUtils;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GameScreenUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ViewUtils;
import com.xiaomi.minigame.gamebridgelib.event.GameJavaScriptCallbackEvent;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameEngineUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every query and report goes through adView for the activity, ad id, entity and AdInfo; this
 * object adds only the two scale factors.
 */
public class GameNativeAdJsInterface {
    private static final String TAG = "GameNativeAdJsInterface";
    public final GameNativeAdView adView;


    /**
     * web 模版坐标到屏幕像素的缩放系数
     */
    public float webScale = 1;
    /**
     * Screen density from the display metrics, set by updateScale; it stays 1 until a payload has
     * been processed while an activity was available. Container, click and tap coordinates are
     * multiplied by it.
     */
    public float density = 1;

    public GameNativeAdJsInterface(GameNativeAdView adView) {
        this.adView = adView;
    }

    /**
     * Called by the template once the ad is on screen. A malformed payload is logged and leaves
     * result null. The ad is still marked shown, onAdShow still fires and the view report still
     * goes out, but buildReportParams then returns null params.
     */
    @JavascriptInterface
    public void adView(String adResult) {
        if (DebugUtils.isDebug()) {
            Log.d(TAG, "adView: " + adResult);
        }
        JSONObject result = null;
        try {
            result = new JSONObject(adResult);
            // The scale must be updated before the report params are built, because putViewInfo
            // divides by webScale and multiplies by density.
            updateScale(result);
        } catch (Exception e) {
            Log.e(TAG, "adView json format error.", e);
        }
        adView.isShown = true;
        BaseAdInterface.SimpleCallback callback = adView.callback;
        if (null != callback) {
            LogUtils.i("BaseAdInterface", "onShow");
            if (callback.adInterface.adListener != null) {
                callback.adInterface.adListener.onAdShow();
            }
        }

        NativeAdUtils.reportAdView(adView.activity, adView.getAdId(), adView.entity,GameResourceManager.getInstance().packageName, buildReportParams("", result, false));
    }

    @JavascriptInterface
    public void closeAd() {
        if (DebugUtils.isDebug()) {
            Log.d(TAG, "closeAd....");
        }
        // A close started by the template passes false for both flags, while the close-button and
        // dislike paths in adClick pass true.
        adView.closeAd(false,false);
    }

    /**
     * Dispatches a click by viewId. CLOSE_BUTTON, APP_PRIVACY, APP_PERMISSION, APP_INTRODUCTION
     * and LOGO are matched case-insensitively and handled separately. Every other id, including
     * BUTTON, is reported as an ad click. adResult is the template's JSON with container, current
     * and per-element geometry.
     */
    @JavascriptInterface
    public void adClick(String viewId, String adResult) {
        if (DebugUtils.isDebug()) {
            Log.d(TAG, "adClick: " + viewId + ", clickParams:" + adResult);
        }
        if ("CLOSE_BUTTON".equalsIgnoreCase(viewId)) {
            Activity activity = adView.activity;
            String adId = adView.getAdId();
            AdEntity entity = adView.entity;
            String packageName = GameResourceManager.getInstance().packageName;
            JSONObject result = null;
            try {
                result = new JSONObject(adResult);
            } catch (Exception e) {
                Log.e(TAG, "convert reportOptions error", e);
            }
            // reportOptions is null when adResult did not parse; the CLOSE event then carries only
            // the package, without oneTrackParams.
            JSONObject reportOptions = buildReportParams("", result, true);
            // 埋点上报
            if (NativeAdUtils.validateAdEntity(adId, entity)) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("package", packageName);
                if (reportOptions != null) {
                    extra.put("oneTrackParams", reportOptions.optString("oneTrackParams", ""));
                }
                NativeAdUtils.trackAdEvent(activity, "CLOSE", entity, extra);
            }
            adView.closeAd(true,true);
        } else if ("APP_PRIVACY".equalsIgnoreCase(viewId)) {
            // Each info page opens only when AdInfo exists; openWebPage drops an empty URL.
            AdInfo info = adView.getAdInfo();
            if (info != null) {
                String privacyUrl = info.getAppPrivacy();
                openWebPage(privacyUrl);
            }
        } else if ("APP_PERMISSION".equalsIgnoreCase(viewId)) {
            AdInfo info = adView.getAdInfo();
            if (info != null) {
                String permissionUrl = info.getAppPermission();
                openWebPage(permissionUrl);
            }
        } else if ("APP_INTRODUCTION".equalsIgnoreCase(viewId)) {
            AdInfo info = adView.getAdInfo();
            if (info != null) {
                String introductionUrl = info.getAppIntroduction();
                openWebPage(introductionUrl);
            }
        } else if ("LOGO".equalsIgnoreCase(viewId)) {
            AdInfo info = adView.getAdInfo();
            if (info != null) {
                Activity activity = adView.activity;
                String ex = info.getEx();
                // Closing waits for the dislike dialog's result: any code other than -1 closes the
                // ad, and -1 leaves it open.
                AdDislikeHelper.showDislikeDialog(activity, new AdDislikeHelper.IFeedbackListener() {
                    @Override
                    public void onFinished(int code) {
                        if(code!=-1){
                            adView.closeAd(true,true);
                        }
                    }
                }, info.getPackageName(), ex);
            }
        } else {
            // Ordinary clicks are dropped entirely when the view has no activity, so nothing is
            // reported.
            if (adView.activity == null) {
                return;
            }
            // When market progress download is active, a plain BUTTON click is reported as
            // PROGRESS_BUTTON, and putViewInfo later maps it back to BUTTON for clickArea. Only
            // the exact upper-case id is remapped, because this check is case-sensitive.
            if (isMarketProgressDownload() && "BUTTON".equals(viewId)) {
                viewId = "PROGRESS_BUTTON";
            }
            // 埋点上报
            JSONObject rpOpts = null;
            // A parse failure is swallowed: rpOpts stays null, the scale is not refreshed, and the
            // click is reported with null params.
            try {
                rpOpts = new JSONObject(adResult);
                updateScale(rpOpts);
            } catch (Exception ignored) {
            }
            NativeAdUtils.reportAdClick(adView.activity,adView.entity,  adView.getAdId(),GameResourceManager.getInstance().packageName, viewId, buildReportParams(viewId, rpOpts, true));
        }
    }

    /**
     * Reads a number as a float. It falls back to defaultValue when the object is null, the key is
     * empty or missing, or the value is not numeric. Example: {"opacity":0.5} gives 0.5, while a
     * missing opacity with default 1 gives 1.
     */
    public static float optFloat(JSONObject jsonObject, String key, float defaultValue) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return (float) jsonObject.optDouble(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Returns null for a null payload or when building throws; callers pass that null straight to
     * the reporting call. Click params carry scaled container and touch geometry plus
     * oneTrackParams. Show params carry oneTrackParams and, when cached, a bid price.
     */
    public final JSONObject buildReportParams(String viewId, JSONObject adResult, boolean isClick) {
        if (adResult == null) {
            return null;
        }
        try {
            if (isClick) {
                return buildClickParams(viewId, adResult);
            }
            return buildShowParams(viewId, adResult);
        } catch (Exception e) {
            Log.e(TAG, "convert reportOptions error", e);
            return null;
        }
    }

    /**
     * Fills reportOptions with the visibility, opacity and geometry of the container, close button
     * and ad button, plus the logo's visibility, all read from adResult. With clickOrShow true (a
     * click), it also adds per-element coordinates, the click area and the tap position. It
     * rewrites the container's x and y inside adResult itself, so a second call on the same
     * payload would scale them again.
     */
    public final void putViewInfo(JSONObject adResult, JSONObject reportOptions, String viewId, boolean clickOrShow) throws JSONException {
        JSONObject buttonInfo;
        JSONObject container = adResult.optJSONObject("container");
        // container,广告容器的坐标信息,此处要映射成为想要的参数
        int cId = (int) (optInt("x", container) * density / webScale);
        int cIy = (int) (optInt("y", container) * density / webScale);
        // Only keys the template sent are overwritten; an absent x or y is not added.
        if (container != null) {
            if (container.has("x")) {
                container.put("x", cId);
            }
            if (container.has("y")) {
                container.put("y", cIy);
            }
        }
        // Visibility and opacity default to 1 when the template omits them. The element widths,
        // heights and font sizes below are only logged, not put into reportOptions.
        reportOptions.put("ViewableAreaAd", optFloat(container, "visiblePercent", 1));
        reportOptions.put("transparencyAd", optFloat(container, "opacity", 1));
        reportOptions.put("containerViewInfo", ViewUtils.getSizeAndCoordinateForJson(container, webScale));
        buttonInfo = adResult.optJSONObject("closeButton");
        if (buttonInfo != null) {
            reportOptions.put("closeViewableArea", optFloat(buttonInfo, "visiblePercent", 1));
            LogUtils.i(TAG, " closeBtnWidth: " + optFloat(buttonInfo, "width", 0));
            LogUtils.i(TAG, " closeBtnHeight: " + optFloat(buttonInfo, "height", 0));
            if (clickOrShow) {
                reportOptions.put("closeViewInfo", ViewUtils.getSizeAndCoordinateForJson(buttonInfo, cId, cIy, webScale));
            }
        }

        buttonInfo = adResult.optJSONObject("logo");
        if (buttonInfo != null) {
            reportOptions.put("labelViewableArea", optFloat(buttonInfo, "visiblePercent", 1));
            LogUtils.i(TAG, " logoWidth: " + optFloat(buttonInfo, "logoWidth", 0));
            LogUtils.i(TAG, " logoHeight: " + optFloat(buttonInfo, "logoHeight", 0));
        }

        buttonInfo = adResult.optJSONObject("adButton");
        if (buttonInfo != null) {
            reportOptions.put("ViewableAreaButton", optFloat(buttonInfo, "visiblePercent", 1));
            reportOptions.put("transparencyButton", optFloat(buttonInfo, "opacity", 1));
            LogUtils.i(TAG, " clickButtonFontSize: " + optFloat(buttonInfo, "clickButtonFontSize", 0));
            if (clickOrShow) {
                reportOptions.put("downloadBtnInfo", ViewUtils.getSizeAndCoordinateForJson(buttonInfo, cId, cIy, webScale));
            }
        }

        buttonInfo = adResult.optJSONObject("privacy");
        if (buttonInfo != null) {
            LogUtils.i(TAG, " privacyFontSize: " + optFloat(buttonInfo, "privacyFontSize", 0));
        }

        // isExistButton is 1 whenever adResult has an adButton object and 0 otherwise; the
        // button's contents do not matter.
        reportOptions.put("isExistButton", adResult.optJSONObject("adButton") != null ? 1 : 0);

        if (clickOrShow) {
            // clickArea normalizes the id: empty becomes OTHER, PROGRESS_BUTTON and
            // PROGRESS_CANCEL_BUTTON become BUTTON, and anything else passes through. Example:
            // PROGRESS_CANCEL_BUTTON is reported as BUTTON.
            reportOptions.put("clickArea", TextUtils.isEmpty(viewId) ? "OTHER" : "PROGRESS_BUTTON".equals(viewId) || "PROGRESS_CANCEL_BUTTON".equals(viewId) ? "BUTTON" : viewId);
            AdInfo info = adView.getAdInfo();
            int isAutoDownloadArea = 0;
            // isAutoDownloadArea stays 0 without AdInfo or a viewId. Otherwise the same
            // progress-to-BUTTON mapping is applied before AdInfo is asked, so both progress ids
            // are judged as BUTTON.
            if (info != null && !TextUtils.isEmpty(viewId)) {
                if (TextUtils.isEmpty(viewId)) {
                    viewId = "OTHER";
                } else if ("PROGRESS_BUTTON".equals(viewId) || "PROGRESS_CANCEL_BUTTON".equals(viewId)) {
                    viewId = "BUTTON";
                }
                isAutoDownloadArea = info.isAutoDownloadArea(viewId) ? 1 : 0;
            }
            reportOptions.put("isAutoDownloadArea", isAutoDownloadArea);
        }

        // current,点击时
        if (clickOrShow) {
            // The tap point comes from the current object. A missing downX or downY yields -1 *
            // density, for example -3 at density 3. Unlike the container origin, it is scaled by
            // density only, not divided by webScale.
            JSONObject tmp = adResult.optJSONObject("current");
            reportOptions.put("clickViewInfo", ViewUtils.getSizeAndCoordinateForJson(tmp, cId, cIy, webScale));
            reportOptions.put("clickX", optFloat(tmp, "downX", -1) * density);
            reportOptions.put("clickY", optFloat(tmp, "downY", -1) * density);
        }
    }


    /**
     * The key comes first here, the opposite order to optFloat. Returns -1 for a null object, an
     * empty key or a missing value, which is why absent coordinates turn negative after scaling.
     */
    public static int optInt(String key, JSONObject js) {
        if (js == null || TextUtils.isEmpty(key)) {
            return -1;
        }
        return js.optInt(key, -1);
    }

    /**
     * The raw container size and origin and the down and up points are read before putViewInfo
     * runs, because that call rewrites the container's x and y in place. Width and height are
     * multiplied by webScale and coordinates by density: width 300 at webScale 1.44 gives 432.0,
     * and downX 50 at density 3 gives 150.0. getJSONObject throws when container or current is
     * missing; the error is logged and an object without any of these keys is returned.
     */
    public final JSONObject buildClickParams(String viewId, JSONObject adResult) {
        JSONObject reportOptions = new JSONObject();
        int width, height, adX, adY;
        JSONObject rTemp;
        try {
            rTemp = adResult.getJSONObject("container");
            width = optInt("width", rTemp);
            height = optInt("height", rTemp);
            adX = optInt("x", rTemp);
            adY = optInt("y", rTemp);

            // 设置广告的坐标信息
            rTemp = adResult.getJSONObject("current");
            int downX = optInt("downX", rTemp);
            int downY = optInt("downY", rTemp);
            int upX = optInt("upX", rTemp);
            int upY = optInt("upY", rTemp);


            reportOptions.put("width", width * webScale);
            reportOptions.put("height", height * webScale);
            reportOptions.put("adX", adX * density);
            reportOptions.put("adY", adY * density);
            reportOptions.put("downX", downX * density);
            reportOptions.put("downY", downY * density);
            reportOptions.put("upX", upX * density);
            reportOptions.put("upY", upY * density);

            JSONObject repParams = new JSONObject();
            putViewInfo(adResult, repParams, viewId, true);
            if (DebugUtils.isDebug()) {
                String msg = "button report click,extra params:" + repParams;
                Log.d(TAG, msg);
            }
            reportOptions.put("oneTrackParams", repParams.toString());
        } catch (JSONException e) {
            Log.e(TAG, "ad handleClick json format error.", e);
        }
        return reportOptions;
    }

    /**
     * Show reports carry only oneTrackParams from putViewInfo in show mode, without per-element
     * coordinates, plus a bid price when one is cached for this ad id.
     */
    public final JSONObject buildShowParams(String viewId, JSONObject adResult) {
        JSONObject reportOptions = new JSONObject();

        try {
            JSONObject repParams = new JSONObject();

            putViewInfo(adResult, repParams, viewId, false);

            if (DebugUtils.isDebug()) {
                String msg = "ad report show,extra params:" + repParams;
                Log.d(TAG, msg);
            }
            reportOptions.put("oneTrackParams", repParams.toString());
            // 拼接 bid 价格信息
            NativeAdEntityCache cache = NativeAdEntityCache.getInstance();
            String adId = adView.getAdId();
            AdCacheExtendEntity extendEntity;
            // The map read is guarded by the cache instance's monitor; writers need that same lock
            // for this read to see a consistent map.
            synchronized (cache) {
                extendEntity = cache.extendEntities.get(adId);
            }
            // bidPrice is added as a string and left out when no entity or no price is cached.
            Long bidPrice = extendEntity != null ? extendEntity.getAdViewExposeBidEcpm() : null;
            if (bidPrice != null) {
                reportOptions.putOpt("bidPrice", String.valueOf(bidPrice));
            }
        } catch (JSONException e) {
            Log.e(TAG, "ad handleAdShow json format error.", e);
        }
        return reportOptions;
    }

    /**
     * Forwards the raw message unchanged to EventBus subscribers of GameJavaScriptCallbackEvent,
     * without parsing it.
     */
    @JavascriptInterface
    public void executeJavascriptCallback(String message) {
        GameJavaScriptCallbackEvent event = new GameJavaScriptCallbackEvent(message);
        EventBus.getDefault().post(event);
    }


    /**
     * Null or empty URLs are ignored; otherwise the page opens in AdWebActivity with the current
     * game package.
     */
    public final void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AdWebActivity.start(adView.activity, GameResourceManager.getInstance().packageName, url);
    }

    @JavascriptInterface
    public String getAppInfo() {
        AdInfo info = adView.getAdInfo();
        JSONObject appInfo = new JSONObject();
        if (info != null && !TextUtils.isEmpty(info.getAppName())) {
            try {
                appInfo.put("appName", info.getAppName());
                appInfo.put("appVersion", info.getAppVersion());
                if (info.getApkSizeKb() > 0) {
                    appInfo.put("appSize", info.getApkSizeKb());
                }
                appInfo.put("developer", info.getAppDeveloper());
                String privacyUrl = info.getAppPrivacy();
                if (!TextUtils.isEmpty(privacyUrl)) {
                    appInfo.put("privacyUrl", privacyUrl);
                }
                String permissionUrl = info.getAppPermission();
                if (!TextUtils.isEmpty(permissionUrl)) {
                    appInfo.put("permissionUrl", permissionUrl);
                }
                String appIntroduction = info.getAppIntroduction();
                if (!TextUtils.isEmpty(appIntroduction)) {
                    appInfo.put("introductionUrl", appIntroduction);
                }
            } catch (Exception ignored) {
            }
        }
        return appInfo.toString();
    }

    @JavascriptInterface
    public String getAdButtonText() {
        Context context = adView.activity;
        if (context == null) {
            return "";
        }
        AdInfo adInfo = adView.getAdInfo();
        if (adInfo == null) {
            return context.getString(R.string.ad_button_download);
        }
        if (adInfo.isAppDownloadAd()) {
            boolean isInstalled = ActionUtils.isAppInstalled(context, adInfo.getPackageName());
            String buttonText;
            if (isInstalled) {
                if (adInfo.getAdInfoParameters() != null && !TextUtils.isEmpty(adInfo.getAdInfoParameters().getInstallButtonText())) {
                    buttonText = adInfo.getAdInfoParameters().getInstallButtonText();
                } else {
                    buttonText = context.getString(R.string.ad_button_open);
                }
            } else {
                if (adInfo.getAdInfoParameters() != null && !TextUtils.isEmpty(adInfo.getAdInfoParameters().getUninstallButtonText())) {
                    buttonText = adInfo.getAdInfoParameters().getUninstallButtonText();
                } else {
                    buttonText = context.getString(R.string.ad_button_download);
                }
            }
            return buttonText;
        }

        if (adInfo.getAdInfoParameters() != null && !TextUtils.isEmpty(adInfo.getAdInfoParameters().getDetailButtonText())) {
            return adInfo.getAdInfoParameters().getDetailButtonText();
        } else {
            return context.getString(R.string.ad_button_view_details);
        }
    }

    @JavascriptInterface
    public boolean hasPrivacyInfo() {
        AdInfo info = adView.getAdInfo();
        return info != null && info.hasPrivacyInfo();
    }

    @JavascriptInterface
    public boolean isAppDownloadAd() {
        AdInfo info = adView.getAdInfo();
        return info != null && info.isAppDownloadAd();
    }

    @JavascriptInterface
    public boolean isForceCheckCompliance() {
        AdInfo info = adView.getAdInfo();
        return info != null && info.isForceCheckNativeAdCompliance();
    }

    /**
     * Requires both the progress flag and valid market download params; adClick relies on this to
     * remap BUTTON.
     */
    @JavascriptInterface
    public boolean isMarketProgressDownload() {
        AdInfo info = adView.getAdInfo();
        return info != null && info.isNeedProgressDownload() && info.isMarketDownloadParamsValid();
    }

    @JavascriptInterface
    public boolean isClickAreaClickable(String viewId) {
        AdInfo adInfo = adView.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // Close and info-page areas are always clickable when AdInfo exists, whatever click area
        // is configured.
        if ("CLOSE_BUTTON".equalsIgnoreCase(viewId) || "APP_PRIVACY".equalsIgnoreCase(viewId) || "APP_PERMISSION".equalsIgnoreCase(viewId) ||
                "APP_INTRODUCTION".equalsIgnoreCase(viewId)) {
            return true;
        }
        // A clickArea of BUTTON allows only the three button ids, and OTHER or OTHERS allows
        // everything except them. Any other value, empty included, allows all ids. Example:
        // clickArea OTHER with viewId PROGRESS_BUTTON returns false. These comparisons are
        // case-sensitive.
        String clickArea = TextUtils.isEmpty(adInfo.getClickArea()) ? "" : adInfo.getClickArea();
        if ("BUTTON".equals(clickArea)) {
            return "BUTTON".equals(viewId) || "PROGRESS_BUTTON".equals(viewId) || "PROGRESS_CANCEL_BUTTON".equals(viewId);
        } else if ("OTHER".equals(clickArea) || "OTHERS".equals(clickArea)) {
            return !("BUTTON".equals(viewId) || "PROGRESS_BUTTON".equals(viewId) || "PROGRESS_CANCEL_BUTTON".equals(viewId));
        }
        return true;
    }

    public final void updateScale(JSONObject result) {
        JSONObject rootSize;
        try {
            // A missing rootSize is treated as empty, so every value below defaults to -1.
            rootSize = result.getJSONObject("rootSize");
        } catch (Exception e) {
            rootSize = new JSONObject();
        }
        double innerWidth = rootSize.optDouble("innerWidth", -1);
        double innerHeight = rootSize.optDouble("innerHeight", -1);
        double designWidth = rootSize.optDouble("designWidth", -1);
        Context context = adView.activity;
        // Without an activity or display metrics, webScale and density keep their previous values.
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The template counts as full width when innerWidth is at least widthPixels - 8. In
            // that case the scale is innerWidth / designWidth; otherwise that ratio is also
            // multiplied by density. Example: with widthPixels 1080, density 3 and designWidth
            // 750, innerWidth 360 gives 360 / 750 * 3 = 1.44, and innerWidth 1080 gives 1080 / 750
            // = 1.44.
            boolean noFullSize = !(innerWidth >= (metrics.widthPixels - (8 * 1f)));
            float scale = (float) (noFullSize ? innerWidth / designWidth * metrics.density : innerWidth / designWidth);
            // Rounds to two decimals: 1.4366 becomes 144 / 100 = 1.44.
            webScale = Math.round(scale * 100) / 100f;
            density = metrics.density;
        }
        double top = rootSize.optDouble("y", -1);
        double left = rootSize.optDouble("x", -1);
        double width = rootSize.optDouble("width", -1);
        double height = rootSize.optDouble("height", -1);
        // JavaScript interface calls arrive on a WebView background thread, so the root rectangle
        // (-1 where absent) is passed to the UI executor through ClickableRectTask.
        Executors.ui().execute(new ClickableRectTask(this, left, top, width, height));
    }

    @JavascriptInterface
    public String getScreenInfo() {
        JSONObject result = new JSONObject();
        Activity activity = GameResourceManager.getInstance().getActivity();
        if (activity == null) {
            LogUtils.e(TAG, "getScreenInfo activity is null");
            return result.toString();
        }
        try {
            result.put("screenDensity", GameScreenUtils.getDisplayDensity(activity));
            int currentScreenWidth = GameScreenUtils.getGameScreenWidth(activity);
            int currentScreenHeight = GameScreenUtils.getGameScreenHeight(activity);
            result.put("screenWidth", currentScreenWidth);
            result.put("screenHeight", currentScreenHeight);

            // 小游戏引擎
            final String engineType = GameEngineUtils.getEngineType(GameResourceManager.getInstance().packageName).toLowerCase();
            result.put("engineType", engineType);

            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "getScreenInfo " + result);
            }
        } catch (Exception ignored) {
        }

        return result.toString();
    }

    /**
     * 根据 url 找到对应的视频素材，整理预加载信息
     */
    @JavascriptInterface
    public void videoPreload(String url, int duration) {
        AdInfo adInfo = adView.getAdInfo();
        if (adInfo == null) {
            return;
        }
        List<Asset> assets = adInfo.getAssets();
        if (assets == null || assets.isEmpty()) {
            return;
        }
        Asset asset = null;
        for (Asset ass : assets) {
            if (TextUtils.equals(url, ass.getUrl())) {
                asset = ass;
                break;
            }
        }
        if (asset == null) {
            LogUtils.i(TAG, "video load success, but no asset found");
            return;
        }
        JSONObject videoDimension = new JSONObject();
        try {
            videoDimension.put("width", asset.getWidth());
            videoDimension.put("height", asset.getHeight());
        } catch (Exception ignored) {
        }
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "videoPreload report:" + url + ",dimension:" + videoDimension + ",duration:" + duration + "ms");
        }
        String source = GameResourceManager.getInstance().packageName;
        String videoUrl = asset.getUrl();
        String videoDimensions = videoDimension.toString();
        String orientation = adInfo.getAssetOrientation();
        HashMap<String, String> videoInfo = new HashMap<>();
        videoInfo.put("url", videoUrl);
        videoInfo.put("load_duration", String.valueOf(duration));
        videoInfo.put("video_dimensions", videoDimensions);
        videoInfo.put("video_orientation", orientation);
    }

    @JavascriptInterface
    public void loadAdCanvasScript() {
        if (DebugUtils.isDebug()) {
            Log.d(TAG, "loadAdCanvasScript...");
        }
        // Script loading runs on the IO executor, so the bridge call does not wait for it.
        Executors.io().execute(new LoadAdCanvasScriptTask(adView, 0));
    }

}
