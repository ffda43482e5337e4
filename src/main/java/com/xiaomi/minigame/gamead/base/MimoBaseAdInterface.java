package com.xiaomi.minigame.gamead.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.bannerad.MimoBannerAd;
import com.xiaomi.minigame.gamead.bean.AdMuteResult;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.utils.MimoAdBidUtils;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.ad.base.AdShowDispatcher;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ad slot served by the ad SDK through one call (C). load makes a new call unless one is
 * loading or still holds an unshown ad; show runs once the call has loaded (a show asked for
 * during the load follows it); a closed ad is spent, so the next show needs a new load. Listener
 * events run on the main thread.
 */
public abstract class MimoBaseAdInterface<C extends MimoBaseAdCall> implements AdInterface {
    private static final String TAG = "MimoBaseAdInterface";
    /**
     * Error of a show while the game is in the background.
     */
    public static final int ERROR_IN_BACKGROUND = 1107;
    /**
     * Error of a show without a loaded ad.
     */
    public static final int ERROR_NOT_LOADED = 1108;

    public interface OnSizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    public C adCall;
    public Context context;
    public RequestInfo requestInfo;
    public String adId;
    public int adType;
    /**
     * 1 while the ad is shown, 0 otherwise.
     */
    public int showState;
    /**
     * 1 while the shown ad is visible, 0 when hidden.
     */
    public int visibleState;
    public volatile boolean closed;
    public volatile boolean pendingShow;
    public float boundsLeft;
    public float boundsTop;
    public float boundsWidth = -1;
    public float boundsHeight = -1;

    public volatile OnAdClickListener clickListener;
    public volatile OnSizeChangeListener sizeChangeListener;
    public volatile AdShowDispatcher featureCallback;
    public volatile OnAdErrorListener errorListener;
    public volatile OnAdLoadListener loadListener;
    public volatile OnAdCloseListener closeListener;
    public volatile OnAdHideListener hideListener;
    public final CopyOnWriteArrayList<OnAdLoadListener> loadListeners = new CopyOnWriteArrayList<>();

    public abstract void createCall();

    /**
     * The view of the shown ad, for hide and show again; null when the ad has no view of its own
     * here.
     */
    protected View getAdView() {
        return null;
    }

    /**
     * Where an ad view goes in the activity's window: the game's ad frame, else the decor view.
     */
    public static ViewGroup getAdParent(Activity activity) {
        ViewGroup parent = activity.getWindow().findViewById(R.id.game_ad_frame_layout);
        return parent != null ? parent : (ViewGroup) activity.getWindow().getDecorView();
    }

    public final void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    @Override
    public final void bindLifecycle(OnAdClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void load(final Activity activity, final RequestInfo info) {
        runOnMainThread(() -> {
            context = activity != null ? activity : ApplicationGame.getInstance().getApplication();
            requestInfo = info;
            adId = info.getAdId();
            adType = info.getUnionAdType();
            if (adCall != null && adCall.state == MimoBaseAdCall.STATE_LOADING) {
                LogUtils.i(TAG, "ad is loading: " + adId);
                return;
            }
            // A load of a shown banner refreshes it; other shown ads are kept until they close.
            if (adCall == null || closed || adCall.state != MimoBaseAdCall.STATE_LOADED
                    || (showState == 1 && this instanceof MimoBannerAd)) {
                release();
                closed = false;
                createCall();
            }
            adCall.setLoadListener(new MimoBaseAdCall.MimoLoadAdListener() {
                @Override
                public void onLoadSuccess(String loadedId, Long price, Map extra) {
                    runOnMainThread(() -> {
                        for (OnAdLoadListener listener : loadListeners) {
                            listener.onLoad(null, loadedId, price, extra);
                        }
                        if (loadListener != null) {
                            loadListener.onLoad(null, loadedId, price, extra);
                        }
                        Activity showActivity = GameResourceManager.getInstance().getActivity();
                        if (pendingShow && showActivity != null) {
                            show(showActivity);
                        }
                    });
                }

                @Override
                public void onLoadFailed(int code, String message) {
                    runOnMainThread(() -> {
                        pendingShow = false;
                        notifyError(code, message);
                        for (OnAdLoadListener listener : loadListeners) {
                            listener.onLoadFail(code, message);
                        }
                        if (loadListener != null) {
                            loadListener.onLoadFail(code, message);
                        }
                    });
                }
            });
            adCall.loadAd();
        });
    }

    /**
     * Marks the show as asked for, so a load still running shows the ad when it ends, and makes
     * a hidden ad view visible again.
     */
    public final void prepareShow() {
        pendingShow = true;
        View view = getAdView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            visibleState = 1;
        }
    }

    /**
     * Whether the show must not go on now: no ad loaded (an error, or wait for the load), the game
     * in the background (unless allowBackground), or the ad already shown (unless allowAgain).
     * Errors go to the error listener.
     */
    public final boolean isShowBlocked(boolean allowBackground, boolean allowAgain) {
        if (adCall == null || adCall.state == MimoBaseAdCall.STATE_IDLE || closed) {
            pendingShow = false;
            notifyError(ERROR_NOT_LOADED, "ad is not loaded");
            return true;
        }
        if (adCall.state == MimoBaseAdCall.STATE_LOADING) {
            return true;
        }
        if (adCall.state == MimoBaseAdCall.STATE_FAILED) {
            pendingShow = false;
            notifyError(adCall.errorCode, adCall.errorMessage);
            return true;
        }
        pendingShow = false;
        if (!allowBackground && !GameResourceManager.getInstance().isForeground) {
            Context messageContext = context != null ? context : ApplicationGame.getInstance().getApplication();
            notifyError(ERROR_IN_BACKGROUND, messageContext.getString(R.string.ad_error_in_background_msg));
            return true;
        }
        return showState == 1 && !allowAgain;
    }

    public final void clearShow() {
        showState = 0;
        visibleState = 0;
    }

    public final void notifyError(int code, String message) {
        OnAdErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    public final void notifyShow() {
        showState = 1;
        visibleState = 1;
        AdShowDispatcher callback = featureCallback;
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * A closed ad is spent: the next show needs a new load.
     */
    public final void setClosed(boolean closed) {
        this.closed = closed;
        clearShow();
    }

    public final void notifyClose(boolean isComplete) {
        OnAdCloseListener listener = closeListener;
        if (listener != null) {
            listener.onClose(isComplete);
        }
    }

    public final void notifyClick() {
        OnAdClickListener listener = clickListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Drops the call and the SDK's ad.
     */
    public void release() {
        if (adCall != null) {
            adCall.destroy();
            adCall = null;
        }
        clearShow();
        pendingShow = false;
    }

    @Override
    public final void reshow() {
        runOnMainThread(() -> {
            View view = getAdView();
            if (showState == 1 && view != null) {
                view.setVisibility(View.VISIBLE);
                visibleState = 1;
            }
        });
    }

    @Override
    public final void hide() {
        runOnMainThread(() -> {
            View view = getAdView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            visibleState = 0;
            if (hideListener != null) {
                hideListener.onHide();
            }
        });
    }

    @Override
    public final void destroy() {
        runOnMainThread(() -> {
            release();
            featureCallback = null;
            errorListener = null;
            loadListener = null;
            closeListener = null;
            hideListener = null;
            clickListener = null;
            sizeChangeListener = null;
            loadListeners.clear();
        });
    }

    /**
     * Stores the bounds for the subclasses that place a view.
     */
    public void setBounds(float left, float top, float width, float height) {
        boundsLeft = left;
        boundsTop = top;
        boundsWidth = width;
        boundsHeight = height;
    }

    @Override
    public final void updateBounds(float left, float top, float width, float height) {
        runOnMainThread(() -> setBounds(left, top, width, height));
    }

    /**
     * The SDK's ad views follow their own window; nothing to pause here.
     */
    @Override
    public void pause() {
    }

    /**
     * See pause.
     */
    @Override
    public void resume() {
    }

    private boolean isLoaded() {
        return adCall != null && adCall.state == MimoBaseAdCall.STATE_LOADED && !closed;
    }

    @Override
    public final Long getPrice2() {
        return MimoAdBidUtils.getBidEcpm(adId);
    }

    @Override
    public final boolean reportLoss(Integer lossReason) {
        if (!isLoaded()) {
            return false;
        }
        MimoAdBidUtils.notifyRankLoss(context, adId, lossReason == null ? 0 : lossReason);
        return true;
    }

    @Override
    public final boolean reportPrice(Long price) {
        if (!isLoaded() || price == null) {
            return false;
        }
        MimoAdBidUtils.setBidEcpm(price, adId);
        return true;
    }

    @Override
    public final boolean reportWin(Long winPrice) {
        if (!isLoaded()) {
            return false;
        }
        MimoAdBidUtils.notifyRankWin(context, adId, winPrice == null ? 0L : winPrice);
        return true;
    }

    @Override
    public final AdMuteResult mute(boolean muted) {
        return new AdMuteResult(false, "Mute not supported");
    }

    @Override
    public final void setFeatureCallback(AdShowDispatcher callback) {
        this.featureCallback = callback;
    }

    @Override
    public final void setOnAdResizeListener(final OnAdResizeListener listener) {
        this.sizeChangeListener = listener == null ? null : (width, height) -> listener.onResize(width, height);
    }

    @Override
    public final void setOnAdCloseListener(OnAdCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public final void setOnAdErrorListener(OnAdErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setOnAdHideListener(OnAdHideListener listener) {
        this.hideListener = listener;
    }

    @Override
    public final void setOnAdLoadListener(OnAdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public final void addOnAdLoadListener(OnAdLoadListener listener) {
        loadListeners.add(listener);
    }

    @Override
    public final void removeOnAdLoadListener(OnAdLoadListener listener) {
        loadListeners.remove(listener);
    }
}
