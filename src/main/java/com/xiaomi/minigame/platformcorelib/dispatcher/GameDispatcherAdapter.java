/*
 * Routes an incoming game launch intent to the host's game activities. It reads the game package
 * from an EXTRA_APP extra or a deep-link URI, decides whether the launch is a trial play, and
 * picks a portrait or landscape launcher activity whose class name ends in the process's launcher
 * id. launchGame checks the download state and starts a download when the package is not
 * installed. It then either brings a running task with an ad or trial activity on top to the
 * front, or starts the chosen activity. canHandle, getPackageFromUri and isTrialPlay apply the
 * same host and path rules to the URI.
 */
package com.xiaomi.minigame.platformcorelib.dispatcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityMiniGame;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNewPE;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SourceUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameDebuggerUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.DownloadInstallResult;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.task.DownloadInstallState;
import com.xiaomi.minigame.platformcorelib.trialplay.activity.TrialPlayGameActivity;
import com.xiaomi.minigame.platformcorelib.trialplay.activity.TrialPlayLandscapeGameActivity;
import com.xiaomi.minigame.platformpreloadprocesslib.PreloadProcessIPC;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;

import java.util.List;

public class GameDispatcherAdapter extends BaseDispatcherAdapter {

    private static final String TAG = "GameDispatcherAdapter";

    private static final String APP_URI_HOST_KEY = "minigame.xiaomi.com";

    private static final String APP_URI_HOST_KEY_THE_FIRST = "game";

    private static final String APP_URI_PATH_KEY_GAME = "/game/";

    private static final String APP_URI_PATH_KEY_TRIAL_PLAY = "/trialplay";

    private static final String MINIGAME_GAME_ACTIVITY = "com.xiaomi.minigame.platformcorelib.activity.GameActivity$Launcher";

    private static final String MINIGAME_LANDSCAPE_GAME_ACTIVITY = "com.xiaomi.minigame.platformcorelib.activity.LandscapeGameActivity$Launcher";

    private static final String MINIGAME_TRIAL_PLAY_GAME_ACTIVITY = "com.xiaomi.minigame.platformcorelib.trialplay.activity.TrialPlayGameActivity$Launcher";

    private static final String MINIGAME_TRIAL_PLAY_LANDSCAPE_LAUNCH_ACTIVITY = "com.xiaomi.minigame.platformcorelib.trialplay.activity.TrialPlayLandscapeGameActivity$Launcher";

    /**
     * These names are matched with startsWith against a running task's top activity, so any class
     * whose name begins with one of them, such as a nested class, also counts.
     */
    public static final String[] adAndTrialActivityNames = {
            RewardVideoAdActivityNewPE.class.getName(),
            RewardVideoAdActivityMiniGame.class.getName(),
            TrialPlayGameActivity.class.getName(),
            TrialPlayLandscapeGameActivity.class.getName(),
    };

    /**
     * 同一游戏的任务仍在运行时复用该任务，否则移除同一启动槽位上的旧任务
     */
    public static ActivityManager.AppTask reuseOrClearTask(Context mContext, String targetActivityName, String targetPkg) {
        // Returns the reusable task or null. Null is also returned when an argument, the activity
        // service or the task list is missing.
        if (mContext == null || TextUtils.isEmpty(targetActivityName) || TextUtils.isEmpty(targetPkg)) {
            return null;
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        // Only the last character of the target name is used. For a target ending in "$Launcher3"
        // the suffix is "Launcher3", so the portrait, landscape and trial variants of slot 3 all
        // match.
        String lastActivityNameSuffix = "Launcher" + targetActivityName.charAt(targetActivityName.length() - 1);
        for (ActivityManager.AppTask task : tasks) {
            if (task == null) {
                continue;
            }
            ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
            if (taskInfo == null) {
                continue;
            }
            Intent intent = taskInfo.baseIntent;
            ComponentName component = intent.getComponent();
            if (component == null || !component.getClassName().endsWith(lastActivityNameSuffix)) {
                continue;
            }
            // The task's package is read from its base intent's URI. A task started with only an
            // EXTRA_APP extra yields null here and is not reused.
            String lastTaskPkg = getPackageFromUri(intent);
            // RecentTaskInfo.isRunning is only read on API 29 and later, so older devices never
            // reuse a task.
            if (Build.VERSION.SDK_INT >= 29 && taskInfo.isRunning && TextUtils.equals(targetPkg, lastTaskPkg)) {
                LogUtils.i(TAG, "reuse last task: " + component.getClassName() + ",taskId=" + taskInfo.taskId);
                return task;
            }
            // A task on the same slot that holds a different activity class, such as portrait
            // versus landscape, is removed. A task of the same class is left for the new launch.
            if (!TextUtils.equals(component.getClassName(), targetActivityName)) {
                task.finishAndRemoveTask();
                LogUtils.i(TAG, "finish and remove last task: " + component.getClassName());
            }
            // Only the first task on the slot is examined, and the loop stops here whether or not
            // anything was removed.
            return null;
        }
        return null;
    }

    /**
     * Examples: "minigame.xiaomi.com/game/com.a/x" gives "com.a", "minigame.xiaomi.com/trialplay/com.a"
     * gives "com.a", and "game/com.a" gives "com.a". Any other host, or an empty host or path,
     * gives null.
     */
    public static String getPackageFromUri(Intent intent) {
        if (intent == null) {
            return null;
        }

        String pkg = null;
        Uri uri = intent.getData();
        if (uri != null) {
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "uri=" + uri);
            }
            String host = uri.getHost();
            String path = uri.getPath();
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
                if (TextUtils.equals(host, APP_URI_HOST_KEY)) {
                    if (path.startsWith(APP_URI_PATH_KEY_GAME)) {
                        pkg = path.replace(APP_URI_PATH_KEY_GAME, "");
                    } else if (path.startsWith(APP_URI_PATH_KEY_TRIAL_PLAY)) {
                        pkg = path.replace(APP_URI_PATH_KEY_TRIAL_PLAY + "/", "");
                    }
                } else if (TextUtils.equals(host, APP_URI_HOST_KEY_THE_FIRST)) {
                    // Only leading slashes are removed here, so "/a/b" becomes "a/b".
                    pkg = path.replaceFirst("^/+", "");
                }
            }
        }

        // Keeps the first path segment, so "com.a/x" becomes "com.a"; a path with no slash is kept
        // whole.
        if (!TextUtils.isEmpty(pkg)) {
            String[] split = pkg.split("/");
            if (split != null && split.length > 0) {
                pkg = split[0];
            }
        }
        return pkg;
    }

    @Override
    public final String getGamePackageName(Intent intent) {
        if (intent == null) {
            return null;
        }

        // The extra takes precedence, and the URI is only parsed when the extra is null or empty.
        String pkg = intent.getStringExtra("EXTRA_APP");

        if (!TextUtils.isEmpty(pkg)) {
            return pkg;
        }

        return getPackageFromUri(intent);
    }

    @Override
    public final void launchGame(Context context, String pkg, Intent intent, boolean isFromDeeplink,
                              ProcessInfo processInfo, Source source,
                              DispatcherHelperProxy.LaunchGameProcessListener listener,
                              CommonParamBean commonParamBean) {
        // With no intent, failure is reported through the listener and nothing is started.
        if (intent == null) {
            LogUtils.e(TAG, "intent is null");
            if (listener != null) {
                listener.launch(false);
            }
            return;
        }

        // The class name is a base activity name plus processInfo.getLauncherId(), and the
        // orientation steps below may replace it. For example, a trial play with launcher id 2 and
        // a landscape manifest ends as MINIGAME_TRIAL_PLAY_LANDSCAPE_LAUNCH_ACTIVITY + "2".
        String launchActivityClz = MINIGAME_GAME_ACTIVITY;
        boolean isTrialPlay = isTrialPlay(intent);
        intent.setPackage(context.getPackageName());   //重定向到宿主
        // 设置是否新任务标志位
        if (!SourceUtils.isFromTrialPlay(source)) {
            // When GameDebuggerUtils.isDebugMode is true, any existing task is also cleared.
            if (GameDebuggerUtils.isDebugMode(context)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                // Outside debug mode only FLAG_ACTIVITY_NEW_TASK is set. Trial play sources skip
                // both branches and keep whatever flags the intent already had.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        String resourceInitialStatus;
        if (isTrialPlay) {
            launchActivityClz = MINIGAME_TRIAL_PLAY_GAME_ACTIVITY;
            launchActivityClz += processInfo.getLauncherId();
        } else {
            launchActivityClz += processInfo.getLauncherId();
        }
        // 当前应用是否下载安装完成
        DownloadInstallResult downloadInstallResult;
        // When GameDebuggerUtils.isDebugMode is true, the package is treated as installed and there is no
        // meta info, so orientation is read from AppInfoCache below.
        if (GameDebuggerUtils.isDebugMode(context)) {
            downloadInstallResult = new DownloadInstallResult(DownloadInstallState.INSTALL_SUCCESS, null);
        } else {
            downloadInstallResult = GameDownloadInstallManager.getInstance().getDownloadInstallResult(pkg);
        }
        // A package that is not yet installed still gets its activity started below while the
        // download runs alongside. resourceInitialStatus tells the activity whether an install was
        // already running ("main_pkg_download_finished" for INSTALL_RUNNING) or the package was
        // absent.
        if (downloadInstallResult.getState() != DownloadInstallState.INSTALL_SUCCESS) {
            // 应用未安装完成，开始下载安装
            if (downloadInstallResult.getState() == DownloadInstallState.INSTALL_RUNNING) {
                resourceInitialStatus = "main_pkg_download_finished";
            } else {
                resourceInitialStatus = "main_pkg_noneexistence";
            }
            // The tracking id comes from the intent's EXTRA_SOURCE extra. The other launch fields
            // are copied from commonParamBean, which must be non-null on this path.
            String trackingId = intent.getStringExtra("EXTRA_SOURCE");
            ParamInfo paramInfo = new ParamInfo(trackingId, commonParamBean.getLaunchDeeplink(), commonParamBean.getLaunchChannelId(),
                    commonParamBean.getLaunchPkgName(), commonParamBean.getLaunchType(),
                    commonParamBean.getHostProcessStatus(), commonParamBean.getHostSessionId(), commonParamBean.getExpId(), "fast_play_download", null, 0L);
            GameDownloadInstallManager.getInstance().startDownloadInstall(pkg,
                    paramInfo,
                    null, null);
        } else {
            // 应用安装完成，判断是否是横屏应用
            //debug模式下，通过AppInfoCache获取横竖屏方向
            if (GameDebuggerUtils.isDebugMode(context) && downloadInstallResult.getAppMeteInfo() == null) {
                AppInfoCache appInfoCache = AppInfoCacheManager.getInstance().get(pkg);
                if (appInfoCache.getManifestInfo() != null && appInfoCache.getManifestInfo().isLandscape()) {
                    launchActivityClz = MINIGAME_LANDSCAPE_GAME_ACTIVITY;
                    if (isTrialPlay) {
                        launchActivityClz = MINIGAME_TRIAL_PLAY_LANDSCAPE_LAUNCH_ACTIVITY;
                    }
                    launchActivityClz += processInfo.getLauncherId();
                }
            } else if (downloadInstallResult.getAppMeteInfo().getManifestInfo() != null && downloadInstallResult.getAppMeteInfo().getManifestInfo().isLandscape()) {
                launchActivityClz = MINIGAME_LANDSCAPE_GAME_ACTIVITY;
                if (isTrialPlay) {
                    launchActivityClz = MINIGAME_TRIAL_PLAY_LANDSCAPE_LAUNCH_ACTIVITY;
                }
                launchActivityClz += processInfo.getLauncherId();
            }
            resourceInitialStatus = "main_pkg_existing";
        }
        //横竖屏游戏接口调用支持设置横竖屏
        if (processInfo.getOpenOrientation() > 0) {
            launchActivityClz = MINIGAME_GAME_ACTIVITY;
            if (isTrialPlay) {
                launchActivityClz = MINIGAME_TRIAL_PLAY_GAME_ACTIVITY;
            }
            launchActivityClz += processInfo.getLauncherId();
        } else if (processInfo.getOpenOrientation() < 0) {
            launchActivityClz = MINIGAME_LANDSCAPE_GAME_ACTIVITY;
            if (isTrialPlay) {
                launchActivityClz = MINIGAME_TRIAL_PLAY_LANDSCAPE_LAUNCH_ACTIVITY;
            }
            launchActivityClz += processInfo.getLauncherId();
        }

        try {
            LogUtils.i(TAG, "launch startActivity");
            // The old task is reused only when it is running and its top activity is an ad or
            // trial activity. In that case it is moved to the front and no new activity starts.
            // Otherwise the intent is launched, after reuseOrClearTask has removed any task of a
            // different class on the same slot.
            ActivityManager.AppTask lastTask = reuseOrClearTask(context, launchActivityClz, pkg);
            if (lastTask != null && !TextUtils.isEmpty(pkg) && Build.VERSION.SDK_INT >= 29) {
                ActivityManager.RecentTaskInfo taskInfo = lastTask.getTaskInfo();
                if (taskInfo != null && taskInfo.isRunning && taskInfo.topActivity != null) {
                    String activityClassName = taskInfo.topActivity.getClassName();
                    if (!TextUtils.isEmpty(activityClassName)) {
                        for (String subClassName : adAndTrialActivityNames) {
                            if (activityClassName.startsWith(subClassName)) {
                                lastTask.moveToFront();
                                if (listener != null) {
                                    listener.launch(true);
                                }
                                return;
                            }
                        }
                    }
                }
            }

            intent.setClassName(context, launchActivityClz);

            /**
             * 发送游戏进程预加载消息给preload进程
             */
            PreloadProcessIPC.getInstance().sendPreloadGameRuntimeMsg(String.valueOf(processInfo.getLauncherId()), pkg, downloadInstallResult.getAppMeteInfo());

            // These extras are added after the class is set and the preload message is sent.
            // tenant_app_start carries an elapsedRealtime timestamp taken just before
            // startActivity.
            intent.putExtra("resource_initial_status", resourceInitialStatus);
            intent.putExtra("tenant_app_start", SystemClock.elapsedRealtime());
            intent.putExtra("commonParam", commonParamBean);
            context.startActivity(intent);
            // The listener hears of success before the launch report is sent.
            if (listener != null) {
                listener.launch(true);
            }
            //数据上报
            GameLaunchDataReportManager.getInstance().getClass();
            GameLaunchDataReportManager.reportTenantLaunch(pkg, resourceInitialStatus);
        } catch (Exception e) {
            // An exception from the task lookup, the IPC call or startActivity is logged and
            // reported as a failed launch, and the launch report is then skipped.
            LogUtils.e(TAG, "start activity error fromDeeplink=" + isFromDeeplink + " e=" + e, e);
            if (listener != null) {
                listener.launch(false);
            }
        }
    }

    @Override
    public final boolean canHandle(Intent intent, boolean isFromDeeplink) {
        if (intent == null) {
            return false;
        }
        // Intents that are not deep links are always accepted. Deep links need an EXTRA_APP extra
        // or a URI whose host and path getPackageFromUri also recognizes.
        if (!isFromDeeplink) {
            return true;
        }
        //小程序游戏可以直接通过pkg启动
        if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_APP"))) {
            return true;
        }
        //游戏需要增加deepLink处理
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
            if (TextUtils.equals(host, APP_URI_HOST_KEY)) {
                return path.startsWith(APP_URI_PATH_KEY_GAME) || path.startsWith(APP_URI_PATH_KEY_TRIAL_PLAY);
            } else {
                // Any non-empty path under the APP_URI_HOST_KEY_THE_FIRST host is accepted.
                return TextUtils.equals(host, APP_URI_HOST_KEY_THE_FIRST);
            }
        }
        return false;
    }

    @Override
    public final boolean isTrialPlay(Intent intent) {
        // Expects a non-null intent. Only the APP_URI_HOST_KEY host with a trialplay path counts,
        // so a URI on the other host is never a trial play.
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)
                && TextUtils.equals(host, APP_URI_HOST_KEY) && path.startsWith(APP_URI_PATH_KEY_TRIAL_PLAY);
    }
}
