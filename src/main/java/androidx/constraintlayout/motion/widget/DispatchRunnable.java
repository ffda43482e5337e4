/*
 * Bundles many unrelated deferred actions into one Runnable: a caller picks an action by an
 * integer type and supplies a target and an argument, which run() casts to the types that case
 * expects and hands to a library or app helper. Several cases make blocking network or cache calls
 * on whatever thread runs this instance, then pass the result on by posting to LiveData or by
 * queueing a follow-up (a type 18 DispatchRunnable, a GuideFallbackTask or a RecommendReportTask)
 * on Executors.ui(). The instance has only final fields; any state that changes lives in the
 * objects it touches, such as MsgCenterConfig's last poll time or MsgSettingReqManager's
 * isRequesting flag.
 */
package androidx.constraintlayout.motion.widget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.MutableLiveData;
import androidx.room.TransactionExecutor;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.u3d.webglhost.audio.AudioWorker;
import com.u3d.webglhost.dynamicres.entity.ResourceEntity;
import com.u3d.webglhost.dynamicres.preload.PreloadResourceDispatcher;
import com.u3d.webglhost.dynamicres.preload.PreloadTask;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.cta.OnRequestPrivacyGrantCallback;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantIPC;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DialogManager;
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SourceUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamecloudconfiglib.netmodel.CloudConfigModel;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.RecommendReportTask;
import com.xiaomi.minigame.gamefeaturelib.game.keyboard.KeyBoard;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.helper.InstallGuideChecker;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameGuideManager;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameInfoFetcher;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GuideFallbackTask;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GuideInfoCallback;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameInfo;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.helper.RecommendHelper;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendReqManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.command.CommandFactory;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendInfoModel;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.view.RecommendDialog;
import com.xiaomi.minigame.gamefeaturelib.shortcut.GameShortCutUtils;
import com.xiaomi.minigame.gamepermissionlib.PermissionActionIPC;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.edit.FeedbackEditViewModel;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.GuideResultCallback;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.floating.view.FloatingView;
import com.xiaomi.minigame.gameplatformlib.moregame.net.MoreGameApi;
import com.xiaomi.minigame.gameplatformlib.msgcenter.BackgroundPollingService;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterConfig;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.revisit.GameRevisitConfig;
import com.xiaomi.minigame.gameplatformlib.settings.manager.MsgSettingReqManager;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.CloudConfigDisplayActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** Runs one of several deferred actions, chosen by {@link #type}, on its two captured values. */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own case, and every other value,
     * including negatives, goes to the default branch.
     */
    public final int type;

    /**
     * Receiver or first input of the chosen action; its runtime class must match what that case
     * casts it to.
     */
    public final Object target;

    /**
     * Second input of the chosen action, such as the value to deliver, a callback or a job's
     * parameters.
     */
    public final Object argument;

    /**
     * Nothing is checked here: a target or argument of the wrong class only fails with a
     * ClassCastException once run() reaches its case.
     */
    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Shortcut for case 25, which hands the list to the MoreGameApi callback.
     */
    public DispatchRunnable(MoreGameApi.Callback callback, List list) {
        this.type = 25;
        this.target = callback;
        this.argument = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target and argument itself and returns; none falls through to the next.
        switch (this.type) {
            // Cases 0 to 6 are the libraries' own lambdas that the shrinker merged in here, written
            // out with their public members.
            case 0:
                // ViewTransition tags its views when a transition ends, with tag ids held in private
                // fields that no public member gives; nothing in the app builds this case.
                throw new IllegalStateException("ViewTransition's tag update is private to constraintlayout");
            // Delivers a loaded Typeface to the font callback on whichever thread runs this.
            case 1:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
                return;
            case 2:
                Runnable runnable = (Runnable) this.target;
                TransactionExecutor executor = (TransactionExecutor) this.argument;
                try {
                    // The finally block makes scheduleNext() run even when the task throws, so the
                    // executor's queue keeps moving; the exception still propagates afterwards.
                    runnable.run();
                } finally {
                    executor.scheduleNext();
                }
                return;
            // Cases 3 and 4 unwrap the stored listener and pass the new split list or window
            // layout to its callback.
            case 3:
                ((ExtensionEmbeddingBackend.SplitListenerWrapper) this.target).getCallback().accept((ArrayList) this.argument);
                return;
            case 4:
                ((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.target).getCallback().accept((WindowLayoutInfo) this.argument);
                return;
            // Forwards the violation to the listener the StrictMode policy holds.
            case 5:
                ((FragmentStrictMode.Policy) this.target).getListener$fragment_release().onViolation((Violation) this.argument);
                return;
            // The violation is logged with the fragment's string form first, then thrown, so
            // whichever thread runs this case dies with it.
            case 6:
                Violation violation = (Violation) this.argument;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + this.target, violation);
                throw violation;
            // Cases 7 to 10 pass the target as the first argument of a static helper on its own
            // class.
            case 7:
                AudioWorker.runWithLatch((AudioWorker) this.target, (CountDownLatch) this.argument);
                return;
            case 8:
                PreloadResourceDispatcher.dispatchTask((PreloadResourceDispatcher) this.target, (PreloadTask) this.argument);
                return;
            case 9:
                Throwable throwable = (Throwable) this.argument;
                PreloadResourceDispatcher.handleError((PreloadResourceDispatcher) this.target, throwable);
                return;
            case 10:
                PreloadResourceDispatcher.handleEntity((PreloadResourceDispatcher) this.target, (ResourceEntity) this.argument);
                return;
            // Starts a privacy-grant request through the shared IPC instance; the callback
            // receives the outcome.
            case 11:
                Context context = (Context) this.target;
                OnRequestPrivacyGrantCallback onRequestPrivacyGrantCallback = (OnRequestPrivacyGrantCallback) this.argument;
                PrivacyGrantIPC.getInstance().requestPrivacyGrant(context, onRequestPrivacyGrantCallback);
                return;
            case 12:
                DialogManager.handleDialog((DialogManager) this.target, (Dialog) this.argument);
                return;
            // Sends an empty form POST to the config URL and posts the response to the LiveData;
            // postValue makes the value reach observers on the main thread even though this call
            // blocks on the current one.
            case 13:
                MutableLiveData mutableLiveData = (MutableLiveData) this.argument;
                String configUrl = CloudConfigModel.CONFIG_URL;
                ((CloudConfigModel) this.target).getClass();
                FormBody.Builder builder = new FormBody.Builder();
                String requestUrl = CloudConfigModel.CONFIG_URL;
                Request.Builder requestBuilder = new Request.Builder();
                Request request = requestBuilder.url(requestUrl).post(builder.build()).build();
                // Blocking call; the response object is posted as returned, without a check for
                // failure.
                NetResponse response = CloudConfigModel.requestConfig(request);
                mutableLiveData.postValue(response);
                return;
            // Opens a deep link through a context held weakly, so a closed screen is not kept
            // alive by this task.
            case 14:
                WeakReference weakReference = (WeakReference) this.target;
                String deepLink = (String) this.argument;
                Context targetContext = (Context) weakReference.get();
                // A context that is not an Activity, including a cleared reference that yields
                // null, takes the first branch; an Activity takes it only while neither finishing
                // nor destroyed.
                if (!(targetContext instanceof Activity) || (!((Activity) targetContext).isFinishing() && !((Activity) targetContext).isDestroyed())) {
                    AppUtils.startDeepLink(targetContext, deepLink, false);
                    return;
                }
                // Reached only for an Activity that is finishing or destroyed; the link is
                // dropped.
                LogUtils.w("GameNavigationHelper", "onGameEntry,activity is not valid");
                return;
            case 15:
                ((KeyBoard) this.target).inputView.setText((String) this.argument);
                return;
            // Decides the install guide's result from the overlay check and reports it at once.
            case 16:
                GameGuideManager gameGuideManager = (GameGuideManager) this.target;
                GuideResultCallback guideResultCallback = (GuideResultCallback) this.argument;
                // If the overlay checker reports the view is not uncovered, the result is a
                // failure tagged "covered by overlay"; otherwise it succeeds with no message.
                InstallGuideChecker.GuideResult guideResult = !gameGuideManager.overlayChecker.isUncovered() ? InstallGuideChecker.GuideResult.failure("covered by overlay") : new InstallGuideChecker.GuideResult(true, null);
                guideResultCallback.onResult(guideResult);
                return;
            // Fetches game info for a package name and answers the callback on the UI executor
            // whichever way the fetch ends.
            case 17:
                String packageName = (String) this.target;
                GuideInfoCallback guideInfoCallback = (GuideInfoCallback) this.argument;
                try {
                    // Adds packageName as a query parameter to the configured game info URL; for a
                    // package "a.b" the request ends with packageName=a.b.
                    Uri resultUri = Uri.parse(GameApiConstants.GAME_INFO_URL).buildUpon().appendQueryParameter("packageName", packageName).build();
                    String responseBody = NetworkUtils.doGet(resultUri.toString(), GameInfoFetcher.buildParams());
                    // The response body is logged only in debug builds and only when it is
                    // non-null.
                    if (DebugUtils.isDebug() && responseBody != null) {
                        Log.d("GameInfoFetcher", "pkg: " + packageName + " response: " + responseBody);
                    }
                    GameInfo fetchedGameInfo = GameInfoFetcher.parseGameInfo(responseBody, packageName);
                    // Success path: case 18 runs on the UI executor and hands the parsed GameInfo
                    // to the callback.
                    Executors.ui().execute(new DispatchRunnable(18, guideInfoCallback, fetchedGameInfo));
                    return;
                } catch (Exception e) {
                    // Any exception from building the URL, the request or parsing ends here, and
                    // the callback gets the fallback task instead of a GameInfo.
                    Log.e("GameInfoFetcher", "unexpected error for pkg: " + packageName + "msg: " + e);
                    Executors.ui().execute(new GuideFallbackTask(guideInfoCallback));
                    return;
                }
            // UI-side half of case 17.
            case 18:
                GuideInfoCallback infoCallback = (GuideInfoCallback) this.target;
                GameInfo gameInfo = (GameInfo) this.argument;
                infoCallback.onGameInfo(gameInfo);
                return;
            // Looks up recommendation data for the dialog's package, then queues a report task
            // carrying that data on the UI executor.
            case 19:
                CommandFactory commandFactory = (CommandFactory) this.target;
                // getClass() throws if the factory is null, before the lookups run.
                commandFactory.getClass();
                RecommendReqManager recommendReqManager = RecommendReqManager.getInstance();
                RecommendDialog recommendDialog = (RecommendDialog) this.argument;
                RecommendInfoModel recommendInfoModel = recommendReqManager.getRecommendInfo(recommendDialog.packageName);
                boolean recommendable = RecommendHelper.isRecommendable(recommendDialog.packageName);
                Executors.ui().execute(new RecommendReportTask(commandFactory, 2, recommendInfoModel, recommendable));
                return;
            // Cases 20 and 21 delegate straight to their helper with both values.
            case 20:
                GameShortCutUtils.addShortCut((Application) this.target, (String) this.argument);
                return;
            case 21:
                PermissionActionIPC.runAsyncInsertOrUpdate((PermissionActionIPC) this.target, (List) this.argument);
                return;
            // Loads an app's manifest info for the feedback screen, preferring the cache and
            // falling back to a blocking fetch.
            case 22:
                FeedbackEditViewModel feedbackEditViewModel = (FeedbackEditViewModel) this.target;
                feedbackEditViewModel.getClass();
                // Cache path: a non-null manifest here skips the fetch and is posted directly.
                ManifestAppInfo manifestAppInfo = AppInfoCacheManager.getInstance().getAppInfo((String) this.argument).getManifest();
                if (manifestAppInfo == null) {
                    String appPackageName = (String) this.argument;
                    // The fetch is told whether the game was opened from trial play, based on the
                    // source the resource manager holds.
                    AppMeteInfo appMeteInfo = GameDownloadInstallManager.getInstance().syncAppMeteInfo(appPackageName, true, SourceUtils.isFromTrialPlay(GameResourceManager.getInstance().source));
                    // With no meta info or no manifest in it, only errorMessage is posted and
                    // appInfo is left untouched.
                    if (appMeteInfo == null || appMeteInfo.getManifestInfo() == null) {
                        feedbackEditViewModel.errorMessage.postValue("app info is null");
                        return;
                    }
                    manifestAppInfo = appMeteInfo.getManifestInfo();
                    // The icon from the app info replaces the manifest's icon only when it is
                    // present and non-empty.
                    if (appMeteInfo.getAppInfo() != null && !TextUtils.isEmpty(appMeteInfo.getAppInfo().getIcon())) {
                        manifestAppInfo.setIcon(appMeteInfo.getAppInfo().getIcon());
                    }
                }
                // Posted with postValue, so observers receive it on the main thread.
                feedbackEditViewModel.appInfo.postValue(manifestAppInfo);
                return;
            // Forwards the bundle to the floating manager under a fixed message code.
            case 23:
                ((FloatingManager) this.target).sendMessage(100102, (Bundle) this.argument);
                return;
            // Sets the floating view's icon; a Drawable is expected as the argument.
            case 24:
                ((FloatingView) this.target).iconView.setImageDrawable((Drawable) this.argument);
                return;
            case 25:
                String apiUrl = MoreGameApi.API_URL;
                ((MoreGameApi.Callback) this.target).onResult((List) this.argument);
                return;
            // Background message poll run as a scheduled job; each path that completes normally
            // ends with jobFinished(params, false), which asks the scheduler not to retry this
            // run.
            case 26:
                int jobId = BackgroundPollingService.JOB_ID;
                BackgroundPollingService backgroundPollingService = (BackgroundPollingService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                long lastPollTime = MsgCenterConfig.getLastPollTime();
                boolean staging = DebugUtils.isStaging();
                // Minimum gap between polls: 600000 ms (10 minutes) on staging, 1800000 ms (30
                // minutes) otherwise.
                long skipWindow = staging ? 600000L : 1800000L;
                // A last poll time of zero or below means no poll has been recorded, so the
                // throttle is skipped. Example: outside staging, a poll 5 minutes ago gives 300000
                // < 1800000, so this run ends without querying.
                if (lastPollTime > 0 && System.currentTimeMillis() - lastPollTime < skipWindow) {
                    Log.i("MsgJobService", "MsgJobService#executeJob, skip");
                    backgroundPollingService.jobFinished(jobParameters, false);
                    return;
                }
                // The time is stored before the query, so a failing query still counts as a poll
                // for the next throttle check.
                MsgCenterConfig.setLastPollTime(System.currentTimeMillis());
                try {
                    MsgRequestManager.getInstance().queryMessageStatus();
                } catch (MsgException msgException) {
                    Log.e("MsgJobService", "MsgJobService#executeJob, error", msgException);
                    // Token-expired or not-logged-in errors cancel polling and end here; any other
                    // MsgException is only logged and the schedule check below still runs.
                    if (msgException.isTokenExpired() || msgException.isNotLogin()) {
                        BackgroundPollingService.cancelPolling(ApplicationGame.getInstance().getApplication().getBaseContext());
                        return;
                    }
                }
                // The value passed to getPollInterval differs between staging and other builds;
                // the result is compared against the pending job's interval below.
                long interval = DebugUtils.isStaging() ? MsgCenterConfig.getPollInterval(1200L) : MsgCenterConfig.getPollInterval(10800L);
                JobScheduler jobScheduler = (JobScheduler) ApplicationGame.getInstance().getApplication().getBaseContext().getSystemService("jobscheduler");
                JobInfo pendingJob = jobScheduler.getPendingJob(1001);
                // A value of -1000 stops polling, and cancelPolling is called only when a job is
                // still pending.
                if (interval == -1000) {
                    Log.i("MsgJobService", "MsgJobService#checkScheduleInterval, stop polling");
                    if (pendingJob != null) {
                        BackgroundPollingService.cancelPolling(ApplicationGame.getInstance().getApplication().getBaseContext());
                    }
                } else if (interval > 0) {
                    // A new schedule is made only when a job is pending and its interval differs;
                    // with no pending job the code logs "not changed" and schedules nothing. Zero
                    // or negative values other than -1000 change nothing.
                    if (pendingJob == null || pendingJob.getIntervalMillis() == interval) {
                        Log.i("MsgJobService", "MsgJobService#checkScheduleInterval,interval not changed");
                    } else {
                        BackgroundPollingService.schedulePolling(ApplicationGame.getInstance().getApplication().getBaseContext(), interval);
                        Log.i("MsgJobService", "MsgJobService#schedule,interval=" + interval);
                    }
                }
                backgroundPollingService.jobFinished(jobParameters, false);
                return;
            // Queries the revisit config for the game's host package and scene, then stores the
            // response.
            case 27:
                Source source = (Source) this.argument;
                GameRevisitConfig gameRevisitConfig = (GameRevisitConfig) this.target;
                try {
                    // A source without an internal map, or a non-String scene, fails here; the
                    // null case is caught below.
                    String scene = (String) source.getInternal().get("guide_scene");
                    String hostPackageName = source.getHostPackageName();
                    HashMap map = new HashMap();
                    map.put("packageName", hostPackageName);
                    map.put("platformType", "minigame");
                    map.put("oaid", IdentifierUtils.getOAID(gameRevisitConfig.context));
                    // The request params carry the host package, a fixed platform type, the
                    // device's OAID and a fixed version code.
                    map.put("platformVersionCode", String.valueOf(1314));
                    String baseUrl = GameApiConstants.REVISIT_CONFIG_URL;
                    // HttpUrl.parse returns null for a URL it cannot parse, which is logged and
                    // ends the task without a request.
                    HttpUrl httpUrl = HttpUrl.parse(baseUrl);
                    if (httpUrl == null) {
                        LogUtils.e("RevisitConfig", "Invalid base url: " + baseUrl);
                        return;
                    }
                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                    // The scene goes into the URL query, while the map above is handed to doGet
                    // separately.
                    urlBuilder.addQueryParameter("scene", scene);
                    String revisitUrl = urlBuilder.build().toString();
                    String revisitResponse = NetworkUtils.doGet(revisitUrl, map);
                    if (DebugUtils.isDebug()) {
                        LogUtils.i("RevisitConfig", "queryDeepLink: url=" + revisitUrl + ", response=" + revisitResponse + ", hostPackageName=" + hostPackageName);
                    }
                    // The raw response is saved per host package and scene, without parsing here.
                    GameRevisitConfig.saveConfig(hostPackageName, scene, revisitResponse);
                    return;
                } catch (NullPointerException nullPointerException) {
                    LogUtils.e("RevisitConfig", "GameInitConfig#updateRevisitConfig error", nullPointerException);
                    return;
                } catch (IOException ioException) {
                    LogUtils.e("RevisitConfig", "GameInitConfig#updateRevisitConfig error", ioException);
                    return;
                }
            // Runs the pending work, then clears the manager's isRequesting flag.
            case 28:
                MsgSettingReqManager msgSettingReqManager = (MsgSettingReqManager) this.target;
                Runnable pendingRunnable = (Runnable) this.argument;
                msgSettingReqManager.getClass();
                pendingRunnable.run();
                // Cleared only after the runnable returns normally, because the assignment comes
                // after the call.
                msgSettingReqManager.isRequesting = false;
                return;
            // Any type not matched above lands here and loads the config map into the display
            // activity's adapter.
            default:
                ((CloudConfigDisplayActivity) this.target).configAdapter.setData((Map) this.argument);
                return;
        }
    }
}
