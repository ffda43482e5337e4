/*
 * Hosts a game in a full-screen activity built around a single GameRootView. init registers the
 * message-center lifecycle observer once, queues expired-message cleanup and settings reporting on
 * the io executor, and loads platform and revisit configuration. onRecycle undoes this: it resets
 * the login flags, detaches observers, marks the game process inactive and exits IAP. A back key
 * first hides a visible guide; otherwise onBackPressed shows the revisit dialog or moves the app
 * to the back without finishing. Methods annotated for EventBus run on the main thread and handle
 * the exit, reload, real-name and splash-loading events.
 */
package com.xiaomi.minigame.platformcorelib.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.DispatchRunnable;

import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.launchtime.GameLaunchUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePlayTimeUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.WebViewUtils;
import com.xiaomi.minigame.gamebridgelib.event.GameExitAppEvent;
import com.xiaomi.minigame.gamebridgelib.event.RealNameInfoEvent;
import com.xiaomi.minigame.gamebridgelib.event.ReloadGameEvent;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.config.PlatformConfigManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.iap.IapCore;
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.GameInternalSplashLoading;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameGuideManager;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GuideVisibleManager;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedBackWebViewActivity;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.AppLifecycleObserver;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.ExpiredMsgCleaner;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCenterAccountObserver;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCenterManager;
import com.xiaomi.minigame.gameplatformlib.revisit.GameRevisitConfig;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitDialog;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitPlanManager;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitPlanModel;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingReportHelper;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;
import com.xiaomi.minigame.platformcorelib.render.GameRootView;
import com.xiaomi.minigame.platformprocesslib.ProcessManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏承载Activity
 */
public class GameActivity extends BaseGameActivity {

    /**
     * Launcher0 to Launcher4 are empty subclasses that inherit every behavior and differ only by
     * class name.
     */
    public static class Launcher0 extends GameActivity {
    }

    public static class Launcher1 extends GameActivity {
    }

    public static class Launcher2 extends GameActivity {
    }

    public static class Launcher3 extends GameActivity {
    }

    public static class Launcher4 extends GameActivity {
    }

    private static final String TAG = "GameActivity";

    // 在回退键的时候如果游戏引导界面可见，则隐藏引导界面，不再执行后续流程。
    private boolean hideGuideIfVisible() {
        // Any exception from the guide manager is logged and reported as false, so the back key
        // falls through to normal handling.
        try {
            // 游戏渲染View没有准备好
            if (mGameRootView == null) {
                return false;
            }
            // A guide view that exists but is not VISIBLE counts as not shown.
            View guideView = GameGuideManager.getInstance().guideView;
            if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                GameGuideManager.getInstance().hideGuide();
                // True tells onKeyUp to consume the back key-up so nothing else reacts to it.
                return true;
            }

            return false;
        } catch (Exception e) {
            LogUtils.e(TAG, "hideGuideIfVisible failed", e);
            return false;
        }
    }

    /**
     * The retry listener is set only when the root view already exists; createContentView is what
     * creates it.
     */
    private void initListeners() {
        if (mGameRootView != null) {
            mGameRootView.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading view is shown before the reload so the user sees progress while
                    // the game is destroyed and loaded again.
                    mGameRootView.showLoadingView();
                    reloadGame();
                }
            });
        }
    }



    private void initRevisitConfig() {
        // The check runs again on every onNewIntent, so each launch decides the revisit setting
        // for itself.
        if (isMarketRpk()) {
            // 从游戏中心拉起的渠道包不弹窗
            RevisitPlanManager.getInstance().revisitEnabled = false;
        } else {
            updateRevisitConfig();
        }
    }

    private void updateRevisitConfig() {
        GameRevisitConfig revisitConfig = new GameRevisitConfig();
        // The current source reference is captured in a local, so a later reassignment of the
        // field does not change what the background task receives.
        Source source = this.source;
        Executors.io().execute(new DispatchRunnable(27, revisitConfig, source));
    }

    private boolean isMarketRpk() {
        String lauchPkgName = GameResourceManager.getInstance().getLaunchInfo().getLaunchPkgName();
        // If either name is empty, the game is not treated as a market package.
        if (TextUtils.isEmpty(lauchPkgName) || TextUtils.isEmpty(getPackageName())) {
            return false;
        }
        // For example, a host package "com.example.host" matches only the launch package
        // "com.example.host.launcher".
        return lauchPkgName.equals(getPackageName() + ".launcher");
    }

    @Override
    public void attachGamePkgName() {
        super.attachGamePkgName();
        GameResourceManager manager = GameResourceManager.getInstance();
        if (DebugUtils.isDebug()) {
            LogUtils.d("GameResourceManager", "attachMiuiWebViewPkg pkgName=" + gamePackageName);
        }
        // This runs after super.attachGamePkgName, so it copies whatever value that call left in
        // gamePackageName.
        manager.miuiWebViewPkgName = gamePackageName;
    }

    @Override
    public View createContentView() {
        // The view is created lazily and only once, so the listeners, event handlers and base
        // class all work on the same instance.
        if (mGameRootView == null) {
            mGameRootView = new GameRootView(this);
        }
        return mGameRootView;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // An invalid package name stops init right after the base init, so none of the steps below
        // run; the checks in onRecycle cope with that unregistered state.
        if (checkPkgNameInvalid(getIntent())) {
            return;
        }

        AppLifecycleObserver lifecycleObserver = MsgCenterManager.getInstance().appLifecycleObserver;
        // The lock and the registered flag make sure the observer is registered with the
        // Application only once; onRecycle clears it under the same lock.
        synchronized (lifecycleObserver) {
            if (!lifecycleObserver.registered) {
                ((Application) lifecycleObserver.context.getApplicationContext())
                        .registerActivityLifecycleCallbacks(lifecycleObserver);
                lifecycleObserver.registered = true;
            }
        }

        Executors.io().execute(new ExpiredMsgCleaner());

        PlatformConfigManager.getInstance().loadConfig(gamePackageName);

        GamePlayTimeUtils.getInstance().setPlayDurationWithBackground();

        // 初始化召回弹窗配置
        initRevisitConfig();

        // 监听物理回退键
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                GameActivity.this.onBackPressed();
            }
        });

        // 异步设置全局上报配置
        LogUtils.i("SettingReportHelper", "Current global report configure package = " + gamePackageName);
        // The package name is copied into a final local so the background lambda reports the value
        // as it was at this point.
        final String reportPackage = gamePackageName;
        Executors.io().execute(() -> reportGlobalSettings(reportPackage));

        FeatureDataReportManager.getInstance().initGameReport(gamePackageName);
    }

    @Override
    public void initViews() {
        super.initViews();
        initListeners();
    }

    @Override
    public void launchApp(boolean delay) {
        // Login is attempted only on a non-delayed launch, and before the base launch starts; step
        // 0 of the launch is recorded after the base launch.
        if (!delay) {
            // 优先登录
            GameAccountManager.INSTANCE.tryLogin();
        }
        super.launchApp(delay);
        GameLaunchUtils.recordLaunchStep(0, gamePackageName);
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG, "onBackPressed");
        RevisitPlanModel revisitPlanModel = RevisitPlanManager.getInstance().getPlanModel();
        // A back press never finishes the activity: it shows the revisit dialog when the plan
        // allows it, and otherwise sends the app to the background.
        if (revisitPlanModel != null && revisitPlanModel.getCanShow()) {
            // 显示召回弹窗
            RevisitDialog revisitDialog = new RevisitDialog(this);
            revisitDialog.show();
        } else {
            FloatingManager.getInstance().moveAppToBack();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameExitAppEvent(GameExitAppEvent event) {
        LogUtils.i(TAG, "onGameExitAppEvent");
        // The activity finishes first; killing the process and exiting happen only when the event
        // asks for it.
        if (event != null) {
            finish();
            if (event.needKillProcess) {
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameInternalSplashLoading(GameInternalSplashLoading event) {
        // The platform loading view is hidden only when the event says the game's own loading is
        // active and the root view exists.
        if (event == null || !event.isLoading || mGameRootView == null) {
            return;
        }
        LogUtils.i(TAG, "gameInternalSplashLoading");
        mGameRootView.hideLoadingView();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked, non-canceled back key-up that actually hid a guide is consumed; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled() && hideGuideIfVisible()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 更新游戏时长
        GamePlayTimeUtils.getInstance().setPlayDurationWithBackground();
        // 更新召回弹窗配置
        initRevisitConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealNameInfoEvent(RealNameInfoEvent event) {
        // An event with no URL is ignored; otherwise the URL opens in the feedback web view under
        // the extra "url".
        if (event == null || TextUtils.isEmpty(event.url)) {
            return;
        }

        Intent intent = new Intent(this, FeedBackWebViewActivity.class);
        intent.putExtra("url", event.url);
        startActivity(intent);
    }

    /**
     * 清理游戏退出时需要处理的内容
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        // All four login flags are reset, the lifecycle listener is removed and every pending
        // handler message is cleared (a null token matches all), so the next game starts login
        // from a clean state.
        GameAccountManager.loginStarted.set(false);
        GameAccountManager.loginFinished.set(false);
        GameAccountManager.loginNotified.set(false);
        GameAccountManager.loginReported.set(false);
        GameLifecycleManager.Holder.INSTANCE.removeListener(GameAccountManager.lifecycleListener);
        GameAccountManager.handler.removeCallbacksAndMessages(null);

        GuideVisibleManager.getInstance().reset();

        // This mirrors the processActive call in onResume and is skipped when no package name was
        // attached.
        if (!TextUtils.isEmpty(gamePackageName)) {
            // 进程静默
            ProcessManager.getInstance().processInActive(ApplicationPlatform.getInstance().getLauncherId(),
                    gamePackageName);
        }

        MsgCenterManager msgCenterManager = MsgCenterManager.getInstance();
        msgCenterManager.stopBackgroundThread();

        MsgCenterAccountObserver accountObserver = msgCenterManager.accountObserver;
        // The field is set to null after removal, so a later recycle finds null and skips this
        // step.
        if (accountObserver != null) {
            GameAccountManager.accountLiveData.removeObserver(accountObserver);
            msgCenterManager.accountObserver = null;
        }
        AppLifecycleObserver lifecycleObserver = msgCenterManager.appLifecycleObserver;
        // This uses the same lock and flag as init, so the observer is unregistered only if it was
        // registered.
        synchronized (lifecycleObserver) {
            if (lifecycleObserver.registered) {
                ((Application) lifecycleObserver.context.getApplicationContext())
                        .unregisterActivityLifecycleCallbacks(lifecycleObserver);
                lifecycleObserver.registered = false;
            }
        }

        // Resetting the flag means onAppExit runs once for each IAP initialization.
        if (IapCore.initialized) {
            IapFacadeMgr.getInstance().onAppExit();
            IapCore.initialized = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadGame(ReloadGameEvent reloadGameEvent) {
        reloadGame();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The process is reactivated on every resume with this activity's orientation, which
        // subclasses may override.
        if (!TextUtils.isEmpty(gamePackageName)) {
            // 切换到前台激活对应游戏进程
            ProcessManager.getInstance().processActive(ApplicationPlatform.getInstance().getLauncherId(),
                    gamePackageName, openOrientation());
        }

        FloatingManager.getInstance().movedToBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A guide left visible is hidden when the activity stops; the result is ignored.
        hideGuideIfVisible();
    }

    /**
     * Reports the state of the capsule settings that apply to every game, for the game being started.
     */
    private static void reportGlobalSettings(String pkgName) {
        // Each switch is reported with its stored value for the starting game. When nothing is
        // stored, corner markers default to true and the other three switches to false.
        SystemSettings settings = SystemSettings.getInstance();
        SettingReportHelper.reportSwitchState(pkgName, "key_floating_window",
                settings.getSetting("key_floating_window", false));
        SettingReportHelper.reportSwitchState(pkgName, "key_auto_fold_menu_bar_switch",
                settings.getSetting("key_auto_fold_menu_bar_switch", false));
        SettingReportHelper.reportSwitchState(pkgName, "key_corner_markers_switch",
                settings.getSetting("key_corner_markers_switch", true));
        SettingReportHelper.reportSwitchState(pkgName, "key_auto_floating",
                settings.getSetting("key_auto_floating", false));
    }

    /**
     * Destroy comes before load; the "reload" session begins in between, so data from the new load
     * is reported under that session.
     */
    public void reloadGame() {
        // 先销毁游戏
        destroyGame();

        GameLaunchDataReportManager.getInstance().beginSession("reload", false);

        // 再次加载游戏
        startLoadGame(false);
    }

    @Override
    public void setAndroidWebViewDataDirectory() {
        WebViewUtils.setAndroidWebViewDataDirectory(gamePackageName);
    }

    @Override
    public boolean useInjectDebugParams() {
        return true;
    }
}
