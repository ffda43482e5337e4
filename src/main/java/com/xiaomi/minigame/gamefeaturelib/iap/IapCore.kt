/*
 * Wraps IapFacadeMgr's login and pay calls, parsing the JSON string each one returns into an
 * IapLoginResponse or IapPayResponse and handing it to the caller's callback. Shared state lives
 * in volatile fields on the object. loginInProgress is true while a login is outstanding,
 * initialized controls what isAutoLoginEnabled returns, and a non-null dependencyConfig makes
 * login2 first pass through lock. A successful login is written to the account_cache together with
 * the current time before the success callback runs. An exception thrown while starting either
 * request is turned into a failure response with code -100000.
 */
package com.xiaomi.minigame.gamefeaturelib.iap

import com.xiaomi.gamecenter.service.sdk.ActionResultListener
import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr
import com.xiaomi.minigame.gamebaselib.cache.CacheManager
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import com.xiaomi.minigame.gamefeaturelib.account.LoginCallback
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapPayResponse
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapSdkDependencyConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * Iap SDK 登录与支付对接
 */
object IapCore {

    private const val TAG = "IapCore"

    /**
     * When this is false, isAutoLoginEnabled answers true without asking the SDK.
     */
    @JvmField
    @Volatile
    var initialized = false

    /**
     * login2 enters this monitor, only when dependencyConfig is set, so that a login waits while
     * another thread holds it.
     */
    val lock = Any()

    /**
     * Stays true from the start of login2 until either the SDK result arrives or starting the call
     * throws.
     */
    @JvmField
    @Volatile
    var loginInProgress = false

    @JvmField
    @Volatile
    var dependencyConfig: IapSdkDependencyConfig? = null

    /**
     * An IllegalStateException from the SDK query yields false, while an uninitialized SDK yields
     * true.
     */
    @JvmStatic
    val isAutoLoginEnabled: Boolean
        get() {
            try {
                if (!initialized) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.i(
                            TAG,
                            "The SDK has not completed initialization, this method returns true"
                        )
                    }
                    return true
                }
                return IapFacadeMgr.getInstance().willLoginAutomatically()
            } catch (e: IllegalStateException) {
                LogUtils.e(TAG, "get login type error", e)
                return false
            }
        }

    /**
     * Login whose success and failure both reach the listener's onLoginResult.
     */
    @JvmStatic
    fun login(jsonParam: String?, listener: OnIapLoginListener) {
        login2(jsonParam, LoginCallback(listener))
    }

    /**
     * Delivers the parsed response in one of two ways: a success goes to callback.successCallback,
     * and any failure, parse error or start-up exception goes to callback.onLoginResult.
     */
    @JvmStatic
    fun login2(jsonParam: String?, callback: LoginCallback) {
        // The wait happens only when a dependency config is set, and once the lock is acquired the
        // empty block releases it at once.
        if (dependencyConfig != null) {
            // waits until no other holder keeps the lock
            synchronized(lock) {
            }
        }
        try {
            // The flag is set before the SDK call, so the catch block must reset it if starting
            // the login throws.
            loginInProgress = true
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "login jsonParam=$jsonParam")
            }

            IapFacadeMgr.getInstance().login(jsonParam, object : ActionResultListener {
                override fun onResult(str: String?) {
                    loginInProgress = false
                    var response: IapLoginResponse
                    try {
                        val jsonObject = JSONObject(str)
                        // A reply with no code becomes -100000 and so is treated as a failure.
                        val businessCode = jsonObject.optInt("code", -100000)
                        // Only code 0 reads the full field set. fuid and openId stay null when
                        // their keys are absent instead of becoming 0 through optLong.
                        response = if (businessCode == 0) {
                            IapLoginResponse(
                                businessCode,
                                jsonObject.optString("msg"),
                                if (jsonObject.has("fuid")) jsonObject.optLong("fuid") else null,
                                jsonObject.optString("serviceToken"),
                                if (jsonObject.has("openId")) jsonObject.optLong("openId") else null,
                                jsonObject.optString("sessionId"),
                                jsonObject.optString("nickName"),
                                jsonObject.optString("headUrl")
                            )
                        } else {
                            // A failure keeps the SDK code and builds its own message, so code 5
                            // gives "login fail businessCode=5".
                            IapLoginResponse(businessCode, "login fail businessCode=$businessCode")
                        }
                    } catch (e: JSONException) {
                        LogUtils.e(TAG, "parseToLoginResponse error str=$str")
                        // A reply that is not valid JSON becomes code -99999 and is then handled
                        // like any other failure.
                        response = IapLoginResponse(-99999, "login parseToJson error")
                    }
                    LogUtils.d(TAG, "login onResult, code:${response.code},msg:${response.msg}")

                    if (response.isSuccess) {
                        // The response and the time of storing are cached before the success
                        // callback runs, so code reached from that callback finds the new login
                        // already in the cache.
                        CacheManager.getCache("account_cache")
                            .putObject<IapLoginResponse>("key_login_info", response)
                        CacheManager.getCache("account_cache").putLong(
                            "key_login_info_expire_time",
                            System.currentTimeMillis()
                        )
                        callback.successCallback.invoke(response)
                    } else {
                        callback.onLoginResult(response)
                    }
                }
            })
        } catch (e: Exception) {
            // Starting the login threw, so the flag is reset and the caller still gets exactly one
            // onLoginResult, carrying code -100000.
            loginInProgress = false
            LogUtils.d(TAG, "login failed.$e")
            callback.onLoginResult(
                IapLoginResponse(
                    -100000,
                    "login failed,please check params or manifest config."
                )
            )
        }
    }


    /**
     * 支付
     *
     * @param resultListener 支付结果监听
     */
    @JvmStatic
    fun pay2(jsonParam: String, resultListener: OnIapPayListener) {

        // Follows the same pattern as login2: code 0 goes to onPaySuccess, and everything else
        // goes to onPayFailure, including a missing code (-100000), a parse error (-99999) or a
        // start-up exception.
        try {
            IapFacadeMgr.getInstance().pay(jsonParam, object : ActionResultListener {
                override fun onResult(str: String) {
                    var response: IapPayResponse
                    try {
                        val jsonObject = JSONObject(str)
                        val businessCode = jsonObject.optInt("code", -100000)
                        // msg stays null on success, and failures carry the code, so code 3 gives
                        // "pay fail businessCode=3".
                        var msg: String? = null
                        if (businessCode != 0) {
                            msg = "pay fail businessCode=$businessCode"
                        }
                        response = IapPayResponse(businessCode, msg)

                    } catch (e: JSONException) {
                        LogUtils.e(TAG, "parseToPayResponse error str=$str")
                        response = IapPayResponse(-99999, "pay parseToJson error")
                    }

                    LogUtils.d(TAG, "pay onResult, code:${response.code},msg:${response.msg}")

                    if (response.code == 0) {
                        resultListener.onPaySuccess(response)
                    } else {
                        resultListener.onPayFailure(response)
                    }
                }
            })
        } catch (e: Exception) {
            LogUtils.d(TAG, "pay failed.$e")
            resultListener.onPayFailure(
                IapPayResponse(
                    -100000,
                    "pay failed,please check params or manifest config."
                )
            )
        }
    }
}
