package com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager;

import android.app.Activity;

import com.xiaomi.minigame.gamefeaturelib.platform.recommend.view.RecommendDialog;

/**
 * Shows the "recommend this game" dialog.
 */
public class RecommendViewManager {

    public static RecommendViewManager getInstance() {
        return Holder.instance;
    }

    private RecommendViewManager() {
    }

    /**
     * fromMenu: opened by the user from the menu; value is the current evaluation (shown
     * selected). The result reaches the callback on the main thread.
     */
    public void showRecommendDialog(String packageName, Activity activity, boolean fromMenu, int value,
                                    OnRecommendResult callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new RecommendDialog(activity, packageName, fromMenu, value, callback).show();
    }

    public interface OnRecommendResult {
        /**
         * The choice was saved; bSkip: the user chose not to recommend.
         */
        void onSuccess(int code, boolean bSkip);

        void onFailure(int code);

        /**
         * Closed without a choice; skip: closed with "later".
         */
        void onCancel(int code, boolean skip);
    }

    public static class Holder {
        public static final RecommendViewManager instance = new RecommendViewManager();

        private Holder() {
        }
    }
}
