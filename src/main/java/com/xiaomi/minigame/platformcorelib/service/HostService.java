/*
 * Exposes a bound Android service whose binder lets other apps launch games, create home-screen
 * shortcuts and drive quick download-and-install of games. Most binder calls read the caller's
 * package through ServiceUtils and build a Source from the caller's params with SdkSourceUtils,
 * then pass the work to the dispatcher, shortcut, privacy or download managers. Launching by
 * package waits for a privacy-grant answer before any intent is built. Download calls fetch
 * QuickDownloadInstallManager's instance before using its static delegate, and the two query calls
 * run on the IO executor so the binder call returns at once.
 */
package com.xiaomi.minigame.platformcorelib.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.cta.OnRequestPrivacyGrantCallback;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantIPC;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SdkSourceUtils;
import com.xiaomi.minigame.gamebaselib.utils.ServiceUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamefeaturelib.config.PlatformConfigManager;
import com.xiaomi.minigame.gamefeaturelib.shortcut.GameShortCutUtils;
import com.xiaomi.minigame.gamepermissionlib.PermissionManager;
import com.xiaomi.minigame.gamequickdownloadlib.IQueryDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQueryInstalledExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.QuickDownloadInstallManager;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.proxy.QuickDownloadInstallExternalInterfaceProxy;
import com.xiaomi.minigame.gamequickdownloadlib.quickdownloadinstall.proxy.QuickDownloadInstallTotalExternalInterfaceProxy;
import com.xiaomi.minigame.platformcorelib.IHostExternalInterface;
import com.xiaomi.minigame.platformcorelib.dispatcher.DispatcherHelperProxy;

import java.util.Map;

public class HostService extends Service {

    private static final String TAG = "HostService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned on each bind; the binder class has no fields, so all lasting
        // state lives in the managers it calls.
        return new MHostExternalBinder();
    }

    /**
     * Binder calls run on the service's binder threads, not the main thread, which is why UI work
     * such as a toast is posted to Executors.ui().
     */
    public class MHostExternalBinder extends IHostExternalInterface.Stub {

        @Override
        public void playGame(String appId) {
            // A null or empty id returns silently, and the caller gets no error.
            if (TextUtils.isEmpty(appId)) return;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The whole id string is parsed as the deep-link URI, so it is used as a URI and not
            // looked up as a bare id.
            intent.setData(Uri.parse(appId));
            // Pinning the package keeps the VIEW intent inside this app; NEW_TASK is needed
            // because a service context has no task to start an activity in.
            intent.setPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DispatcherHelperProxy.dispatchFromDeeplink(HostService.this, ServiceUtils.getCallingPackage(HostService.this), intent, null);
        }

        @Override
        public void createOrUpdateShortcut(String appId, Map<String, String> params) {
            if (TextUtils.isEmpty(appId)) return;
            // The id is trimmed only after the empty check, so an all-spaces id passes the check
            // and becomes an empty string here.
            String targetAppId = appId.trim();
            // The Source records the caller's package and params; its JSON is what the shortcut
            // stores as its source string.
            Source source = SdkSourceUtils.createSourceFromSdk(params, ServiceUtils.getCallingPackage(HostService.this));
            String sourceStr = source.toJson().toString();
            boolean systemPermission = PermissionManager.getInstance().checkSystemPermission("miui.permission.CREATE_SHORTCUT");
            if (systemPermission) {//有权限
                LogUtils.d(TAG, "createOrUpdateShortcut有权限，执行加桌");
                GameShortCutUtils.createOrUpdateShortcut(targetAppId, sourceStr);
                return;
            }

            //需要打开系统权限
            LogUtils.e(TAG, "createOrUpdateShortcut无权限，需打开权限");
            // Without the permission the shortcut call is still made, and a toast then asks the
            // user to enable the desktop shortcut permission in settings.
            GameShortCutUtils.createOrUpdateShortcut(targetAppId, sourceStr);

            // The toast must run on the UI thread, since this method runs on a binder thread.
            Executors.ui().execute(() -> Toast.makeText(HostService.this, "请前往设置页打开桌面快捷方式权限", Toast.LENGTH_SHORT).show());
        }

        @Override
        public void dispatch(String packageName, Map<String, String> params) {
            if (TextUtils.isEmpty(packageName)) return;
            // The launch happens only in onAgree; onCancel just logs, so no launch follows if
            // privacy is refused.
            PrivacyGrantIPC.getInstance().requestPrivacyGrant(HostService.this, new OnRequestPrivacyGrantCallback() {
                @Override
                public void onAgree() {
                    String targetPackage = packageName;
                    String callingPackage = ServiceUtils.getCallingPackage(HostService.this);
                    // packageName was already checked non-empty above, so this test always passes
                    // and the target is always trimmed.
                    if (!TextUtils.isEmpty(targetPackage)) {
                        targetPackage = targetPackage.trim();
                    }
                    // forward the caller's parameters as intent extras
                    Intent intent = new Intent();
                    // With null params no extras are added, but the launch still goes ahead.
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            intent.putExtra(entry.getKey(), entry.getValue());
                        }
                    }
                    // An empty caller package becomes the literal string "null", so the Source and
                    // launch always get a non-empty caller value.
                    if (TextUtils.isEmpty(callingPackage)) {
                        callingPackage = "null";
                    }
                    Source source = SdkSourceUtils.createSourceFromSdk(params, callingPackage);
                    // EXTRA_SOURCE is written after the caller's params, so a caller-supplied key
                    // of that name is overwritten.
                    intent.putExtra("EXTRA_SOURCE", source.toJson().toString());
                    DispatcherHelperProxy.launchGame(HostService.this, targetPackage, callingPackage, false, intent, source, null);
                }

                @Override
                public void onCancel() {
                    LogUtils.e(TAG, packageName + "启动失败，隐私CTA未获取");
                }
            });
        }

        @Override
        public void heartbeat() {
            // Only logs receipt; a call that returns without a RemoteException shows the caller
            // the service is still bound.
            LogUtils.i(TAG, "小游戏服务心跳包接收");
        }

        // ---------------快速下载安装相关 start--------------

        @Override
        public void startDownloadInstall(String targetAppId, Map<String, String> params, String originDownloadCallbackKey, IQuickDownloadInstallExternalInterface downloadInstallExternalInterface) {
            if (TextUtils.isEmpty(targetAppId)) return;

            targetAppId = targetAppId.trim();
            String hostPackageName = ServiceUtils.getCallingPackage(HostService.this);
            Source source = SdkSourceUtils.createSourceFromSdk(params, hostPackageName);

            // channelId comes from the Source's internal map and is cast to String; if absent it
            // is null, and a non-String value throws ClassCastException.
            String srmChannel = (String) source.getInternal().get("channelId");
            // ParamInfo bundles the Source JSON, channel, host package, the fast_install tags, the
            // current launch type and source, and the experiment id list.
            ParamInfo paramInfo = new ParamInfo(source.toJson().toString(), null, srmChannel,
                    hostPackageName,"fast_install", GameLaunchDataReportManager.getInstance().getLaunchType(),
                    GameLaunchDataReportManager.getInstance().launchSource, PlatformConfigManager.getInstance().getExpIdList(), "fast_install_download", null, 0L);

            // Progress is reported only when both the callback key and the callback are present;
            // if either is missing the download starts with no listener.
            if (TextUtils.isEmpty(originDownloadCallbackKey) || downloadInstallExternalInterface == null) {
                QuickDownloadInstallManager.getInstance();
                QuickDownloadInstallManager.getDownloadInstallDelegate().startDownloadAndInstall(targetAppId, paramInfo, null, null);
                return;
            }

            QuickDownloadInstallManager.getInstance();
            // The key is kept in the proxy and also passed to the delegate, so
            // unregisterDownloadInstallListener can later remove this listener by the same key.
            QuickDownloadInstallExternalInterfaceProxy proxy = new QuickDownloadInstallExternalInterfaceProxy(originDownloadCallbackKey, downloadInstallExternalInterface);
            QuickDownloadInstallManager.getDownloadInstallDelegate().startDownloadAndInstall(targetAppId, paramInfo, originDownloadCallbackKey, proxy);
        }

        @Override
        public void resumeDownloadInstall(String targetAppId) {
            if (TextUtils.isEmpty(targetAppId)) return;
            // Trimming makes " abc " and "abc" address the same task, matching the trimmed id used
            // in startDownloadInstall.
            targetAppId = targetAppId.trim();
            // The returned instance is discarded; only the call is kept ahead of reading the
            // static delegate, as in the other download methods.
            QuickDownloadInstallManager.getInstance();
            QuickDownloadInstallManager.getDownloadInstallDelegate().resumeDownload(targetAppId);
        }

        @Override
        public void pauseDownloadInstall(String targetAppId) {
            if (TextUtils.isEmpty(targetAppId)) return;
            targetAppId = targetAppId.trim();
            QuickDownloadInstallManager.getInstance();
            QuickDownloadInstallManager.getDownloadInstallDelegate().pauseDownload(targetAppId);
        }

        @Override
        public void cancelDownloadInstall(String targetAppId) {
            if (TextUtils.isEmpty(targetAppId)) return;
            targetAppId = targetAppId.trim();
            QuickDownloadInstallManager.getInstance();
            QuickDownloadInstallManager.getDownloadInstallDelegate().cancelDownloadAndInstall(targetAppId);
        }

        @Override
        public void queryInstalledList(IQueryInstalledExternalInterface queryInstalledExternalInterface) {
            QuickDownloadInstallManager manager = QuickDownloadInstallManager.getInstance();
            // The manager is fetched before the null check, so a null callback still touches the
            // singleton but runs no query.
            if (queryInstalledExternalInterface == null) return;
            // The query runs on the IO executor and answers through the callback later, so this
            // binder call returns immediately.
            Executors.io().execute(() -> manager.queryInstalledListInternal(queryInstalledExternalInterface));
        }

        @Override
        public void queryDownloadInfo(IQueryDownloadInstallExternalInterface queryDownloadInstallExternalInterface) {
            QuickDownloadInstallManager manager = QuickDownloadInstallManager.getInstance();
            if (queryDownloadInstallExternalInterface == null) return;
            Executors.io().execute(() -> manager.queryDownloadInfoInternal(queryDownloadInstallExternalInterface));
        }

        @Override
        public void registerDownloadInstallTotalListener(String targetAppId, IQuickDownloadInstallTotalExternalInterface totalDownloadInstallExternalInterface) {
            // Both an id and a callback are required; otherwise nothing is registered and no error
            // is returned.
            if (TextUtils.isEmpty(targetAppId) || totalDownloadInstallExternalInterface == null) return;

            QuickDownloadInstallManager.getInstance();
            QuickDownloadInstallTotalExternalInterfaceProxy proxy = new QuickDownloadInstallTotalExternalInterfaceProxy(targetAppId, totalDownloadInstallExternalInterface);
            QuickDownloadInstallManager.getDownloadInstallDelegate().registerTotalDownloadInstallListener(targetAppId, proxy);
        }

        @Override
        public void unregisterDownloadInstallTotalListener(String targetAppId) {
            QuickDownloadInstallManager.getInstance();
            // The id is passed unchecked and untrimmed, so it must match the exact string given to
            // registerDownloadInstallTotalListener.
            QuickDownloadInstallManager.getDownloadInstallDelegate().unRegisterTotalDownloadInstallListener(targetAppId);
        }

        @Override
        public void unregisterDownloadInstallListener(String originCallbackKey) {
            QuickDownloadInstallManager.getInstance();
            // The key must equal the originDownloadCallbackKey given to startDownloadInstall for
            // that listener to be removed.
            QuickDownloadInstallManager.getDownloadInstallDelegate().unRegisterDownloadInstallListener(originCallbackKey);
        }

        @Override
        public void uninstallApp(String packageName) {
            if (TextUtils.isEmpty(packageName)) return;
            packageName = packageName.trim();
            // Uninstall goes through GameDownloadInstallManager, not the quick-download delegate
            // used by the methods above.
            GameDownloadInstallManager.getInstance().uninstall(packageName);
        }

        @Override
        public void setDownloadConfig(String key, String value, Map<String, String> params) {
            // Only the host package from the Source is used here; key and value are passed on
            // without any check, even when null or empty.
            Source source = SdkSourceUtils.createSourceFromSdk(params, ServiceUtils.getCallingPackage(HostService.this));
            QuickDownloadInstallManager.getInstance();
            QuickDownloadInstallManager.getDownloadInstallDelegate().setDownloadConfig(key, value, source.getHostPackageName());
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
