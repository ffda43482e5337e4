/*
 * Declares the contract a game ad object follows: load fetches an ad for a request, show displays
 * it once loaded, and hide, reshow, pause, resume and destroy act on it afterwards. Bidding
 * results come back through reportPrice, reportWin and reportLoss. Outcomes reach callers through
 * the nested listener interfaces, with one single load listener plus any number added through
 * addOnAdLoadListener.
 */
package com.xiaomi.minigame.gamead.base;

import android.app.Activity;

import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdMuteResult;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamefeaturelib.ad.base.AdShowDispatcher;

import java.util.Map;

public interface AdInterface {
    /**
     * Sets the listener of clicks on the ad.
     */
    void bindLifecycle(OnAdClickListener listener);

    void load(Activity act, RequestInfo requestInfo);

    void show(Activity activity);

    void reshow();

    void destroy();

    void updateBounds(float left, float top, float width, float height);

    void resume();

    void pause();

    void hide();

    /**
     * In BaseAdInterface this is the price from the loaded entity's AdInfo, or null when nothing
     * is loaded.
     */
    Long getPrice2();

    /**
     * BaseAdInterface accepts the three report calls only while an ad is fetched and not yet
     * shown, and returns false otherwise.
     */
    boolean reportLoss(Integer lossReason);

    boolean reportPrice(Long price);

    boolean reportWin(Long winPrice);

    AdMuteResult mute(boolean muted);

    void setFeatureCallback(AdShowDispatcher featureCallback);

    void setOnAdResizeListener(OnAdResizeListener listener);

    void setOnAdCloseListener(OnAdCloseListener listener);

    void setOnAdErrorListener(OnAdErrorListener listener);

    void setOnAdHideListener(OnAdHideListener listener);

    void setOnAdLoadListener(OnAdLoadListener listener);

    void addOnAdLoadListener(OnAdLoadListener listener);

    void removeOnAdLoadListener(OnAdLoadListener listener);

    public interface Callback {

    }

    interface OnAdClickListener {
        void onAdClick();
    }

    interface OnAdCloseListener {
        void onClose(boolean isComplete);
    }

    interface OnAdErrorListener {
        void onError(int errorCode, String errorMessage);
    }


    interface OnAdLoadListener {
        void onLoadFail(int errorCode, String errMsg);

        /**
         * The empty default lets a listener that only cares about failures implement just
         * onLoadFail.
         */
        default void onLoad(AdEntity adEntity, String errorMessage, Long price, Map extra) {
        }
    }

    public interface OnAdResizeListener {
        void onResize(float width, float height);
    }

    public interface OnAdHideListener {
        void onHide();
    }

    public interface OnAdShowListener {
        void onShow();
    }
}
