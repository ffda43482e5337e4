/*
 * Builds and drives the single game runtime for the current game package. All state lives in one
 * GameRuntimeDelegate: the activity, the engine handle, the status listeners and the two LiveData
 * observers. attach stores the activity and registers the delegate for application-wide activity
 * callbacks. init then picks a Cocos, Unity or WebView handle from the package's engine type and
 * hooks the observers onto it. start, stop, preload and setMute act on that handle and do nothing
 * (preload only logs) until init has created one, so attach should come before init and init
 * before the rest.
 */
package com.xiaomi.minigame.gameruntimelib;

import android.app.Activity;
import android.content.Intent;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameEngineUtils;
import com.xiaomi.minigame.gameruntimelib.callback.GameViewStatusListener;
import com.xiaomi.minigame.gameruntimelib.handle.BaseGameRuntimeHandle;
import com.xiaomi.minigame.gameruntimelib.handle.cocos.CocosRuntimeHandle;
import com.xiaomi.minigame.gameruntimelib.handle.unity.UnityRuntimeHandle;
import com.xiaomi.minigame.gameruntimelib.handle.webview.WebViewRuntimeHandle;

import miuix.appcompat.app.AppCompatActivity;

public class GameRuntimeManager {

    private static final String TAG = "GameRuntimeManager";
    /**
     * The manager's only state; every public method reads or writes this delegate's fields rather
     * than keeping its own.
     */
    private final GameRuntimeDelegate mGameRuntimeDelegate = new GameRuntimeDelegate();

    private GameRuntimeManager() {

    }

    /**
     * The instance is built when Holder is first loaded, so JVM class initialisation makes
     * creation thread-safe without locking.
     */
    public static GameRuntimeManager getInstance() {
        return Holder.instance;
    }

    /**
     * Null is ignored; listeners added here receive each status that the handle's
     * viewStatusLiveData forwards through dispatchViewStatus.
     */
    public void addGameViewStatusListener(GameViewStatusListener listener) {
        if (listener == null) {
            return;
        }
        mGameRuntimeDelegate.mGameViewStatusListeners.add(listener);
    }

    /**
     * The stored activity is what init checks for its lifecycle state and what start hands to the
     * handle, so it must be set before those calls.
     */
    public void attach(AppCompatActivity activity) {
        mGameRuntimeDelegate.mActivity = activity;
        ApplicationGame.getInstance().getApplication().registerActivityLifecycleCallbacks(mGameRuntimeDelegate);
    }

    public void destroy() {
        mGameRuntimeDelegate.destroyRuntime();
    }

    /**
     * When savedInstanceState is false and a handle already exists, that handle is destroyed
     * first and a new one is made.
     */
    public void init(boolean savedInstanceState) {
        LogUtils.d("GameRuntimeDelegate",
                "init current pkg:" + GameResourceManager.getInstance().packageName + ", delegate:"
                + mGameRuntimeDelegate + ",handler:" + mGameRuntimeDelegate.mGameRuntimeHandle);
        // With savedInstanceState true an existing handle is kept as it is; only a fresh creation
        // tears down a runtime left over from an earlier activity.
        if (mGameRuntimeDelegate.mGameRuntimeHandle != null && !savedInstanceState) {
            LogUtils.e("GameRuntimeDelegate", "====activity execute create but last game runtime no destroy===");
            mGameRuntimeDelegate.destroyRuntime();
        }
        String pkgName = GameResourceManager.getInstance().packageName;
        String engineType = GameEngineUtils.getEngineType(pkgName);
        LogUtils.i("GameRuntimeDelegate", "engineType=" + engineType + ",pkgName=" + pkgName);
        // Engine names match case-insensitively, and any other value, including null, falls back
        // to WebView; for example "Unity" gives a UnityRuntimeHandle and "" gives a
        // WebViewRuntimeHandle.
        if (mGameRuntimeDelegate.mGameRuntimeHandle == null) {
            if ("cocos".equalsIgnoreCase(engineType)) {
                mGameRuntimeDelegate.mGameRuntimeHandle = new CocosRuntimeHandle();
            } else if ("unity".equalsIgnoreCase(engineType)) {
                mGameRuntimeDelegate.mGameRuntimeHandle = new UnityRuntimeHandle();
            } else {
                mGameRuntimeDelegate.mGameRuntimeHandle = new WebViewRuntimeHandle();
            }
        }
        ComponentActivity activity = mGameRuntimeDelegate.mActivity;
        // A null activity counts as DESTROYED; isAtLeast(STARTED) is true only for STARTED and
        // RESUMED, so the runtime is resumed at once only when the activity is already visible.
        if ((activity == null ? Lifecycle.State.DESTROYED : activity.getLifecycle().getCurrentState())
                .isAtLeast(Lifecycle.State.STARTED)) {
            mGameRuntimeDelegate.resumeRuntime();
        }
        // The observer and the callback are created once and reused by later init calls. The
        // observer forwards every view status of the handle to the delegate's listeners; the
        // callback runs the ready script once the handle's status flow reaches 3.
        if (mGameRuntimeDelegate.mStatusObserver == null) {
            mGameRuntimeDelegate.mStatusObserver = (Observer<Pair<Integer, Bundle>>) viewStatus -> {
                if (viewStatus != null && viewStatus.first != null) {
                    mGameRuntimeDelegate.dispatchViewStatus(viewStatus.first, viewStatus.second);
                }
            };
        }
        // observeForever has no lifecycle owner, so the observer stays until it is removed
        // explicitly; LiveData ignores a repeat registration of the same observer, so calling init
        // again on the same handle adds no duplicate.
        mGameRuntimeDelegate.mGameRuntimeHandle.viewStatusLiveData.observeForever(mGameRuntimeDelegate.mStatusObserver);
        if (mGameRuntimeDelegate.mCallback == null) {
            mGameRuntimeDelegate.mCallback = new GameRuntimeDelegate.ReadyScriptObserver(mGameRuntimeDelegate);
        }
        mGameRuntimeDelegate.mGameRuntimeHandle.mStatusLiveData.observeForever(mGameRuntimeDelegate.mCallback);
    }

    /**
     * A null activity is only logged; any other activity goes to the delegate.
     */
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            LogUtils.d(TAG, "activity is null");
            return;
        }
        mGameRuntimeDelegate.onActivityDestroyed(activity);
    }

    /**
     * The intent itself is never read; only launch mode 2 is recorded, on the delegate and on the
     * current handle if there is one.
     */
    public void onNewIntent(Intent intent) {
        mGameRuntimeDelegate.mLaunchMode = 2;
        BaseGameRuntimeHandle handle = mGameRuntimeDelegate.mGameRuntimeHandle;
        if (handle != null) {
            handle.mLaunchMode = 2;
        }
    }

    /**
     * Only logs an error when init has not yet created a handle.
     */
    public void preload() {
        BaseGameRuntimeHandle handle = mGameRuntimeDelegate.mGameRuntimeHandle;
        if (handle == null) {
            LogUtils.e("GameRuntimeDelegate", "mGameRuntimeHandle is null");
            return;
        }
        handle.preload();
    }

    public void reload() {
    }

    public void removeGameViewStatusListener(GameViewStatusListener listener) {
        if (listener == null) {
            return;
        }
        mGameRuntimeDelegate.mGameViewStatusListeners.remove(listener);
    }

    /**
     * Goes through the interface type; it does nothing before init.
     */
    public void setMute(boolean mute) {
        IGameRuntimeHandle handle = mGameRuntimeDelegate.mGameRuntimeHandle;
        if (handle != null) {
            handle.setMute(mute);
        }
    }

    /**
     * Load state 0 leads to preload, then the state becomes 2; states 1 and 2 skip the preload; a
     * state above 2 (set by stop) rejects the call. Example: a fresh handle at 0 preloads, moves
     * to 2, and calls performStart only if mInitFinished is true and mHasPerformStart is false;
     * otherwise performStart is not called here.
     */
    public void start(ManifestAppInfo appInfo) {
        BaseGameRuntimeHandle handle = mGameRuntimeDelegate.mGameRuntimeHandle;
        if (handle != null) {
            AppCompatActivity activity = mGameRuntimeDelegate.mActivity;
            int loadState = handle.mLoadState;
            String tag = handle.mTag;
            if (loadState > 2) {
                LogUtils.w(tag, "start not work,mLoadState:" + handle.mLoadState);
                return;
            }
            handle.activity = activity;
            handle.appInfo = appInfo;
            if (loadState < 1) {
                handle.preload();
            }
            // These fields are set before the performStart check, so they are already in place
            // whether or not performStart runs now.
            handle.mBackground = true;
            handle.mLoadState = 2;
            LogUtils.d(tag, "start background:true,mInitFinished:" + handle.mInitFinished
                    + ",hasPerformStart=" + handle.mHasPerformStart);
            if (handle.mInitFinished && !handle.mHasPerformStart) {
                handle.performStart(activity, appInfo);
            }
        }
    }

    public void startFirstLoadGameTimeout() {
        mGameRuntimeDelegate.startFirstLoadTimeout();
    }

    /**
     * Setting state 3 before performStop means any later start returns early at the loadState > 2
     * check; mRunning is cleared only after the stop has run.
     */
    public void stop() {
        BaseGameRuntimeHandle handle = mGameRuntimeDelegate.mGameRuntimeHandle;
        if (handle != null) {
            handle.mLoadState = 3;
            handle.performStop();
            handle.mRunning = false;
        }
    }

    /**
     * Lazy-holder singleton; instance is public but is meant to be read through getInstance.
     */
    public static class Holder {
        public static final GameRuntimeManager instance = new GameRuntimeManager();
    }
}
