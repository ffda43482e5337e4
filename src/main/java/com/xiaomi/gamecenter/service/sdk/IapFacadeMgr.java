package com.xiaomi.gamecenter.service.sdk;

import android.app.Dialog;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.sdk.ISdkDependency;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.LogConfig;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.vcctrol.GuideController;
import com.xiaomi.gamecenter.sdk.vcctrol.ServiceInstalledCallback;
import com.xiaomi.gamecenter.service.sdk.login.LoginClient;
import com.xiaomi.gamecenter.service.sdk.pay.PayClient;

/**
 * The SDK's entry for the host app: set up once with the app's facts, then sign-in and payment through the
 * game service, and the guide for installing that service.
 */
public class IapFacadeMgr {
    public static final String SDK_VERSION = "SDK_MI_IAP_1.0.0.58";

    /** The lowest service version that signs in without asking the user to install or update it. */
    public static final long MIN_SERVICE_VERSION = 8801800L;

    private static final IapFacadeMgr INSTANCE = new IapFacadeMgr();

    private final LoginClient loginClient = new LoginClient();
    private final PayClient payClient = new PayClient();
    private volatile boolean initialized;

    public static IapFacadeMgr getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ISdkDependency sdkDependency) {
        ServiceClient.initClient(sdkDependency);
        Logger.setLog(sdkDependency.isLogEnabled());
        LogConfig.Builder.config(context)
                .setAppId(sdkDependency.getAppPkgName())
                .setPkgName(sdkDependency.getAppPkgName())
                .setSDKVersionCode(SDK_VERSION);
        DataCollectFactory.init(context, context.getPackageName(), SDK_VERSION);
        SDKConnection.getInstance().init(context, new MiAppInfo(sdkDependency.getAppPkgName()),
                sdkDependency.getAppVersionCode(), new ConnectCallbackImpl());
        initialized = true;
    }

    /** Signs in on a background thread, as the connection waits for the service. */
    public void login(String params, ActionResultListener listener) {
        checkInit();
        AppExecutors.getInstance().backgroundIO().execute(() -> loginClient.miUniLogin(params, listener));
    }

    public void pay(String params, ActionResultListener listener) {
        checkInit();
        payClient.miUniPay(params, listener);
    }

    /** Sign-in needs no step of the user when the game service is there at a version that serves it. */
    public boolean willLoginAutomatically() {
        checkInit();
        return Client.getServiceVersionCode() >= MIN_SERVICE_VERSION;
    }

    public void onAppExit() {
        loginClient.onAppExit();
        payClient.onAppExit();
        SDKConnection.getInstance().unBindService();
    }

    public void showInstallServiceDialog(long minVersion, String feature, ServiceInstalledCallback callback) {
        GuideController.showInstallServiceGuide(minVersion, feature, callback);
    }

    private void checkInit() {
        if (!initialized) {
            throw new IllegalStateException("IapFacadeMgr.init has not been called");
        }
    }

    /**
     * What the connection shows when it fails: the one dialog at a time that it keeps here.
     */
    public static class ConnectCallbackImpl implements SDKConnection.ConnectCallback {
        public Dialog dialog;

        /** bindRefused: the service could not even be bound. */
        public void onConnectFail(boolean bindRefused) {
            GuideController.showConnectFailGuide(this, bindRefused);
        }

        public void dismissDialog() {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    Logger.e(Logger.DEF_TAG, "dismiss failed: " + e);
                }
                dialog = null;
            }
        }

        /** Shows the dialog; false when its window can't be shown (e.g. the activity is gone). */
        public static boolean safeShow(Dialog dialog) {
            try {
                dialog.show();
                return true;
            } catch (Exception e) {
                Logger.e(Logger.DEF_TAG, "show dialog failed: " + e);
                return false;
            }
        }
    }
}
