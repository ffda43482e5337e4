package com.xiaomi.minigame.gameruntimelib.handle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GameTmpFileCleaner;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.GameExtensionManager;
import com.xiaomi.minigame.gamebridgelib.bridge.IJsExecute;
import com.xiaomi.minigame.gamebridgelib.event.GameJavaScriptCallbackEvent;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.GameInternalSplashLoading;
import com.xiaomi.minigame.gameruntimelib.IGameRuntimeHandle;
import com.xiaomi.minigame.gameruntimelib.bridge.BaseGameBridge;
import com.xiaomi.minigame.gameruntimelib.event.RuntimeJsErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for game runtime handles
 */
public abstract class BaseGameRuntimeHandle implements IGameRuntimeHandle, IJsExecute {

    /**
     * Uses the concrete subclass name, so each runtime handle logs under its own tag; CocosRuntime
     * also logs through it.
     */
    public final String logTag = this.getClass().getSimpleName();
    public final String tag = logTag;
    public final String mTag = logTag;

    public Activity activity;
    public ManifestAppInfo appInfo;
    public BaseGameBridge gameBridge;
    public GameExtensionManager extensionManager;

    // 0 after destroy, 1 after init; performStart only runs at 2
    public int mLoadState = 0;

    // 1 while the host activity is in the foreground; isPaused is reported while this is 0
    public int foregroundState = 0;

    // Handle status flow, 1 marks the flow as ready and 6 as destroyed
    public final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> mStatusLiveData = statusLiveData;

    // View status with an optional extra bundle
    public final MutableLiveData<Pair<Integer, Bundle>> viewStatusLiveData = new MutableLiveData<>();

    // Launch mode handed to the page scripts: 1 for a first launch, 2 after a new intent
    public int mLaunchMode = 1;

    // Whether performStart has been called
    public boolean mHasPerformStart = false;
    // Whether the status flow has reached 1
    public boolean mInitFinished = false;
    /**
     * Set together with mHasPerformStart, but only this flag is cleared by destroy.
     */
    public boolean performStarted = false;
    // Whether performStart may run while paused
    public boolean mBackground;
    // Whether the game has been started and not stopped since
    public boolean mRunning = false;


    /**
     * Creates the data communication bridge
     *
     * @return the bridge
     */
    public abstract BaseGameBridge createGameBridge();

    /**
     * Getting Resource Factory Interface
     *
     * @return the resource factory
     */
    public static GameResourceFactory getResourceFactory() {
        return GameResourceManager.getInstance().getResourceFactory();
    }

    /**
     * Calls execInvokeCallback in the game with the first parameter
     *
     * @param params callback parameters
     */
    @Override
    public void invokeCallback(Object...params) {
        // Only the first argument is spliced in, in its string form and unquoted; calling with no
        // arguments throws.
        sendMessage("execInvokeCallback(" + params[0] + ")");
    }

    /**
     * destroy
     */
    public final void destroy() {
        // Subclass resources are released before status 6 is published. Flags are reset after
        // that, so init can run again on this handle.
        onRelease();
        notifyStatusFlowChanged(6);
        mLoadState = 0;
        mInitFinished = false;
        performStarted = false;
        // Guarded so destroy also works on a handle that was never initialised or was already
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The game's features (ads, tasks, recorders) are released with it.
        if (extensionManager != null) {
            extensionManager.destroy();
        }
        // The temp directory belongs to the shared GameResourceManager, not to this handle.
        GameTmpFileCleaner.clean(GameResourceManager.getInstance().packageName);
    }

    /**
     * release data
     */
    public abstract void onRelease();

    /**
     * Builds the bundle describing a load failure
     *
     * @param errorMsg error info
     * @return bundle holding the error message
     */
    public final Bundle generateLoadFailureBundle(String errorMsg) {
        // Uses the same "errorMsg" key as CocosRuntime.generateLoadFailureBundle, so consumers
        // read one key for both.
        String s = "generateLoadFailureBundle errorMsg=" + errorMsg;
        LogUtils.e(logTag, s);
        Bundle bundle = new Bundle();
        bundle.putString("errorMsg", errorMsg);
        return bundle;
    }

    /**
     * Created lazily once per handle; synchronized so concurrent callers get the same instance.
     */
    public final synchronized GameExtensionManager getExtensionManager() {
        if (this.extensionManager == null) {
            final Application application = ApplicationGame.getInstance().getApplication();
            this.extensionManager = new GameExtensionManager(application, this);
        }
        return this.extensionManager;
    }

    public final int getStatusFlow() {
        Integer currentFlow = statusLiveData.getValue();
        // Only reachable if a null was set, because the LiveData starts at 0.
        if (currentFlow == null) {
            return 0;
        }
        return currentFlow;
    }

    public final synchronized BaseGameBridge getGameBridge() {
        if (gameBridge == null) {
            gameBridge = createGameBridge();
        }
        return gameBridge;
    }

    public final String getInternalCachePath() {
        // Any lookup failure yields "" rather than an exception, so callers must treat an empty
        // path as unavailable.
        try {
            return GameResourceFactory.toPath(getResourceFactory().cacheDir);
        } catch (Exception e) {
            String msg = "getInternalCachePath error." + e;
            Log.e(logTag, msg);
            return "";
        }
    }

    public final String getInternalFilesPath() {
        try {
            return GameResourceFactory.toPath(getResourceFactory().filesDir);
        } catch (Exception e) {
            String msg = "getInternalFilesPath error." + e;
            Log.e(logTag, msg);
            return "";
        }
    }

    public final String getInternalTmpPath() {
        try {
            return GameResourceFactory.toPath(getResourceFactory().tmpDir);
        } catch (Exception e) {
            String msg = "getInternalTmpPath error." + e;
            Log.e(logTag, msg);
            return "";
        }
    }

    public final void init() {
        // init may repeat while mLoadState is 0 or 1; any higher state is left untouched.
        if (this.mLoadState > 1) {
            String s = "init not work,mLoadState:" + mLoadState;
            LogUtils.w(logTag, s);
            return;
        }

        // Avoid registering the same handle twice
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered before onInitialize, so the subscriber methods are live during subclass
            // initialisation.
            EventBus.getDefault().register(this);
        }

        mLoadState = 1;
        onInitialize();
    }

    public abstract void onInitialize();

    /**
     * Starts the game once the load state is 2, unless it is paused and background loading is off
     *
     * @param activity the host activity
     * @param appInfo the game's manifest info
     */
    public final void tryPerformStart(Activity activity, ManifestAppInfo appInfo) {
        // Only mLoadState 2 can start the game; every other state just logs.
        if (this.mLoadState == 2) {
            if (!mBackground && foregroundState == 0) {
                String s = "intercept performStart, mBackgroundLoadEnabled:" + mBackground + ", isPaused:" + (foregroundState == 0);
                LogUtils.w(logTag, s);
                return;
            }
            String s = "tryPerformStart, mBackgroundLoadEnabled:" + mBackground + ", isPaused:" + (foregroundState == 0) + ", isDebugEnable:" + DebugUtils.isDebug();
            LogUtils.d(logTag, s);
            performStart(activity, appInfo);
            // Both flags are set only after performStart returns, so an exception inside it leaves
            // them false.
            mHasPerformStart = true;
            performStarted = true;
            mRunning = true;
        } else {
            String s = "tryPerformStart not work, mLoadState:" + mLoadState;
            LogUtils.w(logTag, s);
        }
    }

    public abstract void performStart(Activity activity, ManifestAppInfo appInfo);

    public abstract void onResume();

    public abstract void onPause();

    /**
     * setValue must run on the main thread. Status 1 immediately retries the start with the stored
     * activity and appInfo.
     */
    public final void notifyStatusFlowChanged(int lifecycleEvent) {
        String s = "notifyHandleStatusFlowChanged:" + lifecycleEvent;
        LogUtils.d(logTag, s);
        statusLiveData.setValue(lifecycleEvent);
        if (lifecycleEvent == 1) {
            mInitFinished = true;
            tryPerformStart(activity, appInfo);
        }
    }

    public final void notifyViewStatusChanged(int lifecycleEvent, Bundle bundle) {
        String s = "notifyViewStatusChanged:" + lifecycleEvent;
        LogUtils.d(logTag, s);
        // postValue may be called from any thread. Several posts before the main thread runs can
        // collapse to the last one.
        viewStatusLiveData.postValue(new Pair<>(lifecycleEvent, bundle));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameInternalSplashLoading(GameInternalSplashLoading event) {
        if (event == null) {
            return;
        }
        // Showing maps to view status 2, hiding to 3.
        if (event.showing) {
            notifyViewStatusChanged(2, null);
        } else {
            notifyViewStatusChanged(3, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameJavascriptCallbackEvent(GameJavaScriptCallbackEvent event) {
        // Null or empty scripts are ignored.
        if (TextUtils.isEmpty(event.script)) {
            return;
        }
        sendMessage(event.script);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRuntimeJsErrorEvent(RuntimeJsErrorEvent event) {
        if (event == null) {
            return;
        }
        String s = "onRuntimeJsErrorEvent errorMsg=" + event.errorMsg;
        LogUtils.e(logTag, s);
    }

    public abstract void onStop();

    /**
     * Prepares the handle: the same as init().
     */
    public final void preload() {
        init();
    }

    public final void performStop() {
        onStop();
    }

    public final void pause() {
        onPause();
    }

    public final void resume() {
        onResume();
    }

    /**
     * The handle's status flow (0 none, 1 ready, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed).
     */
    public final int getHandleStatus() {
        return getStatusFlow();
    }

    public final void updateViewStatus(int viewStatus, Bundle bundle) {
        notifyViewStatusChanged(viewStatus, bundle);
    }
}
