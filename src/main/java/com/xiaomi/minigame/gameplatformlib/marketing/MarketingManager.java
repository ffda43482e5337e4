/*
 * Keeps one process-wide marketing state through a lazy holder singleton. requestMarketing checks
 * the credentials, marks the state requested and calls GameMarketingReqManager. Its callback drops
 * a notice already shown today and passes the result to deliver, which stores it as currentModel,
 * finishes the state when there is none and sets it on the view model. hasMarketing and hasAd read
 * currentModel and the state. onMarketingShown records the date that later requests compare with.
 */
package com.xiaomi.minigame.gameplatformlib.marketing;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.detail.DelegateObserver;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.marketing.model.MarketingModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The running game's marketing notice: requested after login, handed to the capsule through the
 * view model, shown at most once a day per activity. state: 0 idle, 1 requested, 2 finished (no
 * notice, or it was shown and handled); callers use the three names of state.
 */
public class MarketingManager {
    private static final String TAG = "MarketingManager";
    private static final String CACHE_NAME = "marketing_config";
    public static final int STATE_IDLE = 0;
    public static final int STATE_REQUESTED = 1;
    public static final int STATE_FINISHED = 2;

    public interface OnReceivedListener {
        void onReceived(MarketingModel marketingModel);
    }

    public MarketingViewModel viewModel;
    public MarketingViewModel mViewModel;
    public DelegateObserver observer;
    public DelegateObserver mObserver;
    public int state;
    public int mState;
    public int marketingState;
    public OnReceivedListener receivedListener;
    /**
     * Written by requestMarketing and deliver and read by the has* checks; volatile makes each
     * write visible to readers on other threads.
     */
    public volatile MarketingModel currentModel;

    private MarketingManager() {
    }

    public static MarketingManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        /**
         * Created on the first getInstance call, since the JVM initialises Holder only then, and
         * only once.
         */
        public static final MarketingManager INSTANCE = new MarketingManager();

        private Holder() {
        }
    }

    private void setState(int newState) {
        // All three state fields are written together, and isFinished treats the state as finished
        // if any of them is.
        state = newState;
        mState = newState;
        marketingState = newState;
    }

    private boolean isFinished() {
        return state == STATE_FINISHED || mState == STATE_FINISHED || marketingState == STATE_FINISHED;
    }

    public boolean hasMarketing() {
        // A notice counts only while the state isn't finished. For example, after a successful
        // reply the state stays requested, so this returns true.
        return currentModel != null && !isFinished();
    }

    public boolean hasMarketingMessage() {
        return hasMarketing();
    }

    /**
     * A pending notice that promotes something (marketing type 2).
     */
    public boolean hasAd() {
        MarketingModel model = currentModel;
        return hasMarketing() && model.getMarketingType() == 2;
    }

    public void requestMarketing(String packageName, String userId, String token) {
        // A missing package, user or token finishes the state at once, so no notice is pending and
        // no request is sent.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            setState(STATE_FINISHED);
            return;
        }
        setState(STATE_REQUESTED);
        // Clears the previous notice, so hasMarketing is false while the request runs.
        currentModel = null;
        GameMarketingReqManager.requestMarketing(packageName, userId, token, new OnRequestCallback<MarketingModel>() {
            @Override
            public void onSuccess(MarketingModel data) {
                // A notice already shown today for this package and activity is treated as no
                // notice, which finishes the state.
                if (data != null && shownToday(packageName, data)) {
                    data = null;
                }
                deliver(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.w(TAG, "requestMarketing failed, code = " + code + ", msg = " + msg);
                // A failed request is handled the same way as an empty reply.
                deliver(null);
            }
        });
    }

    /**
     * On the UI thread: hands the notice (null for none) to the capsule's view model.
     */
    public final void deliver(MarketingModel model) {
        currentModel = model;
        if (model == null) {
            setState(STATE_FINISHED);
        }
        // viewModel is preferred, and mViewModel is used only when viewModel is null. With neither
        // set, the notice is kept only in currentModel.
        MarketingViewModel vm = viewModel != null ? viewModel : mViewModel;
        if (vm != null) {
            vm.marketingData.setValue(model);
        }
    }

    /**
     * The view model delivered a notice: the capsule shows it.
     */
    public final void onReceived(MarketingModel model) {
        OnReceivedListener listener = receivedListener;
        if (listener != null) {
            listener.onReceived(model);
        }
    }

    public void onMarketingShown(String packageName, MarketingModel model) {
        if (model == null) {
            return;
        }
        // Stores today's date, so shownToday matches until the date changes.
        CacheManager.getCache(CACHE_NAME).putString(shownKey(packageName, model), KeepLevelManager.getCurrentDate());
    }

    private static boolean shownToday(String packageName, MarketingModel model) {
        return TextUtils.equals(KeepLevelManager.getCurrentDate(),
                CacheManager.getCache(CACHE_NAME).getString(shownKey(packageName, model), null));
    }

    private static String shownKey(String packageName, MarketingModel model) {
        // For example, package com.example.game and activity 42 give the key com.example.game_42.
        return packageName + "_" + model.getActivityId();
    }

    public static String getReportExtra(MarketingModel model) {
        JSONObject extra = new JSONObject();
        if (model == null) {
            // A null model gives "{}".
            return extra.toString();
        }
        try {
            extra.put("activity_id", model.getActivityId());
            extra.put("marketing_type", model.getMarketingType());
            extra.put("strategy_type", model.getStrategyType());
            extra.put("route_type", model.getRouteType());
            extra.put("welfare_type", model.getWelfareType());
        } catch (JSONException e) {
            LogUtils.e(TAG, "getReportExtra failed", e);
        }
        return extra.toString();
    }
}
