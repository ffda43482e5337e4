/*
 * Turns clicks on the recommend dialog's buttons into actions. Each dialog runs at most one
 * command, whichever button is pressed first. LATER closes the dialog at once. CONFIRM and REJECT
 * submit the choice on the I/O executor, then dismiss the dialog and call its callback on the UI
 * executor. Exposure is reported the same way: the recommend state is loaded off the main thread
 * and the report task runs on the UI executor.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.command;

import android.view.View;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamefeaturelib.datareport.RecommendReportTask;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.helper.RecommendHelper;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendReqManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendInfoModel;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.view.RecommendDialog;

/**
 * The commands of the recommend dialog's buttons: CONFIRM and REJECT send the choice (1 recommend,
 * 2 not recommend) and close the dialog, LATER only closes it.
 */
public class CommandFactory {
    public static final int CONFIRM = 0;
    public static final int LATER = 1;
    public static final int REJECT = 2;

    public final RecommendDialog dialog;

    /**
     * One flag is shared by every button of the dialog, because the dialog creates a single
     * factory. After any command starts, later clicks on any button do nothing, so one dialog
     * submits at most one choice.
     */
    private boolean handled;

    public CommandFactory(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    public View.OnClickListener create(int command) {
        return view -> execute(command);
    }

    private void execute(int command) {
        if (handled) {
            return;
        }
        handled = true;
        if (command == LATER) {
            dialog.dismiss();
            dialog.callback.onCancel(0, true);
            return;
        }
        // CONFIRM submits 1 and REJECT submits 2. For example, REJECT sets skip to true and
        // submits 2, and a reply of 200 gives onSuccess(200, true).
        boolean skip = command == REJECT;
        Executors.io().execute(() -> {
            int code = RecommendReqManager.getInstance().submitRecommend(dialog.packageName, skip ? 2 : 1);
            // The dialog and its callback are touched only back on the UI executor. Any code other
            // than 200, such as 500, goes to onFailure with that code.
            Executors.ui().execute(() -> {
                dialog.dismiss();
                if (code == 200) {
                    dialog.callback.onSuccess(code, skip);
                } else {
                    dialog.callback.onFailure(code);
                }
            });
        });
    }

    /**
     * The dialog is on screen: its exposure is reported with the game's recommend state.
     */
    public void reportShown() {
        Executors.io().execute(() -> {
            RecommendInfoModel info = RecommendReqManager.getInstance().getRecommendInfo(dialog.packageName);
            boolean recommendable = RecommendHelper.isRecommendable(dialog.packageName);
            Executors.ui().execute(new RecommendReportTask(this, 2, info, recommendable));
        });
    }
}
