package com.xiaomi.minigame.gamefeaturelib.account

import com.u3d.webglhost.HostCallTask
import com.xiaomi.minigame.gamebaselib.ApplicationGame
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils
import com.xiaomi.minigame.gamebaselib.net.http.request.PostHttpRequest
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import com.xiaomi.minigame.gamefeaturelib.Device
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse
import org.json.JSONObject

/**
 * Takes the login service's answer: on success asks the server for the user's info (the cached
 * user may be handed on first), on failure shows the login-error dialog and reports the failure.
 */
class LoginResultCallback : (IapLoginResponse) -> Unit {

    override fun invoke(resp: IapLoginResponse) {
        LogUtils.d("GameAccount", "login result:$resp")
        if (resp.isSuccess()) {
            val fuid = resp.fuid.toString()
            val stoken = resp.serviceToken
            val handler = AccountResultHandler(resp, 1)
            val userInfo = GameAccountManager.getCachedUserInfo()

            // Silent sign-in needs a cached user who has not logged out and whose userId
            // equals a non-empty fuid. A null userId is compared as "", which a non-empty
            // fuid never matches.
            val isSilentSignIn = when (userInfo) {
                null -> false
                else -> when {
                    userInfo.isLogoutUser() -> false
                    fuid.isNotEmpty()       -> when (fuid) {
                        userInfo.userId ?: "" -> true
                        else                  -> false
                    }

                    else                    -> false
                }
            }
            when {
                isSilentSignIn -> {
                    // The cached user goes to the handler right away, but the user-info
                    // request below still runs. The callback is told whether this early
                    // hand-off took place.
                    handler.invoke(userInfo)
                }
            }

            val url = GameAccountManager.userInfoUrl
            NetworkUtils.getOkHttpClient()
            val builder = PostHttpRequest.Builder(url)
            val params = HashMap<String?, String?>()
            val appMeteInfo = GameResourceManager.getInstance().appMeteInfo
            val appInfo = when (appMeteInfo) {
                null -> null
                else -> appMeteInfo.getAppInfo()
            }
            // Without app meta info, the game id is sent as "-1" and the version code as
            // -1, and the request still goes out.
            val gameId = when (appInfo) {
                null -> "-1"
                else -> appInfo.getGameId()
            }
            val appVersionCode = when (appInfo) {
                null -> -1
                else -> appInfo.getAppVersionCode()
            }
            val application = ApplicationGame.getInstance().getApplication()
            params.put("_packegeName", GameResourceManager.getInstance().packageName)
            // A missing source sends empty strings, so these keys are always present in
            // the request.
            val sourcePackageName = GameResourceManager.getInstance().source?.getPackageName() ?: ""
            params.put("_sourcePackageName", sourcePackageName)
            val hostPackageName = GameResourceManager.getInstance().source?.getHostPackageName() ?: ""
            params.put("_hostPackageName", hostPackageName)
            params.put("_game_id", gameId)
            // A failure to read device info must not block login, so "_os" falls back to
            // an empty JSON object.
            val deviceJson = try {
                Device.getInfoJson()
            }
            catch (e: Exception) {
                LogUtils.d("Device", "getInfoJson error$e")
                JSONObject()
            }
            params.put("_os", deviceJson.toString())
            params.put("_platform", "quickgame")
            // For example, version code 12 gives "1314_12__jssdk__4.1.0-android".
            params.put("_version", "1314_" + appVersionCode + "__jssdk__" + "4.1.0" + "-android")
            params.put("_sdk_ver", "4.1.0" + "-android")
            params.put("_wifi_status", NetworkUtils.getNetworkType().value())
            params.put("_channel", GameAccountManager.getChannelId())
            params.put("_imei_md5", IdentifierUtils.getAndroidId(application))
            params.put("_oaid", IdentifierUtils.getOAID(application))
            params.put("fromApp", GameAccountManager.getFromApp())
            // The same service token is also handed to the callback below.
            params.put("serviceToken", stoken)

            builder.params.putAll(params)
            builder.enqueue(GetUserInfoInternalCallback(stoken, userInfo, isSilentSignIn, handler))
        } else {
            // On failure, the response code is posted to the main handler and login is
            // reported as finished without success. No user-info request is made in this
            // case.
            val respCode = resp.getCode()
            GameAccountManager.mainHandler.post(HostCallTask(respCode, 22))
            GameLaunchDataReportManager.getInstance().reportLoginFinished("login error code: " + resp.getCode(), false)
        }
    }
}
