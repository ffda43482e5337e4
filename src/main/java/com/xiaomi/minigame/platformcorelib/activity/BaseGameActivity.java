/*
 * Hosts one mini game inside the platform. init validates the launch intent, then records the
 * package name, source and common parameters in the shared GameResourceManager singleton, and then
 * starts loading. If the package is already installed, or debug mode supplies built-in metadata,
 * loading attaches the app info, shows the splash and starts the runtime at once. Otherwise it
 * starts a download and install whose listener callbacks continue the same steps on the UI
 * handler. The manifestAppInfo field is read by orientation, task-description and launch steps, so
 * those steps run after updateManifestAppInfo. Stop and resume state decides whether a new intent
 * reloads the game, and onRecycle resets the shared singletons.
 */
package com.xiaomi.minigame.platformcorelib.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.RequestHeaderManager;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.UserAgentHelper;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DialogManager;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.storage.LocalStorage;
import com.xiaomi.minigame.gamebridgelib.view.BaseGameRootView;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameEngineUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppInfoSetting;
import com.xiaomi.minigame.gamedownloadlib.bean.AppInfoSettingDesc;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.DownloadInstallResult;
import com.xiaomi.minigame.gamedownloadlib.bean.GameConfig;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.DownloadInstallListenerAdapter;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.iap.IapCore;
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapSdkDependencyConfig;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeManager;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;
import com.xiaomi.minigame.platformpreloadprocesslib.PreloadProcessManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.UUID;

/**
 * Subclasses must supply setAndroidWebViewDataDirectory, and may override useInjectDebugParams to
 * let debug data from the intent URI be applied.
 */
public abstract class BaseGameActivity extends BaseActivity {
    protected static final String TAG = "BaseGameActivity";
    /**
     * Set true in onStop and false in onResume; onNewIntent reloads the game only while this is
     * true.
     */
    private boolean hasOnStop = false;
    /**
     * Stored by startLoadGame so attachAppMeteAppInfo, which takes no such parameter, can pass it
     * to GameRuntimeManager.init.
     */
    private boolean fromOnNewIntent = false;
    /**
     * May be null; each view helper below skips its work when it is, and onRecycle releases it and
     * sets it to null.
     */
    protected BaseGameRootView mGameRootView;
    protected String gamePackageName;
    protected ManifestAppInfo manifestAppInfo;
    protected AppMeteInfo appMeteInfo;
    protected Source source;
    /**
     * Created once on the first download and then reused, so later downloads in this activity
     * share one key, which is also the key for unregistering the listener.
     */
    protected String startDownloadInstallUuid;

    /**
     * Returns true, meaning invalid, for a null intent or a missing or empty EXTRA_APP; init and
     * onNewIntent both finish the activity in that case.
     */
    public boolean checkPkgNameInvalid(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("EXTRA_APP"))) {
            return true;
        }
        return false;
    }

    public abstract void setAndroidWebViewDataDirectory();
    
    public void destroyGame() {
        GameRuntimeManager.getInstance().destroy();
    }

    /**
     * Each call stores a new random gameInstanceId, along with the resource root directory and a
     * new LocalStorage for the package, so it runs from init only and not on new intents.
     */
    public void attachGamePkgName() {
        GameResourceManager manager = GameResourceManager.getInstance();
        String gamePackageName = this.gamePackageName;
        manager.packageName = gamePackageName;
        manager.rootPath = GamePathUtils.getGameAppResourceDir(gamePackageName).getAbsolutePath();
        manager.gameInstanceId = UUID.randomUUID().toString();
        if (DebugUtils.isDebug()) {
            Log.i("GameResourceManager", "attachPkgName pkgName=" + gamePackageName);
        }
        manager.localStorage = new LocalStorage(gamePackageName);
    }

    /**
     * The singleton keeps the activity and root view only through weak references, so it does not
     * keep them reachable after destroy; a root view that is null at this point is stored as a
     * null reference.
     */
    private void attachActivity() {
        GameResourceManager.getInstance().activityRef = new WeakReference<>(this);
        GameResourceManager.getInstance().rootViewRef = new WeakReference<>(mGameRootView);
        GameRuntimeManager.getInstance().attach(this);
    }

    /**
     * markInitStart comes first so that launch timing also covers intent validation. An invalid
     * intent finishes the activity before any shared state is changed.
     */
    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        LogUtils.i(TAG, "=====init===== versionCode=" + GameBasicAttributeManager.getInstance().versionCode);
        GameLaunchDataReportManager.getInstance().markInitStart();
        Intent intent = getIntent();
        if (checkPkgNameInvalid(intent)) {
            finish();
            return;
        }
        // Debug data from the intent URI is applied before anything else reads the intent.
        if (useInjectDebugParams()) {
            GameDebuggerUtils.applyDebugData(intent.getData());
            DataReportManager.getInstance().setDebugMode(GameDebuggerUtils.isDebugMode(this));
        }
        gamePackageName = intent.getStringExtra("EXTRA_APP");
        // Runs after gamePackageName is set because the tenant-launch report uses it.
        reportTenantAppStart(savedInstanceState);
        GameLaunchDataReportManager.getInstance().beginSession("initial_load", true);
        attachGamePkgName();
        attachActivity();
        setAndroidWebViewDataDirectory();
        RequestHeaderManager.getInstance().addHeader(UserAgentHelper.getUserAgent(), "User-Agent");
        // initSource must run before initCommonParam, which calls source.toString().
        initSource(intent);
        initCommonParam(intent);
        GameLaunchDataReportManager.getInstance().handleLaunchIntent(intent, gamePackageName);
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "init saveInstanceState:" + savedInstanceState);
        }
        // The preload request is asynchronous, so init goes on to load the game without waiting
        // for it.
        PreloadProcessManager.getInstance().asyncRequestPreloadProcess(3000L);
        // false marks a first load, so the runtime is not told about a new intent.
        startLoadGame(false);
    }

    /**
     * When the intent has no commonParam extra, nothing is reported and GameResourceManager keeps
     * its previous commonParam.
     */
    private void initCommonParam(Intent intent) {
        CommonParamBean commonParam = intent.getParcelableExtra("commonParam");
        if (commonParam == null) {
            return;
        }
        DataReportManager.getInstance().reportCommonParam(gamePackageName, commonParam, source.toString());
        GameResourceManager.getInstance().commonParam = commonParam;
    }

    /**
     * The channel is updated only when the intent carries a data URI; if the URI has no
     * quickAppStChannel parameter, getQueryParameter gives null and null is stored.
     */
    private void initQuickAppStChannel(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String quickAppStChannel = data.getQueryParameter("quickAppStChannel");
            GameResourceManager.getInstance().quickAppStChannel = quickAppStChannel;
            if (DebugUtils.isDebug()) {
                Log.i("GameResourceManager", "quickAppStChannel: " + quickAppStChannel);
            }
        }
    }

    /**
     * With no EXTRA_SOURCE, the source field keeps its value from an earlier intent, and a default
     * is built only when it is still null. On a first launch without the extra, for example,
     * source becomes the default with type other.
     */
    private void initSource(Intent intent) {
        String sourceJson = intent.getStringExtra("EXTRA_SOURCE");
        if (!TextUtils.isEmpty(sourceJson)) {
            source = Source.fromJson(sourceJson);
        }

        if (source == null) {
            source = createDefaultSource();
        }
        LogUtils.i(TAG, "initSource completed, source type: " + source.getType()
                + ", packageName: " + source.getPackageName());
        GameResourceManager manager = GameResourceManager.getInstance();
        manager.source = source;
        if (source == null) {
            manager.sourceJson = null;
        } else {
            // The serialized form is what startDownloadInstall passes into ParamInfo.
            manager.sourceJson = source.toJson().toString();
        }
        initQuickAppStChannel(intent);
    }

    /**
     * The fallback source has type other and the internal channel intent.
     */
    private Source createDefaultSource() {
        Source source = new Source();
        source.setType("other");
        source.putInternal("channel","intent");
        return source;
    }

    /**
     * Trace: in debug mode the result is forced to INSTALL_SUCCESS with no metadata, so the debug
     * branch below builds it. Otherwise the download manager's recorded state for the package
     * decides, and any state other than INSTALL_SUCCESS goes to startDownloadInstall.
     */
    public void startLoadGame(boolean fromOnNewIntent) {
        this.fromOnNewIntent = fromOnNewIntent;
        if (fromOnNewIntent) {
            //onNewIntent时更新引擎中的Intent，给与新的启动参数
            GameRuntimeManager.getInstance().onNewIntent(getIntent());
        }
        DownloadInstallResult downloadInstallResult = GameDebuggerUtils.isDebugMode(this) ?
                new DownloadInstallResult(DownloadInstallState.INSTALL_SUCCESS, null)
                : GameDownloadInstallManager.getInstance().getDownloadInstallResult(gamePackageName);
        LogUtils.i(TAG, "downloadInstallResult state=" + downloadInstallResult.getState());
        if (downloadInstallResult.getState() == DownloadInstallState.INSTALL_SUCCESS) {
            //应用已经安装完成
            AppMeteInfo appMeteInfo;

            // Builds metadata from the cached manifest instead of the download result. Engine type
            // and dev engine type both come from the debugger, origin is 1, and when there is no
            // manifest the fallbacks are min version 0, version code 1 and version name empty.
            if (GameDebuggerUtils.isDebugMode(this) && !TextUtils.isEmpty(gamePackageName)) {
                appMeteInfo = new AppMeteInfo();
                ManifestAppInfo manifestAppInfo = AppInfoCacheManager.getInstance().get(gamePackageName).getManifestInfo();

                AppInfo appInfo = new AppInfo();

                AppInfoSetting setting1 = new AppInfoSetting();
                setting1.setLastModifyTime(0L);
                setting1.setPackageName(gamePackageName);

                AppInfoSettingDesc setting = new AppInfoSettingDesc();
                setting.setDownloadConfig(null);
                setting.setMigration(null);
                GameConfig gameConfig = new GameConfig();
                gameConfig.setEngineType(GameDebuggerUtils.getEngineType(this).rawValue);
                gameConfig.setDevEngineType(GameDebuggerUtils.getEngineType(this).rawValue);
                gameConfig.setOrigin(1);
                gameConfig.setMinSupportedVersion(manifestAppInfo != null ? manifestAppInfo.getMinPlatformVersion() : 0L);
                setting.setGameConfig(gameConfig);
                setting1.setSetting(setting);
                appMeteInfo.setSetting(setting1);

                appInfo.setSrpkInfos(manifestAppInfo != null ? manifestAppInfo.getSubpackageInfoList(): null);
                appInfo.setPackageName(gamePackageName);
                appInfo.setAppVersionCode(manifestAppInfo != null ? manifestAppInfo.getVersionCode() : 1);
                appInfo.setAppVersionName(manifestAppInfo != null ? manifestAppInfo.getVersionName() : "");
                appMeteInfo.setAppInfo(appInfo);

                appMeteInfo.setState("OK");
                appMeteInfo.setManifestInfo(manifestAppInfo);
            } else {
                appMeteInfo = downloadInstallResult.getAppMeteInfo();
            }
            // The failure key carries the reason: a metadata state of X is reported as
            // failed_AppInfoState_X, and null metadata as failed_AppInfoState_appMetaInfo_null.
            if (appMeteInfo == null || !appMeteInfo.checkAppInfoState()) {
                LogUtils.i(TAG, "checkAppInfoState=false");
                showErrorView();
                if (appMeteInfo != null) {
                    reportResourceReadyFailed("AppInfoState_" + appMeteInfo.getState());
                } else {
                    reportResourceReadyFailed("AppInfoState_appMetaInfo_null");
                }
                return;
            }

            // A null AppInfo shows the error page but sends no resource-ready report.
            if(appMeteInfo.getAppInfo() == null){
                LogUtils.e(TAG, "startLoadGame appMeteInfo.getAppInfo is null");
                showErrorView();
                return;
            }

            // The manifest is re-read from the cache before checkAndRequestOrientation, which
            // reads the field.
            updateManifestAppInfo(getManifestAppInfo());

            checkAndRequestOrientation();

            // Attaching runs before the splash and launch steps; it initializes IAP and runs
            // runtime init and preload ahead of launchApp starting the runtime.
            attachAppMeteAppInfo(appMeteInfo);

            showSplashView(appMeteInfo);

            updateTaskDescription(manifestAppInfo);

            launchApp(fromOnNewIntent);
        } else {
            startDownloadInstall(fromOnNewIntent);
        }
    }

    /**
     * A launch from recents, or a restore with saved state, is reported as main_pkg_existing. The
     * intent is then stamped with that status and the current elapsedRealtime, a clock that counts
     * from boot rather than wall time.
     */
    private void reportTenantAppStart(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 || savedInstanceState != null) {
            LogUtils.d(TAG, "start from history or savedInstanceState is not null");
            GameLaunchDataReportManager.getInstance().reportTenantLaunch(gamePackageName, "main_pkg_existing");
            intent.putExtra("resource_initial_status", "main_pkg_existing");
            intent.putExtra("tenant_app_start", SystemClock.elapsedRealtime());
        }
    }

    /**
     * hideAll comes first so that only the splash page stays visible after the app info is set.
     */
    private void showSplashView(AppMeteInfo appMeteInfo) {
        if (mGameRootView != null) {
            mGameRootView.hideAll();
            mGameRootView.setAppInfo(appMeteInfo);
            mGameRootView.showSplashPage();
        }
    }

    /**
     * Also pushes the metadata's manifest to the launch report manager and to the app info cache
     * entry. It does not change this activity's manifestAppInfo field.
     */
    private void attachAppMeteAppInfo(AppMeteInfo appMeteInfo) {
        this.appMeteInfo = appMeteInfo;
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "attachAppMeteAppInfo appMeteInfo=" + appMeteInfo);
        }
        GameResourceManager.getInstance().appMeteInfo = appMeteInfo;

        //在引擎初始化前将Iap初始化
        if(!appMeteInfo.isTrailPlay()) {
            AppInfo appInfo = appMeteInfo.getAppInfo();
            if (!IapCore.initialized) {
                if (DebugUtils.isDebug()) {
                    LogUtils.d("IapCore", "iap SDK init start");
                }

                IapCore.dependencyConfig = new IapSdkDependencyConfig(appInfo);
                // The SDK gets the application context from ApplicationGame, not this activity.
                IapFacadeMgr.getInstance().init(ApplicationGame.getInstance().getApplication(), IapCore.dependencyConfig);

                if (DebugUtils.isDebug()) {
                    LogUtils.d("IapCore", "iap SDK init, isGame:" + true);
                }
                IapCore.initialized = true;
            }
        }

        ManifestAppInfo manifestAppInfo = appMeteInfo.getManifestInfo();
        GameLaunchDataReportManager.getInstance().manifestAppInfo = manifestAppInfo;
        AppInfoCacheManager.getInstance().get(gamePackageName).setManifestInfo(manifestAppInfo);

        // Runtime init and preload run on every attach, both on a direct load and after info sync
        // during a download.
        GameRuntimeManager.getInstance().init(fromOnNewIntent);
        GameRuntimeManager.getInstance().preload();
    }
    
    public int openOrientation() {
        return 1;
    }

    /**
     * Does nothing while manifestAppInfo is null. Otherwise the manifest's orientation value is
     * passed unchanged to setRequestedOrientation and to the root view.
     */
    private void checkAndRequestOrientation() {
        if (manifestAppInfo != null) {
            int orientation = manifestAppInfo.getOrientation();
            setRequestedOrientation(orientation);
            if (mGameRootView != null) {
                mGameRootView.setRequestOrientation(orientation);
            }
        }
    }

    /**
     * Runs on the io executor because decoding the round icon from the manifest's icon path is
     * file work. Only setTaskDescription is posted back to the UI handler.
     */
    private void applyTaskDescription(ManifestAppInfo manifestAppInfo) {
        Uri iconUri = Uri.fromFile(new File(manifestAppInfo.getIconUri()));
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "icon uri:" + iconUri);
        }
        Bitmap icon = IconUtils.getRoundIconBitmap(this, iconUri);
        ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(manifestAppInfo.getName(), icon);
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                setTaskDescription(td);
            }
        });
    }

    public void showLoadingView() {
        if (mGameRootView != null) {
            mGameRootView.showLoadingPage();
        }
    }

    /**
     * hideSplashPage runs after the error page is shown, so a splash set up earlier does not stay
     * visible.
     */
    public void showErrorView() {
        if (mGameRootView != null) {
            mGameRootView.hideAll();
            mGameRootView.showErrorPage();
            mGameRootView.hideSplashPage();
        }
    }

    /**
     * The listener callbacks may arrive on any thread, so each one posts its work to the UI
     * handler, either directly or through dealDownLoadFailure. infoSyncSuccess only prepares the
     * app info and splash, and the game is launched from installSuccess.
     */
    private void startDownloadInstall(boolean fromOnNewIntent) {
        if (TextUtils.isEmpty(startDownloadInstallUuid)) {
            startDownloadInstallUuid = UUID.randomUUID().toString();
        }
        showLoadingView();
        CommonParamBean commonParam = GameResourceManager.getInstance().getCommonParam();
        // The ParamInfo is built from the stored source JSON and the launch fields of the current
        // common parameters, with the label fast_play_download.
        ParamInfo paramInfo = new ParamInfo(GameResourceManager.getInstance().sourceJson,commonParam.getLaunchDeeplink(),
                commonParam.getLaunchChannelId(),commonParam.getLaunchPkgName(),commonParam.getLaunchType(),commonParam.getHostProcessStatus(),
                commonParam.getHostSessionId(),commonParam.getExpId(),"fast_play_download",null,0L);
        GameDownloadInstallManager.getInstance().startDownloadInstall(gamePackageName, paramInfo, startDownloadInstallUuid, new DownloadInstallListenerAdapter() {
            @Override
            public void infoCheckFail(AppMeteInfo appMeteInfo) {
                LogUtils.e(TAG, "startDownloadInstall infoCheckFail");
                dealDownLoadFailure("infoCheckFail");
            }

            @Override
            public void downloadFail(String errorMsg) {
                LogUtils.e(TAG, "startDownloadInstall downloadFail errorMsg=" + errorMsg);
                dealDownLoadFailure(errorMsg);
            }

            @Override
            public void installFail(String errorMsg) {
                LogUtils.e(TAG, "startDownloadInstall installFail errorMsg=" + errorMsg);
                dealDownLoadFailure(errorMsg);
            }

            @Override
            public void infoSyncSuccess(AppMeteInfo appMeteInfo) {
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i(TAG, "startDownloadInstall infoSyncSuccess");

                        // This path unregisters the listener and shows the error page but sends no
                        // resource-ready report.
                        if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
                            LogUtils.e(TAG, "startDownloadInstall infoSyncSuccess appMeteInfo or appMeteInfo.getAppInfo is null");
                            unRegisterDownloadListener();
                            showErrorView();
                            return;
                        }

                        updateManifestAppInfo(appMeteInfo == null ? null : appMeteInfo.getManifestInfo());

                        checkAndRequestOrientation();

                        attachAppMeteAppInfo(appMeteInfo);

                        showSplashView(appMeteInfo);
                    }
                });
            }

            @Override
            public void infoSyncFail(String errorMsg) {
                LogUtils.e(TAG, "startDownloadInstall infoSyncFail errorMsg=" + errorMsg);
                dealDownLoadFailure(errorMsg);
            }

            // A cancel is reported as user_canceled, without the failed_ prefix that the other
            // failures get.
            @Override
            public void cancel() throws RemoteException {
                super.cancel();
                LogUtils.e(TAG, "startDownloadInstall cancel ");
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();

                        unRegisterDownloadListener();

                        GameLaunchDataReportManager.getInstance().reportResourceReady("user_canceled", manifestAppInfo);
                    }
                });

            }

            @Override
            public void installSuccess() throws RemoteException {
                super.installSuccess();
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i(TAG, "startDownloadInstall installSuccess");
                        unRegisterDownloadListener();

                        updateManifestAppInfo(getManifestAppInfo());

                        checkAndRequestOrientation();

                        updateTaskDescription(manifestAppInfo);

                        launchApp(fromOnNewIntent);

                        GameRuntimeManager.getInstance().startFirstLoadGameTimeout();
                    }
                });
            }
        });
    }

    /**
     * Does nothing if no download was ever started by this activity.
     */
    private void unRegisterDownloadListener() {
        if (!TextUtils.isEmpty(startDownloadInstallUuid)) {
            GameDownloadInstallManager.getInstance().unRegisterDownloadListener(startDownloadInstallUuid);
        }
    }

    /**
     * A null manifest is ignored; otherwise the icon work runs on the io executor.
     */
    public void updateTaskDescription(ManifestAppInfo manifestAppInfo) {
        if (manifestAppInfo == null) {
            return;
        }
        Executors.io().execute(() -> applyTaskDescription(manifestAppInfo));
    }

    /**
     * Keeps this field and the launch report manager's copy the same; null is accepted and stored
     * in both.
     */
    private void updateManifestAppInfo(@Nullable ManifestAppInfo manifestAppInfo) {
        this.manifestAppInfo = manifestAppInfo;
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "the manifestAppInfo has been changed, info=" + GsonUtils.toJson(manifestAppInfo));
        }
        GameLaunchDataReportManager.getInstance().manifestAppInfo = manifestAppInfo;
    }


    /**
     * Reads the cache entry on every call; the result is not kept unless passed to
     * updateManifestAppInfo.
     */
    private ManifestAppInfo getManifestAppInfo() {
        ManifestAppInfo manifestInfo = AppInfoCacheManager.getInstance().get(gamePackageName).getManifestInfo();
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "getManifestAppInfo appInfo=" + manifestInfo);
        }
        return manifestInfo;
    }

    /**
     * When neither the field nor the cache has a manifest, the error page is shown and
     * failed_manifestAppInfo_empty is reported. Otherwise success is reported, and the engine type
     * name is recorded for reports before the runtime starts.
     */
    public void launchApp(boolean fromOnNewIntent) {
        if (manifestAppInfo == null) {
            //如果manifestAppInfo为null则从缓存中获取
            updateManifestAppInfo(getManifestAppInfo());
        }
        if (manifestAppInfo == null) {
            LogUtils.e(TAG, "launchApp manifestAppInfo is null");
            showErrorView();
            reportResourceReadyFailed("manifestAppInfo_empty");
            return;
        }
        LogUtils.i(TAG, "===launchApp=== pkgName=" + gamePackageName + " gameName=" + manifestAppInfo.getName());
        GameLaunchDataReportManager.getInstance().reportResourceReady("succeed", manifestAppInfo);

        String engineTypeName = GameEngineUtils.getEngineTypeName(gamePackageName);

        GameLaunchDataReportManager.getInstance().reportStartLoad(engineTypeName);

        FeatureDataReportManager.getInstance().engineType = engineTypeName;
        GameRuntimeManager.getInstance().start(manifestAppInfo);
    }

    /**
     * Posts to the UI handler so it can be called from download callbacks on any thread;
     * downloadFail with message x, for example, ends as the report failed_x.
     */
    public void dealDownLoadFailure(String errorMsg) {
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                showErrorView();
                unRegisterDownloadListener();
                reportResourceReadyFailed(errorMsg);
            }
        });
    }

    /**
     * Every failure key gets the failed_ prefix; for example, the message infoCheckFail becomes
     * failed_infoCheckFail.
     */
    public void reportResourceReadyFailed(String errorMsg) {
        GameLaunchDataReportManager.getInstance().reportResourceReady("failed_" + errorMsg, manifestAppInfo);
    }

    /**
     * Detaches the runtime and the download listener first, then clears the shared source and
     * launch-report fields. launchStartTime and resourceReadyTime return to -1, so onStop will not
     * mark the launch as background for a later activity.
     */
    @Override
    public void onRecycle() {
        LogUtils.i(TAG, "onRecycle");
        GameRuntimeManager.getInstance().onActivityDestroyed(this);
        unRegisterDownloadListener();
        GameLaunchDataReportManager.getInstance().reportActivityDestroy();
        GameResourceManager resourceManager = GameResourceManager.getInstance();
        resourceManager.source = null;
        resourceManager.sourceJson = null;
        GameLaunchDataReportManager launchReportManager = GameLaunchDataReportManager.getInstance();
        launchReportManager.startMode = "";
        launchReportManager.launchPkgName = "";
        launchReportManager.isBackground = false;
        launchReportManager.hasReported = false;
        launchReportManager.launchStartTime = -1L;
        launchReportManager.launchSessionId = "";
        launchReportManager.launchSource = "";
        launchReportManager.resourceReadyTime = -1L;
        DialogManager.getInstance().clear();
        if(mGameRootView != null) {
            mGameRootView.release();
            mGameRootView = null;
        }
    }

    /**
     * setIntent runs first so that getIntent in startLoadGame and the runtime's onNewIntent both
     * see the new intent. gamePackageName keeps its value from init; the new EXTRA_APP is only
     * checked for presence.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "=====onNewIntent=====");
        setIntent(intent);
        if (checkPkgNameInvalid(intent)) {
            finish();
            return;
        }
        initSource(intent);
        initCommonParam(intent);
        // The session flag is the negation of fromFloatIcon, while init always passes true.
        GameLaunchDataReportManager.getInstance().beginSession("process_alive", !source.fromFloatIcon());
        GameLaunchDataReportManager.getInstance().reportNewIntent();
        GameLaunchDataReportManager.getInstance().handleLaunchIntent(intent, gamePackageName);
        // Unlike in init, debug data is applied here after the source and common parameters have
        // already been read.
        if (useInjectDebugParams()) {
            GameDebuggerUtils.applyDebugData(intent.getData());
            DataReportManager.getInstance().setDebugMode(GameDebuggerUtils.isDebugMode(this));
        }
        // reload only when the activity was stopped before the new intent arrived
        if (hasOnStop) {
            startLoadGame(true);
        } else {
            LogUtils.i(TAG, "cur game is resume gamePackageName=" + gamePackageName);
        }
    }

    /**
     * Returns false, so debug data from the intent URI is ignored unless a subclass overrides
     * this.
     */
    public boolean useInjectDebugParams() {
        return false;
    }

    /**
     * A launchStartTime of 0 or more means a launch is being tracked, so stopping now marks it as
     * background; onRecycle resets it to -1. Open dialogs are dismissed on every stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop hasFinish=" + hasFinish);
        hasOnStop = true;
        GameLaunchDataReportManager.getInstance().reportActivityStop();
        GameLaunchDataReportManager launchReportManager = GameLaunchDataReportManager.getInstance();
        if (launchReportManager.launchStartTime >= 0L) {
            launchReportManager.isBackground = true;
        }
        DialogManager.getInstance().dismissAll();
    }

    /**
     * Passes each result to every registered lifecycle callback in the shared set, skipping null
     * entries.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Set<SimpleActivityLifecycleCallbacks> callbacks = (Set<SimpleActivityLifecycleCallbacks>) GameLifecycleManager.Holder.INSTANCE.callbacks;
        for (SimpleActivityLifecycleCallbacks callback : callbacks) {
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.i(TAG, "onRestart");
        GameLaunchDataReportManager.getInstance().reportActivityRestart();
    }

    /**
     * Clearing hasOnStop means a new intent that arrives while the game is visible will not reload
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");
        hasOnStop = false;
        GameResourceManager.getInstance().isForeground = true;
        GameLaunchDataReportManager.getInstance().reportActivityResume();
    }

    /**
     * isForeground is false from pause until the next resume sets it back to true.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause hasFinish=" + hasFinish);
        GameResourceManager.getInstance().isForeground = false;
        GameLaunchDataReportManager.getInstance().reportActivityPause();
    }
}
