package com.xiaomi.minigame.gamebridgelib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

/**
 * The root of a game screen: the runtime view (the game and the platform's frames) with the
 * splash page above it, and the loading and error pages a subclass shows over both. The splash
 * page starts hidden.
 */
public abstract class BaseGameRootView extends FrameLayout {
    public View gameRuntimeView;
    public View gameSplashView;
    public int requestedOrientation;

    public BaseGameRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gameRuntimeView = createGameRuntimeView(context);
        addView(gameRuntimeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gameSplashView = createGameSplashView(context);
        gameSplashView.setVisibility(View.GONE);
        addView(gameSplashView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract View createGameRuntimeView(Context context);

    public abstract View createGameSplashView(Context context);

    public abstract void showSplashView();

    /**
     * Dismisses the splash page once nothing keeps it (an ad, a game not ready yet).
     */
    public abstract void tryDismissSplashView();

    public abstract void showLoadingView();

    public abstract void hideLoadingView();

    public abstract void showErrorView();

    public abstract void hideErrorView();

    public abstract void cancelAnimations();

    /**
     * Releases the views and what they hold.
     */
    public abstract void destroy();

    public abstract void setRetryClickListener(View.OnClickListener listener);

    public abstract void setAppInfo(AppMeteInfo appMeteInfo);

    /**
     * Where the platform's menu button is, in this view's coordinates.
     */
    public abstract Rect getButtonVisibleRect();

    public void setRequestOrientation(int requestedOrientation) {
        this.requestedOrientation = requestedOrientation;
    }

    /**
     * Hides the splash page at once, stopping its animations.
     */
    public void dismissSplashView() {
        if (gameSplashView != null && gameSplashView.getVisibility() == View.VISIBLE) {
            cancelAnimations();
            gameSplashView.setVisibility(View.GONE);
        }
    }

    public void showSplashPage() {
        showSplashView();
    }

    public void hideSplashPage() {
        dismissSplashView();
    }

    public void showLoadingPage() {
        showLoadingView();
    }

    public void showErrorPage() {
        showErrorView();
    }

    /**
     * Hides the splash, loading and error pages.
     */
    public void hideAll() {
        hideSplashPage();
        hideLoadingView();
        hideErrorView();
    }

    public void release() {
        destroy();
    }
}
