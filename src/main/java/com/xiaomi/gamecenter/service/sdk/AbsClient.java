/*
 * Base for service clients that report action outcomes to an ActionResultListener as JSON strings
 * carrying a "code" field, and that stamp shared request fields onto outgoing JSON. Results go to
 * the listener directly when already on the main thread, or else through the executor from
 * AppExecutors.mainIO(). Instance result methods also clear the shared isTouched flag after the
 * listener runs, while the static ones leave it alone. Subclasses supply their own
 * business-parameter validation.
 */
package com.xiaomi.gamecenter.service.sdk;

import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsClient {
    /**
     * Cleared here on app exit and after each instance-level result delivery; nothing in this
     * class sets it to true.
     */
    public volatile AtomicBoolean isTouched = new AtomicBoolean(false);
    public static final String PARAM_KEY_BIZ_TYPE = "bizType";
    public static final String PARAM_KEY_JAR_VERSION = "sdkVersion";
    public static final String PARAM_KEY_APP_VERSION_CODE = "appVersionCode";
    public static final String PARAM_KEY_APP_VERSION_NAME = "appVersionName";
    public static final String PARAM_KEY_SOURCE = "channel";
    public static final String PARAM_KEY_PKG_NAME = "package";
    public static final String PARAM_KEY_APP_ID = "appId";
    public static final String PARAM_KEY_EXTRA_INFO = "extra";
    public static final String ACTION_RESULT_KEY_ERR_CODE = "code";

    public void onAppExit() {
        isTouched.set(false);
    }

    public boolean isTouched() {
        return isTouched.get();
    }


    /**
     * Subclasses decide whether the business parameters are acceptable.
     */
    public abstract boolean checkBizParams(JSONObject bizParams);

    /**
     * Wraps the code as {"code":code}, so a code of 0 is delivered as {"code":0}; unlike
     * callBackResult, this never resets isTouched.
     */
    public static void callBackActionResult(final ActionResultListener actionResultListener, int code) {
        JSONObject object = new JSONObject();
        try {
            object.put(ACTION_RESULT_KEY_ERR_CODE, code);
        } catch (Exception e) {

        }
        final String result = object.toString();
        Logger.i(Logger.DEF_TAG, "callback Result: " + result);
        if (AppExecutors.getInstance().isMainThread()) {
            actionResultListener.onResult(result);
        } else {
            AppExecutors.getInstance().mainIO().execute(new Runnable() {
                @Override
                public void run() {
                    actionResultListener.onResult(result);
                }
            });
        }
    }

    /**
     * Builds the same {"code":code} string, then delegates to the string overload so that
     * isTouched is cleared as well.
     */
    public void callBackResult(final ActionResultListener actionResultListener, int code) {
        JSONObject object = new JSONObject();
        try {
            object.put(ACTION_RESULT_KEY_ERR_CODE, code);
        } catch (Exception e) {
        }
        String result = object.toString();
        callBackResult(actionResultListener, result);
    }

    public static void callBackActionResult(final ActionResultListener actionResultListener, final String result) {
        Logger.i(Logger.DEF_TAG, "callback Result: " + result);
        if (AppExecutors.getInstance().isMainThread()) {
            actionResultListener.onResult(result);
        } else {
            AppExecutors.getInstance().mainIO().execute(new Runnable() {
                @Override
                public void run() {
                    actionResultListener.onResult(result);
                }
            });
        }
    }

    /**
     * isTouched is reset only after onResult returns, on the same thread, so it stays set while a
     * posted delivery is still pending.
     */
    public void callBackResult(final ActionResultListener actionResultListener, final String result) {
        Logger.i(Logger.DEF_TAG, "callback Result: " + result);
        if (AppExecutors.getInstance().isMainThread()) {
            actionResultListener.onResult(result);
            isTouched.set(false);
        } else {
            AppExecutors.getInstance().mainIO().execute(new Runnable() {
                @Override
                public void run() {
                    actionResultListener.onResult(result);
                    isTouched.set(false);
                }
            });
        }
    }

    /**
     * A null object is ignored; otherwise the four base keys are written with values taken from
     * ServiceClient, overwriting any existing entries of the same names.
     */
    public void addBaseParam(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return;
        }
        jsonObject.put(PARAM_KEY_BIZ_TYPE, ServiceClient.getBizType());
        jsonObject.put(PARAM_KEY_JAR_VERSION, "SDK_MI_IAP_1.0.0.58");
        jsonObject.put(PARAM_KEY_SOURCE, ServiceClient.getAppChannel());
        jsonObject.put(PARAM_KEY_PKG_NAME, ServiceClient.getAppPkgName());
    }
}
