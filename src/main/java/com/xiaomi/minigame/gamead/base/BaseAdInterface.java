/*
 * Keeps the shared state machine behind each game ad: status records where the ad is and
 * targetStatus records what the caller last asked for, so a show that arrives during a fetch is
 * carried out as soon as the fetch succeeds. load hands the request to the subclass's
 * MultipleSourcesAdRequest, and the fetch result updates status and the entity and is passed on to
 * the error and load listeners. Displaying the ad and later visibility changes go to the
 * AdStatusChangeListener the subclass creates. load, show, reshow, hide, pause, resume and destroy
 * do their work on the UI thread through ThreadUtils, and updateBounds through Executors.ui(); the
 * fields are volatile because the report, price and setter methods read or write them on the
 * caller's thread.
 */
package com.xiaomi.minigame.gamead.base;

import android.app.Activity;
import android.view.View;

import com.xiaomi.minigame.gamead.AdStatusChangeListener;
import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdMuteResult;
import com.xiaomi.minigame.gamead.bean.RequestInfo;
import com.xiaomi.minigame.gamead.nativead.GameNativeAd;
import com.xiaomi.minigame.gamead.request.AdRequest;
import com.xiaomi.minigame.gamead.request.MultipleSourcesAdRequest;
import com.xiaomi.minigame.gamead.track.MimoTrackHelper;
import com.xiaomi.minigame.gamead.utils.MimoUtils;
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.ad.base.AdShowDispatcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseAdInterface implements AdInterface {
    private static final String TAG = "BaseAdInterface";
    public Activity activity;
    public WeakReference<Activity> activityRef;
    /**
     * Code and message of the last failed fetch, -100 and null until one fails; show and
     * setOnAdErrorListener report them again while status is 2.
     */
    public int errorCode = -100;
    public String errorMessage;
    /**
     * The listener fields may be set from any thread, and destroy nulls every one of them.
     */
    public volatile AdShowDispatcher featureCallback = null;
    public volatile OnAdErrorListener errorListener = null;
    public volatile OnAdLoadListener loadListener = null;
    public volatile OnAdCloseListener closeListener = null;
    public volatile OnAdHideListener hideListener = null;
    public volatile OnAdResizeListener resizeListener = null;
    /**
     * Holds OnAdLoadListener objects in a raw-typed list; being copy-on-write, a listener may add
     * or remove listeners during a notification without disturbing the loop in progress.
     */
    public final CopyOnWriteArrayList loadListeners = new CopyOnWriteArrayList();
    public SimpleActivityLifecycleCallbacks lifecycleCallbacks;
    public AdEntity currentAdEntity;
    public RequestInfo requestInfo;
    public AdRequest adRequest;
    /**
     * Values as this class sets them: -1 idle or reset, 0 fetching, 1 fetched and ready, 2 fetch
     * failed, 3 shown. targetStatus becomes 0 on load and 3 on show, and is checked when a fetch
     * completes.
     */
    public volatile int targetStatus = -1;
    public volatile int status = -1;
    /**
     * Created in the constructor, nulled by destroy and created again by the next successful
     * fetch.
     */
    public AdStatusChangeListener statusListener;

    /**
     * Also called from the constructor, before subclass field initializers have run, so an
     * implementation there cannot rely on its own fields.
     */
    public abstract AdStatusChangeListener createStatusListener();

    /**
     * Called on the first load that actually fetches; the request object is then reused for every
     * later fetch.
     */
    public abstract MultipleSourcesAdRequest createRequest();

    /**
     * Holds a GameNativeAd and nothing else; the Callback interface declares no methods.
     */
    public class SimpleCallback implements Callback {
        public final GameNativeAd adInterface;

        public SimpleCallback(GameNativeAd nativeAd) {
            this.adInterface = nativeAd;
        }
    }

    /**
     * Passes the view's show and close on to the show callback and the close listener.
     */
    public class AdListener {
        public final void onAdShow() {
            // The volatile field is read once into a local, so a concurrent destroy that nulls it
            // cannot slip in between the null check and the call; onClose does the same.
            AdShowDispatcher callback = featureCallback;
            if (callback != null) {
                callback.onShow();
            }
        }

        public final void onClose(boolean isComplete) {
            OnAdCloseListener listener = closeListener;
            if (listener != null) {
                listener.onClose(isComplete);
            }
        }
    }

    public final AdListener adListener = new AdListener();
    /**
     * The shown ad's view and its position; updateBounds moves it, and a close clears them.
     */
    public View currentAdView;
    /**
     * Both stay -1 until updateBounds first runs.
     */
    public float currentLeft = -1;
    public float currentTop = -1;

    public BaseAdInterface() {
        if (this.statusListener == null) {
            this.statusListener = createStatusListener();
        }
    }

    @Override
    public final AdMuteResult mute(boolean isMute) {
        // Always reports muting as unsupported and changes nothing.
        return new AdMuteResult(false, "Mute not supported");
    }

    @Override
    public final void setFeatureCallback(AdShowDispatcher adShowDispatcher) {
        this.featureCallback = adShowDispatcher;
    }

    @Override
    public void show(final Activity activity) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity != null) {
                    BaseAdInterface.this.activityRef = new WeakReference(activity);
                    // The activity and the wish to show are recorded before the status checks, so
                    // while status is -1 nothing else happens now, but a later successful fetch
                    // sees targetStatus 3 and calls show again.
                    BaseAdInterface.this.targetStatus = 3;
                    // Already shown, or still fetching: the recorded wish is enough, because
                    // onFetchSuccess calls show once the fetch ends.
                    if (BaseAdInterface.this.status == 3 || BaseAdInterface.this.status == 0) {
                        LogUtils.i(BaseAdInterface.TAG, "ad is showing/loading ,currentStatus is: " + BaseAdInterface.this.status);
                        return;
                    } else if (BaseAdInterface.this.status == 2) {
                        LogUtils.e(BaseAdInterface.TAG, "show: ad is loading fail");
                        BaseAdInterface baseAdInterface = BaseAdInterface.this;
                        baseAdInterface.notifyLoadFail(baseAdInterface.errorCode, baseAdInterface.errorMessage);
                        return;
                    } else if (BaseAdInterface.this.status == 1) {
                        if (!GameResourceManager.getInstance().isForeground) {
                            // Showing from the background is refused with code 1107. status is
                            // reset to -1 and the entity dropped, so the next show needs a new load.
                            BaseAdInterface.this.notifyLoadFail(1107, BaseAdInterface.this.activity.getString(R.string.ad_error_in_background_msg));
                            // The show-fail event is tracked only when a request and a valid
                            // entity exist.
                            if (!(BaseAdInterface.this.requestInfo == null || BaseAdInterface.this.currentAdEntity == null || BaseAdInterface.this.currentAdEntity.isInvalid())) {
                                String adId = BaseAdInterface.this.requestInfo.getAdId();
                                String adInfoId = String.valueOf(BaseAdInterface.this.currentAdEntity.getAdInfo().getId());
                                BaseAdInterface.this.requestInfo.getPackageName();
                                MimoTrackHelper.trackShowFailInBackground(adId, adInfoId);
                            }
                            BaseAdInterface.this.currentAdEntity = null;
                            BaseAdInterface.this.status = -1;
                            return;
                        }
                        // The status listener performs the actual display, and status becomes 3
                        // only after it returns, which is what reshow later checks.
                        BaseAdInterface.this.statusListener.onShow((Activity) BaseAdInterface.this.activityRef.get());
                        BaseAdInterface.this.status = 3;
                    }
                }
            }
        });
    }

    @Override
    public final void reshow() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Only an ad already shown is shown again; in any other status the call is
                // dropped.
                if (BaseAdInterface.this.status == 3) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.i(BaseAdInterface.TAG, "show Ad again");
                    }
                    BaseAdInterface.this.statusListener.onShowAgain();
                }
            }
        });
    }

    @Override
    public final void destroy() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                GameLifecycleManager.Holder.INSTANCE.unregisterCallbacks(BaseAdInterface.this.lifecycleCallbacks);
                // Clearing the entity and status makes the next load fetch again instead of
                // reporting a cached ad.
                BaseAdInterface.this.currentAdEntity = null;
                BaseAdInterface.this.targetStatus = -1;
                BaseAdInterface.this.status = -1;
                if (BaseAdInterface.this.statusListener != null) {
                    // onCancel is called before the reference is dropped; with statusListener
                    // null, updateBounds, hide, pause and resume skip it until a successful fetch
                    // creates a new one.
                    BaseAdInterface.this.statusListener.onCancel();
                }
                BaseAdInterface.this.statusListener = null;
                BaseAdInterface.this.featureCallback = null;
                BaseAdInterface.this.hideListener = null;
                BaseAdInterface.this.loadListeners.clear();
                BaseAdInterface.this.closeListener = null;
                BaseAdInterface.this.errorListener = null;
                BaseAdInterface.this.loadListener = null;
            }
        });
    }

    @Override
    public final void setOnAdResizeListener(OnAdResizeListener onAdResizeListener) {
        this.resizeListener = onAdResizeListener;
    }

    @Override
    public final boolean reportWin(Long winPrice) {
        // Accepted only in status 1, a fetched ad not yet shown; in any other status false is
        // returned and nothing is tracked.
        if (this.status != 1) {
            return false;
        }
        Activity activity = this.activity;
        AdEntity entity = this.currentAdEntity;
        // A null price still returns true but sends no event, and the WIN event also needs an
        // entity with a tracker; for example a winPrice of 150 tracks WIN with bidPrice 150.
        if (winPrice != null) {
            HashMap params = new HashMap<>();
            params.put("bidPrice", winPrice);
            if (entity != null && entity.getAdTrack() != null) {
                HashMap trackParams = new HashMap<>();
                trackParams.putAll(params);
                entity.getAdTrack().track(activity, entity, null, "WIN", trackParams);
            }
        }
        return true;
    }

    @Override
    public final boolean reportLoss(Integer lossReason) {
        boolean b;
        if (this.status != 1) {
            b = false;
        } else {
            // Loss tracking is handed to MimoUtils with the current activity, entity and reason.
            MimoUtils.trackLoss(this.activity, this.currentAdEntity, lossReason);
            b = true;
        }
        return b;
    }

    @Override
    public final void setOnAdHideListener(OnAdHideListener onAdHideListener) {
        this.hideListener = onAdHideListener;
    }

    @Override
    public final void hide() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Only notifies the listeners; status is left as it is, so while it is 3 reshow
                // still works.
                if (BaseAdInterface.this.statusListener != null) {
                    BaseAdInterface.this.statusListener.onHide();
                }
                if (BaseAdInterface.this.hideListener != null) {
                    BaseAdInterface.this.hideListener.onHide();
                }
            }
        });
    }

    @Override
    public final Long getPrice2() {
        // Null when nothing is loaded or the entity has no AdInfo; a destroy, a failed fetch or a
        // show refused in the background clears the entity and so the price too.
        AdEntity entity = this.currentAdEntity;
        if (entity == null || entity.getAdInfo() == null) {
            return null;
        }
        return this.currentAdEntity.getAdInfo().getPrice();
    }

    @Override
    public final void updateBounds(float left, float top, float right, float bottom) {
        // After destroy statusListener is null, so the whole update is skipped and the position is
        // not recorded either.
        if (this.statusListener != null) {
            Executors.ui().execute(() -> {
                // The position is stored even when no view exists yet.
                currentLeft = left;
                currentTop = top;
                if (currentAdView != null) {
                    currentAdView.setX(left);
                    currentAdView.setY(top);
                    android.view.ViewGroup.LayoutParams params = currentAdView.getLayoutParams();
                    if (params != null) {
                        // The size is the span between the edges: left 10, top 20, right 310,
                        // bottom 170 gives a 300 by 150 layout, and the int cast drops any
                        // fraction.
                        params.width = (int) (right - left);
                        params.height = (int) (bottom - top);
                        currentAdView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public final void load(final Activity activity, final RequestInfo requestInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The activity and request are replaced on every call, even when no fetch follows.
                BaseAdInterface.this.activity = activity;
                BaseAdInterface.this.requestInfo = requestInfo;
                // A cached entity is reported to the listeners again without a new fetch; status
                // is not checked, so this also happens after the ad is shown.
                if (BaseAdInterface.this.currentAdEntity != null) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.i(BaseAdInterface.TAG, "ad entity had exist, load success");
                    }
                    BaseAdInterface.this.notifyLoadSuccess();
                } else if (BaseAdInterface.this.status == 0) {
                    LogUtils.i(BaseAdInterface.TAG, "current is loading!");
                } else {
                    // Both fields move to 0 before fetching; a show during the fetch raises
                    // targetStatus to 3.
                    BaseAdInterface.this.targetStatus = 0;
                    BaseAdInterface.this.status = 0;
                    if (BaseAdInterface.this.adRequest == null) {
                        BaseAdInterface.this.adRequest = BaseAdInterface.this.createRequest();
                    }
                    BaseAdInterface.this.adRequest.fetch(activity, requestInfo, new AdRequest.OnFetchListener() {
                        @Override
                        public final void onFetchSuccess(final AdEntity adEntity) {
                            if (DebugUtils.isDebug()) {
                                LogUtils.d(BaseAdInterface.TAG, "onFetchSuccess:" + adEntity);
                            }
                            // The state changes are posted to the UI thread, in step with load and
                            // show.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    BaseAdInterface.this.status = 1;
                                    if (DebugUtils.isDebug()) {
                                        LogUtils.i(BaseAdInterface.TAG, "sendFetchCompleteEvent: targetStatus:" + BaseAdInterface.this.targetStatus);
                                    }
                                    BaseAdInterface.this.currentAdEntity = adEntity;
                                    // destroy nulls the status listener, so a fetch that completes
                                    // after it creates a new one here.
                                    if (BaseAdInterface.this.statusListener == null) {
                                        BaseAdInterface.this.statusListener = BaseAdInterface.this.createStatusListener();
                                    }
                                    BaseAdInterface.this.statusListener.setAdEntity(adEntity);
                                    BaseAdInterface.this.notifyLoadSuccess();
                                    // A show asked for during the fetch is carried out now, with
                                    // the activity it supplied.
                                    if (BaseAdInterface.this.targetStatus == 3 && BaseAdInterface.this.activityRef != null) {
                                        BaseAdInterface.this.show((Activity) BaseAdInterface.this.activityRef.get());
                                    }
                                }
                            });
                        }

                        @Override
                        public final void onFetchFail(final int code, final String message) {
                            LogUtils.e(BaseAdInterface.TAG, "onFetchFail:" + code + ",status:0,message:" + message);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    LogUtils.i(BaseAdInterface.TAG, "onLoadFail: code:" + code + " status:0 message:" + message);
                                    // Status 2 keeps the error for a later show or
                                    // setOnAdErrorListener; because the entity is null, the next
                                    // load fetches again.
                                    BaseAdInterface.this.status = 2;
                                    BaseAdInterface.this.currentAdEntity = null;
                                    BaseAdInterface.this.errorCode = code;
                                    BaseAdInterface.this.errorMessage = message;
                                    BaseAdInterface.this.notifyLoadFail(BaseAdInterface.this.errorCode, BaseAdInterface.this.errorMessage);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public final void bindLifecycle(OnAdClickListener listener) {
    }

    @Override
    public final void setOnAdErrorListener(OnAdErrorListener onAdErrorListener) {
        this.errorListener = onAdErrorListener;
        // A listener set after a failure receives that failure at once, on the calling thread.
        if (this.status == 2) {
            onAdErrorListener.onError(this.errorCode, this.errorMessage);
        }
    }

    @Override
    public final void setOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
        this.loadListener = onAdLoadListener;
    }

    @Override
    public final void setOnAdCloseListener(OnAdCloseListener onAdCloseListener) {
        this.closeListener = onAdCloseListener;
    }

    @Override
    public final void addOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
        // Duplicates are kept, so a listener added twice is notified twice; remove takes out one
        // occurrence.
        this.loadListeners.add(onAdLoadListener);
    }

    @Override
    public final void pause() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (BaseAdInterface.this.statusListener != null) {
                    BaseAdInterface.this.statusListener.onPause();
                }
            }
        });
    }

    @Override
    public final boolean reportPrice(Long price) {
        // Needs a fetched, unshown ad and a status listener; the price itself is left to the
        // listener, and BaseAdView ignores it.
        if (this.status != 1 || this.statusListener == null) {
            return false;
        }
        this.statusListener.onBidPrice(price);
        return true;
    }

    @Override
    public final void removeOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
        this.loadListeners.remove(onAdLoadListener);
    }

    @Override
    public final void resume() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (BaseAdInterface.this.statusListener != null) {
                    BaseAdInterface.this.statusListener.onResume();
                }
            }
        });
    }

    public final void notifyLoadSuccess() {
        // Added listeners are notified first, then the single loadListener; error message, price
        // and extra are always null here.
        Iterator it = this.loadListeners.iterator();
        while (it.hasNext()) {
            ((OnAdLoadListener) it.next()).onLoad(this.currentAdEntity, null, null, null);
        }
        if (this.loadListener != null) {
            this.loadListener.onLoad(this.currentAdEntity, null, null, null);
        }
    }

    public final void notifyLoadFail(int code, String msg) {
        // The order is errorListener, then added load listeners, then loadListener; status is not
        // changed here.
        if (this.errorListener != null) {
            this.errorListener.onError(code, msg);
        }
        Iterator it = this.loadListeners.iterator();
        while (it.hasNext()) {
            ((OnAdLoadListener) it.next()).onLoadFail(code, msg);
        }
        if (this.loadListener != null) {
            this.loadListener.onLoadFail(code, msg);
        }
    }

    public final void registerLifecycle() {
        // The callbacks object is created once and reused, so destroy can unregister the same
        // instance.
        if (this.lifecycleCallbacks == null) {
            this.lifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
                @Override
                public final void onActivityResumed(Activity activity) {
                    BaseAdInterface.this.resume();
                }

                @Override
                public final void onActivityPaused(Activity activity) {
                    BaseAdInterface.this.pause();
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    // destroy posts its own unregister to the UI thread, while this line
                    // unregisters at once.
                    BaseAdInterface.this.destroy();
                    GameLifecycleManager.Holder.INSTANCE.unregisterCallbacks(BaseAdInterface.this.lifecycleCallbacks);
                }
            };
        }
        GameLifecycleManager.Holder.INSTANCE.registerCallbacks(this.lifecycleCallbacks);
    }
}
