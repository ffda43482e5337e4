/*
 * Routes a mini-game launch from deep links or host callers to a launch backed by a process.
 * dispatchFromDeeplink first checks a debug launch, then picks the first adapter that accepts the
 * intent, builds a Source and optional trial-play data, and hands off to
 * requestPrivacyGrantAndLaunch. That method reports launch data and asks for privacy consent; on
 * agreement it calls the intent-based launchGame, first resolving a real package name for prefixed
 * names. launchGame picks an adapter again, allocates a process and delegates the actual start.
 * Each early exit on failure calls listener.launch(false) when a listener is given, and the
 * adapter list and download model are static and shared by all calls.
 */
package com.xiaomi.minigame.platformcorelib.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamead.manager.AdConfigManager;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.cta.OnRequestPrivacyGrantCallback;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantIPC;
import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.AppHelper;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SourceUtils;
import com.xiaomi.minigame.gamebaselib.utils.UriUtils;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gamedebuggerlib.utils.SignatureUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.netmodel.DownloadModel;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.config.PlatformConfigManager;
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse;
import com.xiaomi.minigame.platformcorelib.trialplay.TrialPlayEntity;
import com.xiaomi.minigame.platformcorelib.trialplay.TrialPlayUtils;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 设计思路
 * 提供快游戏的启动能力
 * 负责处理快游戏的deepLink、shortcut、appLink等启动方式
 * 快游戏进程的分配与管理
 */
public class DispatcherHelperProxy {

    /**
     * Checked in order, and the first adapter whose canHandle returns true wins, so the order of
     * registration decides priority. The static block adds one adapter, and nothing in this class
     * adds more.
     */
    public static final ArrayList<BaseDispatcherAdapter> adapters = new ArrayList<>();

    /**
     * A single model shared by every call; onAgree uses it to look up the real package name for
     * prefixed game packages.
     */
    public static final DownloadModel downloadModel = new DownloadModel();

    static {
        adapters.add(new GameDispatcherAdapter());
    }

    /**
     * @param context            上下文
     * @param originalIntent     原始intent，用于启动游戏
     * @param source             启动来源
     * @param commonParam        启动快游戏的公共参数
     * @param listener           启动快游戏的监听回调
     * @param packageName        快游戏的包名
     * @param autoLaunchTarget   交给adapter处理的启动参数
     * @see 启动快游戏的入口
     */
    public static void launchGame(Context context, Intent originalIntent,
                                  Source source, CommonParamBean commonParam,
                                  LaunchGameProcessListener listener,
                                  String packageName, boolean autoLaunchTarget) {
        // Initializes logging with the application before any of the checks below log.
        LogUtils.init(ApplicationGame.getInstance().getApplication());
        // 1. check param
        if (context == null || originalIntent == null) {
            LogUtils.e("DispatcherHelperProxy", "context or originalIntent is null");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        // 游戏包名为空，验证未通过
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e("DispatcherHelperProxy", "packageName is empty");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        // 2. set game package name expressly
        AdConfigManager.getInstance().setPackageName(packageName);
        // Writes the validated package into the intent, so whatever receives the intent sees the
        // same name that the ad config was given.
        originalIntent.putExtra("EXTRA_APP", packageName);

        // 3. choose adapter handle the launch request
        BaseDispatcherAdapter dispatcherAdapter = null;
        // Unlike dispatchFromDeeplink, this passes the caller's autoLaunchTarget to canHandle, so
        // the same intent may match a different adapter depending on the flag.
        for (BaseDispatcherAdapter adapter : adapters) {
            if (adapter.canHandle(originalIntent, autoLaunchTarget)) {
                dispatcherAdapter = adapter;
                break;
            }
        }

        if (dispatcherAdapter == null) {
            LogUtils.e("DispatcherHelperProxy", "dispatcherAdapter is null");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        // 4. get process info
        String allocateProcessPkg = packageName;
        // Trial play gets a distinct allocation key for each launch. For example, package com.a.b
        // with counter value 3 becomes com.a.b_trialplay_3, and the counter then moves to 4.
        // Normal launches use the plain package name as the key.
        if (SourceUtils.isFromTrialPlay(source)) {
            allocateProcessPkg = packageName + "_trialplay_" + TrialPlayUtils.processIndex.getAndIncrement();
        }
        // The key is written for normal launches too, so a normal launch carries the plain package
        // name in this extra.
        originalIntent.putExtra("trialPlayAllocateProcessPkg", allocateProcessPkg);
        ProcessInfo processInfo = ProcessManager.getInstance().allocateProcess(allocateProcessPkg);
        // A negative launcher id counts as an allocation failure, just like a null result.
        if (processInfo == null || processInfo.getLauncherId() < 0) {
            LogUtils.e("DispatcherHelperProxy", "processInfo is null or getLauncherId <0 ");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        // 5. launch game
        dispatcherAdapter.launchGame(context, packageName, originalIntent, autoLaunchTarget,
             processInfo, source, listener, commonParam);
        // 6.trial play launch game callback
        if (SourceUtils.isFromTrialPlay(source)) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // Every trial launch is recorded, even when the check below is throttled, so the next
            // check sees every game launched since the last one.
            TrialPlayUtils.launchedGames.add(packageName);
            // 一分钟内最多执行一次
            if (System.currentTimeMillis() - TrialPlayUtils.lastCheckTime < 60000L) {
                return;
            }
            // The timestamp is set on the calling thread before the work is queued, so launches
            // that arrive while the check is still running are throttled as well.
            TrialPlayUtils.lastCheckTime = System.currentTimeMillis();
            // The check runs on the io executor, so launchGame returns without waiting for it.
            Executors.io().execute(TrialPlayUtils::checkLaunchedGames);
        }
    }

    /**
     * @see 宿主服务的启动入口：与requestPrivacyGrantAndLaunch相同，上报启动数据、请求隐私授权后启动快游戏
     * @param gamePackageName 游戏包名
     * @param originPackageName 调用方包名
     */
    public static void launchGame(Context context, String gamePackageName, String originPackageName,
                                  boolean autoLaunchTarget, Intent originalIntent, Source source,
                                  LaunchGameProcessListener listener) {
        // Skips the deep-link parsing and the debug checks of dispatchFromDeeplink, so the caller
        // supplies its own Source and autoLaunchTarget.
        requestPrivacyGrantAndLaunch(context, gamePackageName, originPackageName, autoLaunchTarget,
                originalIntent, source, listener);
    }

    /**
     * @see 提供deepLink、shortcut、appLink的分发能力
     * @param callingPkg    调用方包名
     * @param originalIntent 原始intent
     * @param listener       启动快游戏的监听回调
     */
    public static void dispatchFromDeeplink(Context context, String callingPkg, Intent originalIntent,
                                            LaunchGameProcessListener listener) {
        LogUtils.d("DispatcherHelperProxy", "dispatchFromDeeplink");
        if (originalIntent == null) {
            LogUtils.e("DispatcherHelperProxy", "dispatchFromDeeplink originalIntent is null");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        // debug: param and sign check
        boolean isInvalidDebugLaunch = false;
        // The debug signature check runs only when the context is an Activity whose own launch
        // intent, which may differ from originalIntent, carries a non-empty launchFromDebug query
        // parameter. Any other caller goes straight on to saving the debug URL and choosing an
        // adapter.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Uri launchUri = activity.getIntent() == null ? null : activity.getIntent().getData();
            boolean launchFromDebug = launchUri != null
                    && !TextUtils.isEmpty(launchUri.getQueryParameter("launchFromDebug"));
            if (launchFromDebug) {
                String callingPackage = activity.getCallingPackage();
                // getCallingPackage is empty when the activity was not started for a result, so
                // the referrer is read instead.
                if (TextUtils.isEmpty(callingPackage)) {
                    // 没有调用方包名时从referrer中解析
                    Uri referrer = activity.getReferrer();
                    if (referrer == null) {
                        callingPackage = "";
                    } else if ("android-app".equals(referrer.getScheme())) {
                        callingPackage = TextUtils.isEmpty(referrer.getAuthority()) ? "" : referrer.getAuthority();
                    } else if (TextUtils.isEmpty(referrer.getScheme())) {
                        callingPackage = referrer.toString();
                    } else {
                        callingPackage = "";
                    }
                }
                int uid;
                // With no caller name, or with the shell as caller, the binder's calling uid is
                // used instead of a package lookup; a failed lookup falls back the same way.
                if (!TextUtils.isEmpty(callingPackage) && !callingPackage.equals("com.android.shell")) {
                    try {
                        uid = activity.getPackageManager()
                                .getApplicationInfo(callingPackage, PackageManager.GET_META_DATA).uid;
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtils.e("GameDebuggerUtils", "an error occurred while finding pkg's uid", e);
                        uid = Binder.getCallingUid();
                    }
                } else {
                    uid = Binder.getCallingUid();
                }
                // A failed signature check strips the debug parameter from the activity's intent
                // and refuses the launch, rather than continuing it as a normal launch.
                if (!SignatureUtils.isValidSignature(activity, uid)) {
                    // 签名校验未通过，移除调试参数
                    Uri debugUri = GameDebuggerUtils.getLaunchUri(activity);
                    if (debugUri != null) {
                        activity.getIntent().setData(UriUtils.removeParam(debugUri, "launchFromDebug"));
                    }
                    isInvalidDebugLaunch = true;
                }
            }
        }
        if (isInvalidDebugLaunch) {
            LogUtils.e("DispatcherHelperProxy", "dispatchFromDeeplink isInvalidDebugLaunch is true");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }
        // debug: save debug url
        GameDebuggerUtils.saveDebugUrl(originalIntent.getData());
        // debug: add debug extra param
        DataReportManager.getInstance().addExtraParams(GameDebuggerUtils.getDebugExtraParams(context));

        // 1. choose adapter handle the launch request
        BaseDispatcherAdapter dispatcherAdapter = null;
        for (BaseDispatcherAdapter adapter : adapters) {
            // Deep-link dispatch always asks the adapters with autoLaunchTarget true, and it
            // passes true on to requestPrivacyGrantAndLaunch as well.
            if (adapter.canHandle(originalIntent, true)) {
                dispatcherAdapter = adapter;
                break;
            }
        }

        if (dispatcherAdapter == null) {
            LogUtils.e("DispatcherHelperProxy", "dispatchFromDeeplink dispatcherAdapter is null");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        // 2. get game package name
        final String gamePackageName = dispatcherAdapter.getGamePackageName(originalIntent);
        if (TextUtils.isEmpty(gamePackageName)) {
            LogUtils.e("DispatcherHelperProxy", "dispatchFromDeeplink gamePackageName is empty");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }
        // noneTrimPkgName 游戏包名 tempPkg 调用方包名
        final String noneTrimPkgName = gamePackageName.trim();
        // A missing caller becomes the literal string null, and that string is what the Source and
        // the launch report receive.
        final String tempPkg = TextUtils.isEmpty(callingPkg) ? "null" : callingPkg;

        // 3. create source
        boolean isTrialPlay = dispatcherAdapter.isTrialPlay(originalIntent);
        // The source is created for every launch; trial play only adds an internal entry to it
        // below.
        Source source = SourceUtils.createSourceFromIntent(originalIntent, tempPkg);
        if (isTrialPlay) {
            TrialPlayEntity trailPlayEntity = new TrialPlayEntity(noneTrimPkgName);
            Uri uri = originalIntent.getData();
            // Substitutes Uri.EMPTY when the intent has no data, so the query lookups have a Uri
            // to read. Each of upid, adInfo and exInfo is taken from the URI first and falls back
            // to the string extra of the same name only when the query value is empty.
            if (uri == null) uri = Uri.EMPTY;
            String upId = uri.getQueryParameter("upid");
            if (TextUtils.isEmpty(upId)) upId = originalIntent.getStringExtra("upid");
            trailPlayEntity.setUpId(upId);
            String adInfo = uri.getQueryParameter("adInfo");
            if (TextUtils.isEmpty(adInfo)) adInfo = originalIntent.getStringExtra("adInfo");
            trailPlayEntity.setAdInfo(adInfo);
            String extraInfo = uri.getQueryParameter("exInfo");
            if (TextUtils.isEmpty(extraInfo)) extraInfo = originalIntent.getStringExtra("exInfo");
            if (DebugUtils.isDebug()) {
                LogUtils.i("DispatcherHelperProxy", "parseTrialPlayData uri=" + uri + ",gamePkg=" + noneTrimPkgName + ",upId=" + upId + "," +
                        "adInfo=" + adInfo + ",extraInfo=" + extraInfo);
            }
            trailPlayEntity.parseExtraInfo(extraInfo);

            // trialplay params invalid
            if (!trailPlayEntity.isValid()) {
                LogUtils.e("DispatcherHelperProxy", "dispatchFromDeeplink trailPlayGame invalid trial play data");
                if (listener != null) {
                    listener.launch(false);
                }
                return;
            }

            // Both values are put into the JSON before the source is touched, so a JSONException
            // leaves the source without a trialplay entry, and the launch still continues.
            try {
                JSONObject trialplayJsonObject = new JSONObject();
                trialplayJsonObject.put("upid", trailPlayEntity.getUpId());
                trialplayJsonObject.put("isTrialPlay", true);
                source.putInternal("trialplay", trialplayJsonObject.toString());
            } catch (JSONException e) {
                LogUtils.e("DispatcherHelperProxy", "dispatchFromDeeplink trailPlayGame ", e);
            }
            // The entity travels inside the intent as an extra, so the launched side can read the
            // parsed trial-play data.
            originalIntent.putExtra("trial_play", trailPlayEntity);
        }
        // Serialized after the trial-play entry is added, so the extra includes it; the same
        // Source object is also passed on for reporting.
        originalIntent.putExtra("EXTRA_SOURCE", source.toJson().toString());

        // 4. request privacy grant and launch game
        requestPrivacyGrantAndLaunch(context, noneTrimPkgName, tempPkg, true,
                originalIntent, source, listener);
    }

    /**
     * @see 上报启动数据并请求隐私授权，授权通过后启动快游戏；yinghe.开头的包名先请求游戏信息，替换originalIntent中的包名
     * @param gamePackageName 游戏包名
     * @param originPackageName 调用方包名
     */
    public static void requestPrivacyGrantAndLaunch(Context context, String gamePackageName,
                                                    final String originPackageName, boolean autoLaunchTarget,
                                                    Intent originalIntent, Source source,
                                                    LaunchGameProcessListener listener) {
        // Every route, whether the direct launchGame overload or dispatchFromDeeplink, passes
        // through this check. So an empty package is rejected before any launch report is sent.
        if (TextUtils.isEmpty(gamePackageName) || originalIntent == null) {
            LogUtils.e("DispatcherHelperProxy", "gamePackageName or originalIntent is null");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        IapLoginResponse loginResponse = GameAccountManager.INSTANCE.getCachedLoginInfo();
        // Without a successful cached login, the report carries fuid 0.
        long fuid = (loginResponse == null || !loginResponse.isSuccess()) ? 0 : loginResponse.getFuid();
        // 上报启动数据
        Uri deeplink = originalIntent.getData();
        String callPackageName = originPackageName;
        // A package name stored in the source takes priority over the passed caller name, both for
        // reporting and for choosing the channel id.
        if (!TextUtils.isEmpty(source.getPackageName())) {
            callPackageName = source.getPackageName();
        }
        LogUtils.d("DispatcherHelperProxy", "deepLink=" + deeplink + ",callPackageName=" + callPackageName);
        String expIdList = PlatformConfigManager.getInstance().getExpIdList();
        CommonParamBean param = new CommonParamBean();
        param.setFUid(fuid);
        param.setRelaunchInfo(source.fromFloatIcon() ? "float_icon" : "initial_launch");
        String sourceStr = source.toString();
        String channelId = null;
        // Picks the channel id in one of three ways. If the caller is the game's own launcher
        // package, such as com.a.b.launcher for game com.a.b, the id comes from the deep link's
        // __CHANNELID__ query. For sources that are not shortcuts it is the source's own channel.
        // For shortcuts it is the channel of the source's entry, or null when there is no entry.
        if (TextUtils.equals(gamePackageName + ".launcher", callPackageName)) {
            if (deeplink != null) {
                channelId = deeplink.getQueryParameter("__CHANNELID__");
            }
        } else if (!TextUtils.equals(source.getType(), "shortcut")) {
            channelId = source.getChannelId();
        } else {
            // 从快捷方式启动快游戏，取entry的channel id
            Source entry = source.getEntry();
            if (entry != null) {
                channelId = entry.getChannelId();
            }
        }
        param.setLaunchChannelId(channelId);
        // The literal string null is reported when the intent has no data.
        param.setLaunchDeeplink(deeplink == null ? "null" : deeplink.toString());
        param.setLaunchPkgName(callPackageName);
        param.setLaunchType("fast_play");
        param.setHostProcessStatus(GameLaunchDataReportManager.getInstance().getLaunchType());
        param.setHostSessionId(GameLaunchDataReportManager.getInstance().getLaunchSource());
        param.setExpId(expIdList);
        // The launch is reported before consent is requested, so it is counted even when the user
        // declines or the launch is later refused.
        DataReportManager.getInstance().reportGameLaunch(gamePackageName, param, sourceStr);
        GameLaunchDataReportManager.getInstance().reportHostAppStart(gamePackageName);

        // 请求隐私授权，通过后再启动游戏
        PrivacyGrantIPC.getInstance().requestPrivacyGrant(context,
                new OnRequestPrivacyGrantCallback() {
                    // Runs after consent. It captures the param built above, so the later launch
                    // reuses this report's CommonParamBean together with the same source and
                    // listener.
                    @Override
                    public void onAgree() {
                        // 不允许启动时打开EXTRA_FB中的链接
                        String fb = originalIntent.getStringExtra("EXTRA_FB");
                        // A missing minimum platform version reads as 0.
                        int minPlatformVersion = originalIntent.getIntExtra("EXTRA_MPV", 0);
                        // The caller sees a failed launch here even though the fallback URL was
                        // opened.
                        if (!AppHelper.allowLaunch(context, gamePackageName, fb, minPlatformVersion)) {
                            LogUtils.e("DispatcherHelperProxy", "disAllowLaunch minPlatformVersion=" + minPlatformVersion);
                            AppHelper.launchUrl(context, fb);
                            if (listener != null) {
                                listener.launch(false);
                            }
                            return;
                        }
                        // Prefixed names are never launched as they are: only the resolved package
                        // name reaches launchGame, and then with autoLaunchTarget forced to false.
                        if (gamePackageName.startsWith("yinghe.")) {
                            // 该前缀的包名先请求游戏信息，获取真实的游戏包名
                            DownloadModel model = DispatcherHelperProxy.downloadModel;
                            // A fresh LiveData for each request, filled from the io thread.
                            // observeForever must be called on the main thread, so onAgree has to
                            // run there.
                            MutableLiveData<NetResponse<AppMeteInfo>> mineInfo = new MutableLiveData<>();
                            Executors.io().execute(() -> model.loadGameInfo(mineInfo, gamePackageName));
                            mineInfo.observeForever(new Observer<NetResponse<AppMeteInfo>>() {
                                @Override
                                public void onChanged(NetResponse<AppMeteInfo> response) {
                                    // Success needs both a response flagged as successful and a
                                    // non-empty package name in its app info. Anything else counts
                                    // as a failure and is logged with the response code.
                                    if (response.isSuccess() && response.getData().getAppInfo() != null &&
                                            !TextUtils.isEmpty(response.getData().getAppInfo().getPackageName())) {
                                        String pkgName = response.getData().getAppInfo().getPackageName();
                                        Uri data = originalIntent.getData();
                                        if (data != null) {
                                            // Replaces only the first occurrence of the original
                                            // name in the data URI with the resolved name and
                                            // keeps the intent's MIME type. For example, a URI
                                            // that holds the original name at one spot gets the
                                            // resolved name there instead.
                                            originalIntent.setDataAndType(Uri.parse(data.toString()
                                                    .replaceFirst(gamePackageName, pkgName)), originalIntent.getType());
                                        }
                                        // The resolved name goes through the full intent-based
                                        // launch, including its own empty check, adapter choice
                                        // and process allocation.
                                        DispatcherHelperProxy.launchGame(context, originalIntent,
                                                source, param, listener,
                                                pkgName, false);
                                    } else {
                                        LogUtils.e("DispatcherHelperProxy", "originpkg=" + gamePackageName + " fail code=" +
                                                response.getCode());
                                        if (listener != null) {
                                            listener.launch(false);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Names without the prefix launch directly with the caller's
                            // autoLaunchTarget.
                            DispatcherHelperProxy.launchGame(context, originalIntent,
                                    source, param, listener,
                                    gamePackageName, autoLaunchTarget);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Declined consent ends the launch; the launch report sent earlier stays
                        // as it is.
                        LogUtils.e("DispatcherHelperProxy", "CTA权限申请未通过");
                        if (listener != null) {
                            listener.launch(false);
                        }
                    }
                });
    }

    /**
     * Reports the launch outcome. Every failure path in this class passes false, and whether true
     * is ever sent depends on the adapter's launchGame.
     */
    public interface LaunchGameProcessListener {
        void launch(boolean needLoadingBar);
    }
}
