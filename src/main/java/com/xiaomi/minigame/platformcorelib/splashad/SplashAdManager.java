/*
 * Decides whether to show a splash ad when a game starts, runs one of two ad flows and then tears
 * the ad down. showSplashAd records the manifest orientation and moves to an IO thread. There, the
 * activity's requested orientation picks a flow: the MSA flow asks the system ad service through a
 * content provider and shows through SystemSplashAd, and the Mimo flow loads a SplashAd and draws
 * it into an overlay window. Both flows pass the same gates (launch count and ad config in
 * canShowSplashAd, auto login, ad-free status), then set showingAd, start the request and arm a
 * timeout via scheduleTimeout. Ad ends such as click, skip, error, timeout or activity stop lead
 * into dismissAd, which runs on the UI thread to destroy the ad, remove the overlay, fire the
 * dismissed listener once and cancel the pending timeout.
 */
package com.xiaomi.minigame.platformcorelib.splashad;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;

import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.cynera.sdk.core.splash.SplashSdkConfig;
import com.cynera.sdk.core.splash.SystemSplashAd;
import com.xiaomi.minigame.gamead.MimoCore;
import com.xiaomi.minigame.gamead.base.MimoBaseAdCall;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.bean.SplashAdInfo;
import com.xiaomi.minigame.gamead.bean.SplashConfig;
import com.xiaomi.minigame.gamead.manager.AdConfigManager;
import com.xiaomi.minigame.gamead.manager.SplashCloudConfig;
import com.xiaomi.minigame.gamead.msa.CusMsaStub;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeManager;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeStatusResult;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.launchtime.GameLaunchUtils;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FullScreenUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamefeaturelib.iap.IapCore;
import com.xiaomi.minigame.platformcorelib.R;

import android.os.RemoteException;

import miuix.appcompat.app.AppCompatActivity;
import util.UtilHelpers;

/**
 * Instance state is touched from the caller's thread, the IO executor, the UI thread and SDK
 * callbacks, so the ad object is guarded by the lock on this manager and the flag is volatile.
 */
public class SplashAdManager {
    private static final String TAG = "SplashAdManager";
    /**
     * Set true just before an MSA or Mimo request starts, and set false by showSplashAd and
     * dismissAd. It is volatile because the IO thread writes it while dismissUnlessShowing may
     * read it on another thread.
     */
    public volatile boolean showingAd;
    /**
     * The Mimo ad object. It is created under the lock on this manager in the load path and
     * destroyed and nulled under the same lock in dismissAd, so a late load callback can see that
     * it is gone.
     */
    public SplashAd splashAd;
    /**
     * Called once per dismissal: dismissAd invokes it and then clears it, so a caller must set it
     * again for each ad.
     */
    public AdDismissedListener adDismissedListener;
    /**
     * Overlay root, inflated on the first Mimo show and then reused. dismissAd nulls it only after
     * removing it from the window.
     */
    public ViewGroup adContainer;
    /**
     * Fetched on the first Mimo show and kept across ads.
     */
    public WindowManager windowManager;
    /**
     * Orientation declared in the manifest. Each flow compares it against the orientation that
     * flow needs.
     */
    public int orientation;
    /**
     * Mimo placement id taken from SplashAdInfo and passed to the ad-free reports. The MSA reports
     * pass an empty string or null instead.
     */
    public String upId;
    /**
     * Cached version code, where 0 means not read yet. The first debug log in the MSA flow reads
     * and stores it, and later logs print the stored value.
     */
    public static int msaVersionCode = 0;
    /**
     * The only pending timeout. scheduleTimeout replaces it, and dismissAd and the load callbacks
     * remove it from the handler.
     */
    public SplashAdTimeoutTask timeoutTask;

    /**
     * Logs a skip reason code such as ad_failed_open_time, together with the package, at info
     * level.
     */
    public static void logSkipReason(String pkgName,String reason){
        LogUtils.i(TAG, "pkg=" + pkgName + ",reason=" + reason);
    }

    /**
     * Gate shared by both flows: the game must have launched more times than the cloud minimum and
     * must have at least one ad config.
     */
    public static boolean canShowSplashAd(String pkgName) {
        SplashConfig splashConfig = SplashCloudConfig.getInstance().getConfig();
        int failgameUsesCount;
        // A missing config or a non-positive minimum becomes 0, so the assignment inside the
        // condition keeps only positive values. For example, a minimum of 3 stays 3 and a minimum
        // of -1 becomes 0.
        if (splashConfig == null || (failgameUsesCount = splashConfig.getMinOpenTimes()) <= 0) {
            failgameUsesCount = 0;
        }
        int launchTimes = GameLaunchUtils.getLaunchTimes(pkgName);
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "current pkgName:" + pkgName + " launchTimes=" + launchTimes + ", minUsesCount="
                + failgameUsesCount);
        }
        // Example: with a minimum of 3, a launchTimes of 3 skips and 4 continues. With a minimum
        // of 0, a count of 0 still skips.
        if (launchTimes <= failgameUsesCount) {
            logSkipReason(pkgName, "ad_failed_open_time");
            return false;
        }
        // Checked after the launch count, so a game with too few launches logs only the open-time
        // reason.
        if (AdConfigManager.getInstance().getAdConfigs(pkgName).isEmpty()) {
            logSkipReason(pkgName, "ad_failed_no_config");
            return false;
        }
        return true;
    }

    /**
     * Single notification that the current splash ad has ended, whatever the cause.
     */
    public interface AdDismissedListener {
        void onAdDismissed();
    }

    /**
     * May be called repeatedly and from any thread. The work is posted to the UI thread and each
     * step checks its field first, so later calls skip the steps already done.
     */
    public final void dismissAd() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "dismissAd");
                // Cleared first, so dismissUnlessShowing calls no longer return early once
                // teardown has begun.
                showingAd = false;
                // Takes the same lock as the Mimo load path, so destroy cannot interleave with
                // loadAd or the onAdLoaded checks.
                synchronized (SplashAdManager.this) {
                    if (splashAd != null) {
                        splashAd.destroy();
                        splashAd = null;
                    }
                }
                // removeView is called only on a container that is attached. A container that
                // never attached stays in the field and is reused by the next Mimo show.
                if (windowManager != null && adContainer != null &&
                        adContainer.getParent() != null) {
                    windowManager.removeView(adContainer);
                    adContainer = null;
                }
                // Cleared after the call, so the listener fires at most once per registration.
                if (adDismissedListener != null) {
                    adDismissedListener.onAdDismissed();
                    adDismissedListener = null;
                }
                // Cancels the pending timeout so it cannot run dismissAd a second time. The field
                // itself is kept until the next scheduleTimeout replaces it.
                if (timeoutTask != null) {
                    ThreadUtils.getHandlerInstance().removeCallbacks(timeoutTask);
                }
            }
        });
    }

    /**
     * Starts the splash ad of the current game: the same as showSplashAd.
     */
    public final void start() {
        showSplashAd();
    }

    /**
     * Tears the ad down on the main thread: the same as dismissAd.
     */
    public final void postDismiss() {
        dismissAd();
    }

    /**
     * Performs the same teardown as dismissAd, but not while a request is running or an ad is up.
     * showingAd is read on the calling thread at call time, so an ad that sets the flag afterwards
     * is not covered.
     */
    public final void dismissUnlessShowing() {
        if (showingAd) {
            LogUtils.d(TAG, "startShowAd is true, skip dismiss ad");
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "dismissAd");
                showingAd = false;
                synchronized (SplashAdManager.this) {
                    if (splashAd != null) {
                        splashAd.destroy();
                        splashAd = null;
                    }
                }
                if (windowManager != null && adContainer != null &&
                        adContainer.getParent() != null) {
                    windowManager.removeView(adContainer);
                    adContainer = null;
                }
                if (adDismissedListener != null) {
                    adDismissedListener.onAdDismissed();
                    adDismissedListener = null;
                }
                if (timeoutTask != null) {
                    ThreadUtils.getHandlerInstance().removeCallbacks(timeoutTask);
                }
            }
        });
    }

    /**
     * Arms the fallback that ends a request taking too long. The MSA flow passes type 2 and Mimo
     * passes 3. With type 2, SplashAdTimeoutTask also reports a failed show before it calls
     * dismissAd.
     */
    public final void scheduleTimeout(int type) {
        // Removing the old task first keeps only one timeout pending, so a repeat call restarts
        // the wait instead of queuing a second dismissal.
        if (timeoutTask != null) {
            ThreadUtils.getHandlerInstance().removeCallbacks(timeoutTask);
        }
        timeoutTask = new SplashAdTimeoutTask(this, type);
        Handler handler = ThreadUtils.getHandlerInstance();
        SplashConfig splashConfig = SplashCloudConfig.getInstance().getConfig();
        int timeout;
        // Example: a configured timeout of 1500 waits 1500 ms, while a missing config or a value
        // of 0 falls back to 800 ms.
        if (splashConfig == null || (timeout = splashConfig.getRequestAdTimeout()) <= 0) {
            timeout = 800;
        }
        // The delay counts from this call, which each flow makes after its request has started.
        handler.postDelayed(timeoutTask, timeout);
    }

    /**
     * Does nothing when the manifest info is missing. The caller's thread only reads the
     * orientation, and every gate runs on the IO executor.
     */
    public final void showSplashAd() {
        // Reset so that a stale true from an earlier ad does not block dismissUnlessShowing while
        // the gates run.
        showingAd = false;
        final String pkgName = GameResourceManager.getInstance().packageName;
        ManifestAppInfo manifestAppInfo = GameResourceManager.getInstance().getManifestAppInfo();
        if (manifestAppInfo == null) {
            return;
        }
        // Stored in a field because the flows inside the IO runnable compare against it.
        orientation = manifestAppInfo.getOrientation();
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = GameResourceManager.getInstance().getActivity();
                // Without a current activity, no flow runs.
                if (activity != null) {
                    // The activity's requested orientation picks the flow, and the manifest
                    // orientation must then agree with it. A portrait activity goes to MSA, which
                    // also needs a portrait manifest. Anything else goes to Mimo, which needs a
                    // landscape manifest. For example, a portrait manifest with an activity
                    // requesting landscape reaches Mimo and stops with ad_failed_non_vertical.
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        showMsaSplashAd();
                    } else {
                        // The Mimo SDK is initialized only on this path, before any SplashAd is
                        // created.
                        MimoCore.init();
                        showMimoSplashAd();
                    }
                }
            }

            // Gates run in this order: portrait manifest, canShowSplashAd, system support, splash
            // info for type 41, auto login, then ad-free status. The first failure returns without
            // setting showingAd or arming a timeout.
            private void showMsaSplashAd() {
                if (DebugUtils.isDebug()) {
                    LogUtils.i(TAG, "showMsaSplashAd");
                }
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    logSkipReason(pkgName, "ad_failed_non_vertical");
                    return;
                }
                if (!canShowSplashAd(pkgName)) {
                    return;
                }
                // Ask the system ad service whether it can show a passive splash ad for this package
                Context context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
                String packageName = context.getPackageName();
                boolean isSupportPassiveSplashAd;
                // A null or empty package name skips the query and counts as unsupported.
                if (packageName != null && packageName.length() > 0) {
                    ContentProviderClient client = null;
                    Cursor cursor = null;
                    try {
                        // The package name travels as the selection argument. The answer is a
                        // boolean read from the cursor's extras under support_passive, defaulting
                        // to false.
                        Uri uri = Uri.parse("content://com.miui.systemAdSolution.extContentProvider/supportPassive");
                        client = context.getContentResolver().acquireContentProviderClient(uri);
                        cursor = client.query(uri, null, packageName, null, null);
                        isSupportPassiveSplashAd = cursor.getExtras()
                                .getBoolean("support_passive", false);
                    } catch (Exception e) {
                        Log.e("SystemSplashAd", "getIsSupportPassiveSplashAd :" + e, e);
                        isSupportPassiveSplashAd = false;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (client != null) {
                            client.release();
                        }
                    }
                    Log.i("SystemSplashAd", "getIsSupportPassiveSplashAd : package " + packageName + " - "
                            + isSupportPassiveSplashAd);
                } else {
                    isSupportPassiveSplashAd = false;
                }
                // Only in debug builds, this log fills msaVersionCode the first time it runs.
                if (DebugUtils.isDebug()) {
                    LogUtils.d(TAG, "current msa is support splash ad:" + isSupportPassiveSplashAd + "," +
                            "pkgName:" + pkgName + ",msaVersion=" + (msaVersionCode == 0 ?
                            String.valueOf(msaVersionCode = AppUtils.getVersionCode(GameResourceManager.getInstance().getContext()
                                    , "com.miui.systemAdSolution")) : String.valueOf(msaVersionCode)));
                }
                if (!isSupportPassiveSplashAd){
                    logSkipReason(pkgName, "ad_failed_no_msa");
                    return;
                }
                // Missing splash info for type 41 logs the same ad_failed_no_msa reason as missing
                // system support.
                SplashAdInfo splashAdInfo = AdConfigManager.getSplashAdInfo(41, pkgName);
                if (splashAdInfo == null) {
                    logSkipReason(pkgName, "ad_failed_no_msa");
                    return;
                }

                // Ads are shown only when auto login is enabled; with manual login the flow stops
                // here.
                if (!IapCore.isAutoLoginEnabled()) {
                    LogUtils.i(TAG, "Login manually, skip the display of splash ads");
                    return;
                }

                // An active ad-free status is reported as skipped and ends the flow. Otherwise a
                // request is reported before the ad is asked for, with an empty placement id.
                AdFreeStatusResult adFreeStatusResult = AdFreeManager.getAdFreeStatus(pkgName);
                if (AdFreeManager.isAdFreeActive(adFreeStatusResult)) {
                    LogUtils.d(TAG, "AdFree active, skip the display of MSA splash ads");
                    AdFreeManager.reportAdSkipped(GameResourceManager.getInstance().getContext(), pkgName, "", adFreeStatusResult, false);
                    return;
                }
                AdFreeManager.reportAdRequest(GameResourceManager.getInstance().getContext(), pkgName, "", adFreeStatusResult);

                AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
                // Without app info for the game, nothing is requested and no timeout is armed.
                if (appMeteInfo != null && appMeteInfo.getAppInfo() != null) {
                    AppInfo appInfo = appMeteInfo.getAppInfo();

                    // The game's icon, name and package are copied from AppInfo into the nested
                    // package info, which is then attached to the config.
                    SplashSdkConfig splashSdkConfig = new SplashSdkConfig();
                    splashSdkConfig.a = false;
                    SplashSdkConfig.RpkPackageInfo rpkPackageInfo = new SplashSdkConfig.RpkPackageInfo();
                    rpkPackageInfo.c = appInfo.getIcon();
                    rpkPackageInfo.b = appInfo.getAppName();
                    rpkPackageInfo.a = pkgName;
                    splashSdkConfig.b = rpkPackageInfo;


                    if (DebugUtils.isDebug()) {
                        UtilHelpers.logConcat("show msa splash ad, pkgName:", pkgName, TAG);
                    }
                    // Set before the request, so dismissUnlessShowing leaves the ad alone until
                    // dismissAd clears the flag.
                    showingAd = true;
                    // Skip, dismiss, click and both error callbacks route to dismissAd. onAdLoaded
                    // only cancels the timeout and reports a successful show.
                    SystemSplashAd.c(UtilHelpers.getAppContext(), new CusMsaStub() {
                        @Override
                        public void onAdClick() throws RemoteException {
                            super.onAdClick();
                            dismissAd();
                        }

                        @Override
                        public void onAdLoaded() throws RemoteException {
                            super.onAdLoaded();
                            if (DebugUtils.isDebug()) {
                                LogUtils.d(TAG, "showMsaSplashAd onAdLoaded");
                            }
                            // Cancelling here stops the timeout from dismissing an ad that did
                            // load. If loading takes longer than the timeout, SplashAdTimeoutTask
                            // reports failure and dismisses first.
                            if (timeoutTask != null) {
                                ThreadUtils.getHandlerInstance().removeCallbacks(timeoutTask);
                            }
                            AdFreeManager.reportAdShowResult(UtilHelpers.getAppContext(), pkgName, null, true);
                        }

                        @Override
                        public void onAdShowError(int errorCode) throws RemoteException {
                            super.onAdShowError(errorCode);
                            LogUtils.e(TAG, "showMsaSplashAd onAdShowError errorCode = " + errorCode);
                            // Tears the ad down before reporting the failed show.
                            dismissAd();
                            AdFreeManager.reportAdShowResult(GameResourceManager.getInstance().getContext(), pkgName, null, false);
                        }

                        @Override
                        public void onAdSkip() throws RemoteException {
                            super.onAdSkip();
                            dismissAd();
                        }

                        @Override
                        public void onAdDismissed() throws RemoteException {
                            super.onAdDismissed();
                            dismissAd();
                        }

                        @Override
                        public void onAdError() throws RemoteException {
                            super.onAdError();
                            dismissAd();
                        }
                    }, splashSdkConfig);
                    // Armed after the show call returns, with type 2 so that a timeout also
                    // reports a failed show.
                    scheduleTimeout(2);
                }
            }

            // Gates run in this order: overlay permission, landscape manifest, canShowSplashAd,
            // auto login, splash info for type 42, then ad-free status. Each failure returns
            // before showingAd is set.
            private void showMimoSplashAd() {
                if (DebugUtils.isDebug()) {
                    LogUtils.i(TAG, "showMimoSplashAd");
                }

                // The ad is drawn in a window added through WindowManager, so without the
                // draw-over-other-apps permission the flow stops early.
                if (!Settings.canDrawOverlays(GameResourceManager.getInstance().getContext())) {
                    LogUtils.e(TAG, "No permissions for display ads");
                    return;
                }
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    logSkipReason(pkgName, "ad_failed_non_vertical");
                    return;
                }
                if (!canShowSplashAd(pkgName)) {
                    return;
                }

                if (!IapCore.isAutoLoginEnabled()) {
                    Log.e(TAG, "Login manually, skip the display of splash ads");
                    return;
                }
                SplashAdInfo splashAdInfo = AdConfigManager.getSplashAdInfo(42, pkgName);
                if (splashAdInfo == null) {
                    LogUtils.d(TAG, "ssplashAdInfoplashAdInfo is null");
                    return;
                }
                // Kept in the field so the request, show and render-failure reports below all name
                // the same placement.
                upId = splashAdInfo.getUpId();

                AdFreeStatusResult adFreeStatusResult = AdFreeManager.getAdFreeStatus(pkgName);
                if (AdFreeManager.isAdFreeActive(adFreeStatusResult)) {
                    LogUtils.d(TAG, "AdFree active, skip the display of Mimo splash ads");
                    AdFreeManager.reportAdSkipped(GameResourceManager.getInstance().getContext(), pkgName, upId, adFreeStatusResult, false);
                    return;
                }
                AdFreeManager.reportAdRequest(GameResourceManager.getInstance().getContext(), pkgName, upId, adFreeStatusResult);

                showingAd = true;
                LogUtils.d(TAG, "startShowAd is true");
                // Held while the ad is created and loaded, so dismissAd cannot destroy splashAd
                // between its creation and the loadAd call.
                synchronized (SplashAdManager.this) {
                    // The placement id and splash request info are serialized to JSON, and that
                    // JSON string is handed to the SDK as the up id.
                    RequestInfo.Builder requestInfoBuilder = RequestInfo.createRequestBuild(upId, 4, -1.0F, -1.0F);
                    RequestInfo.appendSplashAdRequestInfo(requestInfoBuilder);
                    RequestInfo requestInfo = requestInfoBuilder.build();
                    String requestInfoJson = MimoBaseAdCall.serializeRequestInfo(requestInfo);
                    ADParams adParams = new ADParams.Builder().setUpId(requestInfoJson).build();
                    splashAd = new SplashAd();
                    splashAd.loadAd(adParams, new SplashAd.SplashAdLoadListener() {
                        @Override
                        public void onAdLoaded() {
                            if (DebugUtils.isDebug()) {
                                LogUtils.i(TAG, "mimo splash ad info load success, start show ad");
                            }
                            // As in the MSA flow, a load that beats the timer cancels it so the
                            // loaded ad is not dismissed.
                            if (timeoutTask != null) {
                                ThreadUtils.getHandlerInstance().removeCallbacks(timeoutTask);
                            }
                            // The lock keeps dismissAd from destroying splashAd while it is
                            // checked and shown. A null splashAd means a dismissal already ran, so
                            // the loaded result is dropped.
                            synchronized (SplashAdManager.this) {
                                // Re-read from GameResourceManager. This local shadows the outer
                                // pkgName and is the one the show reports below use.
                                String pkgName = GameResourceManager.getInstance().packageName;
                                if (splashAd == null) {
                                    Log.e(TAG, "showMimoAd mimoSplashAd is null");
                                    dismissAd();
                                    return;
                                }
                                // From here on, any activity that stops while the ad is up causes
                                // dismissAd to run.
                                GameLifecycleManager.Holder.INSTANCE.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                                    @Override
                                    public void onActivityStopped(Activity activity) {
                                        LogUtils.i(TAG, "activity invisible when splash ad displayed, close ad");
                                        dismissAd();
                                    }
                                });
                                AppCompatActivity activity = (AppCompatActivity) GameResourceManager.getInstance().getActivity();
                                if (activity == null) {
                                    LogUtils.e(TAG, "activity is null");
                                    dismissAd();
                                    return;
                                }
                                boolean loginActive = IapCore.loginInProgress;
                                if (DebugUtils.isDebug()) {
                                    LogUtils.d(TAG, "loginActive:" + loginActive);
                                }
                                // Without a login in progress, the game must be in the foreground.
                                // During a login, the activity must not have dropped to CREATED,
                                // the state it returns to once stopped. Example: loginActive false
                                // with isForeground false skips, and loginActive true with the
                                // activity stopped also skips.
                                if (!loginActive && !GameResourceManager.getInstance().isForeground) {
                                    LogUtils.e(TAG, "cur not login show mimo ad but game is not in foreground, skip");
                                    dismissAd();
                                    return;
                                }
                                if (loginActive && activity.getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                                    LogUtils.e(TAG, "cur login ing show mimo ad but game to background skip");
                                    dismissAd();
                                    return;
                                }
                                // Inflated with no parent because the container is added as its
                                // own window below.
                                if (adContainer == null) {
                                    adContainer = (ViewGroup)
                                            LayoutInflater.from((AppCompatActivity) GameResourceManager.getInstance().getActivity())
                                                    .inflate(R.layout.ad_land_splash_parent_layout, null);
                                }
                                if (windowManager == null) {
                                    windowManager = (WindowManager)
                                            GameResourceManager.getInstance().getContext().
                                                    getSystemService(Context.WINDOW_SERVICE);
                                }
                                // The container must be attached before showAd. The getParent
                                // check below confirms the window manager took it, since a view
                                // added this way is given a parent.
                                windowManager.addView(adContainer, FullScreenUtils.setMimoSplashConfig());

                                if (splashAd != null && adContainer != null && adContainer.getParent() != null) {
                                    // Show, click, dismiss and render-failure callbacks. All but
                                    // onAdShow end the ad through dismissAd.
                                    splashAd.showAd(adContainer, new SplashAd.SplashAdInteractionListener() {
                                        @Override
                                        public void onAdShow() {
                                            if (DebugUtils.isDebug()) {
                                                LogUtils.i(TAG, "mimo SplashAd onAdShow");
                                            }
                                            // A successful show is reported here rather than on
                                            // load, using the shadowed package name and upId.
                                            AdFreeManager.reportAdShowResult(UtilHelpers.getAppContext(), pkgName, upId,  true);
                                        }

                                        @Override
                                        public void onAdClick() {
                                            if (DebugUtils.isDebug()) {
                                                LogUtils.i(TAG, "mimo SplashAd onAdClick");
                                            }
                                            dismissAd();
                                        }

                                        @Override
                                        public void onAdDismissed() {
                                            if (DebugUtils.isDebug()) {
                                                LogUtils.i(TAG, "mimo splash Ad dismissed");
                                            }
                                            dismissAd();
                                        }

                                        @Override
                                        public void onAdRenderFailed(int code, String msg) {
                                            LogUtils.e(TAG, "mimo SplashAd onAdRenderFailed,code=" + code
                                                    + ",msg=" + msg);
                                            dismissAd();
                                            // Tears the ad down first and then reports the failed
                                            // show.
                                            AdFreeManager.reportAdShowResult(GameResourceManager.getInstance().getContext(), pkgName, upId,  false);
                                        }
                                    });
                                } else {
                                    Log.e(TAG, "mimoSplashAd is null or AdContainerView not attach to window, Advertisements won't be displayed");
                                    dismissAd();
                                }
                            }
                        }

                        @Override
                        public void onAdRequestSuccess() {
                            if (DebugUtils.isDebug()) {
                                LogUtils.i(TAG, "mimo splash ad info req success");
                            }
                        }

                        // A load failure only ends the ad; no show result is reported on this
                        // path.
                        @Override
                        public void onAdLoadFailed(int code, String message) {
                            LogUtils.e(TAG, "mimo splash ad onLoadFail code=" + code + "=,message=" + message);
                            dismissAd();
                        }
                    });
                    // Type 3 makes the timeout dismiss without reporting a show result. The lock
                    // is still held, so the timer starts only after loadAd returns.
                    scheduleTimeout(3);
                }
            }
        });
    }
}
