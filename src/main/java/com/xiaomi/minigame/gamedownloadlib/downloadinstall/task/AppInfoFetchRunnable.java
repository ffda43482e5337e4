/*
 * Fetches the app meta info for a task and moves the task on from the result. It first derives an
 * optional trial-play flag from the launch source, then asks the task's DownloadModel for the
 * info. A failed fetch or a failed checkAppInfoState puts the task in INFO_SYNC_FAILURE and drops
 * every listener it notifies. A passed check reports success, creates the download flow once and
 * starts it. Each state change goes through the task's notifyListeners, and each failure path
 * first re-checks under the task monitor that no other end state was reached while the fetch ran.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadinstall.task;

import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SourceUtils;
import com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.taskflow.SubPackageDownloadInstallFlow;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.taskflow.WholePackageDownloadInstallFlow;

class AppInfoFetchRunnable implements Runnable {
    private final DownloadInstallTask task;

    AppInfoFetchRunnable(DownloadInstallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Stays null when the launch source is missing, parses to null or throws, so the fetch
        // then gets no trial-play flag rather than false.
        Boolean launchByIncentiveVideo = null;
        try {
            Source source = Source.fromJson(task.paramInfo.getLaunchSource());
            if (source != null) {
                launchByIncentiveVideo = SourceUtils.isFromTrialPlay(source);
            }
        } catch (Exception exception) {
            // ignore
        }

        NetResponse<AppMeteInfo> appInfoResponse = task.downloadModel.getAppMeteInfo(task.taskKey, false, launchByIncentiveVideo);
        // A task that was cancelled to IDLE or has already ended while the fetch ran drops the
        // response without notifying anyone.
        if (!task.isInProgress()) {
            return;
        }
        if (!appInfoResponse.isSuccess()) {
            final String error = "code=" + appInfoResponse.getCode() + ",reason=" + appInfoResponse.getMsg()
                    + " or appMeteInfo or appInfo is null";
            // The state can change between the isInProgress check and here, so an end state
            // already reported is kept and this failure is not sent.
            synchronized (task) {
                if (task.state == DownloadInstallState.INFO_SYNC_FAILURE ||
                        task.state == DownloadInstallState.DOWNLOAD_FAILURE ||
                        task.state == DownloadInstallState.INSTALL_SUCCESS ||
                        task.state == DownloadInstallState.INSTALL_FAILURE) {
                    return;
                }
            }
            //打点 resource_meta 应用信息获取失败 拉取应用meta信息失败
            DownloadInstallTask.reportEvent(task.paramInfo, "get_resource_meta", "failed_" + "应用信息获取失败", "main", -1, -1);

            LogUtils.e("DownloadInstallTask", task.taskKey + "  应用信息获取失败 error=" + error);
            // Passing true drops each listener after it is told. Setting appMeteInfo to null is
            // what makes a later registerListener replay infoSyncFail instead of infoCheckFail.
            task.notifyListeners(true, new DownloadInstallTask.ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.infoSyncFail(error);
                }

                @Override
                public void stateChange() {
                    task.state = DownloadInstallState.INFO_SYNC_FAILURE;
                    task.errorMessage = error;
                    task.appMeteInfo = null;
                }
            });
            return;
        }
        // Stored under the monitor so that registerListener's snapshot sees it together with the
        // state.
        synchronized (task) {
            task.appMeteInfo = appInfoResponse.getData();
        }

        if (task.appMeteInfo.checkAppInfoState()) {
            boolean shouldNotify;
            synchronized (task) {
                // If the flow has already moved the task to DOWNLOAD_RUNNING or INSTALL_RUNNING,
                // the success event is skipped so the state is not set back to DOWNLOAD_RUNNING;
                // the flow below is still started.
                shouldNotify = task.isInProgress() &&
                        task.state != DownloadInstallState.DOWNLOAD_RUNNING &&
                        task.state != DownloadInstallState.INSTALL_RUNNING;
            }
            if (shouldNotify) {
                DownloadInstallTask.reportEvent(task.paramInfo, "get_resource_meta", "succeed", "main", -1, -1);
                LogUtils.i("DownloadInstallTask", task.taskKey + "  应用信息获取成功");
                task.notifyListeners(false, new DownloadInstallTask.ForEachDownloadInstallListenerCallback() {
                    @Override
                    public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                        callback.infoSyncSuccess(task.appMeteInfo);
                    }

                    @Override
                    public void stateChange() {
                        task.state = DownloadInstallState.DOWNLOAD_RUNNING;
                        task.errorMessage = null;
                    }
                });
            }
            // An existing flow is reused. A non-empty srpk list picks the sub-package flow,
            // otherwise the whole-package flow is used; both report through task.flowListener,
            // which turns their events into state changes.
            if (task.flow == null) {
                // 有srpk包，启动分包加载.
                if (task.appMeteInfo.getAppInfo().getSrpkInfos() != null && !task.appMeteInfo.getAppInfo().getSrpkInfos().isEmpty()) {
                    task.flow = new SubPackageDownloadInstallFlow(task.appMeteInfo, task.paramInfo, task.flowListener);
                } else {
                    task.flow = new WholePackageDownloadInstallFlow(task.appMeteInfo, task.paramInfo, task.flowListener);
                }
            }
            task.flow.startDownloadInstall();
        }
        // 应用检测不通过
        else {
            synchronized (task) {
                if (task.state == DownloadInstallState.INFO_SYNC_FAILURE ||
                        task.state == DownloadInstallState.DOWNLOAD_FAILURE ||
                        task.state == DownloadInstallState.INSTALL_SUCCESS ||
                        task.state == DownloadInstallState.INSTALL_FAILURE) {
                    return;
                }
            }

            //打点 resource_meta 应用信息检测失败
            String error = "state=" + task.appMeteInfo.getState();
            DownloadInstallTask.reportEvent(task.paramInfo, "get_resource_meta", "failed_" + error, "main", -1, -1);

            LogUtils.e("DownloadInstallTask", task.taskKey + "  应用信息检测失败");
            // Unlike the fetch failure, appMeteInfo is kept here, so a later registration replays
            // infoCheckFail with it; listeners are dropped after this event.
            task.notifyListeners(true, new DownloadInstallTask.ForEachDownloadInstallListenerCallback() {
                @Override
                public void dispatch(IDownloadInstallInterface callback) throws RemoteException {
                    callback.infoCheckFail(task.appMeteInfo);
                }

                @Override
                public void stateChange() {
                    task.state = DownloadInstallState.INFO_SYNC_FAILURE;
                    task.errorMessage = null;
                }
            });
        }
    }
}
