/*
 * Turns a user-info HTTP response into a UserInfo, caches it on success and notifies observers and
 * the caller. The code field carries the outcome: 0 when the response has a userInfo object, and 2
 * when data has none. When data is missing or the code is not 200, the server code is copied; a
 * parse error or a network failure gives 1. With isSilent set, the AccountResultHandler is never
 * invoked; only the cache and userInfoLiveData are updated.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import com.xiaomi.minigame.gamebaselib.cache.CacheManager
import com.xiaomi.minigame.gamebaselib.net.http.OnHttpListener
import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import org.json.JSONObject

class GetUserInfoInternalCallback(
    private val token: String?,
    private val oldUserInfo: UserInfo?,
    private val isSilent: Boolean,
    private val callback: AccountResultHandler
) : OnHttpListener<String> {

    override fun onSuccess(result: String) {
        LogUtils.d("GameAccount", "getUserInfo: success, result:$result")
        val userInfo = UserInfo()
        try {
            val json = JSONObject(result)
            val code = json.optInt("code", -1)
            val data = json.optJSONObject("data")
            if (data != null && code == 200) {
                userInfo.isPrivate = data.optBoolean("isBin")
                val setting = json.optJSONObject("setting")
                userInfo.createTime = setting?.optLong("createTime", -1) ?: -1
                val userInfoJson = data.optJSONObject("userInfo")
                if (userInfoJson == null) {
                    userInfo.code = 2
                } else {
                    userInfo.code = 0
                    userInfo.userId = userInfoJson.optString("uuid")
                    userInfo.nickname = userInfoJson.optString("nickname")
                    userInfo.avatarUrl = userInfoJson.optString("headImgUrl")
                    userInfo.gender = userInfoJson.optInt("sex")
                    // The token comes from the constructor, not from the response.
                    userInfo.token = token
                    userInfo.isLogoutUser = userInfoJson.optBoolean("IsLogoutUser", false)
                }
            } else {
                userInfo.code = code
            }
        } catch (e: Exception) {
            userInfo.code = 1
            LogUtils.e("GameAccount", "parseUserInfoResponse: ", e)
        }
        // Only a UserInfo whose isSuccessful holds is cached, both as the raw response string and
        // as the parsed object.
        if (userInfo.isSuccessful) {
            CacheManager.getCache("account_cache").putString(
                "key_user_info_origin", result
            )
            CacheManager.getCache("account_cache").putObject(
                "key_user_info", userInfo
            )
            // Posted only when isChanged(oldUserInfo) returns true. postValue makes this work from
            // whichever thread the HTTP callback uses.
            if (userInfo.isChanged(oldUserInfo)) {
                GameAccountManager.userInfoLiveData.postValue(userInfo)
            }
        }
        if (!isSilent) {
            callback.invoke(userInfo)
        }
    }

    override fun onFailure(e: NetResponseException) {
        LogUtils.d("GameAccount", "getUserInfo: failed, msg:${e.message}")
        if (!isSilent) {
            // A network failure gives code 1 with the exception message.
            val userInfo = UserInfo()
            userInfo.code = 1
            userInfo.msg = e.message
            callback.invoke(userInfo)
        }
    }
}
