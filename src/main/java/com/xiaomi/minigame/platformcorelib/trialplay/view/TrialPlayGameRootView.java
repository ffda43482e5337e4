/*
 * Builds the trial game screen on BaseGameRootView, supplying a GameRuntimeView and a
 * TrialPlaySplashView as the two children the base class asks for. It listens to
 * GameRuntimeManager's status events from construction until destroy. Status 4 only dismisses the
 * loading page, while 5 and 6 also lay the error page over everything. Showing splash and showing
 * loading both make the same page visible, and the retry hook does nothing.
 */
package com.xiaomi.minigame.platformcorelib.trialplay.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.view.BaseGameRootView;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeManager;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeView;
import com.xiaomi.minigame.gameruntimelib.callback.GameViewStatusListener;

/**
 * Root view of the trial-play screen: the game's runtime view under the trial loading page
 * (TrialPlaySplashView), which closes at the first render, and the trial error page
 * (TrialPlayFailedView) when loading fails. A trial shows no splash ad.
 */
public class TrialPlayGameRootView extends BaseGameRootView implements GameViewStatusListener {
    private static final String TAG = "TrialPlayGameRootView";
    /**
     * Created lazily by showErrorView and dropped in destroy.
     */
    public TrialPlayFailedView failedView;

    public TrialPlayGameRootView(@NonNull Context context) {
        super(context, null, 0);
        // The only removal of this listener is in destroy, so the manager keeps this view until
        // destroy runs.
        GameRuntimeManager.getInstance().addGameViewStatusListener(this);
    }

    @Override
    public final void onGameViewStatusChanged(int gameViewStatus, View targetView, Bundle bundle) {
        LogUtils.d(TAG, "onGameViewStatusChanged status=" + gameViewStatus);
        // Any other status code is ignored.
        switch (gameViewStatus) {
            case 4:
                dismissSplashView();
                break;
            case 5:
            case 6:
                dismissSplashView();
                showErrorView();
                break;
            default:
        }
    }

    private TrialPlaySplashView getSplashView() {
        // The cast assumes gameSplashView holds the view built by createGameSplashView.
        return (TrialPlaySplashView) gameSplashView;
    }

    private GameRuntimeView getGameRuntimeView() {
        return (GameRuntimeView) gameRuntimeView;
    }

    @Override
    public final View createGameRuntimeView(Context context) {
        return new GameRuntimeView(context);
    }

    @Override
    public final View createGameSplashView(Context context) {
        return new TrialPlaySplashView(context);
    }

    @Override
    public final void showErrorView() {
        if (failedView == null) {
            failedView = new TrialPlayFailedView(getContext());
        }
        // Re-added so it is drawn above every other child.
        if (failedView.getParent() != null) {
            removeView(failedView);
        }
        addView(failedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void hideErrorView() {
        if (failedView != null && failedView.getParent() != null) {
            removeView(failedView);
        }
    }

    @Override
    public final void showSplashView() {
        // Same effect as showLoadingView, since one page serves both.
        gameSplashView.setVisibility(View.VISIBLE);
    }

    /**
     * The trial loading page also stands for the download of a game that is not installed yet.
     */
    @Override
    public final void showLoadingView() {
        gameSplashView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoadingView() {
        gameSplashView.setVisibility(View.GONE);
    }

    @Override
    public final void tryDismissSplashView() {
        dismissSplashView();
    }

    @Override
    public final void cancelAnimations() {
        // The animator exists only after setAppInfo ran, and it is cancelled only while it runs.
        ValueAnimator progressAnimator = getSplashView().progressAnimator;
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    @Override
    public final void destroy() {
        GameRuntimeManager.getInstance().removeGameViewStatusListener(this);
        // The order matters: getGameRuntimeView is read before gameRuntimeView is nulled below, so
        // clearMenuBarDisplay still reaches the detached runtime view.
        removeAllViews();
        if (getGameRuntimeView() != null) {
            getGameRuntimeView().clearMenuBarDisplay();
        }
        failedView = null;
        gameRuntimeView = null;
        gameSplashView = null;
    }

    /**
     * The trial error page has no retry button, only the way back, so the listener stays unused.
     */
    @Override
    public void setRetryClickListener(View.OnClickListener listener) {
        LogUtils.d(TAG, "no retry in a trial");
    }

    @Override
    public void setAppInfo(AppMeteInfo appMeteInfo) {
        // Forwards to the loading page, which loads icon and title and restarts its progress from
        // 0.
        getSplashView().setAppInfo(appMeteInfo);
    }

    @Override
    public Rect getButtonVisibleRect() {
        // Delegated to the runtime view.
        return getGameRuntimeView().getButtonVisibleRect();
    }
}
