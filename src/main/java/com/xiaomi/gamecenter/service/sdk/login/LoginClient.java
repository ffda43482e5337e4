/*
 * Validates a login request's JSON, adds base parameters and asks the bound SDK service to log in,
 * then turns the service's JSON reply into a listener callback. miUniLogin connects and calls the
 * service. A null reply hands over to doServiceLogin, which unbinds, reconnects and tries once
 * more. Both paths finish in handleLoginResult, which records the account id and elapsed time on
 * success and then calls sendLoginResult to build the string given to the listener. Exceptions
 * from either path are caught in miUniLogin and answered with -103, while a failed retry shows an
 * escape guide wrapped around the listener.
 */
package com.xiaomi.gamecenter.service.sdk.login;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.account.LoginErrEscapeListener;
import com.xiaomi.gamecenter.sdk.log.LogConfig;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.vcctrol.GuideController;
import com.xiaomi.gamecenter.service.sdk.AbsClient;
import com.xiaomi.gamecenter.service.sdk.ActionResultListener;
import com.xiaomi.gamecenter.service.sdk.utils.HyUtils;

import org.json.JSONObject;

public class LoginClient extends AbsClient implements ILoginClient {

    /**
     * On code 0 the service's own JSON is forwarded, with fuid and serviceToken removed unless the
     * game is a quick game. Any other code discards result and sends only {"code": code}, so
     * miUniLogin's -104 with "checkAndConnectError" reaches the listener as {"code":-104}.
     */
    public void sendLoginResult(ActionResultListener actionResultListener,
                                int code, String result) {
        JSONObject jsonObject;
        try {
            if (code == 0) {
                jsonObject = new JSONObject(result);
                if (!ServiceClient.isQuickGame()) {
                    jsonObject.remove("fuid");
                    jsonObject.remove("serviceToken");
                }
            } else {
                jsonObject = new JSONObject();
                jsonObject.put("code", code);
            }
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
        String rlt = jsonObject.toString();
        Logger.i("start_login_callback:" + withoutToken(rlt));
        callBackResult(actionResultListener, rlt);
    }

    // Drops the session token so it never reaches the log.
    private static String withoutToken(String result) {
        // A null result stays null, so the log line prints "null" instead of the placeholder.
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            json.remove("serviceToken");
            return json.toString();
        } catch (Exception e) {
            // The raw text is not echoed when it is not JSON, because it might still contain the
            // token.
            return "<unparsable result>";
        }
    }

    /**
     * Success requires a numeric fuid and an openId. A missing key or a non-numeric fuid throws,
     * and the exception propagates to miUniLogin's catch. costTime runs from the caller's start:
     * if start was 1000 ms and the clock now reads 1450, extra is "450", which includes connection
     * time.
     */
    public final void handleLoginResult(
            String loginRlt, ActionResultListener actionResultListener, long start) throws Exception {
        JSONObject rlt = new JSONObject(loginRlt);
        int code = rlt.getInt("code");
        if (code == 0) {
            String fuid = rlt.getString("fuid");
            String openId = rlt.getString("openId");
            LogConfig.setFuid(Long.parseLong(fuid));
            long costTime = System.currentTimeMillis() - start;
            DataCollectFactory.trackNum(new OneTrackNumBean.Builder()
                    .num(20)
                    .step(openId)
                    .fuid(fuid)
                    .extra(String.valueOf(costTime))
                    .build());
        } else {
            // Non-zero service codes are reported under 4012 with the code as text and are still
            // forwarded to the listener below.
            HyUtils.reportInfo(4012, String.valueOf(code));
        }
        // The unstripped reply is passed on; sendLoginResult decides what the listener may see.
        sendLoginResult(actionResultListener, code, loginRlt);
    }

    // Rebinds the service and retries the login once.
    public final void doServiceLogin(final String param,
                                     final ActionResultListener actionResultListener) throws Exception {
        HyUtils.reportInfo(4015, String.valueOf(Client.getServiceVersionCode()));
        // The existing binding is dropped first, so checkAndConnectWithReport below has to build a
        // new one.
        SDKConnection.getInstance().unBindService();
        // Timing starts after the unbind, so the reported cost covers only the reconnect and the
        // login call.
        long start = System.currentTimeMillis();
        int bindResult = SDKConnection.checkAndConnectWithReport();
        String loginRlt;
        // This path gives the listener no error code; the listener is handed to
        // LoginErrEscapeListener and the guide is shown instead.
        if (bindResult != 0) {
            Logger.i(Logger.DEF_TAG, "rebindServiceForLoginFail_start_login_fail_cause_of_checkAndConnect");
            HyUtils.reportInfo(30032, String.valueOf(0));
            GuideController.showLoginErrEscapeGuide(new LoginErrEscapeListener(this, actionResultListener));
            return;
        }
        // Retries are serialized on the class object. The first attempt in miUniLogin takes no
        // such lock.
        synchronized (LoginClient.class) {
            Logger.d(Logger.DEF_TAG, "rebindServiceForLoginFail_start_login");
            loginRlt = SDKConnection.acquireWithReport().miUniLogin(param);
        }
        Logger.i(Logger.DEF_TAG, "rebindServiceForLoginFail_start_login LoginResult:" + withoutToken(loginRlt));
        // Report value 1 marks a null second reply, while value 0 above marks a reconnect failure.
        if (loginRlt == null) {
            HyUtils.reportInfo(30032, String.valueOf(1));
            GuideController.showLoginErrEscapeGuide(new LoginErrEscapeListener(this, actionResultListener));
            return;
        } else {
            HyUtils.reportNum(30034);
        }
        handleLoginResult(loginRlt, actionResultListener, start);
    }

    @Override
    public boolean checkBizParams(JSONObject jsonObject) {
        try {
            JSONObject loginInfo = jsonObject.getJSONObject("loginInfo");
            if (!"app".equals(loginInfo.getString("accountType")))
                return true;
            return loginInfo.has("extra");
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG, e.getMessage());
            return false;
        }
    }

    @Override
    public void miUniLogin(final String params, final ActionResultListener actionResultListener) {
        String newParams = null;
        try {
            JSONObject object = new JSONObject(params);
            if (!checkBizParams(object)) {
                Logger.d(Logger.DEF_TAG, "start_login_invalid_param: " + params);
                // The null result is ignored for non-zero codes, so the listener gets
                // {"code":-18101}.
                sendLoginResult(actionResultListener, -18101, null);
                HyUtils.reportInfo(30029, params);
                return;
            }
            // Base parameters are added to the validated object before it is serialized for the
            // service.
            addBaseParam(object);
            newParams = object.toString();
        } catch (Exception e) {
            String errMsg = Logger.getStackTraceString(e);
            Logger.e(Logger.DEF_TAG, "start_login_err_param: " + errMsg);
            sendLoginResult(actionResultListener, -18101, null);
            HyUtils.reportNum(30030);
            return;
        }
        final String param = newParams;

        // The touched flag is set only once the parameters have passed validation.
        isTouched.set(true);
        try {
            Logger.d(Logger.DEF_TAG, "start_login_by_service");
            // This single start time serves both the connection cost reported here and the total
            // login time in handleLoginResult.
            long start = System.currentTimeMillis();
            if (SDKConnection.checkAndConnectWithReport() != 0) {
                long connectTimeCost = System.currentTimeMillis() - start;
                Logger.i(Logger.DEF_TAG, "start_login_fail_cause_of_checkAndConnect connectTimeCost=" + connectTimeCost);
                HyUtils.reportInfo(4010, String.valueOf(connectTimeCost));
                sendLoginResult(actionResultListener, -104, "checkAndConnectError");
                return;
            }
            long connectTimeCost = System.currentTimeMillis() - start;
            HyUtils.reportInfo(2011, String.valueOf(connectTimeCost));
            Logger.d(Logger.DEF_TAG, "start_login, connectTimeCost=" + connectTimeCost);
            String loginRlt = SDKConnection.acquireWithReport().miUniLogin(param);
            Logger.i(Logger.DEF_TAG, "start_login LoginResult:" + withoutToken(loginRlt));
            // A null reply is treated as a broken binding and triggers one rebind-and-retry.
            if (loginRlt == null) {
                doServiceLogin(param, actionResultListener);
                return;
            }
            handleLoginResult(loginRlt, actionResultListener, start);
        } catch (Exception e) {
            String errMsg = Logger.getStackTraceString(e);
            Logger.e(Logger.DEF_TAG, "start_login_by_service_fail_cause_of:" + errMsg);
            // DeadObjectException is a subclass of RemoteException, so it must be tested first.
            // Other RemoteExceptions report 2302, and anything else reports 2303.
            if (e instanceof DeadObjectException) {
                HyUtils.reportInfo(2301, SDKConnection.getInstance().getClsNameToStart());
            } else {
                int eventCode = (e instanceof RemoteException) ? 2302 : 2303;
                HyUtils.reportException(eventCode, Logger.getStackTraceString(e));
            }
            sendLoginResult(actionResultListener, -103, errMsg);
        }
    }
}
