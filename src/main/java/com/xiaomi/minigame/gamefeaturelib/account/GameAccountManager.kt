/*
 * Holds the process-wide account state of the running game and drives its login and the network
 * reports that follow it. tryLogin marks a login as loading, registers a lifecycle listener for
 * the game activity and starts an AccountTask with LOGIN_START on the IO executor. login checks
 * privacy consent, reports the game start and calls IapCore.login with retries, handing the
 * outcome to a MergedFunction callback. The game-ready work runs only when loginReady and
 * gameRenderReady are both true: the initial heartbeat report, the online report, the underage
 * check, the real-name status and a heartbeat task every 60 seconds. It starts from mgs2AuthCode
 * on first render or when the game activity starts again. The cached login response and user info
 * live in the account_cache cache, and the game id comes from app metadata or local storage.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import androidx.core.animation.MergedFunction
import androidx.lifecycle.MutableLiveData
import com.xiaomi.gamecenter.sdk.vcctrol.ServiceInstalledCallback
import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr
import com.xiaomi.minigame.gamebaselib.ApplicationGame
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager
import com.xiaomi.minigame.gamebaselib.NetConstants
import com.xiaomi.minigame.gamebaselib.cache.CacheManager
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager
import com.xiaomi.minigame.gamebaselib.executor.Executors
import com.xiaomi.minigame.gamebaselib.net.http.OnHttpListener
import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException
import com.xiaomi.minigame.gamebaselib.net.http.request.GetHttpRequest
import com.xiaomi.minigame.gamebaselib.net.http.request.PostHttpRequest
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import com.xiaomi.minigame.gamefeaturelib.R
import com.xiaomi.minigame.gamefeaturelib.iap.IapCore
import com.xiaomi.minigame.gamefeaturelib.iap.OnIapLoginListener
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse
import com.xiaomi.minigame.gamecloudconfiglib.CloudConfigManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import miuix.appcompat.app.AlertDialog
import org.json.JSONObject

object GameAccountManager {

    @JvmField
    var alertDialog: AlertDialog? = null

    /**
     * Holds the current GameAccount. accountLiveData and loginStatus are this same object, so a
     * value posted under any of the three names reaches observers of all three. getCurrentUserInfo
     * reads its userInfo before falling back to the cache.
     */
    @JvmField
    val gameAccountLiveData: MutableLiveData<GameAccount> = MutableLiveData()

    // Other names callers observe the account under.
    @JvmField
    val accountLiveData: MutableLiveData<GameAccount> = gameAccountLiveData

    @JvmField
    val loginStatus: MutableLiveData<GameAccount> = gameAccountLiveData

    /**
     * Posted by GetUserInfoInternalCallback with a freshly parsed UserInfo, only when isChanged
     * against the previous info returns true.
     */
    @JvmField
    val userInfoLiveData: MutableLiveData<UserInfo> = MutableLiveData()

    /**
     * Each endpoint URL joins a NetConstants base with a path stored Base64-encoded and decoded
     * with NO_WRAP once, when this object initializes. This one is also exposed as userInfoUrl.
     */
    val accountInfoUrl: String = NetConstants.BASE_URL +
            String(Base64.decode("L3N0YXQvdXNlci9nZXRCYXNlVXNlckluZm8=", Base64.NO_WRAP))

    // The user-info request of a login goes to the account-info endpoint.
    val userInfoUrl: String = accountInfoUrl

    /**
     * Queried by checkGameDetail only when no game id is known locally.
     */
    val gameDetailUrl: String = NetConstants.BASE_URL +
            String(Base64.decode("L3N0YXQvZ2FtZS9nZXRXZWJHYW1lRGV0YWls", Base64.NO_WRAP))


    /**
     * Queried by performGameReadyTask for the underage play-time check.
     */
    val underageDurationUrl: String = NetConstants.QUIK_GAME_URL +
            String(Base64.decode("L3N0YXQvdW5kZXJhZ2UvdW5kZXJhZ2VEdXJhdGlvblYy", Base64.NO_WRAP))


    /**
     * Target of the start-game report sent at the top of login().
     */
    val startGameUrl: String = NetConstants.QUIK_PUSER_URL +
            String(Base64.decode("L3F1aWNrZ2FtZS9zdGF0L3N0YXRpc3RpY3Mvc3RhcnRHYW1l", Base64.NO_WRAP))

    /**
     * Target of reportOnlineGame, which is sent each time the game-ready work runs.
     */
    val onlineGameUrl: String = NetConstants.QUIK_PUSER_URL +
            String(Base64.decode("L3F1aWNrZ2FtZS9zdGF0L3N0YXRpc3RpY3Mvb25saW5lR2FtZQ==", Base64.NO_WRAP))

    @JvmField
    val serviceApiUrl: String = NetConstants.SERVICE_URL +
            String(Base64.decode("L2JlaGF2aW9yL2hlYXJ0YmVhdA==", Base64.NO_WRAP))

    /**
     * Queried by checkRealNameStatus until a non-empty pi value has been cached in realNameInfo.
     */
    val realNameUrl: String = NetConstants.ACCOUNT_URL +
            String(Base64.decode("L2NvaW4vcmVhbG5hbWUvcHJlR2FtZUNlcnRpZmljYXRpb24=", Base64.NO_WRAP))

    /**
     * Assigned once in init, so it is fixed for the life of the process.
     */
    val uuidPageUrl: String

    // The real-name landing page: uuidPageUrl, whose [UUID] the caller fills with the fuid.
    @JvmField
    val realNameLandingUrl: String

    val initFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * Main-looper handler. The heartbeat task, the underage dialog runnable and the
     * UNDERAGE_PASSED task are posted here so they run on the UI thread even when queued from
     * network callbacks; handler is the same instance.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    val handler: Handler = mainHandler

    /**
     * Underage dialog text, resolved from cloud config or string resources. An empty value means
     * it has not been resolved yet; once both are filled they stay cached.
     */
    var underageTitle: String = ""

    var underageMessage: String = ""

    /**
     * The pi value from the real-name response. Empty means unknown and makes checkRealNameStatus
     * ask the server; otherwise it is passed on without a request.
     */
    var realNameInfo: String = ""

    /**
     * Set at the start of each game-ready run, either in performGameReadyTask or when the game
     * activity starts with both flags set.
     */
    @JvmField
    var lastHeartbeatTime: Long = 0 // 记录当前的时间戳

    /**
     * gameRenderReady and loginReady must both be true before any game-ready work or heartbeat
     * starts. tryLogin resets both to false.
     */
    @JvmField
    val gameRenderReady = AtomicBoolean(false)

    @JvmField
    val loginReady = AtomicBoolean(false)

    /**
     * Blocks a second tryLogin while it is set. In this object only tryLogin writes it, and only
     * to true.
     */
    @JvmField
    val loginLoading = AtomicBoolean(false)

    // The names the game screen clears on recycle: started = loading, finished = login ready,
    // notified = render ready, reported = the first render hook has run.
    @JvmField
    val loginStarted: AtomicBoolean = loginLoading

    @JvmField
    val loginFinished: AtomicBoolean = loginReady

    @JvmField
    val loginNotified: AtomicBoolean = gameRenderReady

    @JvmField
    val authCodeRequested = AtomicBoolean(false)

    @JvmField
    val loginReported: AtomicBoolean = authCodeRequested

    // Set when a login found the privacy agreement not given yet; agreeing runs the login.
    @JvmField
    val waitingForLogin = AtomicBoolean(false)

    /**
     * A single shared instance, so removeCallbacks in onActivityStopped cancels the very run that
     * was posted with a 60-second delay.
     */
    val heartbeatTask = AccountTask(AccountTask.HEARTBEAT)

    /**
     * Built by the first tryLogin and reused after that. Each tryLogin that gets past the guard
     * registers it with GameLifecycleManager.
     */
    @JvmField
    var lifecycleListener: SimpleActivityLifecycleCallbacks? = null

    /**
     * Picks the real-name page by DebugUtils.isStaging(). Both variants end in a query string that
     * carries the [UUID] placeholder, and realNameLandingUrl is given the same string.
     */
    init {
        uuidPageUrl = if (DebugUtils.isStaging()) {
            String(Base64.decode("aHR0cHM6Ly9zdGF0aWMuZy5taS5jb20vZ2FtZS9uZXdBY3QvcmVhbG5hbWUtbGFuZC9pbmRleC5odG1s", Base64.NO_WRAP)) +
                    "?uuid=[UUID]&isqgame=1"
        } else {
            String(Base64.decode("aHR0cDovL2Rldi5oeWZlLmdhbWUubm9kZS5nLm1pLmNvbS95ZWppbmcvcmVhbG5hbWUtbGFuZC9pbmRleC5odG1s", Base64.NO_WRAP)) +
                    "?uuid=[UUID]&isqgame=1&222222=122211"
        }
        realNameLandingUrl = uuidPageUrl
    }

    @JvmStatic
    fun isLoginExpired(): Boolean {
        // The login counts as expired when there is no cached response or when it was not a
        // success, whatever time is stored.
        val loginInfo = getCachedLoginInfo()
        if (loginInfo == null || !loginInfo.isSuccess) {
            return true
        }
        // The stored value is treated as the login moment, and the default 0 makes any missing
        // time expired. Example: a value from 13 h ago gives 46,800,000 ms, which is more than
        // 43,200,000 ms, so the login is expired; one from 11 h ago is still valid.
        val loginTime: Long = CacheManager.getCache("account_cache").getLong(
            "key_login_info_expire_time", 0L
        )
        // 登录有效期12小时，过期重新拉取
        return System.currentTimeMillis() - loginTime > 12 * 3600 * 1000L
    }

    /**
     * Runs callback at once if the service package's version is at least 8801800; otherwise it
     * shows the install dialog for that version. A package that is not installed reads as -1 from
     * getAppVersionCode, so it also gets the dialog.
     */
    fun checkGameServiceVersion(callback: MergedFunction) {
        val versionCode : Long = getAppVersionCode("com.xiaomi.gamecenter.sdk.service")
        if (versionCode < 8801800L) {
            // The first override logs and runs the callback. The second runs this check again,
            // which shows the dialog again while the version is still below 8801800.
            val mCallback: ServiceInstalledCallback = object : ServiceInstalledCallback {
                override fun a() {
                    LogUtils.d("GameAccount", "checkGameServiceVersion: version updated.")
                    callback.invoke(Unit)
                }

                override fun b() {
                    checkGameServiceVersion(callback)
                }
            }
            IapFacadeMgr.getInstance().showInstallServiceDialog(
                8801800L, "登录和支付", mCallback
            )
        } else {
            callback.invoke(Unit)
        }
    }

    private fun showUnderageDurationDialog(title: String, message: String) {
        LogUtils.d("GameAccount", "showUnderageDurationDialog: title:$title, message:$message")
        // The dialog runnable is posted to the main handler, so it runs on the UI thread whichever
        // thread the HTTP callback calling this runs on.
        mainHandler.post(AccountActionRunnable(2, title, message))
    }

    @JvmStatic
    fun tryLogin() {
        // Re-entry guard: while a login is loading, further calls return at once.
        if (loginLoading.get()) {
            LogUtils.w("GameAccount", "tryLogin: login loading, ")
            return
        }
        loginLoading.getAndSet(true)
        // Clearing both ready flags means the game-ready work can run again only after this login
        // finishes and the game renders again.
        gameRenderReady.getAndSet(false)
        loginReady.getAndSet(false)
        if (null == lifecycleListener) {
            lifecycleListener = object : SimpleActivityLifecycleCallbacks() {

                override fun onActivityStarted(activity: Activity) {
                    if (null == activity) {
                        return
                    }
                    // Only the game activity matters here; other activities in the process are
                    // ignored.
                    if (activity == GameResourceManager.getInstance().gameActivity) {
                        // Coming back to the foreground repeats the start sequence of
                        // performGameReadyTask without the underage check, but only once both
                        // login and render are ready.
                        if (loginReady.get() && gameRenderReady.get()) {
                            if (DebugUtils.isDebug()) {
                                LogUtils.i("GameAccount", "startPollingHeartbeatTask: timestamp=$lastHeartbeatTime")
                            }
                            lastHeartbeatTime = System.currentTimeMillis()
                            GameLaunchDataReportManager.getInstance().reportInitialHeartbeat()
                            reportOnlineGame()
                            checkRealNameStatus(1)
                            // The first heartbeat runs 60 s after the activity starts, and
                            // onActivityStopped removes it.
                            mainHandler.postDelayed(heartbeatTask, 60000L)
                        } else {
                            if (DebugUtils.isDebug()) {
                                LogUtils.i("GameAccount", "startPollingHeartbeatTask: "
                                        + "gameRenderReady:" + gameRenderReady.get() +
                                        ", loginReady:" + loginReady.get()
                                )
                            }
                        }
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                    if (null == activity) {
                        return
                    }
                    if (activity == GameResourceManager.getInstance().gameActivity) {
                        if (DebugUtils.isDebug()) {
                            LogUtils.i("GameAccount", "stopPollingHeartbeatTask")
                        }
                        // State 0 is reported on stop and 1 on start. Removing the pending
                        // heartbeat means no beat runs while the game activity is stopped.
                        checkRealNameStatus(0)
                        mainHandler.removeCallbacks(heartbeatTask)
                    }
                }
            }
        }
        GameLifecycleManager.Holder.instance.registerCallbacks(lifecycleListener)
        // The login itself starts off the main thread, in an AccountTask with LOGIN_START on the
        // IO executor.
        Executors.io().execute(AccountTask(AccountTask.LOGIN_START))
    }

    @JvmStatic
    fun checkGameDetail() {
        // Resolves the game id and passes it to an AccountResultHandler. A locally known id skips
        // the network; otherwise the id is fetched by package name.
        val packageName = GameResourceManager.getInstance().packageName
        GameLaunchDataReportManager.getInstance().onCheckGameDetail()
        val callback: AccountResultHandler = AccountResultHandler(packageName, 0)
        // Lookup order: app metadata first, then the id saved in local storage by an earlier
        // fetch, then an empty string. performGameReadyTask and getGameIdLong use the same order.
        val gameId = GameResourceManager.getInstance().appMeteInfo?.appInfo?.gameId
            ?: GameResourceManager.getInstance().localStorage.store.readString(
                "vendor.com.xiaomi.minigame.game_id"
            ) ?: ""
        if (gameId.isNotEmpty()) {
            callback.invoke(gameId)
            return
        }
        val builder = PostHttpRequest.Builder(gameDetailUrl)
        builder.addParam(GameResourceManager.getInstance().packageName, "packageName")
        builder.execute(object : OnHttpListener<String> {

            override fun onSuccess(result: String) {
                LogUtils.d("GameAccount", "checkGameDetail success: $result")
                try {
                    val json = JSONObject(result)
                    // Only code 200 counts. A missing gameInfo still stores and passes an empty
                    // id.
                    if (json.optInt("code", 0) == 200) {
                        var gameId = ""
                        val data = json.optJSONObject("data")
                        val gameInfo = data?.optJSONObject("gameInfo")
                        if (null != gameInfo) {
                            gameId = gameInfo.optString("gameId")
                        }
                        // Saving the id lets the next call skip the request. An empty id is stored
                        // too, but isNotEmpty rejects it next time, so the request is made again.
                        GameResourceManager.getInstance().localStorage.store.putString(
                            "vendor.com.xiaomi.minigame.game_id", gameId
                        )
                        callback.invoke(gameId)
                    } else {
                        // Non-200 codes, parse errors and network failures all pass null to the
                        // handler.
                        callback.invoke(null)
                    }
                } catch (e: Exception) {
                    LogUtils.d("GameAccount", "checkGameDetail parse rsp failed: $e")
                    callback.invoke(null)
                }
            }

            override fun onFailure(e: NetResponseException) {
                LogUtils.d("GameAccount", "checkGameDetail failed: $e")
                callback.invoke(null)
            }
        }
        )
    }

    /**
     * Returns -1 for an empty name, or when the lookup throws, for example
     * PackageManager.NameNotFoundException for a package that is not installed. On success it
     * returns the int versionCode widened to Long.
     */
    private fun getAppVersionCode(packageName: String): Long {
        var versionCode: Long = -1
        try {
            if (TextUtils.isEmpty(packageName).not()) {
                val packageManager: PackageManager = ApplicationGame.getInstance().application.packageManager
                val packageInfo: PackageInfo? = packageManager.getPackageInfo(packageName, 0)
                if (null != packageInfo) {
                    versionCode = packageInfo.versionCode.toLong()
                }
            }
        } catch (e: Exception) {
            LogUtils.e("GameAccount", "getAppVersionCode: ", e)
        }
        return versionCode
    }

    /**
     * 游戏登录接口
     */
    @JvmStatic
    fun login() {
        // Without privacy consent nothing is sent. The flag records the pending login and the call
        // ends.
        if (!isPrivacyAgreed()) {
            LogUtils.i("GameAccount", "login: waiting for the privacy agreement")
            waitingForLogin.set(true)
            return
        }
        // The start-game report uses the login cached before this call, not the new login below.
        // If none is cached the report is skipped and the login still goes ahead.
        val startLoginInfo = getValidLoginInfo()
        if (startLoginInfo == null) {
            LogUtils.w("GameAccount", "reportStartGame: loginInfo is null")
        } else {
            val fuid = startLoginInfo.fuid
            val serviceToken = startLoginInfo.serviceToken
            // POST with a JSON body: fuid and token go in headers, along with the game id (-1 if
            // unknown), the package name and getFromApp. The result is only logged.
            val builder = PostHttpRequest.Builder(startGameUrl)
            builder.contentType = "application/json; charset=utf-8"
            builder.addHeader(fuid.toString(), "fuid")
            builder.addHeader(serviceToken, "token")
            builder.addParam(getGameIdLong(), "gameId")
            builder.addParam(GameResourceManager.getInstance().packageName, "packageName")
            builder.addParam(getFromApp(), "fromApp")
            builder.execute(object : OnHttpListener<String> {
                override fun onSuccess(result: String) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("GameAccount", "reportStartGame: success, result:$result")
                        return
                    }
                    LogUtils.i("GameAccount", "reportStartGame: success")
                }

                override fun onFailure(e: NetResponseException) {
                    LogUtils.d("GameAccount", "reportStartGame: failed, msg:${e.message}")
                }
            })
        }
        LogUtils.d("GameAccount", "login: start")
        // The login outcome, either the cached IapLoginResponse or the new one, is handed to this
        // callback.
        val callback = MergedFunction(7)
        if (getCachedLoginInfo() == null) {
            LogUtils.i("GameAccount", "loginInternal: first login.")
        } else {
            LogUtils.d("GameAccount", "loginInternal: not first login.")
        }
        // Allows at most 5 attempts in total. After the first failure decrementAndGet gives 4 and
        // a retry runs; the fifth failure gives 0 and the response is passed on. The retry log
        // prints 1 through 4.
        val retryCount = AtomicInteger(5)
        val params: String = createLoginParams()
        val listener: OnIapLoginListener = object : OnIapLoginListener {
            override fun onLoginResult(response: IapLoginResponse) {
                // A -18006 response with an unexpired login reuses the cached response instead of
                // the new one; isLoginExpired returning false already implies a successful cached
                // response. With an expired login, -18006 falls through and is retried like other
                // codes.
                if (response.code == -18006) {
                    if (!isLoginExpired()) {
                        val loginInfo = getValidLoginInfo()
                        if (loginInfo != null) {
                            callback.invoke(loginInfo)
                        }
                        return
                    }
                }
                val code = response.code
                // A sign-in (0) and these four codes go to the callback at once without a retry.
                // Every other code is retried until the counter runs out.
                if (0 != code && -18106 != code && -18107 != code && -18008 != code && -200 != code) {
                    if (retryCount.decrementAndGet() > 0) {
                        LogUtils.d("GameAccount", "retry login. times: ${5 - retryCount.get()}")
                        // Retries reuse the same listener, the same counter and the params built
                        // once above.
                        IapCore.login(params, this)
                        return
                    }
                }
                callback.invoke(response)
            }
        }
        IapCore.login(createLoginParams(), listener)
    }

    @JvmStatic
    fun performGameReadyTask() {
        // Runs only when both flags are set, for example from mgs2AuthCode on first render.
        // Otherwise it only logs the flag states.
        if (loginReady.get() && gameRenderReady.get()) {
            lastHeartbeatTime = System.currentTimeMillis()
            LogUtils.i("GameAccount", "performGameReadyTask: timestamp=$lastHeartbeatTime")
            GameLaunchDataReportManager.getInstance().reportInitialHeartbeat()
            reportOnlineGame()
            val gameId = GameResourceManager.getInstance().appMeteInfo?.appInfo?.gameId
                ?: GameResourceManager.getInstance().localStorage.store.readString(
                    "vendor.com.xiaomi.minigame.game_id"
                ) ?: ""
            val clientTime = System.currentTimeMillis()
            val channelId = getChannelId()
            // serviceToken stays empty without a successful cached login, and the request is still
            // sent.
            var serviceToken = ""
            val loginInfo = getCachedLoginInfo()
            if (loginInfo != null && loginInfo.isSuccess) {
                serviceToken = loginInfo.serviceToken
            }
            // GET request: it sends getChannelId as fromApp, unlike the login and online reports,
            // which send getFromApp. The token, the game id string and the client time go with it.
            val builder = GetHttpRequest.Builder(underageDurationUrl)
            builder.addParam(channelId, "fromApp")
            builder.addParam(serviceToken, "serviceToken")
            builder.addParam(gameId, "gameId")
            builder.addParam(clientTime, "clientTime")
            builder.execute(object : OnHttpListener<String> {
                override fun onSuccess(result: String) {
                    LogUtils.d("GameAccount", "checkUnderageGameDuration: success, result:$result")
                    try {
                        val json = JSONObject(result)
                        val code = json.optInt("code", -1)
                        // Codes 7402 and 7405, or a response without data, change nothing: no
                        // dialog is shown and no UNDERAGE_PASSED task is posted.
                        if (code != 7402 && code != 7405 && json.optJSONObject("data") != null) {
                            val isRealName = json.optBoolean("isRealName", false)
                            val playable = json.optBoolean("playable", true)
                            // Only a real-named user who is not playable gets the dialog. playable
                            // defaults to true, so a missing field counts as allowed.
                            if (isRealName && !playable) {
                                // The text is resolved once from the underageLimitTip cloud config
                                // JSON, with a fallback to the string resources for each field. An
                                // empty or absent config becomes an empty JSONObject, so both
                                // fallbacks apply.
                                if (underageTitle.isEmpty() || underageMessage.isEmpty()) {
                                    val configValue = CloudConfigManager.getInstance().getConfigValue("underageLimitTip")
                                    val tipConfig = if (TextUtils.isEmpty(configValue)) {
                                        JSONObject()
                                    } else {
                                        JSONObject(configValue)
                                    }
                                    var title = tipConfig.optString("title")
                                    var message = tipConfig.optString("message")
                                    if (TextUtils.isEmpty(title)) {
                                        title = ApplicationGame.getInstance().application
                                            .getString(R.string.feature_underage_limit_tip_title)
                                    }
                                    underageTitle = title
                                    if (TextUtils.isEmpty(message)) {
                                        message = ApplicationGame.getInstance().application
                                            .getString(R.string.feature_underage_limit_tip_message)
                                    }
                                    underageMessage = message
                                }
                                showUnderageDurationDialog(underageTitle, underageMessage)
                                return
                            }
                            // Any other response with data posts UNDERAGE_PASSED to the main
                            // thread.
                            mainHandler.post(AccountTask(AccountTask.UNDERAGE_PASSED))
                        }
                    } catch (e: Exception) {
                        // a malformed response is ignored
                    }
                }

                override fun onFailure(e: NetResponseException) {
                    LogUtils.d("GameAccount", "checkUnderageGameDuration: failed, msg:${e.message}")
                }
            })
            // These run right after the request is queued, without waiting for the underage
            // result.
            checkRealNameStatus(1)
            mainHandler.postDelayed(heartbeatTask, 60000L)
            return
        }
        LogUtils.i("GameAccount", "performGameReadyTask: gameRenderReady:" + gameRenderReady.get() +
                ", loginReady:" + loginReady.get())
    }

    @JvmStatic
    fun checkRealNameStatus(state: Int) {
        // Each outcome ends in a call to the reporter with the pi string or null. state is passed
        // through as given: 1 from the start paths, 0 from the activity stop.
        val callback = RealNameStatusReporter(state)
        // A cached non-empty pi skips the request entirely.
        if (realNameInfo.isNotEmpty()) {
            callback.invoke(realNameInfo)
            return
        }
        val loginInfo = getValidLoginInfo()
        if (loginInfo == null) {
            LogUtils.w("GameAccount", "checkRealNameStatus: loginInfo is null")
            callback.invoke(null)
            return
        }
        val fuid = loginInfo.fuid
        val serviceToken = loginInfo.serviceToken
        val builder = GetHttpRequest.Builder(realNameUrl)
        builder.addParam(serviceToken, "serviceToken")
        // The fuid is sent under the name uuid.
        builder.addParam(fuid, "uuid")
        builder.addParam(getGameIdLong(), "gameId")
        builder.addParam(GameResourceManager.getInstance().packageName, "packageName")
        builder.addParam(getChannelId(), "fromApp")
        builder.addParam("", "ua")
        builder.execute(object : OnHttpListener<String> {
            override fun onSuccess(result: String) {
                try {
                    val json = JSONObject(result)
                    val code = json.optInt("code", -1)
                    val data = json.optJSONObject("data")
                    if (DebugUtils.isDebug()) {
                        LogUtils.d("GameAccount", "checkRealNameStatus: success, result:$result")
                    } else {
                        LogUtils.i("GameAccount", "checkRealNameStatus: code:$code")
                    }
                    if (data == null) {
                        callback.invoke(null)
                        return
                    }
                    // An empty or missing pi leaves realNameInfo empty, so the next call asks the
                    // server again.
                    realNameInfo = data.optString("pi", "")
                    if (realNameInfo.isEmpty()) {
                        callback.invoke(null)
                        return
                    }
                    callback.invoke(realNameInfo)
                } catch (e: Exception) {
                    LogUtils.e("GameAccount", "checkRealNameStatus: parse error" + e.message)
                    callback.invoke(null)
                }
            }

            override fun onFailure(e: NetResponseException) {
                callback.invoke(null)
            }
        })
    }

    @JvmStatic
    fun reportOnlineGame() {
        // Needs a successful cached login; without one nothing is sent.
        val loginInfo = getValidLoginInfo()
        if (loginInfo == null) {
            LogUtils.w("GameAccount", "reportOnlineGame: loginInfo is null")
            return
        }
        val fuid = loginInfo.fuid
        val serviceToken = loginInfo.serviceToken
        val builder = PostHttpRequest.Builder(onlineGameUrl)
        builder.contentType = "application/json; charset=utf-8"
        builder.addHeader(fuid.toString(), "fuid")
        builder.addHeader(serviceToken, "token")
        builder.addParam(getGameIdLong(), "gameId")
        // The session id comes from GameLaunchDataReportManager and ties this report to the
        // current launch.
        builder.addParam(GameLaunchDataReportManager.getInstance().gameSession, "gameSession")
        builder.addParam(getFromApp(), "fromApp")
        builder.execute(object : OnHttpListener<String> {
            override fun onSuccess(result: String) {
                if (DebugUtils.isDebug()) {
                    LogUtils.d("GameAccount", "reportOnlineGame: success, result:$result")
                    return
                }
                LogUtils.i("GameAccount", "reportOnlineGame: success")
            }

            override fun onFailure(e: NetResponseException) {
                LogUtils.d("GameAccount", "reportOnlineGame: failed, msg:${e.message}")
            }
        })
    }

    /**
     * Returns the JSON string {"loginInfo":{"accountType":"mi"}}. If building it fails, the error
     * is logged and whatever was put so far is returned.
     */
    fun createLoginParams(): String {
        val param: JSONObject = JSONObject()
        try {
            val loginInfo: JSONObject = JSONObject().put(
                "accountType", "mi"
            )
            param.put("loginInfo", loginInfo)
        } catch (e: Exception) {
            LogUtils.e("GameAccount", "createLoginParams: ", e)
        }
        return param.toString()
    }

    @JvmStatic
    fun getValidLoginInfo(): IapLoginResponse? {
        val loginInfo = getCachedLoginInfo()
        // Returns null when the response is missing or not a success, so callers can use the fuid
        // and serviceToken without further checks.
        return if (loginInfo == null || !loginInfo.isSuccess) null else loginInfo
    }

    @JvmStatic
    fun getCachedLoginInfo(): IapLoginResponse? {
        return CacheManager.getCache("account_cache")
            .getObject(IapLoginResponse::class.java, "key_login_info") as IapLoginResponse?
    }

    @JvmStatic
    fun getCachedUserInfo(): UserInfo? {
        return CacheManager.getCache("account_cache")
            .getObject(UserInfo::class.java, "key_user_info") as UserInfo?
    }

    @JvmStatic
    fun getChannelId(): String {
        // Reads channelId from the launch source's internal map. A missing source, map or key
        // gives the fixed default.
        return GameResourceManager.getInstance().source?.entry?.internal?.get("channelId")
            as String? ?: "meng_1438_113_android"
    }

    @JvmStatic
    fun getCurrentUserInfo(): UserInfo? {
        // Prefers the userInfo of the account currently in gameAccountLiveData, then the cached
        // copy.
        val account = gameAccountLiveData.value
        if (account != null && account.userInfo != null) {
            return gameAccountLiveData.value?.userInfo
        }
        return getCachedUserInfo()
    }

    @JvmStatic
    fun getUserInfo(): UserInfo? {
        return getCurrentUserInfo()
    }

    @JvmStatic
    fun getFromApp(): String {
        // Prefers fromAppType, then fromApp. An empty value counts as missing, so if both are
        // missing or empty the result is "".
        var fromApp: String = GameResourceManager.getInstance().source?.entry?.internal?.get("fromAppType")
            as String? ?: ""
        if (fromApp.isEmpty()) {
            fromApp = GameResourceManager.getInstance().source?.entry?.internal?.get("fromApp")
                as String? ?: ""
        }
        return fromApp
    }

    @JvmStatic
    fun getGameIdLong(): Long {
        val gameId = GameResourceManager.getInstance().appMeteInfo?.appInfo?.gameId
            ?: GameResourceManager.getInstance().localStorage.store.readString(
                "vendor.com.xiaomi.minigame.game_id"
            ) ?: ""
        // A missing or non-numeric id gives -1: "" or "abc" gives -1, and "123" gives 123.
        return gameId.toLongOrNull() ?: -1L
    }

    @JvmStatic
    fun isReadyUpdateData(): Boolean {
        // Consent is read from the game's local storage. Kotlin's toBoolean is true only for
        // "true" in any letter case, so "TRUE" counts, while "yes", empty or null do not.
        val state = GameResourceManager.getInstance().localStorage.store.readString(
            "vendor.com.xiaomi.minigame.privacy_agreement_state"
        )
        if (!state.isNullOrEmpty()) {
            return state.toBoolean()
        }
        return false
    }

    @JvmStatic
    fun isPrivacyAgreed(): Boolean {
        return isReadyUpdateData()
    }

    /**
     * The game's first render: marks the render ready, and with a finished login starts the
     * game-ready work (reports, underage check, heartbeat).
     */
    @JvmStatic
    fun mgs2AuthCode() {
        // compareAndSet lets only the first call after tryLogin's reset run the ready work.
        // Repeated render signals do nothing until the next tryLogin.
        if (gameRenderReady.compareAndSet(false, true)) {
            performGameReadyTask()
        }
    }
}
