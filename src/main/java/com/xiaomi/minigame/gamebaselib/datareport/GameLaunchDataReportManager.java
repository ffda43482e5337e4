/*
 * Builds analytics events for a mini game launch and its lifecycle, and hands each one to
 * DataReportManager as a key-value map with a data type such as load, login, heart, request,
 * crash, launch or performance. The launch entry points fill the shared public state in order:
 * handleLaunchIntent sets the package and tenant start time from the intent, beginSession picks
 * the session id, reportStartLoad records the engine and the load start, and reportLoadFinished
 * turns these into durations and then resets them. Every instance reporter adds tenant keys drawn
 * from that state to its map, while the static reporters send only what they are given. Several
 * reporters also move currentStage forward through updateStage.
 */
package com.xiaomi.minigame.gamebaselib.datareport;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.performance.bean.CrashBean;
import com.xiaomi.minigame.gamebaselib.performance.bean.NetworkBean;
import com.xiaomi.minigame.gamebaselib.performance.bean.PerformanceDataBean;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Process-wide collector for mini game launch and lifecycle events. Each report method builds a
 * fresh map, adds the tenant and runtime keys taken from the public fields, and passes the map to
 * DataReportManager under launchPkgName. The fields are plain public and unsynchronized, so
 * callers set them directly.
 */
public class GameLaunchDataReportManager {
    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = "GameLaunchDataReportManager";

    /**
     * Data types, passed as the second argument to DataReportManager.report; they group the
     * events.
     */
    private static final String DATA_TYPE_LOAD = "load";
    private static final String DATA_TYPE_HEARTBEAT = "heart";
    private static final String DATA_TYPE_REQUEST = "request";
    private static final String DATA_TYPE_CRASH = "crash";
    private static final String DATA_TYPE_LOGIN = "login";
    private static final String DATA_TYPE_LAUNCH = "launch";
    private static final String DATA_TYPE_PERFORMANCE = "performance";

    /**
     * Keys of the report map.
     */
    private static final String REPORT_SCENE = "scene";
    private static final String REPORT_RESULT = "result";
    private static final String REPORT_STAGE = "stage";
    private static final String REPORT_OBJECT_NAME = "object_name";
    private static final String REPORT_OBJECT_CONTENT = "object_content";
    private static final String REPORT_DURATION = "duration";
    private static final String REPORT_TENANT_PKG_NAME = "tenant_pkg_name";
    private static final String REPORT_TENANT_START_MODE = "tenant_start_mode";
    private static final String REPORT_TENANT_APP_START = "tenant_app_start";
    private static final String REPORT_TENANT_TOTAL_DURATION = "total_duration";
    private static final String REPORT_TENANT_VER_CODE = "tenant_ver_code";
    private static final String REPORT_TENANT_VER_NAME = "tenant_ver_name";
    private static final String REPORT_TENANT_SESSION_ID = "tenant_session_id";
    private static final String REPORT_TENANT_PLAY_ORIENTATION = "tenant_play_orientation";
    private static final String REPORT_HOST_RUNTIME = "host_runtime";

    /**
     * Values for the object_name key, which separates events that share a stage name, such as the
     * create stage sent for both the activity and the runtime.
     */
    private static final String OBJECT_NAME_RUNTIME = "runtime";
    private static final String OBJECT_NAME_ACTIVITY = "activity";
    private static final String OBJECT_NAME_MINIGAME = "minigame";
    private static final String OBJECT_NAME_SPLASH = "splash_view";

    /**
     * Extra keys: addHostParams sets host_page, and the tenant keys carry resource_initial_status.
     */
    private static final String HOST_PAGE = "host_page";
    private static final String RESOURCE_INITIAL_STATUS = "resource_initial_status";

    /**
     * Stage values for the stage key. Some strings repeat across groups, for example pause and
     * stop for both runtime and activity, so object_name is what tells those events apart.
     */
    private static final String HOST_STAGE_START_LOAD = "start_load";

    private static final String HOST_STAGE_RUNTIME_CREATE_HANDLE = "create_handle";

    private static final String HOST_STAGE_RUNTIME_CREATE_RUNTIME = "create_runtime";

    private static final String HOST_STAGE_RUNTIME_CREATE = "create";
    private static final String HOST_STAGE_RUNTIME_START = "start";
    private static final String HOST_STAGE_RUNTIME_PLAY = "play";
    private static final String HOST_STAGE_RUNTIME_PAUSE = "pause";
    private static final String HOST_STAGE_RUNTIME_STOP = "stop";
    private static final String HOST_STAGE_RUNTIME_DESTROY = "destroy";
    private static final String HOST_STAGE_RUNTIME_ONDESTROY = "onDestroy";

    private static final String HOST_STAGE_ACTIVITY_RESTART = "restart";
    private static final String HOST_STAGE_ACTIVITY_RESUME = "resume";
    private static final String HOST_STAGE_ACTIVITY_PAUSE = "pause";
    private static final String HOST_STAGE_ACTIVITY_STOP = "stop";
    private static final String HOST_STAGE_NEW_INTENT = "new_intent";
    private static final String HOST_STAGE_HIDE_SPLASH_VIEW = "hide";
    private static final String HOST_STAGE_DEFINE_PAGE_LOADED = "load_cp_define_page";

    private static final String HOST_STAGE_LOAD_CORE = "load_core";
    private static final String HOST_STAGE_LOGIN_START = "start_login";

    /**
     * Set by beginSession and sent as tenant_start_mode only while it is non-empty.
     */
    public String startMode;
    /**
     * Copied from the launch intent extra of the same key, and null when the extra is absent.
     */
    public String resourceInitialStatus;
    /**
     * Subtracted from SystemClock.elapsedRealtime() to give total_duration, so it is read on that
     * clock. It is -1 when the intent has no such extra, and it is reset to -1 after load_finished
     * is reported.
     */
    public long tenantAppStartTime;
    /**
     * Package under which every instance report is filed. It stays null until handleLaunchIntent
     * sets it.
     */
    public String launchPkgName;
    /**
     * Supplies the orientation and version keys. While it is null, the tenant keys report "null"
     * and a version code of -1.
     */
    public ManifestAppInfo manifestAppInfo;
    /**
     * Only read back through getLaunchSource.
     */
    public String launchSource;
    /**
     * Compared with elapsedRealtime by getLaunchType. At 0 it makes every launch after the first
     * five seconds of uptime cold.
     */
    public long lastExitTime;
    /**
     * 上一次执行完成的 stage
     */
    public String currentStage;
    /**
     * elapsedRealtime at reportStartLoad. At -1, reportLoadFinished does nothing, which limits
     * load_finished to one report per started load.
     */
    public long launchStartTime = -1;
    /**
     * Sent as host_runtime only while non-empty, so it is absent until reportStartLoad passes an
     * engine type.
     */
    public String engineType = "";
    /**
     * Stays "" until beginSession is called with newSession true. A later call with false keeps
     * the old id.
     */
    public String tenantSessionId = "";
    /**
     * Stage used by the host-style reports (performance, request, crash). addHostParams writes it
     * into the map in place of any stage a caller set.
     */
    public String gameStage = "minigame_load";
    /**
     * Chooses the scene of load_finished. Both reportStartLoad and reportLoadFinished clear it.
     */
    public boolean isBackground = false;
    /**
     * Chooses the scene of reportNewIntent.
     */
    public boolean renderReady = false;
    /**
     * Set once reportLoadFinished has reported the current launch; cleared when the game exits.
     */
    public boolean hasReported = false;
    /**
     * elapsedRealtime of reportResourceReady for the current launch, -1 when none.
     */
    public long resourceReadyTime = -1;
    /**
     * Session id of the current launch: set with tenantSessionId by beginSession, cleared when the
     * game exits.
     */
    public String launchSessionId = "";
    /**
     * Page that menu-bar clicks are reported on; null reports as "".
     */
    public String pageName;

    /**
     * Private, so the only instance is the one in SingletonHolder.
     */
    private GameLaunchDataReportManager() {
    }

    /**
     * Returns the same instance that the other code reaches through SingletonHolder.instance.
     */
    public static GameLaunchDataReportManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sends the performance bean as JSON together with its averages. The averages are put last, so
     * any of their keys that match a tenant or host key replace that value.
     */
    public final void reportPerformance(PerformanceDataBean performanceData) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // A null or empty JSON result is sent as "", so object_content is never missing from the
        // map.
        String stageData = GsonUtils.toJson(performanceData);
        hashMap.put(REPORT_OBJECT_CONTENT, TextUtils.isEmpty(stageData) ? "" : stageData);
        addRuntimeParams(hashMap);
        // Runs after addRuntimeParams so that it can remove the resource_initial_status key the
        // tenant keys just added.
        addHostParams(hashMap);
        hashMap.putAll(performanceData.getAverages());
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "report performance: " + GsonUtils.toJson(hashMap));
        }
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_PERFORMANCE, hashMap);
    }

    /**
     * Static and built only from its arguments: no session, version or runtime keys are added. The
     * event is filed under the given package and not under launchPkgName.
     */
    public static void reportTenantLaunch(String gamePackageName, String resourceInitialStatus) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, REPORT_TENANT_APP_START);
        dataMap.put(REPORT_TENANT_PKG_NAME, gamePackageName);
        dataMap.put(RESOURCE_INITIAL_STATUS, resourceInitialStatus);
        DataReportManager.SingletonHolder.instance.report(gamePackageName, DATA_TYPE_LAUNCH, dataMap);
    }

    /**
     * Like reportTenantLaunch, but with the host_app_start stage and no resource status.
     */
    public static void reportHostAppStart(String gamePackageName) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, "host_app_start");
        dataMap.put(REPORT_TENANT_PKG_NAME, gamePackageName);
        DataReportManager.SingletonHolder.instance.report(gamePackageName, DATA_TYPE_LAUNCH, dataMap);
    }

    /**
     * Turns a map into a host-side minigame event: it always sets host_page to client and
     * object_name to minigame, takes the stage from gameStage, and drops resource_initial_status.
     */
    public final void addHostParams(HashMap<String, Object> dataMap) {
        dataMap.put(HOST_PAGE, "client");
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_MINIGAME);
        synchronized (GameLaunchDataReportManager.class) {
            // Reads gameStage while holding the class lock, and overwrites any stage and
            // object_name the caller already put, so every map passed through here ends up
            // reporting gameStage as its stage.
            dataMap.put(REPORT_STAGE, gameStage);
        }
        dataMap.remove(RESOURCE_INITIAL_STATUS);
    }

    /**
     * Adds the tenant keys, plus start mode and engine type when each is non-empty. With startMode
     * "" and engineType "", only the tenant keys are added.
     */
    public final void addRuntimeParams(HashMap<String, Object> dataMap) {
        if (!TextUtils.isEmpty(startMode)) {
            dataMap.put(REPORT_TENANT_START_MODE, startMode);
        }
        addTenantParams(dataMap);
        if (TextUtils.isEmpty(engineType)) {
            return;
        }
        dataMap.put(REPORT_HOST_RUNTIME, engineType);
    }

    /**
     * Writes every tenant key on each call, even when its value is null, such as launchPkgName
     * before handleLaunchIntent. The three manifest keys switch to placeholders when
     * manifestAppInfo is null.
     */
    public final void addTenantParams(HashMap<String, Object> dataMap) {
        dataMap.put(RESOURCE_INITIAL_STATUS, resourceInitialStatus);
        dataMap.put(REPORT_TENANT_SESSION_ID, tenantSessionId);
        dataMap.put(REPORT_TENANT_PKG_NAME, launchPkgName);
        if (manifestAppInfo != null) {
            dataMap.put(REPORT_TENANT_PLAY_ORIENTATION, manifestAppInfo.getOrientationStr());
            dataMap.put(REPORT_TENANT_VER_CODE, manifestAppInfo.getVersionCode());
            dataMap.put(REPORT_TENANT_VER_NAME, manifestAppInfo.getVersionName());
        } else {
            dataMap.put(REPORT_TENANT_PLAY_ORIENTATION, "null");
            dataMap.put(REPORT_TENANT_VER_CODE, -1);
            dataMap.put(REPORT_TENANT_VER_NAME, "null");
        }
    }

    /**
     * Must run before events that are meant to carry the new session id, because the reporters
     * read tenantSessionId at report time.
     */
    public final void beginSession(String startMode, boolean newSession) {
        this.startMode = startMode;
        if (newSession) {
            // A random UUID, so each new session gets a fresh id.
            tenantSessionId = UUID.randomUUID().toString();
        }
        // launchSessionId always follows tenantSessionId here, whether or not a new id was made.
        launchSessionId = tenantSessionId;
        LogUtils.i(TAG, "startMode=" + startMode + ",tenantSessionId=" + tenantSessionId);
    }

    public String getGameSession() {
        return tenantSessionId;
    }

    public String getLaunchSource() {
        return launchSource;
    }

    /**
     * Marks the start of the game activity's init as the current stage.
     */
    public final void markInitStart() {
        updateStage("init_start");
    }

    /**
     * Marks the account's game-detail check as the current stage.
     */
    public final void onCheckGameDetail() {
        updateStage("check_game_detail");
    }

    /**
     * Only records and logs the stage. It sends nothing, so a stage set here shows up nowhere
     * until some report reads currentStage.
     */
    public final void updateStage(String stage) {
        String oldStage = currentStage;
        currentStage = stage;
        LogUtils.i(TAG, "Update stage, pre = " + oldStage + ", new stage = " + currentStage);
    }

    /**
     * Reported when the activity gets a new intent. Its scene tells whether rendering was ready at
     * that moment.
     */
    public final void reportNewIntent() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_NEW_INTENT);
        // renderReady is reset to false by every reportStartLoad, so after a new load starts
        // this reports game_loading until some caller sets the flag again.
        dataMap.put(REPORT_SCENE, renderReady ? "game_render_ready" : "game_loading");
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_ACTIVITY);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * The activity lifecycle reporters below differ only in their stage value. Each one is tagged
     * with object_name activity and filed as a load event.
     */
    public final void reportActivityStop() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_ACTIVITY_STOP);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_ACTIVITY);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportActivityPause() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_ACTIVITY_PAUSE);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_ACTIVITY);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportActivityResume() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_ACTIVITY_RESUME);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_ACTIVITY);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportActivityRestart() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_ACTIVITY_RESTART);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_ACTIVITY);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Uses the stage onDestroy, not destroy, which keeps it apart from reportRuntimeDestroy in the
     * stage itself and not only by object_name.
     */
    public final void reportActivityDestroy() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_ONDESTROY);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_ACTIVITY);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Shares the create stage with reportRuntimeCreate; object_name activity tells them apart.
     */
    public final void reportActivityCreate() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_CREATE);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_ACTIVITY);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }


    /**
     * The runtime lifecycle reporters below follow the same pattern as the activity ones, tagged
     * with object_name runtime.
     */
    public final void reportRuntimeDestroy() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_DESTROY);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportRuntimeStop() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_STOP);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportRuntimePause() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_PAUSE);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportRuntimeStart() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_START);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportRuntimePlay() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_PLAY);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportRuntimeCreate() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_CREATE);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Reports the load_core stage of the runtime, using the same pattern as the other runtime
     * events.
     */
    public final void onCoreLoaded() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_LOAD_CORE);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Login events carry no object_name and are filed under the login data type.
     */
    public final void reportLoginStart() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_LOGIN_START);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOGIN, dataMap);
    }

    public final void reportLoginFinished(String failedReason, boolean success) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, "login_finished");
        // On failure the reason is appended as text. A null reason gives "failed:null" through
        // Java string concatenation.
        dataMap.put(REPORT_RESULT, success ? "succeed" : "failed:" + failedReason);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOGIN, dataMap);
    }

    /**
     * Sends the load_finished event once per reportStartLoad, with two durations, and then clears
     * the launch timing state.
     */
    public final void reportLoadFinished(String error) {
        if (launchStartTime < 0) {
            return;
        }
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(REPORT_STAGE, "load_finished");
        dataMap.put(REPORT_RESULT, error);
        dataMap.put(REPORT_SCENE,
                isBackground ? "background_to_foreground" : "all_stage_foreground");
        // Worked example: launchStartTime 10000 and elapsedRealtime 13500 give a duration of 3500
        // ms. A start time of exactly 0 reports -1 rather than the whole uptime.
        long loadDuration = launchStartTime > 0 ? SystemClock.elapsedRealtime() - launchStartTime : -1;
        LogUtils.i(TAG, "loadGameDuration=" + loadDuration + ",launchStartTime=" + launchStartTime);
        dataMap.put(REPORT_DURATION, loadDuration);
        long totalDuration =
                tenantAppStartTime > 0 ? SystemClock.elapsedRealtime() - tenantAppStartTime : -1;
        LogUtils.i(TAG, "totalDuration=" + totalDuration + ",tenantAppStartTime="
                + tenantAppStartTime);
        dataMap.put(REPORT_TENANT_TOTAL_DURATION, totalDuration);
        updateStage("load_finished");
        // Marks the launch as reported. The guard above does not read this flag; it uses
        // launchStartTime instead.
        hasReported = true;
        // 处理完成后，重置后台加载复位标志位
        isBackground = false;
        // 完成任务后，将总时间及启动时间设置为非法数值
        tenantAppStartTime = -1;
        launchStartTime = -1;

        // Added after the reset, which is harmless because the runtime and tenant keys do not read
        // the timing fields.
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Sent once when the game starts running. Like the running heartbeat, it sets the current
     * stage to minigame_running.
     */
    public final void reportInitialHeartbeat() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, "initial_heart");
        updateStage("minigame_running");
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_HEARTBEAT, dataMap);
    }

    /**
     * The argument is sent unchanged as the duration value; no time is computed here.
     */
    public final void reportRunningHeartbeat(long startTime) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, "minigame_running");
        dataMap.put(REPORT_DURATION, startTime);
        updateStage("minigame_running");
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_HEARTBEAT, dataMap);
    }

    public final void reportDefinePageLoaded() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_DEFINE_PAGE_LOADED);
        dataMap.put(REPORT_RESULT, "succeed");
        // Measured from the same start as load_finished, but launchStartTime is not reset here, so a
        // later reportLoadFinished still reports its own duration. The total duration is always 0
        // for this stage.
        long loadDuration = launchStartTime > 0 ? SystemClock.elapsedRealtime() - launchStartTime : -1;
        dataMap.put(REPORT_DURATION, loadDuration);
        dataMap.put(REPORT_TENANT_TOTAL_DURATION, 0);
        updateStage(HOST_STAGE_DEFINE_PAGE_LOADED);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Reports that the splash view was hidden, tagged with object_name splash_view.
     */
    public final void reportSplashHidden() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_HIDE_SPLASH_VIEW);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_SPLASH);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Static and without a stage: it is filed under an empty package name with only object, result
     * and duration. No tenant or session keys are added.
     */
    public static void reportLoadResult(long loadTime, String objectName, String message) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_OBJECT_NAME, objectName);
        dataMap.put(REPORT_RESULT, message);
        dataMap.put(REPORT_DURATION, loadTime);
        DataReportManager.SingletonHolder.instance.report("", DATA_TYPE_LOAD, dataMap);
    }

    /**
     * The smallest load event: only object_name, under an empty package name.
     */
    public static void reportLoadObject(String objectName) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_OBJECT_NAME, objectName);
        DataReportManager.SingletonHolder.instance.report("", DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Reports resource_ready with the tenant keys and start mode but without host_runtime. It can
     * therefore come before reportStartLoad sets the engine type.
     */
    public final void reportResourceReady(String message, ManifestAppInfo info) {
        // 只保留首次传入的应用信息
        if (manifestAppInfo == null) {
            manifestAppInfo = info;
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, "resource_ready");
        // Records when resources became ready for this launch, on the same clock as the other
        // timings.
        resourceReadyTime = SystemClock.elapsedRealtime();
        dataMap.put(REPORT_RESULT, message);
        updateStage("resource_ready");
        if (!TextUtils.isEmpty(startMode)) {
            dataMap.put(REPORT_TENANT_START_MODE, startMode);
        }
        addTenantParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void reportRuntimeCreateHandle() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_CREATE_HANDLE);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    public final void onRuntimeCreated() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_RUNTIME_CREATE_RUNTIME);
        dataMap.put(REPORT_OBJECT_NAME, OBJECT_NAME_RUNTIME);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * First step of a launch: it sets the package and tenant start time that later reports read,
     * then sends page_ready with the tenant keys only.
     */
    public final void handleLaunchIntent(Intent intent, String packageName) {
        // A missing extra gives null here, and the tenant keys then report a null resource status.
        resourceInitialStatus = intent.getStringExtra(RESOURCE_INITIAL_STATUS);
        tenantAppStartTime = intent.getLongExtra(REPORT_TENANT_APP_START, -1);
        launchPkgName = packageName;
        LogUtils.i(TAG, "resourceInitialStatus=" + resourceInitialStatus +
                ",tenantAppStartTime=" + tenantAppStartTime
                + ",launchPkgName=" + launchPkgName);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, "page_ready");
        updateStage("page_ready");
        addTenantParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Starts the load timer for reportLoadFinished and reportDefinePageLoaded. It also clears the
     * background and render flags, so a previous launch's values do not leak into this one.
     */
    public final void reportStartLoad(String runtimeEngineType) {
        // Set before addRuntimeParams below so that this start_load event already carries
        // host_runtime.
        engineType = runtimeEngineType;
        launchStartTime = SystemClock.elapsedRealtime();
        isBackground = false;
        renderReady = false;
        LogUtils.i(TAG, "engineType=" + engineType
                + ",launchStartTime=" + launchStartTime);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, HOST_STAGE_START_LOAD);
        updateStage(HOST_STAGE_START_LOAD);
        addRuntimeParams(dataMap);
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_LOAD, dataMap);
    }

    /**
     * Sends one network request as a request event: the bean as JSON, plus the message and the
     * duration supplied by the caller.
     */
    public final void reportGameRequest(NetworkBean networkBean, String message, long duration) {
        HashMap<String, Object> dataMap = new HashMap<>();
        // addHostParams later writes gameStage into this same key, so the stage put here is
        // replaced.
        dataMap.put(REPORT_STAGE, gameStage);
        String stageData = GsonUtils.toJson(networkBean);
        dataMap.put(REPORT_OBJECT_CONTENT, TextUtils.isEmpty(stageData) ? "" : stageData);
        dataMap.put(REPORT_RESULT, message);
        dataMap.put(REPORT_DURATION, duration);
        addRuntimeParams(dataMap);
        addHostParams(dataMap);
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "report game request: " + GsonUtils.toJson(dataMap));
        }
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_REQUEST, dataMap);
    }

    /**
     * Sends a crash event with the throwable wrapped in a CrashBean and serialized to JSON, using
     * the same host-style keys as the request reports.
     */
    public final void reportCrash(Throwable throwable) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(REPORT_STAGE, gameStage);
        String stageData = GsonUtils.toJson(new CrashBean(throwable));
        dataMap.put(REPORT_OBJECT_CONTENT, TextUtils.isEmpty(stageData) ? "" : stageData);
        addRuntimeParams(dataMap);
        addHostParams(dataMap);
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "report crash: " + GsonUtils.toJson(dataMap));
        }
        DataReportManager.SingletonHolder.instance.report(launchPkgName, DATA_TYPE_CRASH, dataMap);
    }

    /**
     * Decides between a cold and a hot launch from the time passed since lastExitTime.
     */
    public final String getLaunchType() {
        // Compares milliseconds since lastExitTime on the elapsedRealtime clock. For example,
        // 103000 - 100000 = 3000 is not over 5000, so the result is "hot". With lastExitTime
        // still 0, any uptime beyond 5 s gives "cold".
        if (SystemClock.elapsedRealtime() - lastExitTime > 5000) {
            return "cold";
        }
        return "hot";
    }

    /**
     * Holder class for the single instance, which the JVM creates when the holder class is first
     * initialized. Callers may use instance directly or go through getInstance.
     */
    public static class SingletonHolder {
        public static final GameLaunchDataReportManager instance =
                new GameLaunchDataReportManager();

        private SingletonHolder() {
        }
    }
}
