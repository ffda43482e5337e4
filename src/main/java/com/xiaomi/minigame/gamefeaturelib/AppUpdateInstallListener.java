/*
 * Receives download and install results for an applied update and passes them on to the script and
 * to AppUpdate. On success it posts a ReloadGameEvent on the default EventBus, answers the
 * original request with SUCCESS and unregisters itself by installUuid. Each failure path first
 * runs the adapter's own handling and then calls AppUpdate.failUpdate with a message, which sets
 * the failed state, raises "__onupdatefailed" and unregisters the listener.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.event.ReloadGameEvent;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.DownloadInstallListenerAdapter;

import org.greenrobot.eventbus.EventBus;

class AppUpdateInstallListener extends DownloadInstallListenerAdapter {
    final Request request;
    final AppUpdate appUpdate;
    /**
     * The key under which GameDownloadInstallManager holds this listener; an empty value skips
     * unregistering.
     */
    final String installUuid;

    public AppUpdateInstallListener(AppUpdate appUpdate,
                                    Request request,
                                    String installUuid) {
        super();
        this.appUpdate = appUpdate;
        this.request = request;
        this.installUuid = installUuid;
    }

    @Override
    public void installSuccess() throws RemoteException {
        // The reload event is posted before the script is told that the install succeeded.
        EventBus.getDefault().post(new ReloadGameEvent());

        request.callback.callback(Response.SUCCESS);

        if (!TextUtils.isEmpty(installUuid)) {
            GameDownloadInstallManager.getInstance().unRegisterDownloadListener(installUuid);
        }
    }

    @Override
    public void installFail(String info) throws RemoteException {
        super.installFail(info);
        AppUpdate.failUpdate(appUpdate, info, installUuid);
    }

    @Override
    public void cancel() throws RemoteException {
        super.cancel();
        // Cancellation is reported to the script as a failure with a fixed message.
        AppUpdate.failUpdate(appUpdate, "install rpk canceled", installUuid);
    }

    @Override
    public void downloadFail(String info) throws RemoteException {
        super.downloadFail(info);
        AppUpdate.failUpdate(appUpdate, info, installUuid);
    }

    @Override
    public void infoCheckFail(AppMeteInfo appMeteInfo) throws RemoteException {
        super.infoCheckFail(appMeteInfo);
        // The AppMeteInfo is not passed on; the script sees only a fixed message.
        AppUpdate.failUpdate(appUpdate, "Check rpk failed", installUuid);
    }

    @Override
    public void infoSyncFail(String info) throws RemoteException {
        super.infoSyncFail(info);
        AppUpdate.failUpdate(appUpdate, info, installUuid);
    }
}
