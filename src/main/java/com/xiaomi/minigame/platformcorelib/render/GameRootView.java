/*
 * Hosts a game's runtime view together with the platform overlays around it: a splash screen with
 * an optional splash ad, a loading panel and an error panel. Game state arrives through
 * onGameViewStatusChanged after registering with GameRuntimeManager, and capsule menu updates
 * arrive through EventBus; both registrations are made in the constructor and dropped only in
 * destroy. The splash closes once splashAdDismissed, set when the ad ends, and gameRenderReady,
 * set when the game renders or fails, are both true, in whichever order they arrive. Render
 * readiness also drives launch reporting, history updates, a one-time auth code request, debug
 * socket setup and the marketing dialog.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamead.manager.AdConfigManager;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.gamehistory.GameHistoryManager;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.event.UpdateCapsuleMenuEvent;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.view.BaseGameRootView;
import com.xiaomi.minigame.gamedebuggerlib.DevtoolsProxy;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameHandleErrorCounter;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.MarketingCenterDialogActivity;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.MarketingCenterHelper;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeManager;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeView;
import com.xiaomi.minigame.gameruntimelib.callback.GameViewStatusListener;
import com.xiaomi.minigame.gameruntimelib.platform.display.CapsuleDelegate;
import com.xiaomi.minigame.platformcorelib.splashad.SplashAdManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基于游戏sdk的{@link BaseGameRootView}，增加了平台层逻辑，提供展示游戏UI时通用的View，如应用加载遮罩、加载失败遮罩等
 */
public class GameRootView extends BaseGameRootView implements GameViewStatusListener {
    private static final String TAG = "GameRootView";
    // 是否已经尝试请求调试socket
    public boolean debugSocketRequested = false;
    /**
     * Created on the first showSplashView, reused afterwards and cleared in destroy.
     */
    public SplashAdManager splashAdManager;
    // 广告是否被关闭
    public boolean splashAdDismissed = false;
    // 游戏是否已渲染就绪或加载结束
    public boolean gameRenderReady = false;
    public GameErrorView errorView;
    public GameLoadingView loadingView;
    /**
     * Handed to the error panel each time showErrorView runs, so a listener set later only reaches
     * the panel on the next showErrorView.
     */
    public View.OnClickListener retryListener;

    public GameRootView(@NonNull Context context) {
        this(context, null);
    }

    public GameRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // EventBus keeps a reference to this view until destroy unregisters it, so each
        // constructed view needs a matching destroy.
        EventBus.getDefault().register(this);
        GameRuntimeManager.getInstance().addGameViewStatusListener(this);
    }

    @Override
    public final void onGameViewStatusChanged(int gameViewStatus, View targetView, Bundle bundle) {
        LogUtils.d(TAG, "onGameViewStatusChanged status=" + gameViewStatus);
        switch (gameViewStatus) {
            case 2:
                // With no splash ad entries for the current package there is nothing to wait for,
                // so the splash is dismissed at once; otherwise dismissal waits for both the ad
                // and the render flag.
                boolean needSplash = !AdConfigManager.getInstance().getSplashAdInfos(GameResourceManager.getInstance().packageName).isEmpty();
                if (!needSplash) {
                    LogUtils.i(TAG, "no splash ad info dismiss SplashView");
                    dismissSplashView();
                }
                break;
            case 5:
            case 6:
                // 加载失败，展示错误页
                gameRenderReady = true;
                GameHandleErrorCounter.getInstance().recordError(GameResourceManager.getInstance().getGameInfo().getVersionCode(), GameResourceManager.getInstance().packageName);
                tryDismissSplashView();
                showErrorView();
                break;
            case 4: {
                LogUtils.i(TAG, "====cur status is status_game_render_ready=== ");
                GameLaunchDataReportManager launchDataReportManager = GameLaunchDataReportManager.getInstance();
                if (launchDataReportManager.launchStartTime >= 0L) {
                    launchDataReportManager.renderReady = true;
                }
                gameRenderReady = true;
                // 更新本地游戏记录的最后启动时间
                GameHistoryManager historyManager = GameHistoryManager.getInstance();
                String gameId = GameResourceManager.getInstance().packageName;
                long currentTimeMillis = System.currentTimeMillis();
                // The id and timestamp are captured here on the calling thread, and the history
                // write runs on the IO executor.
                Executors.io().execute(() -> historyManager.updateLastPlayTime(gameId, currentTimeMillis));
                // 仅在首次渲染完成时请求
                if (GameAccountManager.authCodeRequested.compareAndSet(false, true)) {
                    GameAccountManager.mgs2AuthCode();
                }
                // If the ad finished first, this closes the splash now; otherwise onAdDismissed
                // closes it later because gameRenderReady is already true.
                tryDismissSplashView();
                tryRequestWebsocket();
                tryShowMarketingCenterActivity(GameResourceManager.getInstance().packageName);
                break;
            }
            default:
        }
    }

    private void tryRequestWebsocket() {
        // Requested at most once per view and only in rpk debug mode; debugSocketRequested stays
        // false otherwise, so a later render-ready event checks again.
        if (!debugSocketRequested && GameDebuggerUtils.isRpkDebugMode(getContext())) {
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "tryRequestWebsocket beginning...");
            }
            DevtoolsProxy.requestWebsocket(getContext());
            debugSocketRequested = true;
        } else {
            LogUtils.d(TAG, "tryRequestWebsocket has been aborted, env isn't rpkDebug mode");
        }
    }

    private GameRuntimeView getGameRuntimeView() {
        return (GameRuntimeView) gameRuntimeView;
    }

    @Override
    public final View createGameRuntimeView(Context context) {
        return new GameRuntimeView(context);
    }

    /**
     * 显示错误信息
     */
    @Override
    public final void showErrorView() {
        LogUtils.i(TAG, "showErrorView");
        // The panel is built once and then reused, so its network-based image and message stay as
        // chosen when it was first created.
        if (errorView == null) {
            errorView = new GameErrorView(getContext());
        }
        errorView.setRetryListener(retryListener);
        // addView throws when the child already has a parent, and removing then re-adding also
        // makes the panel the last, topmost child.
        if (errorView.getParent() != null) {
            removeView(errorView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        addView(errorView, layoutParams);
    }

    @Override
    public final void hideErrorView() {
        if (errorView != null && errorView.getParent() != null) {
            removeView(errorView);
        }
        // GameErrorView是根据实际环境判定加载错误原因
    }

    private GameSplashView getGameSplashView() {
        return (GameSplashView) gameSplashView;
    }

    @Override
    public final View createGameSplashView(Context context) {
        return new GameSplashView(context);
    }

    /**
     * 显示闪屏页并加载闪屏广告
     */
    @Override
    public final void showSplashView() {

        // Returning early leaves both flags and the ad manager untouched while the splash is
        // already visible.
        if (gameSplashView.getVisibility() == View.VISIBLE) {
            // 闪屏页已在展示
            LogUtils.i(TAG, "mGameSplashView is visible");
            return;
        }
        // Both flags are reset so that a new splash waits again for both the ad and the game
        // before closing.
        gameRenderReady = false;
        splashAdDismissed = false;
        LogUtils.i(TAG, "showSplashView");
        gameSplashView.setVisibility(View.VISIBLE);
        if (splashAdManager == null) {
            splashAdManager = new SplashAdManager();
        }
        // The listener is replaced on each show, so only the latest splash session reacts to the
        // ad closing.
        splashAdManager.adDismissedListener = new SplashAdManager.AdDismissedListener() {
            @Override
            public final void onAdDismissed() {
                LogUtils.i(TAG, "onAdDismissed gameRenderReady=" + gameRenderReady);
                splashAdDismissed = true;
                // If the game is not ready yet, only the flag is recorded and the render-ready or
                // failure path closes the splash later.
                if (gameRenderReady) {
                    dismissSplashView();
                }
            }
        };
        splashAdManager.start();
    }

    @Override
    public final void hideLoadingView() {
        if (loadingView != null && loadingView.getParent() != null) {
            removeView(loadingView);
        }
    }

    @Override
    public final void showLoadingView() {
        if (loadingView == null) {
            loadingView = new GameLoadingView(getContext());
        }
        // Removed first for the same reason as in showErrorView, which also leaves the loading
        // panel on top.
        if (loadingView.getParent() != null) {
            removeView(loadingView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(loadingView, layoutParams);
    }

    @Override
    public final void tryDismissSplashView() {
        // dismissUnlessShowing is called first; the splash itself is closed here only when the ad
        // has already reported dismissal.
        if (splashAdManager != null) {
            splashAdManager.dismissUnlessShowing();
        }
        if (splashAdDismissed) {
            LogUtils.i(TAG, "dismissSplashView");
            dismissSplashView();
        }
    }

    @Override
    public final void cancelAnimations() {
        // 取消动画
        GameSplashView splashView = getGameSplashView();
        ValueAnimator progressAnimator = splashView.progressAnimator;
        // Only running animators are cancelled; null or finished ones are left as they are.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            splashView.progressAnimator.cancel();
        }
        ValueAnimator hideAnimator = splashView.hideAnimator;
        if (hideAnimator != null && hideAnimator.isRunning()) {
            splashView.hideAnimator.cancel();
        }
    }

    /**
     * 清除View
     */
    @Override
    public final void destroy() {
        // Listeners are dropped before the children are removed, so no status or capsule event
        // reaches the view while it is being taken apart.
        GameRuntimeManager.getInstance().removeGameViewStatusListener(this);
        EventBus.getDefault().unregister(this);
        removeAllViews();
        if (getGameRuntimeView() != null) {
            getGameRuntimeView().clearMenuBarDisplay();
        }
        if (splashAdManager != null) {
            splashAdManager.postDismiss();
            splashAdManager = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
        if (errorView != null) {
            errorView = null;
        }
        // Once these fields are null, methods that dereference gameSplashView or gameRuntimeView,
        // such as showSplashView, cancelAnimations, setAppInfo and getButtonVisibleRect, must not
        // be called.
        if (gameRuntimeView != null) {
            gameRuntimeView = null;
        }
        if (gameSplashView != null) {
            gameSplashView = null;
        }
    }

    /**
     * 设置加载失败后重试按钮的监听器
     *
     * @param listener 监听器
     */
    @Override
    public void setRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    /**
     * 设置游戏展示时的横竖屏模式。
     *
     * @param requestedOrientation 竖屏 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;横屏
     *                             ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
     */
    @Override
    public void setRequestOrientation(int requestedOrientation) {
        super.setRequestOrientation(requestedOrientation);
        // The splash view is given the same orientation as the base view, so both use the
        // requested mode.
        getGameSplashView().setRequestedOrientation(requestedOrientation);
    }

    /**
     * 设置Splash页展示的的应用数据
     *
     * @param appMeteInfo 应用数据
     */
    @Override
    public void setAppInfo(AppMeteInfo appMeteInfo) {
        getGameSplashView().setAppInfo(appMeteInfo);
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread. Without a runtime view the event is
     * ignored; show=true sets up the capsule menu bar when a delegate exists, and show=false
     * clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCapsuleMenu(UpdateCapsuleMenuEvent event) {
        if (getGameRuntimeView() != null) {
            if (event.show) {
                GameRuntimeView runtimeView = getGameRuntimeView();
                LogUtils.i("GameRuntimeView", "setupMenuBarDisplay");
                CapsuleDelegate capsuleDelegate = runtimeView.capsuleDelegate;
                if (capsuleDelegate != null) {
                    capsuleDelegate.setupMenuBar();
                }
            } else {
                getGameRuntimeView().clearMenuBarDisplay();
            }
        }
    }

    @Override
    public Rect getButtonVisibleRect() {
        // Requires gameRuntimeView to be set; it is null after destroy.
        return getGameRuntimeView().getButtonVisibleRect();
    }


    private void tryShowMarketingCenterActivity(String gameId) {
        // The view must have been created with an Activity context, or this cast fails.
        Activity activity = (Activity) getContext();
        // hasShown is static, so the dialog opens at most once while that flag stays true, and
        // only when the activity is still usable.
        if (!MarketingCenterHelper.hasShown && !TextUtils.isEmpty(gameId) && ActivityUtils.isActivityAvailable(activity)) {
            GameResourceManager gameResourceManager = GameResourceManager.getInstance();
            if (gameResourceManager != null) {
                Source source = gameResourceManager.source;
                if (source != null) {
                    Map<String, String> internal = source.getInternal();
                    if (internal != null && !internal.isEmpty()) {
                        String marketValue = internal.get("market");
                        // Example: an internal source map holding market=welfare opens the dialog
                        // for this game and sets hasShown; a missing map, a missing key or any
                        // other value does nothing.
                        if ("welfare".equals(marketValue)) {
                            MarketingCenterDialogActivity.start(activity, gameId,
                                    source.getType(), null);
                            MarketingCenterHelper.hasShown = true;
                        }
                    }
                }
            }
        }
    }
}
