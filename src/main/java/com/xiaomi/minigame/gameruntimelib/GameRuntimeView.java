/*
 * Hosts the game engine's view under three full-size overlay frames (guide, loading, ad) and
 * reacts to runtime status events from GameRuntimeManager. Status 1 lazily builds the menu-bar
 * capsule delegate and puts the engine view at child index 0. Status 4 records the render finish
 * time. Lifecycle callbacks registered with GameLifecycleManager keep the screen on while the
 * activity is started and show the floating menu on resume. On destroy they unregister both
 * listeners and release capsule, marketing and message-status state. clearMenuBarDisplay performs
 * a similar teardown on request but keeps the delegate object.
 */
package com.xiaomi.minigame.gameruntimelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.utils.GamePlayTimeUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameGuideManager;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.BaseGuideView;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.detail.DelegateObserver;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.floating.model.GameProcessInfo;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingViewModel;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameruntimelib.callback.GameViewStatusListener;
import com.xiaomi.minigame.gameruntimelib.platform.display.CapsuleDelegate;
import com.xiaomi.minigame.gameruntimelib.platform.display.CapsuleMsgCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class GameRuntimeView extends FrameLayout implements GameViewStatusListener {

    /**
     * Stays null until the first status 1 event, so every use checks for null first.
     */
    public CapsuleDelegate capsuleDelegate;
    public final FrameLayout guideFrame;
    public final FrameLayout loadingFrame;
    public final FrameLayout adFrame;
    /**
     * The engine view currently shown, or null before the first status 1; it always sits at child
     * index 0.
     */
    public View gameView;

    public GameRuntimeView(@NonNull Context context) {
        this(context, null);
    }

    public GameRuntimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRuntimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // FrameLayout draws children in order, so guide, loading and ad stack upward in that
        // order, and the game view later inserted at index 0 lies beneath all three.
        this.guideFrame = new FrameLayout(context);
        this.guideFrame.setId(R.id.game_guide_view);
        addView(this.guideFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // The guide manager is a singleton, so each newly built view replaces the container it
        // draws guides into.
        GameGuideManager.getInstance().mGuideContainer = this.guideFrame;

        this.loadingFrame = new FrameLayout(context);
        this.loadingFrame.setId(R.id.game_loading_frame_layout);
        addView(this.loadingFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        this.adFrame = new FrameLayout(context);
        this.adFrame.setId(R.id.game_ad_frame_layout);
        // The ad layer is transparent, so it shows nothing until content is added to it.
        this.adFrame.setBackgroundColor(getResources().getColor(com.xiaomi.minigame.gamepermissionlib.R.color.transparent));
        addView(this.adFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Each constructed view registers itself here; it is removed only in the
        // onActivityDestroyed callback below.
        GameRuntimeManager.getInstance().addGameViewStatusListener(this);
        // The callbacks never check which activity an event is for; they react to every event
        // GameLifecycleManager delivers.
        GameLifecycleManager.Holder.instance.register(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Both registrations are undone on the first destroy event, so this view receives
                // neither status nor lifecycle events afterwards.
                GameRuntimeManager.getInstance().removeGameViewStatusListener(GameRuntimeView.this);
                GameLifecycleManager.Holder.instance.unregister(this);
                CapsuleDelegate delegate = capsuleDelegate;
                if (delegate != null) {
                    FloatingManager floatingManager = delegate.mFloatingManager;
                    if (floatingManager != null) {
                        Bundle bundle = new Bundle();
                        // Process info is refreshed before it is serialised to JSON under
                        // "service_process_info" and sent to the service as message 100103.
                        floatingManager.updateProcessInfo();
                        bundle.putString("service_process_info", GameProcessInfo.toJson(floatingManager.getProcessInfo()));
                        floatingManager.sendToService(100103, bundle);
                    }
                    // releaseSettingReceiver is queued on the capsule view's message queue instead
                    // of running inside this callback.
                    delegate.mCapsuleView.post(delegate::releaseSettingReceiver);
                    MarketingManager marketingManager = MarketingManager.getInstance();
                    // Marketing state goes back to 0, and the observer is removed from the view
                    // model's LiveData before both references are dropped, so the old observer
                    // gets no further updates.
                    marketingManager.mState = 0;
                    MarketingViewModel viewModel = marketingManager.mViewModel;
                    if (viewModel != null) {
                        DelegateObserver observer = marketingManager.mObserver;
                        if (observer != null) {
                            viewModel.mMarketingLiveData.removeObserver(observer);
                            marketingManager.mObserver = null;
                        }
                        marketingManager.mViewModel = null;
                    }
                    // After release, any listeners still registered and the status callback are
                    // also cleared, leaving the shared manager empty for the next game.
                    LatestMsgStatusManager msgStatusManager = LatestMsgStatusManager.getInstance();
                    msgStatusManager.release();
                    CopyOnWriteArrayList listeners = msgStatusManager.mListeners;
                    if (!listeners.isEmpty()) {
                        listeners.clear();
                    }
                    msgStatusManager.mStatusCallback = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Together with onActivityStopped and onAttachedToWindow, this keeps the screen
                // awake only while the activity is started.
                GameRuntimeView.this.setKeepScreenOn(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                GameRuntimeView.this.setKeepScreenOn(false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CapsuleDelegate delegate = capsuleDelegate;
                if (delegate != null) {
                    FloatingManager floatingManager = delegate.mFloatingManager;
                    if (floatingManager != null) {
                        Context delegateContext = delegate.mContext;
                        // The weak reference is replaced only when the delegate's context is an
                        // Activity; otherwise a warning is logged and the earlier reference stays.
                        // show() runs in both cases.
                        if (delegateContext instanceof Activity) {
                            floatingManager.mActivityRef = new WeakReference<>(delegateContext);
                        } else {
                            LogUtils.w("FloatingManager", "Context must be Activity");
                        }
                        delegate.mFloatingManager.show();
                    }
                }
            }
        });
    }

    /**
     * 清除小游戏页面的菜单栏显示内容
     */
    public final void clearMenuBarDisplay() {
        // The delegate itself is kept, so a later status 1 event does not rebuild it, because that
        // branch runs only while capsuleDelegate is null.
        LogUtils.i("GameRuntimeView", "clearMenuBarDisplay");
        CapsuleDelegate delegate = capsuleDelegate;
        if (delegate != null) {
            View capsuleView = delegate.mCapsuleView;
            if (capsuleView != null) {
                capsuleView.setVisibility(View.GONE);
            }
            Future displayFuture = delegate.mDisplayFuture;
            if (displayFuture != null) {
                // cancel(true) also interrupts a task that is already running; the field is then
                // cleared so the task is not cancelled twice.
                displayFuture.cancel(true);
                delegate.mDisplayFuture = null;
            }
            Future refreshFuture = delegate.mRefreshFuture;
            if (refreshFuture != null) {
                refreshFuture.cancel(true);
                delegate.mRefreshFuture = null;
            }
            if (delegate.mFloatingManager != null) {
                delegate.mFloatingManager = null;
            }
            if (delegate.mMenuHandler != null) {
                delegate.mMenuHandler = null;
            }
            if (delegate.mMsgStatusListener != null) {
                LatestMsgStatusManager.getInstance().removeStatusListener(delegate.mMsgStatusListener);
                delegate.mMsgStatusListener = null;
            }
            if (delegate.mMsgCallback != null) {
                LatestMsgStatusManager msgStatusManager = LatestMsgStatusManager.getInstance();
                CapsuleMsgCallback msgCallback = delegate.mMsgCallback;
                // The callback is removed from mListeners while holding the manager's monitor.
                synchronized (msgStatusManager) {
                    if (msgCallback != null) {
                        msgStatusManager.mListeners.remove(msgCallback);
                    }
                }
                delegate.mMsgCallback = null;
            }
            delegate.mCapsuleView.post(delegate::releaseSettingReceiver);
        }
    }

    /**
     * 获取菜单栏胶囊视图在屏幕上的可见区域
     */
    public Rect getButtonVisibleRect() {
        LogUtils.i("GameRuntimeView", "getButtonVisibleRect");
        // Returns an empty rect (all zeros) when there is no delegate or capsule view; otherwise
        // it holds the capsule's visible area in global coordinates.
        Rect rect = new Rect();
        if (capsuleDelegate != null) {
            rect = new Rect();
            View capsuleView = capsuleDelegate.mCapsuleView;
            if (capsuleView != null) {
                capsuleView.getGlobalVisibleRect(rect);
            }
        }
        return rect;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        setKeepScreenOn(true);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape triggers a layout update; returning to portrait changes
        // nothing here.
        if (capsuleDelegate != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                capsuleDelegate.updateLandscapeLayout();
            }
        }
        GameGuideManager guideManager = GameGuideManager.getInstance();
        BaseGuideView guideView = guideManager.mGuideView;
        if (guideView != null) {
            guideView.applyTheme();
        }
        Dialog dialog = guideManager.mDialog;
        // The guide dialog is re-laid out only while it is showing; the guide view gets its theme
        // reapplied whenever it exists.
        if (dialog != null && dialog.isShowing()) {
            guideManager.mDialog.refreshLayout();
        }
    }

    @Override
    public final void onGameViewStatusChanged(int status, View gameView, Bundle extraInfo) {
        LogUtils.d("GameRuntimeView", "onGameViewStatusChanged status=" + status);
        // Status 1 creates the delegate once and attaches the view, status 4 marks render finish,
        // and any other status is only logged.
        switch (status) {
            case 1:
                if (capsuleDelegate == null) {
                    CapsuleDelegate delegate = new CapsuleDelegate();
                    // All fields are assigned before initView runs.
                    delegate.mRootView = this;
                    delegate.mContext = getContext();
                    delegate.mFloatingManager = FloatingManager.getInstance();
                    capsuleDelegate = delegate;
                    delegate.initView();
                }

                attachGamView(gameView);
                break;
            case 4:
                GamePlayTimeUtils.getInstance().recordRenderFinishTime();
                break;
        }
    }

    /**
     * ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
     * both the previous game view and the new one are detached first; if they are the same view,
     * it is simply removed and re-added.
     */
    private void attachGamView(View gameView) {
        if (gameView == null) {
            LogUtils.w("GameRuntimeView", "game view is null, attach game view ignored");
            return;
        }

        View oldView = this.gameView;
        if (oldView != null) {
            ViewParent oldParent = oldView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(oldView);
            }
        }

        ViewParent parent = gameView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(gameView);
        }

        this.gameView = gameView;
        LogUtils.i("GameRuntimeView", "attachGamView");
        // Index 0 keeps the game under the overlay frames; -1 is MATCH_PARENT for both dimensions.
        addView(gameView, 0, new FrameLayout.LayoutParams(-1, -1));
    }
}
