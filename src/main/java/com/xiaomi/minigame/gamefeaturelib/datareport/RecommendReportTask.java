/*
 * Carries the data of one of two deferred jobs: each constructor fills only its own job's fields
 * and leaves the rest null or false, and run() picks the job from kind. A kind of 0 builds and
 * styles the shortcut button; any other kind sends one exposure report for the recommend dialog.
 */
package com.xiaomi.minigame.gamefeaturelib.datareport;

import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.ShortcutButtonImplFeature;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.command.CommandFactory;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendInfoModel;

/**
 * Main-thread work after a background step, by kind: 0 a shortcut button without a style is
 * attached with the default look and its image; 2 the recommend dialog's exposure is reported with
 * the game's recommend state.
 */
public final class RecommendReportTask implements Runnable {
    /**
     * Only 0 selects the button job, and every other value takes the report path. The second
     * constructor must not be given 0, because instance would then be null.
     */
    public final int kind;
    public final ShortcutButtonImplFeature.Instance instance;
    public final boolean imageType;
    public final String imageUrl;
    public final CommandFactory commandFactory;
    public final RecommendInfoModel recommendInfo;
    public final boolean recommendable;

    public RecommendReportTask(ShortcutButtonImplFeature.Instance instance, boolean imageType, String imageUrl) {
        this.kind = 0;
        this.instance = instance;
        this.imageType = imageType;
        this.imageUrl = imageUrl;
        this.commandFactory = null;
        this.recommendInfo = null;
        this.recommendable = false;
    }

    public RecommendReportTask(CommandFactory commandFactory, int kind, RecommendInfoModel recommendInfo,
                               boolean recommendable) {
        this.kind = kind;
        this.instance = null;
        this.imageType = false;
        this.imageUrl = null;
        this.commandFactory = commandFactory;
        this.recommendInfo = recommendInfo;
        this.recommendable = recommendable;
    }

    @Override
    public void run() {
        if (kind == 0) {
            instance.attachButton();
            // attachButton can leave buttonLayout null. The failure is then kept on the instance
            // as code 103 and reported, and the image settings are skipped.
            if (instance.buttonLayout == null) {
                instance.errorCode = 103;
                instance.errorMessage = "create shortcut button layout failed";
                instance.notifyError(103, "create shortcut button layout failed");
                return;
            }
            instance.updateLayoutParams();
            instance.buttonLayout.setImageType(imageType);
            instance.buttonLayout.setImageUrl(imageUrl);
            return;
        }
        // For example, no model gives unknown, and an evaluated model gives recommended whatever
        // recommendable is. Otherwise recommendable true gives normal and false gives
        // not_recommendable.
        String status = recommendInfo == null ? "unknown"
                : recommendInfo.isEvaluated() ? "recommended"
                : recommendable ? "normal" : "not_recommendable";
        // The last argument names menu_bar_more_dialog as the source when the dialog came from the
        // menu, otherwise an empty string.
        FeatureDataReportManager.getInstance().reportExpose(commandFactory.dialog.packageName,
                PlatformReportHelper.buildExposeParams("recommend_dialog", "recommend", "minigame_running", status,
                        commandFactory.dialog.fromMenu ? "menu_bar_more_dialog" : ""));
    }
}
