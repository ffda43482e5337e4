/*
 * Handles dialog clicks, choosing the action from the kind fixed at construction. Kind 0 posts an
 * exit-app event, and kind 1 posts a real-name event carrying a landing URL built from the cached
 * login's fuid. Kind 2 kills the game processes, finishes every tracked activity and schedules a
 * follow-up task with this process's pid. Kind 3 and any other value just dismiss the dialog.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import android.app.Activity;
import android.content.DialogInterface;

import com.u3d.webglhost.HostCallTask;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.AppLifecycleManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.event.GameExitAppEvent;
import com.xiaomi.minigame.gamebridgelib.event.RealNameInfoEvent;
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;

import org.greenrobot.eventbus.EventBus;

public final class UnderageDialogClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog button behaviour this listener performs.
    public final int kind;

    public UnderageDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override 
    public final void onClick(final DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                GameAccountManager gameAccountManager = GameAccountManager.INSTANCE;
                LogUtils.d("GameAccount", "showUnderageDurationDialog: positiveMsg");
                EventBus.getDefault().post(new GameExitAppEvent(true));
                return;
            case 1:
                GameAccountManager gameAccountManager2 = GameAccountManager.INSTANCE;
                LogUtils.d("GameAccount", "showUnderageDurationDialog: negativeMsg");
                GameAccountManager.INSTANCE.getClass();
                IapLoginResponse cachedLoginInfo = GameAccountManager.getCachedLoginInfo();
                // The fuid is 0 when no login is cached or the cached login did not succeed.
                long fuid = (cachedLoginInfo == null || !cachedLoginInfo.isSuccess()) ? 0L : cachedLoginInfo.getFuid();
                EventBus.getDefault()
                        .post(
                                new RealNameInfoEvent(
                                        GameAccountManager.realNameLandingUrl.replace(
                                                "[UUID]",
                                                String.valueOf(fuid))));
                return;
            case 2:
                // Game processes are killed and activities finished before the delayed task is
                // queued.
                ProcessManager.getInstance()
                        .killAllGameProcess();
                for (Activity activity : AppLifecycleManager.getInstance().getActivities()) {
                    activity.finish();
                }
                int myPid = android.os.Process.myPid();
                // The task is posted to the UI executor 500 ms later, so it runs after this click
                // handler has returned.
                Executors.ui()
                        .executeWithDelay(
                                new HostCallTask(
                                        myPid,
                                        24),
                                500L);
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

}
