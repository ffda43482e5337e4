/*
 * Owns the single overlay icon window. It builds the view and WindowManager layout on first show,
 * then reuses them and only swaps the shown process info and icon. Show requests are held in
 * pendingTask while any activity here is started, and runPendingTask replays the latest one. Shows
 * are also throttled to one per two seconds. Position comes from cached preferences, a screen side
 * and a height ratio, and is recomputed when the view reports an orientation change. When its game
 * dies the icon is hidden, not removed, through removeForGame or a GameDiedEvent.
 */
package com.xiaomi.minigame.gameplatformlib.floating.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.MainProcessActivityManager;
import com.xiaomi.minigame.gameplatformlib.common.event.GameDiedEvent;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.floating.helper.FloatingTouchHelper;
import com.xiaomi.minigame.gameplatformlib.floating.model.GameProcessInfo;
import com.xiaomi.minigame.gameplatformlib.floating.view.FloatingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 负责悬浮窗 view 的创建、位置配置以及显示隐藏
 */
 public class FloatingViewManager {
    private static final String TAG = "FloatingViewManager";
    /**
     * Built on first show and reused while attached; hidden with GONE rather than removed from the
     * window.
     */
    public FloatingView floatingView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Process whose icon is shown. It is null once that game is removed or killed, which makes
     * removeForGame and onGameKill return early until the next show.
     */
    public GameProcessInfo currentInfo;
    /**
     * Holds only the most recent deferred request; a newer deferral overwrites it.
     */
    public volatile PendingTask pendingTask;
    /**
     * Wall-clock ms of the last show that passed the two-second throttle.
     */
    public long lastShowTime = 0L;
    /**
     * 20% of the screen height at construction; used only when no context is available.
     */
    public final int defaultOrdinate;
    public final WindowManager windowManager;
    public final int edgeMargin;
    /**
     * Last orientation seen; OrientationListener repositions the icon only when a reported value
     * differs.
     */
    public int orientation;
    public static volatile FloatingViewManager instance;


    // 私有化构造器防止外部实例化
    private FloatingViewManager() {
        Context context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        edgeMargin = DisplayUtil.dp2px(context, 10f);
        defaultOrdinate = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.2);
        orientation = context.getResources().getConfiguration().orientation;
        // Registers as soon as the singleton is built, so onGameKill receives GameDiedEvent from
        // then on; nothing here unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static FloatingViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatingViewManager.class) {
                if (instance == null) {
                    instance = new FloatingViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * pendingTask is cleared before it runs, so each deferred request is run at most once.
     */
    public final void runPendingTask() {
        // Taking a local copy first means a request deferred while this one runs is kept for the
        // next call.
        PendingTask task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.run();
        }
    }

    /**
     * 获取用户偏好的悬浮窗横坐标（约束在屏幕边界）
     *
     * @return 结合缓存对应的悬浮窗横坐标
     */
    public final int getAbscissa() {
        Context context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
        // With Gravity.END, x counts from the right edge. Adsorption 1, the default, puts the icon
        // edgeMargin from the right. Any other value uses width minus 64dp minus the margin,
        // toward the left edge. At density 3 on a 1080 px screen the margin is 30 px, so x is 30
        // or 1080 - 192 - 30 = 858.
        int result = edgeMargin;
        if (context == null) {
            return result;
        }
        SharedPreferences settings = CacheManager.getCache("floating_config");
        int adsorption = settings.getInt("floating_window_adsorption_direction", 1);
        if (adsorption != 1) {
            result = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(context,
                    64f) - edgeMargin;
        }

        if (DebugUtils.isDebug()) {
            Log.i(TAG, "getFloatingViewAbscissa result = " + result + " adsorption = " + adsorption);
        }
        return result;
    }

    /**
     * 获取用户偏好的悬浮窗纵坐标（基于最后记录的位置比例）
     *
     * @return 缓存比例对应的纵坐标，无有效记录时为屏幕高度0.3位置
     */
    public final int getOrdinate() {
        Context context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
        if (context == null) {
            return defaultOrdinate;
        }

        SharedPreferences settings = CacheManager.getCache("floating_config");
        // A stored ratio of 0 or below falls back to 0.3. On a 2400 px tall screen the default
        // gives y = 720, measured from the top.
        float radioY = settings.getFloat("floating_window_position_y", 0.3f);

        if (radioY <= 0) {
            radioY = 0.3f;
        }

        if (DebugUtils.isDebug()) {
            Log.i(TAG, "getFloatingViewOrdinate radioY = " + radioY + " ordinate result = " +
                    (int) (context.getResources().getDisplayMetrics().heightPixels * radioY));
        }
        return (int) (context.getResources().getDisplayMetrics().heightPixels * radioY);
    }

    /**
     * 新任务覆盖保留最新进程信息
     */
     public static class PendingTask implements Runnable {
        /**
         * Snapshot of the process to show; a newer deferral replaces the whole PendingTask rather
         * than this field.
         */
        public final GameProcessInfo info;

        public PendingTask(GameProcessInfo info) {
            this.info = info;
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "PendingTask update: " + info);
            }
        }

        @Override
        public final void run() {
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "Pending task request float, current info = " + info);
            }
            // Goes back through showFloatingWindow, so a started activity defers it again and the
            // two-second throttle still applies.
            FloatingViewManager.getInstance().showFloatingWindow(info);
        }
    }

    /**
     * Matches with GameProcessInfo.equals, so only the currently shown process hides the icon. The
     * view stays attached and is only set to GONE.
     */
    public final void removeForGame(GameProcessInfo info) {
        if (info == null) {
            Log.e(TAG, "onGameDied parameter can not be null, skip remove");
            return;
        }

        if (currentInfo == null) {
            Log.w(TAG, "There are no floating tasks, skip");
            return;
        }

        if (info.equals(currentInfo)) {
            if (floatingView != null && floatingView.getParent() != null) {
                if (floatingView.getVisibility() == View.VISIBLE) {
                    floatingView.setVisibility(View.GONE);
                }
            }

            currentInfo = null;
        }
    }

    public final void showFloatingWindow(GameProcessInfo processInfo) {
        // Any started activity defers the request. This check comes before the throttle, so a
        // deferred request does not touch lastShowTime.
        if (MainProcessActivityManager.getInstance().startedCount > 0) {
            // 有已启动的 Activity 时暂缓显示，保留最新的进程信息
            pendingTask = new PendingTask(processInfo);
            return;
        }

        // Example: shows at 10000 ms and 11500 ms are 1500 ms apart, so the second is dropped, not
        // deferred.
        if ((System.currentTimeMillis() - lastShowTime) < 2000) {
            Log.w(TAG, "showFloatingWindow is throttle, skip show");
            return;
        }

        lastShowTime = System.currentTimeMillis();
        Uri uri = null;
        String pkg = processInfo.getPkg();
        // The icon Uri stays null when there is no package or the cache has no manifest.
        if (!TextUtils.isEmpty(pkg)) {
            AppInfoCache cache = AppInfoCacheManager.getInstance().getAppInfoCache(pkg);
            ManifestAppInfo manifestAppInfo = cache.getManifestAppInfo();
            if (manifestAppInfo != null) {
                File iconFile = cache.getFile(manifestAppInfo.getIcon());
                uri = Uri.fromFile(iconFile);
            }
        }

        // A view that was never attached, as on the first show or after addView failed, has no
        // parent and is rebuilt. With no context nothing is created, but the report below still
        // goes out.
        if (floatingView == null || floatingView.getParent() == null) {
            Context context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
            if (context != null) {
                floatingView = new FloatingView(context);
                floatingView.setOnOrientationChangeListener(new OrientationListener(this));
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                // Not touch-modal and not focusable, so touches outside the icon and key input
                // reach the windows beneath.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // TOP|END makes x an offset from the right edge and y from the top, matching
                // getAbscissa and getOrdinate.
                layoutParams.gravity = Gravity.TOP | Gravity.END;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.x = getAbscissa();
                layoutParams.y = getOrdinate();
                this.currentInfo = processInfo;
                if (floatingView != null) {
                    floatingView.setTag(R.id.process_name, processInfo);
                }
                // The touch helper shares windowManager and layoutParams, so drags move this same
                // window; taps go to a listener bound to this process info.
                FloatingTouchHelper touchHelper = new FloatingTouchHelper(windowManager, layoutParams,
                        floatingView.getContext(), floatingView);
                floatingView.touchHelper = touchHelper;
                touchHelper.clickListener = new FloatingClickListener(processInfo);
                floatingView.setClickable(true);
                floatingView.setIcon(uri);
                floatingView.show();
                try {
                    windowManager.addView(floatingView, layoutParams);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "addView failed", e);
                }
            }
        } else {
            // Reuses the attached view, changing only its info tag, icon and touch state before
            // calling show.
            currentInfo = processInfo;
            if (floatingView != null) {
                floatingView.setTag(R.id.process_name, processInfo);
            }
            floatingView.setIcon(uri);
            if (floatingView.touchHelper != null) {
                floatingView.touchHelper.reset();
            }
            floatingView.show();
        }
        MainProcessPlatformReportManager.getInstance().report(processInfo.getPkg(),"hyper_os","float_icon",
                "game_on_background","normal","");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameKill(GameDiedEvent event) {
        // Matches by package name only, so any process of the dying package hides the icon;
        // removeForGame instead needs the whole info to be equal.
        if (event == null || currentInfo == null) {
            return;
        }

        if (currentInfo.getPkg() != null && currentInfo.getPkg().equals(event.pkg)) {
            currentInfo = null;
            if (floatingView != null) {
                if (floatingView.getParent() != null) {
                    floatingView.setVisibility(View.GONE);
                }
            }
        }
    }
}
