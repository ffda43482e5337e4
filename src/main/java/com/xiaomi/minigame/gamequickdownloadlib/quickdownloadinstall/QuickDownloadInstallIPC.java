/*
 * Serves the quick download-and-install API over IPC on top of QuickDownloadInstallTaskSet and two
 * DAOs from QuickGameDownloadInstallDatabase. init must run first: it fetches the DAOs, subscribes
 * to game package install and uninstall events to keep the install table and listeners in step,
 * and queues a restore of saved download records on the IO executor. The restore pass sets
 * finishRecord under recordLock, and queryDownloadInfo blocks on that lock until then, so its
 * snapshot includes restored tasks unless the wait is interrupted. Pause, resume and listener
 * removal look tasks up in the task set's map while holding the set's monitor.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall;

import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.gamehistory.IGameHistoryIPC;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.GamePackageListenerAdapter;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState;
import com.xiaomi.minigame.gamequickdownloadlib.bean.external.MinaExternalAppInfo;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameInstallTableDao;
import com.xiaomi.minigame.gamequickdownloadlib.database.QuickGameDownloadInstallDatabase;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.QuickDownloadInstallState;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.QuickDownloadInstallTask;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.task.QuickDownloadInstallTaskSet;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameDownloadRecordTable;
import com.xiaomi.minigame.gamequickdownloadlib.table.QuickGameInstallTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QuickDownloadInstallIPC implements IQuickDownloadInstallIPC {

    private static final String TAG = "QuickDownloadInstallIPC";

    /**
     * Owns the per-package tasks map, which this class reads only while synchronized on the set.
     */
    private final QuickDownloadInstallTaskSet quickDownloadInstallTaskSet = new QuickDownloadInstallTaskSet();

    /**
     * Guards finishRecord. restoreDownloadRecords wakes the waiters in queryDownloadInfo through
     * it.
     */
    private final Object recordLock = new Object();

    /**
     * Set to true once the restore pass ends, whether records were restored or deleted.
     */
    private volatile boolean finishRecord = false;

    //dependencies
    private QuickGameInstallTableDao quickGameInstallTableDao;
    private QuickGameDownloadRecordTableDao quickGameDownloadRecordTableDao;


    @Override
    public void init() {
        // Both DAOs stay null until this runs, so queryInstalledList requires init to have been
        // called first.
        quickGameInstallTableDao = QuickGameDownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getQuickGameInstallTableDao();
        quickGameDownloadRecordTableDao = QuickGameDownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getQuickGameDownloadRecordTableDao();
        //监听快游apks安装和卸载信息,插入到安装记录里
        String flagInstallList = createRandomFlagListenerKey();
        GameDownloadInstallManager.getInstance().registerGamePackageListener(flagInstallList, new GamePackageListenerAdapter() {
            @Override
            public void onGameInstall(final String packageName, final String paramStr) throws RemoteException {
                // Runs on Executors.io() because it reads the meta-info cache and writes the
                // database. The install is skipped when no cached meta info or app info exists for
                // the package.
                Executors.io().execute(() -> {
                    AppMeteInfo appMeteInfo = GameDownloadInstallManager.getInstance().getAppMeteInfoFromCache(packageName);
                    if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
                        return;
                    }
                    // The row takes the package name from the cached app info rather than the
                    // callback argument. It keeps the raw paramStr, which queryInstalledList later
                    // parses with ParamInfo, and passes the current time as its last value.
                    QuickGameInstallTable gameInstallTable = new QuickGameInstallTable(appMeteInfo.getAppInfo().getPackageName(),
                            paramStr,
                            appMeteInfo.getAppInfo().getAppId(),
                            appMeteInfo.getAppInfo().getGameId(),
                            appMeteInfo.getAppInfo().getAppName(),
                            appMeteInfo.getAppInfo().getIcon(),
                            appMeteInfo.getAppInfo().getAppVersionCode(),
                            appMeteInfo.getAppInfo().getAppVersionName(),
                            appMeteInfo.getAppInfo().getSize(),
                            appMeteInfo.getAppInfo().getDescription(),
                            appMeteInfo.getAppInfo().getCreateTime(),
                            appMeteInfo.getAppInfo().getLastUpdateTime(),
                            System.currentTimeMillis());
                    quickGameInstallTableDao.insertAndUpdate(gameInstallTable);
                });
            }

            @Override
            public void onGameUninstall(final String packageName) throws RemoteException {
                Executors.io().execute(() -> {
                    // Builds a one-entry state map so total listeners hear of the uninstall even
                    // when no meta info is cached, in which case name and icon stay unset.
                    HashMap<String, DownloadInstallExternalState> stateMap = new HashMap<>();
                    DownloadInstallExternalState downloadInstallExternalState = new DownloadInstallExternalState();
                    AppMeteInfo appMeteInfo = GameDownloadInstallManager.getInstance().getAppMeteInfoFromCache(packageName);
                    MinaExternalAppInfo minaExternalAppInfo = new MinaExternalAppInfo();
                    if (appMeteInfo != null && appMeteInfo.getAppInfo() != null) {
                        minaExternalAppInfo.setAppName(appMeteInfo.getAppInfo().getAppName());
                        minaExternalAppInfo.setIconUrl(appMeteInfo.getAppInfo().getIcon());
                    }
                    downloadInstallExternalState.setPackageName(packageName);
                    downloadInstallExternalState.setInfo(minaExternalAppInfo);
                    // State 0 is the value reported for an uninstalled package.
                    downloadInstallExternalState.setState(0);
                    stateMap.put(packageName, downloadInstallExternalState);
                    quickDownloadInstallTaskSet.notifyTotalListeners(stateMap);
                    quickDownloadInstallTaskSet.cancelDownloadAndInstall(packageName);//确保移除原始的下载任务
                    quickGameInstallTableDao.deleteByPackageName(packageName);
                });
            }

        });
        //恢复之前的下载任务
        Executors.io().execute(()->{
            // Runs off the caller's thread since it queries the database and may start many tasks.
            restoreDownloadRecords();
        });
    }

    /**
     * Re-queues every saved record with a non-empty package name, passing the saved record and no
     * listener, where startDownloadAndInstall passes null for the record. Without the privacy
     * grant it deletes all records instead.
     */
    private void restoreDownloadRecords() {
        if (PrivacyGrantManager.getInstance().hasPrivacyGrantPermission()) {
            List<QuickGameDownloadRecordTable> downloadRecordTables = quickGameDownloadRecordTableDao.queryAll();
            if (downloadRecordTables != null) {
                for (QuickGameDownloadRecordTable item : downloadRecordTables) {
                    if (item != null && !TextUtils.isEmpty(item.packageName)) {
                        quickDownloadInstallTaskSet.startDownloadAndInstall(item.packageName,
                                new ParamInfo(item.paramStr), item, null, null);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "CTA权限未获取，删除秒装记录");
            quickGameDownloadRecordTableDao.deleteAll();
        }
        // Reached on both branches, so queryDownloadInfo waiters are released even when the
        // records were deleted. notifyAll wakes every blocked caller.
        synchronized (recordLock) {
            finishRecord = true;
            recordLock.notifyAll();
        }
    }

    @Override
    public void registerTotalDownloadInstallListener(String listenerKey, IQuickDownloadInstallTotalExternalInterface iTotalListener) {
        quickDownloadInstallTaskSet.registerTotalListener(listenerKey, iTotalListener);
    }

    @Override
    public void unRegisterTotalDownloadInstallListener(String listenerKey) {
        quickDownloadInstallTaskSet.unRegisterTotalListener(listenerKey);
    }

    @Override
    public  void startDownloadAndInstall(final String pkg, final ParamInfo paramInfo, final String listenerKey, IQuickDownloadInstallExternalInterface iListener) {
        // Passes null where restoreDownloadRecords passes a saved record.
        quickDownloadInstallTaskSet.startDownloadAndInstall(pkg, paramInfo, null, listenerKey, iListener);
    }

    @Override
    public void cancelDownloadAndInstall(String pkg) {
        quickDownloadInstallTaskSet.cancelDownloadAndInstall(pkg);
    }

    /**
     * 查询全部的中间状态下载和安装任务，比如安装失败，下载成功，但是安装未成功等状态
     */
    @Override
    public Map<String, DownloadInstallExternalState> queryDownloadInfo() {
        // Blocks until the restore pass has run, so restored tasks appear in the result. An
        // interrupt ends the wait early, and the map is built anyway.
        synchronized (recordLock) {
            if (!finishRecord) {
                try {
                    recordLock.wait();
                } catch (InterruptedException e) {
                    //忽略
                }
            }
        }
        HashMap<String, DownloadInstallExternalState> downloadInfoMap = new HashMap<>();
        // Copies each task's external state while holding the set's monitor. Tasks added or
        // removed later do not change the returned map.
        synchronized (quickDownloadInstallTaskSet) {
            for (Map.Entry entry : (Set<Map.Entry>) quickDownloadInstallTaskSet.tasks.entrySet()) {
                downloadInfoMap.put((String) entry.getKey(), ((QuickDownloadInstallTask) entry.getValue()).toExternalState());
            }
        }
        return downloadInfoMap;
    }

    @Override
    public void pauseDownload(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        QuickDownloadInstallTask task;
        synchronized (quickDownloadInstallTaskSet) {
            task = (QuickDownloadInstallTask) quickDownloadInstallTaskSet.tasks.get(packageName);
        }
        if (task == null) {
            return;
        }
        //只有正在下载的任务才能暂停
        synchronized (task) {
            // Any state other than DOWNLOAD_RUNNING returns without pausing, and a task with no
            // flow is left alone.
            if (task.state != QuickDownloadInstallState.DOWNLOAD_RUNNING) {
                return;
            }
        }
        if (task.flow != null) {
            task.flow.pause();
        }
    }

    @Override
    public void resumeDownload(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        QuickDownloadInstallTask task;
        synchronized (quickDownloadInstallTaskSet) {
            task = (QuickDownloadInstallTask) quickDownloadInstallTaskSet.tasks.get(packageName);
        }
        if (task != null) {
            // Empty or unknown package names are ignored; otherwise the task is resumed with
            // arguments true and false.
            task.resume(true, false);
        }
    }

    @Override
    public void unRegisterDownloadInstallListener(String listenerKey) {
        synchronized (quickDownloadInstallTaskSet) {
            // Removes the key from every task currently in the set; tasks created later are
            // unaffected.
            for (Map.Entry entry : (Set<Map.Entry>) quickDownloadInstallTaskSet.tasks.entrySet()) {
                ((QuickDownloadInstallTask) entry.getValue()).unRegisterListener(listenerKey);
            }
        }
    }

    private String createRandomFlagListenerKey() {
        // A random UUID followed by epoch millis, for example a 36-character UUID string followed
        // by a 13-digit timestamp.
        return UUID.randomUUID().toString() + System.currentTimeMillis();
    }

    @Override
    public List<MinaExternalAppInfo> queryInstalledList() {
        ArrayList<MinaExternalAppInfo> targetList = new ArrayList<>();
        // A null or empty table yields an empty list, never null.
        List<QuickGameInstallTable> installTables = quickGameInstallTableDao.queryAll();
        if (installTables != null && !installTables.isEmpty()) {
            for (QuickGameInstallTable item : installTables) {
                MinaExternalAppInfo itemApp = new MinaExternalAppInfo();
                itemApp.setAppId(item.appId);
                itemApp.setGameId(item.gameId);
                itemApp.setAppName(item.gameName);
                itemApp.setIconUrl(item.gameIcon);
                itemApp.setAppPackage(item.packageName);
                itemApp.setDescription(item.description);
                itemApp.setInstallTimeMillis(item.installTime);
                // Each row costs one IGameHistoryIPC lookup for its last-played time.
                GameLastRecord gameLastRecord = ((IGameHistoryIPC) IPCSingletonManager.getInstance()
                        .get(IGameHistoryIPC.class)).getGameLastRecord(item.packageName);
                //如果没有记录,修改为0
                itemApp.setLastUsedTimeMillis(gameLastRecord == null ? 0 : gameLastRecord.getLastTimestamp());
                itemApp.setPackageSize(item.size);
                itemApp.setGameVersionCode(item.gameVersionCode);
                itemApp.setGameVersionName(item.gameVersionName);
                // The source comes from re-parsing the stored paramStr through ParamInfo.
                ParamInfo paramInfo = new ParamInfo(item.paramStr);
                itemApp.setSource(paramInfo.getLaunchSource());
                targetList.add(itemApp);
            }
        }
        return targetList;
    }

    @Override
    public void setDownloadConfig(String link, String iconUrl, String pkg) {
    	// An empty package name stores nothing.
    	if (TextUtils.isEmpty(pkg)) {
    		return;
    	}
    	// BroadcastDispatchTask reads the deep-link key on a notification click. For example, pkg
    	// com.example.game writes notification_deep_link_com.example.game, and the icon key uses
    	// the same suffix.
    	CacheManager.getCache("quick_download_install_config")
            .putString("notification_deep_link_" + pkg, link);
		CacheManager.getCache("quick_download_install_config")
            .putString("notification_icon_url_" + pkg, iconUrl);
	}
}
