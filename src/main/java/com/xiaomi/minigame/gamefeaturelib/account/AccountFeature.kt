/*
 * A bridge feature named "service.internal.account" that handles game requests for login, user
 * info, user-info-change subscription, privacy agreement state and one deeplink case. For login
 * and getUserInfo, a successful cached account is answered at once. If that account's login has
 * expired, tryLogin is started and the request falls through to an AccountActionRunnable posted on
 * the lazily created main handler. invokeInner always returns Response.SUCCESS; the real results
 * go through request.callback. The observer fields are detached from the account LiveData in
 * dispose.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import android.content.ClipData
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContext
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContextHolder
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature
import com.xiaomi.minigame.gamebridgelib.bridge.Request
import com.xiaomi.minigame.gamebridgelib.bridge.Response
import com.xiaomi.minigame.gamebridgelib.event.GameExitAppEvent
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import com.xiaomi.minigame.gamepermissionlib.PermissionManager
import com.xiaomi.minigame.gamepermissionlib.permission.OnRequestPermissionListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

@FeatureExtensionAnnotation
public class AccountFeature : CallbackHybridFeature() {

    /**
     * The observer fields are only removed here, in dispose; nothing in this file assigns them.
     */
    @JvmField
    public var userInfoObserver: Observer<UserInfo?>? = null
    @JvmField
    public var loginObserver: Observer<GameAccount?>? = null
    @JvmField
    public var stateObserver: Observer<GameAccount?>? = null
    /**
     * Read by UserInfoChangeObserver to push changes; null means no game is subscribed.
     */
    public var userInfoChangeCallback: UserInfoChangeCallbackContext? = null
    @JvmField
    public var mainHandler: Handler? = null

    override fun getName(): String {
        return "service.internal.account"
    }

    override fun invokeInner(request: Request): Response {
        val action = request.action
        LogUtils.i(TAG, "invokeInner: action=$action")
        if (ACTION_LOGIN == action) {
            var gameAccount = GameAccountManager.gameAccountLiveData.value
            // An expired login starts a fresh tryLogin and drops the cache, so the request is
            // answered through the posted runnable instead.
            if (gameAccount != null && gameAccount.isSuccess && GameAccountManager.isLoginExpired()) {
                // 先尝试重新登录吧
                GameAccountManager.tryLogin()
                gameAccount = null
            }
            if (gameAccount != null && gameAccount.isSuccess && gameAccount.iapLoginResponse != null) {
                LogUtils.i(TAG, "handleLogin: use cache login info.")
                request.callback.callback(Response(gameAccount.iapLoginResponse!!.toCpResponseJson()))
            } else {
                // Kind 1 is posted for login; the getUserInfo branch posts kind 0.
                getMainHandler().post(
                    AccountActionRunnable(
                        1,
                        this,
                        request
                    )
                )
            }
        } else if (ACTION_GET_USER_INFO == action) {
            // 先试试拿缓存的结果吧
            var gameAccount = GameAccountManager.gameAccountLiveData.value
            if (gameAccount != null && gameAccount.isSuccess && GameAccountManager.isLoginExpired()) {
                // 先尝试重新登录吧
                GameAccountManager.tryLogin()
                gameAccount = null
            }
            if (gameAccount != null && gameAccount.isSuccess && gameAccount.userInfo != null) {
                LogUtils.i(TAG, "handleGetUserInfo: use cache user info.")
                respondWithUserInfo(request, gameAccount.userInfo!!)
            } else {
                getMainHandler().post(
                    AccountActionRunnable(
                        0,
                        this,
                        request
                    )
                )
            }
        } else if (ACTION_USER_INFO_CHANGE == action) {
            // A valid callback subscribes; an invalid one means the game is unsubscribing.
            if (request.callback.isValid()) {
                getMainHandler().post(ObserverRegisterRunnable(this))
                // Multi-callback is allowed so that every later change can be delivered through
                // this one context.
                userInfoChangeCallback = UserInfoChangeCallbackContext(
                    this, ACTION_USER_INFO_CHANGE, request, true
                )
                putCallbackContext(userInfoChangeCallback)
            } else { // 注销回调
                // Contexts are keyed by action name, and the field is cleared even if no context
                // was stored.
                removeCallbackContext(request.action)
                // 不论游戏是否有回调,都注销
                userInfoChangeCallback = null
            }
        } else if (ACTION_GET_PRIVACY_AGREEMENT_STATE == action) {
            val userHasAgreed = GameAccountManager.isPrivacyAgreed()
            request.callback.callback(Response(toPrivacyAgreementJson(userHasAgreed)))
        } else if (ACTION_SET_PRIVACY_AGREEMENT_STATE == action) {
            // Any value above 0 counts as agreed, for example 2; 0, a negative value or a missing
            // key count as not agreed.
            val userHasAgreed = request.getJsonParams().optInt("userHasAgreed", 0)
            val result = toPrivacyAgreementJson(userHasAgreed > 0).toString()
            val agreed = userHasAgreed > 0
            val storage = GameResourceManager.getInstance().getLocalStorage()
            // Saved as the string "true" or "false".
            storage.store.putString("vendor.com.xiaomi.minigame.privacy_agreement_state", agreed.toString())
            if (agreed) {
                // compareAndSet clears the pending flag, so a deferred login starts once even if
                // agreement is sent repeatedly.
                if (GameAccountManager.waitingForLogin.compareAndSet(true, false)) {
                    GameAccountManager.login()
                } else {
                    LogUtils.d(
                        "GameAccount",
                        "performPrivacyAgreementStateChanged: user agreed, but not waiting for login"
                    )
                }
            } else {
                LogUtils.d("GameAccount", "performPrivacyAgreementStateChanged: user disagreed")
                // Declining the agreement posts an exit event instead of logging in.
                EventBus.getDefault().post(GameExitAppEvent(true))
            }
            request.callback.callback(Response(result))
        } else if ("deeplink" == action) {
            val data = request.rawParams
            // Only acts on non-empty params, and only when the stored game id equals one fixed
            // value.
            if (data != null && !data.isEmpty()
                && TextUtils.equals(
                    GameResourceManager.getInstance().getLocalStorage().store
                        .getString("vendor.com.xiaomi.minigame.game_id"),
                    "62311679"
                )
            ) {
                if (data.startsWith("migamecenter://")) {
                    val intent = Intent.parseUri(data, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With no component or selector, the intent resolves implicitly, and the
                    // BROWSABLE category limits it to activities that accept browsable links.
                    intent.component = null
                    intent.selector = null
                    intent.clipData = ClipData.newPlainText(null, null)
                    val currentActivity = GameResourceManager.getInstance().getActivity()
                    // If no current activity exists, the deeplink is silently dropped.
                    currentActivity?.startActivity(intent)
                }
            }
        }
        return Response.SUCCESS
    }

    override fun dispose() {
        super.dispose()
        loginObserver?.let {
            GameAccountManager.gameAccountLiveData.removeObserver(it)
        }
        stateObserver?.let {
            GameAccountManager.gameAccountLiveData.removeObserver(it)
        }
        userInfoObserver?.let {
            GameAccountManager.userInfoLiveData.removeObserver(it)
        }
    }

    /**
     * Synchronized so that concurrent callers share one main-looper Handler, created on first use.
     */
    @Synchronized
    public fun getMainHandler(): Handler {
        return mainHandler ?: Handler(Looper.getMainLooper()).also {
            mainHandler = it
        }
    }

    public inner class UserInfoChangeCallbackContext(
        holder: CallbackContextHolder,
        name: String,
        request: Request,
        allowMutilCallback: Boolean,
    ) : CallbackContext(holder, name, request, allowMutilCallback) {
        override fun callback(code: Int, data: Any?) {
            // The code is ignored, and data must be a Response or the cast throws.
            request.callback.callback(data as Response)
        }
    }

    public companion object {

        private const val TAG = "AccountFeature"

        private const val ACTION_LOGIN = "login"
        private const val ACTION_GET_USER_INFO = "getUserInfo"
        private const val ACTION_USER_INFO_CHANGE = "__onuserinfochange"

        private const val ACTION_GET_PRIVACY_AGREEMENT_STATE: String = "getPrivacyAgreementState"
        private const val ACTION_SET_PRIVACY_AGREEMENT_STATE: String = "setPrivacyAgreementState"

        @JvmStatic
        public fun respondWithUserInfo(request: Request, userInfo: UserInfo) {
            // Private user info is returned only after the permission request succeeds; a denial
            // answers with code 200 and a message.
            if (!userInfo.isPrivate) {
                request.callback.callback(Response(userInfo.toCpResponseJson()))
            } else {
                // 用户信息为私有信息
                val activity = GameResourceManager.getInstance().getActivity()
                val appName = GameResourceManager.getInstance().getAppName()
                PermissionManager.getInstance().requestPermissions(
                    activity,
                    GameResourceManager.getInstance().appId,
                    appName,
                    object : OnRequestPermissionListener {
                        override fun fail(permissions: List<String?>?) {
                            request.callback.callback(
                                Response(200, "get user info failed, permission denied")
                            )
                        }

                        override fun success(permissions: List<String?>?) {
                            request.callback.callback(Response(userInfo.toCpResponseJson()))
                        }
                    },
                    "miui.permission.GET_USER_INFO"
                )
            }
        }

        @JvmStatic
        public fun toPrivacyAgreementJson(userHasAgreed: Boolean): JSONObject {
            // For true this gives {"state":1,"userHasAgreed":true,"message":"success"}; for false,
            // state is 0.
            val json = JSONObject()
            try {
                json.put("state", if (userHasAgreed) 1 else 0)
                json.put("userHasAgreed", userHasAgreed)
                json.put("message", "success")
            } catch (e: JSONException) {
                LogUtils.d("AccountFeature", "toPrivacyAgreementJson: ${e.message}")
            }
            return json
        }
    }
}
