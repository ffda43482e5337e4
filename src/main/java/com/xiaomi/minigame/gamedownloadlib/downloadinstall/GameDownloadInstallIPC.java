/*
 * Serves the download-install interface in the service process: starting and uninstalling are
 * handed to a DownloadInstallTaskSet, while status and installed-game queries read live tasks
 * first and then the install-state table and cached app metadata. It also keeps a keyed map of
 * game package listeners and tells them about install and uninstall events received from the
 * default EventBus. That map is guarded by this object's monitor. A listener is removed when its
 * binder dies or when a call to it throws RemoteException.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.IGamePackageInterface;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.DownloadInstallResult;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.event.InstallFinishEvent;
import com.xiaomi.minigame.gamedownloadlib.bean.event.UninstallFinishEvent;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallTask;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallTaskSet;
import com.xiaomi.minigame.gamedownloadlib.netmodel.DownloadModel;
import com.xiaomi.minigame.gamedownloadlib.table.AppInstallStateTable;
import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDownloadInstallIPC implements IGameDownloadInstallIPC {
    private static final String TAG = "GameDownloadInstallIPC";

    /**
     * Lets notifyGamePackageChangeState call any listener method while it collects the listeners
     * that failed.
     */
    public interface ForEachGamePackageListenerCallback {
        void notifyListener(IGamePackageInterface iGamePackageInterface) throws RemoteException;
    }

    private final DownloadInstallTaskSet downloadInstallTaskSet = new DownloadInstallTaskSet();
    private final DownloadModel downloadModel = new DownloadModel();
    /**
     * Listener per caller key; registering the same key again replaces the previous listener.
     */
    private final Map<String, IGamePackageInterface> gamePackageListeners;

    public GameDownloadInstallIPC() {
        HashMap hashMap = new HashMap();
        this.gamePackageListeners = hashMap;
        // After this, the two @Subscribe methods receive install and uninstall events on EventBus
        // background threads.
        EventBus.getDefault().register(this);
    }

    /**
     * A binder that is already dead drops its listener at once; otherwise a death recipient is
     * linked, and it removes the entry only if the key still maps to this binder, so a listener
     * re-registered under the same key with a new binder is kept.
     */
    private void linkGamePackageListenerBinderDied(final String key, final IBinder binder) {
        if (binder != null) {
            if (!binder.isBinderAlive()) {
                unRegisterGamePackageListener(key);
                return;
            }
            IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                @Override 
                public final void binderDied() {
                    synchronized (GameDownloadInstallIPC.this) {
                        IGamePackageInterface current = GameDownloadInstallIPC.this.gamePackageListeners.get(key);
                        if (current != null && current.asBinder() == binder) {
                            GameDownloadInstallIPC.this.gamePackageListeners.remove(key);
                        }
                    }
                    binder.unlinkToDeath(this, 0);
                }
            };
            try {
                binder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the map under the lock and calls listeners outside it, so a slow remote call does not
     * block registration; keys whose call threw RemoteException are collected and removed from the
     * real map after the loop.
     */
    private void notifyGamePackageChangeState(@NonNull ForEachGamePackageListenerCallback forEachGamePackageListenerCallback) {
        List<String> arrayList = new ArrayList();
        HashMap<String, IGamePackageInterface> hashMap;
        synchronized (this) {
            hashMap = new HashMap<>(this.gamePackageListeners);
        }
        for (Map.Entry entry : hashMap.entrySet()) {
            try {
                forEachGamePackageListenerCallback.notifyListener((IGamePackageInterface) entry.getValue());
            } catch (RemoteException e) {
                arrayList.add((String) entry.getKey());
            }
        }
        for (String key : arrayList) {
            unRegisterGamePackageListener(key);
        }
    }

    @Override 
    public AppMeteInfo getAppMeteInfoFromCache(String packageName) {
        AppMeteTable queryByPackageName = DownloadModel.getAppMeteTableDao().queryByPackageName(packageName);
        if (queryByPackageName != null) {
            return AppMeteInfo.parseAppMeteInfo(queryByPackageName.appMeteData);
        }
        return null;
    }

    @Override 
    public DownloadInstallResult getDownloadInstallResult(String packageName) {
        AppMeteInfo appMeteInfo = null;
        DownloadInstallResult downloadInstallResult;
        synchronized (this.downloadInstallTaskSet) {
            DownloadInstallTask downloadInstallTask = (DownloadInstallTask) this.downloadInstallTaskSet.taskMap.get(packageName);
            if (downloadInstallTask != null) {
                synchronized (downloadInstallTask) {
                    downloadInstallResult = new DownloadInstallResult(downloadInstallTask.state, downloadInstallTask.appMeteInfo);
                }
                return downloadInstallResult;
            }
        }
        AppInstallStateTable queryByPackageNameAndSub = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryByPackageNameAndSub(packageName, "venus_whole");
        if (queryByPackageNameAndSub == null) {
            queryByPackageNameAndSub = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryByPackageNameAndSub(packageName, "base");
        }
        if (queryByPackageNameAndSub != null) {
            AppMeteTable queryByPackageName = DownloadModel.getAppMeteTableDao().queryByPackageName(packageName);
            if (queryByPackageName != null) {
                appMeteInfo = AppMeteInfo.parseAppMeteInfo(queryByPackageName.appMeteData);
            }
            // Reports INSTALL_SUCCESS only when cached metadata exists and its version code equals
            // the recorded one; for example, a row with versionCode 12 and cached appVersionCode
            // 13 falls through to IDLE with null info.
            if (!(appMeteInfo == null || appMeteInfo.getAppInfo() == null || appMeteInfo.getAppInfo().getAppVersionCode() != queryByPackageNameAndSub.versionCode)) {
                return new DownloadInstallResult(DownloadInstallState.INSTALL_SUCCESS, appMeteInfo);
            }
        }
        return new DownloadInstallResult(DownloadInstallState.IDLE, (AppMeteInfo) null);
    }

    @Override 
    public List<AppMeteInfo> getInstalledGameList() {
        ArrayList arrayList = new ArrayList();
        List<AppInstallStateTable> queryBySubName = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryBySubName("venus_whole", "base");
        if (queryBySubName != null && !queryBySubName.isEmpty()) {
            HashSet hashSet = new HashSet();
            for (AppInstallStateTable appInstallStateTable : queryBySubName) {
                hashSet.add(appInstallStateTable.packageName);
            }
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                AppMeteInfo appMeteInfoFromCache = GameDownloadInstallManager.getInstance().getAppMeteInfoFromCache((String) it.next());
                if (!(appMeteInfoFromCache == null || appMeteInfoFromCache.getAppInfo() == null || TextUtils.isEmpty(appMeteInfoFromCache.getAppInfo().getPackageName()))) {
                    arrayList.add(appMeteInfoFromCache);
                }
            }
        }
        return arrayList;
    }

    @Override 
    public List<String> getInstalledPackageNameList() {
        return DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryPackageBySubName("venus_whole", "base");
    }

    /**
     * Runs on an EventBus async thread, so the remote calls do not block the poster; events
     * without a package name or sub name are dropped.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleInstallFinishEvent(final InstallFinishEvent installFinishEvent) {
        if (installFinishEvent != null && !TextUtils.isEmpty(installFinishEvent.getPackageName()) && !TextUtils.isEmpty(installFinishEvent.getSubName())) {
            notifyGamePackageChangeState(new ForEachGamePackageListenerCallback() {
                @Override 
                public final void notifyListener(IGamePackageInterface iGamePackageInterface) throws RemoteException {
                    // A missing ParamInfo is sent as an empty string.
                    iGamePackageInterface.onSubInstall(installFinishEvent.getPackageName(), installFinishEvent.getSubName(), installFinishEvent.getParamInfo() != null ? installFinishEvent.getParamInfo().toString() : "");
                }
            });
            // Every sub install reaches onSubInstall, and only a main sub install also reaches
            // onGameInstall, in a second pass over the listeners.
            if (installFinishEvent.isMainSub()) {
                notifyGamePackageChangeState(new ForEachGamePackageListenerCallback() {
                    @Override 
                    public final void notifyListener(IGamePackageInterface iGamePackageInterface) throws RemoteException {
                        iGamePackageInterface.onGameInstall(installFinishEvent.getPackageName(), installFinishEvent.getParamInfo() != null ? installFinishEvent.getParamInfo().toString() : "");
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleUninstallFinishEvent(final UninstallFinishEvent uninstallFinishEvent) {
        if (uninstallFinishEvent != null && !TextUtils.isEmpty(uninstallFinishEvent.getPackageName())) {
            // Each listener gets onGameUninstall with the package name, and listeners whose call
            // throws RemoteException are removed.
            notifyGamePackageChangeState(new ForEachGamePackageListenerCallback() {
                @Override 
                public final void notifyListener(IGamePackageInterface iGamePackageInterface) throws RemoteException {
                    iGamePackageInterface.onGameUninstall(uninstallFinishEvent.getPackageName());
                }
            });
        }
    }

    @Override 
    public void registerGamePackageListener(String key, IGamePackageInterface iGamePackageInterface) {
        if (TextUtils.isEmpty(key)) {
        } else if (iGamePackageInterface != null) {
            synchronized (this) {
                this.gamePackageListeners.put(key, iGamePackageInterface);
            }
            linkGamePackageListenerBinderDied(key, iGamePackageInterface.asBinder());
        }
    }

    @Override 
    public void startDownloadInstall(String packageName, ParamInfo paramInfo, String key, IDownloadInstallInterface iDownloadInstallInterface) {
        this.downloadInstallTaskSet.startDownloadInstall(packageName, paramInfo, key, iDownloadInstallInterface);
    }

    @Override 
    public AppMeteInfo syncAppMeteInfo(String packageName, boolean latest, Boolean trailPlayGame) {
        // Fetches metadata through DownloadModel and returns the result's data cast to
        // AppMeteInfo.
        return (AppMeteInfo) DownloadModel.getAppMeteInfo(packageName, latest, trailPlayGame).getData();
    }

    @Override 
    public void unRegisterDownloadListener(String key) {
        DownloadInstallTaskSet downloadInstallTaskSet = this.downloadInstallTaskSet;
        synchronized (downloadInstallTaskSet) {
            for (Map.Entry entry : (Set<Map.Entry>) downloadInstallTaskSet.taskMap.entrySet()) {
                ((DownloadInstallTask) entry.getValue()).unregisterListener(key);
            }
        }
    }

    @Override 
    public void unRegisterGamePackageListener(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (this) {
            this.gamePackageListeners.remove(key);
        }
    }

    @Override 
    public void uninstall(String packageName) {
        this.downloadInstallTaskSet.uninstall(packageName);
    }

    @Override 
    public void uninstallAll() {
        for (AppMeteInfo appMeteInfo : getInstalledGameList()) {
            if (!(appMeteInfo == null || appMeteInfo.getAppInfo() == null || TextUtils.isEmpty(appMeteInfo.getAppInfo().getPackageName()))) {
                this.downloadInstallTaskSet.uninstall(appMeteInfo.getAppInfo().getPackageName());
            }
        }
    }
}
