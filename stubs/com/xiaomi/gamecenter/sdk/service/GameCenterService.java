package com.xiaomi.gamecenter.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.client.ConnectError;
import com.xiaomi.gamecenter.sdk.client.ICallback;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game-center app's sign-in and billing service (package and bind action
 * "com.xiaomi.gamecenter.sdk.service"), which is not rebuilt. Its binder connects every app, signs in a test
 * account computed from the request (the asking package and account type) and answers every payment "not
 * paid" (-18003) unless a test's own call set payments to succeed. A test binds it by handing its binder to
 * the shadow application for the SDK's bind intent, with that package installed at version 8801800 or later.
 */
public class GameCenterService extends Service {
    public static final int CODE_NOT_PAID = -18003;

    private static volatile boolean paid;
    private static volatile Integer loginRefusal;
    private static final List<String> loginRequests = new CopyOnWriteArrayList<>();
    private static final List<String> payRequests = new CopyOnWriteArrayList<>();
    private static final List<ICallback> callbacks = new CopyOnWriteArrayList<>();

    private final IBinder binder = new SdkBinder();

    /** A test's own call: whether payments succeed from now on. */
    public static void setPaid(boolean paidFromNow) {
        paid = paidFromNow;
    }

    /** A test's own call: the code every sign-in answers from now on; null signs in again. */
    public static void setLoginRefusal(Integer code) {
        loginRefusal = code;
    }

    /** The sign-in requests received, oldest first. */
    public static List<String> getLoginRequests() {
        return new ArrayList<>(loginRequests);
    }

    /** The payment requests received, oldest first. */
    public static List<String> getPayRequests() {
        return new ArrayList<>(payRequests);
    }

    /** The app callbacks registered now. */
    public static List<ICallback> getCallbacks() {
        return new ArrayList<>(callbacks);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static String signIn(String params) throws JSONException {
        JSONObject result = new JSONObject();
        Integer refusal = loginRefusal;
        if (refusal != null) {
            result.put("code", refusal);
            return result.toString();
        }
        JSONObject request = new JSONObject(params);
        JSONObject loginInfo = request.optJSONObject("loginInfo");
        String accountType = loginInfo == null ? "mi" : loginInfo.optString("accountType", "mi");
        String pkg = request.optString("package");
        long fuid = number("fuid|" + accountType);
        long openId = number("openId|" + accountType + "|" + pkg);
        result.put("code", 0);
        result.put("fuid", String.valueOf(fuid));
        result.put("openId", String.valueOf(openId));
        result.put("serviceToken", Long.toHexString(number("token|" + fuid + "|" + pkg)));
        result.put("sessionId", Long.toHexString(number("session|" + openId)));
        result.put("nickName", "Test player " + fuid % 10000);
        result.put("headUrl", "");
        return result.toString();
    }

    /** A positive number of at most 15 digits derived from the text. */
    private static long number(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            long value = 0;
            for (int i = 0; i < 6; i++) {
                value = (value << 8) | (digest[i] & 0xff);
            }
            return value + 1;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class SdkBinder extends IGameCenterSDK.Stub {
        @Override
        public int ConnServiceNew(MiAppInfo appInfo, String versionCode) {
            return 0;
        }

        @Override
        public void registCallback(ICallback callback, String versionCode) {
            callbacks.add(callback);
        }

        @Override
        public void unregistCallBack(ICallback callback, String versionCode) {
            callbacks.remove(callback);
        }

        @Override
        public ConnectError getLastConnectError(String appId) {
            return null;
        }

        @Override
        public String miUniLogin(String params) {
            loginRequests.add(params);
            try {
                return signIn(params);
            } catch (JSONException e) {
                return "{\"code\":-18101}";
            }
        }

        @Override
        public int miUniPayV2(String params) {
            payRequests.add(params);
            return paid ? 0 : CODE_NOT_PAID;
        }
    }
}
