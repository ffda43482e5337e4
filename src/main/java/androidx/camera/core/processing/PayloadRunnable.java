/*
 * Runs one deferred task picked by an int kind fixed at construction: run() switches over kinds 0
 * through 20, and any other value falls through to the keep-level request at the end. The three
 * Object slots are cast to whatever the chosen branch expects, so a kind paired with arguments of
 * other types fails with a ClassCastException only when run() executes. Several branches make
 * blocking network calls and hand results on through LiveData.postValue, callbacks, or a follow-up
 * task posted to Executors.ui(). Kind 12 builds a kind 13 PayloadRunnable, and kind 15 is built by
 * TripleArgListener.onPreferenceChange, so instances chain through this same class.
 */
package androidx.camera.core.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.ClickActionListener;
import com.u3d.webglhost.bus.BusObserver;
import com.u3d.webglhost.bus.StickyLiveData;
import com.u3d.webglhost.video.Video;
import com.u3d.webglhost.video.VideoArgs;
import com.xiaomi.minigame.gamead.R;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdInfo;
import com.xiaomi.minigame.gamead.dialog.AdOpenConfirmDialog;
import com.xiaomi.minigame.gamead.nativead.GameNativeAdView;
import com.xiaomi.minigame.gamead.utils.AdClickDialogListener;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.views.RoundedImageView;
import com.xiaomi.minigame.gamecloudconfiglib.netmodel.CloudConfigModel;
import com.xiaomi.minigame.gamedownloadlib.netmodel.DownloadModel;
import com.xiaomi.minigame.gamedownloadlib.preloadres.PreloadResourceHelper;
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.CustomizeLoadingImplFeature;
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.CustomizeLoadingView;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendReqManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendBaseModel;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendInfoModel;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingReportHelper;
import com.xiaomi.minigame.gameplatformlib.settings.helper.SettingsHelper;
import com.xiaomi.minigame.gameplatformlib.settings.manager.MsgSettingReqManager;
import com.xiaomi.minigame.gameplatformlib.settings.model.PreferenceData;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.GameNotificationFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PersonalCenterSettingFragment;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.SubscribeMsgDialogFragment;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.SubscribeUpdateTask;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.WelfareCenterActivity;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.VipInfoModel;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;

import app.listeners.ViewClickHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;

/** Runs one of several tasks, chosen by {@link #a}, on the arguments it was built with. */
public final class PayloadRunnable implements Runnable {

    /**
     * Selects the switch branch in run(); values outside 0..20 reach the keep-level code after the
     * switch.
     */
    public final int a;

    /**
     * c holds the target, d_2 the payload and b the extra argument; run() copies them into locals
     * named that way before switching.
     */
    public final Object c, d_2, b;

    /**
     * Fixes kind 1 and places request, processor and completer in the slots that case 1 casts
     * back, so callers cannot pair this shape with another kind.
     */
    public PayloadRunnable(ImageProcessor.Request request, InternalImageProcessor processor, CallbackToFutureAdapter.Completer completer) {
        this.a = 1;
        this.c = processor;
        this.b = completer;
        this.d_2 = request;
    }

    /**
     * Takes the kind second, between target and payload; every in-file caller (case 12 and
     * TripleArgListener) follows this order.
     */
    public PayloadRunnable(Object target, int kind, Object payload, Object extra) {
        this.a = kind;
        this.c = target;
        this.d_2 = payload;
        this.b = extra;
    }

    @Override
    public final void run() {
        // s is the empty fallback text for the dialog title in case 6 and the package header in
        // case 9; i is the argument counter for the loop in case 18.
        String s = "";
        int i = 0;
        Object extra = this.b;
        Object payload = this.d_2;
        Object target = this.c;
        switch (a) {
            case 0: {
                // Each delegating case returns at once so control never reaches the keep-level
                // code after the switch.
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) target, (ShaderProvider) payload, (CallbackToFutureAdapter.Completer) extra);
                return;
            }
            case 1: {
                InternalImageProcessor.a((ImageProcessor.Request) payload, (InternalImageProcessor) target, (CallbackToFutureAdapter.Completer) extra);
                return;
            }
            case 2: {
                StickyLiveData.invokeObserve((StickyLiveData) target, (LifecycleOwner) payload, (BusObserver) extra);
                return;
            }
            case 3: {
                // Casts run in reverse slot order here: extra is the referer, payload the output
                // list, target the url.
                final String referer = (String) extra;
                final ArrayList<String> read = (ArrayList<String>) payload;
                final String url = (String) target;
                // Reads the page at url, requested with the referer, into the list line by line.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                try {
                    String body = NetworkUtils.get(url, headers);
                    if (body != null) {
                        // Appends to whatever the list already holds. String.split drops trailing
                        // empty strings, so a body "a\nb\n" adds ["a", "b"], while "a\n\nb" adds
                        // ["a", "", "b"].
                        Collections.addAll(read, body.split("\n"));
                    }
                } catch (IOException e) {
                    // The failure is only logged; because the append follows a successful get, the
                    // list is left as it was.
                    LogUtils.e("Interaction", "read failed: " + url, e);
                }
                return;
            }
            case 4: {
                Video.initialize((Video) target, (VideoArgs) payload, (Bitmap) extra);
                return;
            }
            case 5: {
                WebView webView = ((GameNativeAdView)target).webView;
                // Without a WebView the script is dropped and the callback is never invoked.
                if (webView != null) {
                    webView.evaluateJavascript((String)payload, (ValueCallback<String>) extra);
                }
                return;
            }
            case 6: {
                AdEntity adEntity = (AdEntity)payload;
                AdInfo adInfo = adEntity.getAdInfo();
                Context context = (Context)target;
                ClickActionListener actionClickListener = new ClickActionListener(1, context, adEntity);
                ViewClickHandler handler = new ViewClickHandler((AdClickDialogListener)extra, 2);
                int defaultValue = AdOpenConfirmDialog.DEFAULT_VALUE;
                // A null AdInfo yields empty name and icon URL, which hides both views below and
                // selects the generic title.
                String appName = adInfo == null ? "" : adInfo.getAppName();
                String iconUrl = adInfo == null ? "" : adInfo.getIconUrl();
                // With no context nothing is shown, and neither listener built above is ever
                // attached.
                if (context != null) {
                    AdOpenConfirmDialog adOpenConfirmDialog = new AdOpenConfirmDialog(context);
                    adOpenConfirmDialog.appName = appName;
                    adOpenConfirmDialog.iconUrl = iconUrl;
                    Context context2 = adOpenConfirmDialog.getContext();
                    TextView appNameView = (TextView)adOpenConfirmDialog.findViewById(R.id.app_name);
                    if (appNameView != null) {
                        // View.VISIBLE (0) when a name exists, View.GONE (8) otherwise; the text
                        // is set either way, so an empty name leaves a hidden, blank view.
                        if (!TextUtils.isEmpty(adOpenConfirmDialog.appName)) {
                            appNameView.setVisibility(0);
                        } else {
                            appNameView.setVisibility(8);
                        }
                        appNameView.setText(adOpenConfirmDialog.appName);
                    }
                    RoundedImageView appIconView = (RoundedImageView)adOpenConfirmDialog.findViewById(R.id.app_icon);
                    if (appIconView != null) {
                        if (!TextUtils.isEmpty(adOpenConfirmDialog.iconUrl)) {
                            appIconView.setVisibility(0);
                        } else {
                            appIconView.setVisibility(8);
                        }
                        // The load is requested even when the URL is empty and the view is hidden.
                        GlideUtils.loadImage(adOpenConfirmDialog.iconUrl, appIconView);
                    }
                    TextView titleView = (TextView)adOpenConfirmDialog.findViewById(R.id.title);
                    if (titleView != null) {
                        // Stays empty only if the dialog has no context; otherwise one of the two
                        // string resources replaces it.
                        String string = s;
                        if (context2 != null) {
                            if (!TextUtils.isEmpty(adOpenConfirmDialog.appName)) {
                                // The app name fills the placeholder of the permission title, for
                                // example a name "Foo" gives that resource formatted with "Foo".
                                string = context2.getString(R.string.ad_url_permission_title, new Object[]{adOpenConfirmDialog.appName});
                            } else {
                                string = context2.getString(R.string.ad_other_app);
                            }
                        }
                        titleView.setText(string);
                    }
                    // Both listeners are set before show(), so they are in place as soon as the
                    // dialog is visible. Allowing runs the ad click; denying reports the cancel.
                    adOpenConfirmDialog.confirmListener = handler;
                    adOpenConfirmDialog.cancelListener = actionClickListener;
                    adOpenConfirmDialog.show();
                }
                return;
            }
            case 7: {
                ((CustomToast)target).handleDecorViewRemoval((View)payload, (ViewGroup)extra);
                return;
            }
            case 8: {
                final Context context3 = (Context)target;
                final Uri uri = (Uri)payload;
                final IconUtils.OnBitmapCallback onBitmapCallback = (IconUtils.OnBitmapCallback)extra;
                IconUtils.loadBitmapFromUri(context3, uri, onBitmapCallback);
                return;
            }
            case 9: {
                MutableLiveData<NetResponse> liveData = (MutableLiveData)payload;
                String packageName = (String)extra;
                ((CloudConfigModel)target).getClass();
                // An empty or null package name leaves s as "", so the header is still sent, just
                // with an empty value.
                if (!TextUtils.isEmpty(packageName)) {
                    s = packageName;
                }
                // No fields are added, so the POST body is an empty form.
                FormBody.Builder formBuilder = new FormBody.Builder();
                // The request runs synchronously on this thread; postValue hands the response to
                // observers on the main thread, as LiveData requires for background writers.
                liveData.postValue(CloudConfigModel.requestConfig(new Request.Builder().url(CloudConfigModel.CONFIG_URL).post(formBuilder.build()).addHeader("curr_package_name", s).build()));
                return;
            }
            case 10: {
                MutableLiveData<NetResponse> mutableLiveData = (MutableLiveData)payload;
                Boolean defaultFlag = false;
                ((DownloadModel)target).getClass();
                // The package name in extra is passed with both flag arguments false.
                mutableLiveData.postValue(DownloadModel.requestAppMeteInfo((String)extra, false, defaultFlag));
                return;
            }
            case 11: {
                PreloadResourceHelper.handlePreloadedFile((PreloadResourceHelper) target, (File) payload, (String) extra);
                return;
            }
            case 12: {
                RecommendReqManager.OnRecommendLoadCallback onRecommendLoadCallback = (RecommendReqManager.OnRecommendLoadCallback) extra;
                String str = (String) payload;
                RecommendReqManager recommendReqManager = (RecommendReqManager) target;
                try {
                    // appendQueryParameter encodes the package name, so spaces or ampersands in it
                    // cannot split the query.
                    Uri.Builder uriBuilder = Uri.parse(GameApiConstants.RECOMMEND_URL).buildUpon();
                    uriBuilder.appendQueryParameter("packageName", str);
                    String response = NetworkUtils.get(uriBuilder.toString(), RecommendReqManager.getRequestHeaders());
                    // The raw response is logged only in debug builds.
                    if (DebugUtils.isDebug()) {
                        LogUtils.i("RecommendReqManager", "RecommendReqManager#loadRecommendData: resp = " + response);
                    }
                    // Each failure path reports a distinct code: 3003 for an empty body, 3001 when
                    // parsing yields null, 3002 for an IOException, or the server's own code and
                    // message when isSuccess() is false.
                    if (TextUtils.isEmpty(response)) {
                        RecommendReqManager.notifyError(onRecommendLoadCallback, 3003, "Empty response");
                        return;
                    }
                    RecommendBaseModel recommendBaseModel = GsonUtils.fromJson(response, RecommendBaseModel.class);
                    if (recommendBaseModel == null) {
                        RecommendReqManager.notifyError(onRecommendLoadCallback, 3001, "Invalid response format");
                    } else if (recommendBaseModel.isSuccess()) {
                        RecommendInfoModel data = recommendBaseModel.getData();
                        // Only the success path posts to the UI executor; it builds kind 13, which
                        // stores the data on the manager and then calls onSuccess with it, in that
                        // order.
                        Executors.ui().execute(new PayloadRunnable(recommendReqManager, 13, data, onRecommendLoadCallback));
                    } else {
                        RecommendReqManager.notifyError(onRecommendLoadCallback, recommendBaseModel.getCode(), recommendBaseModel.getMsg());
                    }
                } catch (IOException e) {
                    LogUtils.e("RecommendReqManager", "RecommendReqManager#loadRecommendData: load recommend data error", e);
                    RecommendReqManager.notifyError(onRecommendLoadCallback, 3002, e.getMessage());
                }
                return;
            }
            case 13: {
                RecommendInfoModel recommendInfoModel = (RecommendInfoModel) payload;
                ((RecommendReqManager) target).recommendInfo = recommendInfoModel;
                ((RecommendReqManager.OnRecommendLoadCallback) extra).onSuccess(recommendInfoModel);
                return;
            }
            case 14: {
                MsgSettingReqManager msgSettingReqManager = (MsgSettingReqManager) target;
                String chatId = (String) payload;
                msgSettingReqManager.getClass();
                try {
                    MsgRequestManager.getInstance().getClass();
                    // The query blocks on this thread and its result goes straight to
                    // onSettingsLoaded for the same chat id.
                    msgSettingReqManager.onSettingsLoaded(chatId, MsgRequestManager.queryMessageSettings(chatId));
                } catch (MsgException e) {
                    // Only MsgException is caught; the Runnable passed as extra is the failure
                    // fallback and runs on this same thread.
                    Log.w("MsgSettingHelper", "Load data failed.", e);
                    ((Runnable) extra).run();
                }
                return;
            }
            case 15: {
                int defaultValue = GameNotificationFragment.DEFAULT_VALUE;
                GameNotificationFragment gameNotificationFragment = (GameNotificationFragment) target;
                boolean booleanValue = (Boolean) extra;
                PreferenceData preferenceData = (PreferenceData) payload;
                SystemSettings.getInstance().getClass();
                // Built by onPreferenceChange after it has saved the switch state and queued the
                // server task; this branch writes the system setting under the preference key and
                // then reports the change.
                SystemSettings.putSetting(preferenceData.key, (boolean)booleanValue);

                SettingReportHelper.reportSwitchChange(gameNotificationFragment.pkgName, preferenceData.key, booleanValue);
                return;
            }
            case 16: {
                final int defaultValue = PersonalCenterSettingFragment.DEFAULT_VALUE;
                final PersonalCenterSettingFragment personalCenterSettingFragment = (PersonalCenterSettingFragment)target;
                // The boolean arrives in payload here, unlike case 15 where it arrives in extra.
                final boolean booleanValue = (boolean)payload;
                final Boolean enabled = (boolean)booleanValue;
                // Stored as 1 or 0 under "key_auto_floating", then mirrored as a boolean in
                // SystemSettings under the same key.
                SettingsHelper.saveSwitchState((Context)extra, enabled ? 1 : 0, personalCenterSettingFragment.packageName, "key_auto_floating");
                SystemSettings.getInstance().getClass();
                SystemSettings.putSetting("key_auto_floating", booleanValue);
                // The report uses a different name from the stored key, so report handling must
                // match "auto_float_in_background", not "key_auto_floating".
                SettingReportHelper.reportSwitchChange(personalCenterSettingFragment.packageName, "auto_float_in_background", (boolean)booleanValue);
                return;
            }
            case 17: {
                SubscribeMsgDialogFragment subscribeMsgDialogFragment = (SubscribeMsgDialogFragment) target;
                // The app name plus a trailing space fills the format template in extra, for
                // example "Foo " into "%s..."; the text is set even when the context is gone.
                subscribeMsgDialogFragment.descView.setText(String.format((String) extra, ((AppInfo) payload).getAppName() + " "));
                Context dialogContext = subscribeMsgDialogFragment.getContext();
                if (dialogContext != null) {
                    // Corners are rounded by 8dp converted to pixels for this context; the same
                    // drawable serves as placeholder and error image.
                    final RequestOptions priority = new RequestOptions().transform(new RoundedCorners(DisplayUtil.dp2px(dialogContext, 8.0f))).error(com.xiaomi.minigame.gameplatformlib.R.drawable.tiny_game_icon).placeholder(com.xiaomi.minigame.gameplatformlib.R.drawable.tiny_game_icon);
                    GlideUtils.loadImageWithApply(((AppInfo) payload).getIcon(), subscribeMsgDialogFragment.iconView, priority);
                    return;
                }
                return;
            }
            case 18: {
                int defaultValue = WelfareCenterActivity.DEFAULT_VALUE;
                HapWebViewWrapper hapWebViewWrapper = ((WelfareCenterActivity) target).webViewWrapper;
                if (hapWebViewWrapper != null) {
                    WebView webView2 = hapWebViewWrapper.getWebView();
                    // A null value is rendered by String.valueOf as the text "null" inside quotes,
                    // not as a JS null.
                    String[] strArr = {(String) payload, (String) extra};
                    webView2.getClass();
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:miniGameWelfareCenterAppStatusChangeCb(");
                    // Adds a comma only after the first entry, so payload "pkg" and extra "a'b"
                    // give miniGameWelfareCenterAppStatusChangeCb('pkg','a\'b').
                    while (i < 2) {
                        sb.append("'");
                        // Escaped so the value cannot break out of the quoted JS argument
                        sb.append(String.valueOf(strArr[i]).replace("\\", "\\\\").replace("'", "\\'"));
                        sb.append("'");
                        if (i < 1) {
                            sb.append(",");
                        }
                        i++;
                    }
                    sb.append(")");
                    if (DebugUtils.isDebug()) {
                        Log.i("HapWebView", "Call Js function: " + sb);
                    }
                    // Passing a null callback means the script's return value is ignored.
                    webView2.evaluateJavascript(sb.toString(), null);
                }
                return;
            }
            case 19: {
                int defaultIndex = MenuBarDialog.defaultIndex;
                ((MenuBarDialog)target).getClass();
                Object obj = ((HashMap)payload).get("has_shortcut_installed");
                // A missing key, a non-Boolean value or false all lead to the failure toast; only
                // Boolean true shows success.
                if (!(obj instanceof Boolean) || !((Boolean)obj).booleanValue()) {
                    MenuBarDialog.showToast((Context)extra, com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_create_shortcut_failed);
                } else {
                    MenuBarDialog.showToast((Context)extra, com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_create_shortcut_success);
                }
                return;
            }
            case 20: {
                ((CustomizeLoadingView)((CustomizeLoadingImplFeature.Instance)target).loadingView).updateInfo((String)payload, (String)extra);
                return;
            }
         }
        // Any other kind: load the keep level info
        String keepLevelCN = (String) payload;
        // The keep-level request puts the Long id in payload's place as target and the header
        // value in payload.
        Long devAppId = (Long) target;
        KeepLevelManager.Callback callback = (KeepLevelManager.Callback) extra;
        try {
            // The id is the only query value handed to buildUrl.
            HashMap hashMap = new HashMap();
            hashMap.put("devAppId", devAppId);
            String response = NetworkUtils.get(KeepLevelManager.buildUrl(hashMap), KeepLevelManager.getRequestHeaders(keepLevelCN));
            if (TextUtils.isEmpty(response)) {
                // Thrown so an empty body takes the same failure path as a network or parse error.
                throw new Exception("Empty response from keep level api");
            }
            VipInfoModel vipInfo = KeepLevelManager.parseVipInfo(response);
            // Success and failure both reach the callback through the UI executor, as
            // SubscribeUpdateTask kind 20 with the parsed info or kind 21 with the exception.
            Executors.ui().execute(new SubscribeUpdateTask(20, callback, vipInfo));
        } catch (Exception e2) {
            // Catching Exception also covers whatever parseVipInfo throws, so the callback always
            // receives one of the two tasks.
            Executors.ui().execute(new SubscribeUpdateTask(21, callback, e2));
        }
        return;
    }
}
