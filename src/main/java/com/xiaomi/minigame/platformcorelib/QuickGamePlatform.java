/*
 * Sets up the platform once per process, and the work depends on whether the process is the main
 * (server) process or a game process. The main process registers IPC implementations and starts
 * the download, process and shortcut managers. It then binds the host service, guarded under the
 * engine's lock, and registers the install listener, scheduled jobs, database cleaner, privacy
 * listener and activity callbacks. A game process reads a cloud setting and initializes the ad SDK
 * on an io thread. When privacy consent is revoked, the privacy listener uninstalls games, runs
 * every registered cleaner, clears the account cache and cancels the scheduled jobs.
 */
package com.xiaomi.minigame.platformcorelib;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamead.MimoCore;
import com.xiaomi.minigame.gamead.manager.AdConfigManager;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantState;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantStateInterfaceAdapter;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.jobservice.BaseGameJob;
import com.xiaomi.minigame.gamebaselib.jobservice.GameJobScheduler;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamecloudconfiglib.CloudConfigJob;
import com.xiaomi.minigame.gamecloudconfiglib.base.BaseCommonCloudConfig;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameEngineConfig;
import com.xiaomi.minigame.gamedownloadlib.GameAppMeteInfoUpdateJob;
import com.xiaomi.minigame.gamedownloadlib.database.IDatabaseCleaner;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.GamePackageListenerAdapter;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DatabaseCleanerManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountIPC;
import com.xiaomi.minigame.gamefeaturelib.account.IGameAccountIPC;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.ShortcutManager;
import com.xiaomi.minigame.gameplatformlib.common.MainProcessActivityManager;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.persistence.dao.LatestMsgStatusDao;
import com.xiaomi.minigame.gameplatformlib.persistence.database.GamePlatformDatabase;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.QuickDownloadInstallManager;
import com.xiaomi.minigame.gameruntimelib.dynamic.AssetsDynamicLoadingIPC;
import com.xiaomi.minigame.gameruntimelib.dynamic.DynamicManager;
import com.xiaomi.minigame.gameruntimelib.dynamic.IGameDynamicIPC;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;
import com.xiaomi.minigame.platformcorelib.host.HostServiceEngin;
import com.xiaomi.minigame.platformcorelib.host.HostServiceManager;
import com.xiaomi.minigame.platformcorelib.topnpreload.GameTopNPreloadJob;
import com.xiaomi.minigame.platformpreloadprocesslib.IPreloadProcessIPC;
import com.xiaomi.minigame.platformpreloadprocesslib.PreloadProcessIPC;
import com.xiaomi.minigame.platformpreloadprocesslib.PreloadProcessManager;
import com.xiaomi.minigame.platformprocesslib.IProcessIPC;
import com.xiaomi.minigame.platformprocesslib.ProcessIPC;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏管理器
 *
 */
public class QuickGamePlatform {
    private static final String TAG = "QuickGamePlatform";

    /**
     * The constructor is private, so the holder below makes the only instance.
     */
    private QuickGamePlatform() {
    }

    /**
     * The JVM initializes this holder class once, on the first call to getInstance. The instance
     * is therefore created lazily and exactly once, with no explicit locking.
     */
    public static class SingletonHolder {
        public static final QuickGamePlatform instance = new QuickGamePlatform();

        private SingletonHolder() {
        }
    }

    public static QuickGamePlatform getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Call this once per process with the Application. ApplicationPlatform is initialized before
     * its process-type checks are queried. A process that is neither server nor game only gets the
     * completion flag set at the end.
     */
    public void init(Application application) {
        ApplicationPlatform.getInstance().init(application);
        if (ApplicationPlatform.getInstance().isServerProcess()) {
            LogUtils.e(TAG, "主进程初始化");

            //触发注册
            IPCSingletonManager.getInstance().register(IProcessIPC.class, new ProcessIPC());

            // Each call maps an interface class to its implementation in the IPC registry. The
            // preload IPC uses its shared singleton, while the others use fresh instances.
            IPCSingletonManager.getInstance().register(IPreloadProcessIPC.class, PreloadProcessIPC.getInstance());
            IPCSingletonManager.getInstance().register(IGameAccountIPC.class, new GameAccountIPC());
            IPCSingletonManager.getInstance().register(IGameDynamicIPC.class, new AssetsDynamicLoadingIPC());
            // Registers the download services (its own and, through GameDownloadInstallManager, the game download
            // and install ones) and resumes the quick downloads recorded before a restart, without waiting for
            // HostService.
            QuickDownloadInstallManager.getInstance();

            ProcessManager.getInstance().init();

            ShortcutManager.getInstance().registerListeners();

            // 绑定宿主服务
            HostServiceManager hostServiceManager = HostServiceManager.getInstance();
            // Stores a fresh engine on the manager and reads it back, so the bind below locks and
            // changes the same object that later callers of the manager see.
            hostServiceManager.hostServiceEngin = new HostServiceEngin(application);
            HostServiceEngin engin = HostServiceManager.getInstance().hostServiceEngin;
            // Holding the engine's lock makes checking hostService and isBinding and then setting
            // isBinding a single step. Two threads therefore cannot both start a bind.
            synchronized (engin) {
                if (engin.hostService == null) {
                    // An engine that already holds a service does nothing, and a bind already in
                    // progress is only logged. At most one bind request is outstanding at a time.
                    if (engin.isBinding) {
                        LogUtils.d("HostServiceEngin", "bindHostService 已有绑定在运行");
                    } else {
                        // isBinding is set before bindService so a concurrent caller sees the bind
                        // in progress. Every failure path below resets it, so a later attempt can
                        // try again.
                        engin.isBinding = true;
                        // The action is the app's own package name plus .HOST_SERVICE, and
                        // setPackage restricts resolution to this app. For example, package
                        // com.example.game binds com.example.game.HOST_SERVICE.
                        Intent intent = new Intent(engin.context.getPackageName() + ".HOST_SERVICE");
                        intent.setPackage(engin.context.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            LogUtils.d("HostServiceEngin", "bindHostService 准备触发绑定");
                            // A false return means no service could be bound. A true return only
                            // means the request was accepted, so startBindTimeout is started while
                            // the connection callback is awaited.
                            if (!engin.context.bindService(intent, engin.serviceConnection, Context.BIND_AUTO_CREATE)) {
                                engin.isBinding = false;
                                LogUtils.d("HostServiceEngin", "HostService 触发绑定动作失败");
                                engin.onBindFailed();
                            } else {
                                LogUtils.d("HostServiceEngin", "HostService 触发绑定动作完成 并触发8s超时逻辑");
                                engin.startBindTimeout();
                            }
                        } catch (Exception e) {
                            engin.isBinding = false;
                            LogUtils.d("HostServiceEngin", "HostService 触发绑定动作失败 e=" + e.toString());
                            engin.onBindFailed();
                        }
                    }
                }
            }

            // 异步请求预加载进程
            PreloadProcessManager.getInstance().asyncRequestPreloadProcess(1000L);
            gamInstallListener();
            // 注册定时任务
            GameJobScheduler scheduler = GameJobScheduler.getInstance();
            // Jobs are keyed by jobId in the shared static map, so a later job with the same id
            // replaces an earlier one. All three jobs are added before scheduleJobs is called with
            // the application.
            BaseGameJob cloudConfigJob = new CloudConfigJob();
            GameJobScheduler.jobs.put(cloudConfigJob.jobId, cloudConfigJob);
            BaseGameJob metaInfoUpdateJob = new GameAppMeteInfoUpdateJob();
            GameJobScheduler.jobs.put(metaInfoUpdateJob.jobId, metaInfoUpdateJob);
            BaseGameJob topNPreloadJob = new GameTopNPreloadJob();
            GameJobScheduler.jobs.put(topNPreloadJob.jobId, topNPreloadJob);
            scheduler.scheduleJobs(application);
            DynamicManager.getInstance().preloadUnityRuntime();
            registerDatabaseCleaner();
            // The cleaner list is filled before the privacy listener is registered, so any
            // revocation the listener reports can reach GameDataCleaner.
            registerMainPrivacyGrantListener();
            MainProcessActivityManager activityManager = MainProcessActivityManager.getInstance();
            // This uses the Application held by ApplicationGame rather than the parameter. Only
            // the main process registers these lifecycle callbacks.
            ApplicationGame.getInstance().getApplication()
                    .registerActivityLifecycleCallbacks(activityManager.activityLifecycleCallbacks);
        } else if (ApplicationPlatform.getInstance().isGameProcess()) {
            LogUtils.e(TAG, "游戏进程初始化 processName=" + ApplicationPlatform.getInstance().getCurrentProcessName());
            gameProcessInit();
        }
        // The flag is set in every process once the branch above returns. Work queued on other
        // threads, such as gameProcessInit's task, may still be running.
        ApplicationGame.getInstance().setApplicationCreateFinished(true);
    }

    /**
     * Runs on the io executor so the cloud-config read and ad SDK setup do not hold up Application
     * start.
     */
    private void gameProcessInit() {
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                BaseCommonCloudConfig config = GameEngineConfig.getCloudConfig();
                // 仅在未初始化时读取云控配置，缺省为3
                if (GameEngineConfig.cachedConfigValue == -1) {
                    // A non-Integer value throws ClassCastException on the io thread, and
                    // MimoCore.init is then not reached.
                    Integer value = (Integer) config.getValue();
                    GameEngineConfig.cachedConfigValue = value == null ? 3 : value.intValue();
                }
                MimoCore.init();
            }
        });
    }

    /**
     * The listener is registered under a random UUID key, so each call adds a separate listener
     * instead of replacing an existing one.
     */
    private void gamInstallListener() {
        GameDownloadInstallManager.getInstance().registerGamePackageListener(
                UUID.randomUUID().toString(), new GamePackageListenerAdapter() {
                    @Override
                    public void onGameInstall(String pkgName, String ver) throws RemoteException {
                        super.onGameInstall(pkgName, ver);
                        // Only the main process reports the change; false marks an install.
                        if (ApplicationPlatform.getInstance().isServerProcess()) {
                            MainProcessPlatformReportManager.getInstance();
                            MainProcessPlatformReportManager.reportPackageChanged(pkgName, false);
                        }
                    }

                    @Override
                    public void onGameUninstall(String pkgName) throws RemoteException {
                        super.onGameUninstall(pkgName);
                        AdConfigManager.getInstance();
                        // A null or empty name skips the cache removal. Otherwise the key is the
                        // name with a prefix, so com.a.b removes splashAd_com.a.b.
                        if (!TextUtils.isEmpty(pkgName)) {
                            String key = "splashAd_" + pkgName;
                            CacheManager.getCache().remove(key);
                        }
                        if (ApplicationPlatform.getInstance().isServerProcess()) {
                            MainProcessPlatformReportManager.getInstance();
                            // true marks an uninstall; only the main process reports it.
                            MainProcessPlatformReportManager.reportPackageChanged(pkgName, true);
                        }
                    }
                });
    }

    /**
     * The manager's list is a CopyOnWriteArrayList, so the revocation loop iterates over a
     * snapshot even if cleaners are added at the same time.
     */
    private void registerDatabaseCleaner() {
        DatabaseCleanerManager.getInstance();
        IDatabaseCleaner cleaner = new GameDataCleaner();
        CopyOnWriteArrayList<IDatabaseCleaner> cleaners = DatabaseCleanerManager.cleaners;
        if (!cleaners.contains(cleaner)) {
            cleaners.add(cleaner);
        }
    }

    /**
     * 注册主进程隐私授权状态监听
     */
    private void registerMainPrivacyGrantListener() {
        // The listener is registered under a random UUID key, like the install listener, so each
        // registration stays separate.
        PrivacyGrantManager.getInstance().registerPrivacyGrantStateListener(UUID.randomUUID().toString(),
                new PrivacyGrantStateInterfaceAdapter() {
                    @Override
                    public void stateChange(int state) {
                        //这里只关注隐私撤回，并清除数据
                        if (PrivacyGrantState.parse(state) == PrivacyGrantState.IDEA) {
                            LogUtils.d(TAG, "游戏进程管理，隐私撤回，数据清除");
                            //卸载所有游戏
                            GameDownloadInstallManager.getInstance().uninstallAll();

                            //清除已注册的数据库数据
                            for (IDatabaseCleaner cleaner
                                    : (CopyOnWriteArrayList<IDatabaseCleaner>) DatabaseCleanerManager.cleaners) {
                                try {
                                    // SQLiteException and IllegalStateException are logged and the
                                    // loop moves to the next cleaner. Any other runtime exception
                                    // escapes stateChange, and the account cache and jobs are then
                                    // left as they are.
                                    cleaner.deleteAll();
                                } catch (SQLiteException | IllegalStateException e) {
                                    LogUtils.e("DatabaseCleanerManager", "Clean operation failed", e);
                                }
                            }
                            //清除账号缓存
                            CacheManager.getCache("account_cache").clearAll();
                            //停止所有定时任务
                            GameJobScheduler.getInstance();
                            // The job values are copied first so cancellation walks a fixed list
                            // even if the static map changes meanwhile.
                            ArrayList<BaseGameJob> baseJobs = new ArrayList<>(GameJobScheduler.jobs.values());
                            for (BaseGameJob baseJob : baseJobs) {
                                if (baseJob == null) {
                                    return;
                                }
                                // Without the scheduler's stored context no job can be cancelled,
                                // so each job is skipped with a warning instead of failing.
                                if (GameJobScheduler.context == null) {
                                    LogUtils.w("GameJobScheduler", "cancelJob: context is null.");
                                    continue;
                                }
                                JobScheduler jobScheduler = (JobScheduler) GameJobScheduler.context.getSystemService(
                                        Context.JOB_SCHEDULER_SERVICE);
                                if (jobScheduler == null) {
                                    LogUtils.w("GameJobScheduler", "cancelJob: jobScheduler is null.");
                                    continue;
                                }
                                final int jobId = baseJob.jobId;
                                // JobScheduler.cancel takes the id the job was scheduled under;
                                // cancelling an id that has no pending job has no effect.
                                jobScheduler.cancel(jobId);
                                LogUtils.i("GameJobScheduler", "cancelJob success: jobId=" + jobId);
                            }
                        }
                    }
                });
    }

    /**
     * 游戏进程管理隐私撤回后清除本地数据
     */
    public static void clearMessageData() {
        // The status manager's context opens the platform database, and the message cache table is
        // cleared through that database in every case.
        LatestMsgStatusManager statusManager = LatestMsgStatusManager.getInstance();
        GamePlatformDatabase database = GamePlatformDatabase.getDatabase(statusManager.context);
        database.getMessageCacheDao().deleteAll();
        // The manager's own DAO is used when it holds one; otherwise the database supplies the
        // DAO. Either way, the status table is cleared exactly once per call.
        LatestMsgStatusDao dao = statusManager.latestMsgStatusDao;
        if (dao != null) {
            dao.deleteAll();
            return;
        }
        database.getLatestMsgStatusDao().deleteAll();
    }
}
