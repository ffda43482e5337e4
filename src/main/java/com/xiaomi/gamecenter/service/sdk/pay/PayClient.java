/*
 * Validates the payInfo part of a payment request, stamps it with miBuyInfoVersion 3 and base
 * parameters, then connects to the SDK service on a background IO thread and calls miUniPayV2.
 * Invalid input is answered with -18101 on the caller's thread. Later results arrive from the
 * background thread as 0, -18004 or -18003.
 */
package com.xiaomi.gamecenter.service.sdk.pay;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.service.sdk.AbsClient;
import com.xiaomi.gamecenter.service.sdk.ActionResultListener;
import com.xiaomi.gamecenter.service.sdk.utils.HyUtils;

import org.json.JSONObject;

public class PayClient extends AbsClient implements IPayClient {

    @Override
    public boolean checkBizParams(JSONObject jsonObject) {
        return jsonObject.has("cpOrderId")
                && jsonObject.has("productType")
                && (jsonObject.has("productCode") || jsonObject.has("amount"));
    }

    @Override
    public void miUniPay(final String params, final ActionResultListener actionResultListener) {
        String newParams = null;

        try {
            JSONObject object = new JSONObject(params);
            // A missing payInfo throws, which the catch below answers with -18101.
            JSONObject payInfo = object.getJSONObject("payInfo");
            if (!checkBizParams(payInfo)) {
                Logger.e(Logger.DEF_TAG, "start_pay invalidParams: " + params);
                callBackResult(actionResultListener, -18101);
                HyUtils.reportPayInfo(30067, params);
                return;
            }
            // This overwrites any version the caller supplied.
            payInfo.put("miBuyInfoVersion", 3);
            object.put("payInfo", payInfo);

            addBaseParam(object);

            newParams = object.toString();
        } catch (Exception e) {
            String errMsg = Logger.getStackTraceString(e);
            Logger.e(Logger.DEF_TAG, errMsg);
            Logger.e(Logger.DEF_TAG, "start_pay errParams: " + errMsg);
            callBackResult(actionResultListener, -18101);
            HyUtils.reportException(30068, errMsg, "EVENT_PAY");
            return;
        }
        final String param = newParams;
        // The touched flag is set only after validation succeeds, just before the background work
        // is queued.
        isTouched.set(true);
        // miUniPay returns before the payment outcome is known; the listener is called later from
        // the IO thread.
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (SDKConnection.checkAndConnect() == 0) {
                        int payRlt = SDKConnection.acquire().miUniPayV2(param);
                        Logger.i(Logger.DEF_TAG, "start_pay return: " + payRlt);
                        // 0 and -18004 are passed through. Any other service code, for example -1,
                        // collapses to -18003, with the raw value kept only in the 30071 report.
                        if (payRlt == 0) {
                            callBackResult(actionResultListener, 0);
                            HyUtils.reportNum(30073, "EVENT_PAY");
                        } else if (payRlt == -18004) {
                            callBackResult(actionResultListener, -18004);
                            HyUtils.reportPayInfo(30071, String.valueOf(payRlt));
                        } else {
                            callBackResult(actionResultListener, -18003);
                            HyUtils.reportPayInfo(30071, String.valueOf(payRlt));
                        }
                    } else {
                        Logger.e(Logger.DEF_TAG, "start_pay checkAndConnect Failed");
                        HyUtils.reportNum(30069, "EVENT_PAY");
                        // Connection failure shares -18003 with a generic payment failure, so the
                        // listener cannot tell them apart.
                        callBackResult(actionResultListener, -18003);
                    }
                } catch (Exception e) {
                    String errMsg = Logger.getStackTraceString(e);
                    Logger.e(Logger.DEF_TAG, "start_pay Exception: " + errMsg);
                    callBackResult(actionResultListener, -18003);
                    HyUtils.reportException(30070, errMsg, "EVENT_PAY");
                }
            }
        });
    }
}
