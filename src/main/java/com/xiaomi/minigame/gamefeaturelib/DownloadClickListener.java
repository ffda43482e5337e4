/*
 * Handles the positive button of the restart dialog. It dismisses the dialog held by the
 * AppUpdate, builds download parameters from the running game's common launch data, and starts a
 * download and install of the current package. Progress and results go to an
 * AppUpdateInstallListener, which gets the same AppUpdate, the original request and a new channel
 * id, so its callbacks can be tied to this install.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.content.DialogInterface;

import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadClickListener implements DialogInterface.OnClickListener {

    public final AppUpdate appUpdate;
    public final Request request;

    public DownloadClickListener(AppUpdate appUpdate, Request request) {
        this.appUpdate = appUpdate;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AtomicBoolean updateChecking = AppUpdate.UPDATE_CHECKING;
        String game = GameResourceManager.getInstance().packageName;
        // Requires appUpdate.dialog to be set; UpdateTask assigns it when it shows the dialog that
        // carries this listener.
        appUpdate.dialog.dismiss();
        // A new random id is made on each click, so each install started here gets its own channel
        // id.
        String channelId = UUID.randomUUID().toString();
        CommonParamBean commonParamBean = GameResourceManager.getInstance().getCommonParamBean();
        // Launch fields are copied from the common parameter bean in the order the ParamInfo
        // constructor expects, with "fast_play_download" as the ninth argument.
        ParamInfo paramInfo = new ParamInfo(GameResourceManager.getInstance().sourceJson, commonParamBean.getLaunchDeeplink(),
                commonParamBean.getLaunchChannelId(), commonParamBean.getLaunchPkgName(),
                commonParamBean.getLaunchType(), commonParamBean.getHostProcessStatus(),
                commonParamBean.getHostSessionId(), commonParamBean.getExpId(),
                "fast_play_download", null, 0L);
        GameDownloadInstallManager.getInstance().startDownloadInstall(game, paramInfo, channelId,
                new AppUpdateInstallListener(appUpdate, request, channelId));
    }

}
