/*
 * Dispatches one function object to one of many small bodies chosen by an integer kind. The bodies
 * include no-op animator listeners and binders, SQLite reads and deletes on a SQLiteConnection, a
 * handler for an account login result that sends a user-info request, and single-character tests.
 * Most bodies cast their argument to the type they need, so passing the wrong type for a kind
 * fails with ClassCastException. The SQL bodies prepare a statement, step through its rows and
 * close it in a finally block. They use the two private helpers at the bottom to turn column names
 * into indexes and to count the rows a delete changed.
 */
package androidx.core.animation

import android.animation.Animator

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.u3d.webglhost.HostCallTask
import com.xiaomi.minigame.gamebaselib.ApplicationGame
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager
import com.xiaomi.minigame.gamebaselib.launchtime.GameLaunchTimesTab
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils
import com.xiaomi.minigame.gamebaselib.net.http.request.PostHttpRequest
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import com.xiaomi.minigame.gamefeaturelib.Device
import com.xiaomi.minigame.gamefeaturelib.account.AccountResultHandler
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager
import com.xiaomi.minigame.gamefeaturelib.account.GetUserInfoInternalCallback
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameDownloadRecordTableDao_Impl
import com.xiaomi.minigame.gamequickdownloadlib.dao.QuickGameInstallTableDao_Impl

import org.json.JSONObject

// Shared function object; [kind] selects which body runs.
class MergedFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * kind is fixed at construction, so an instance always runs the same branch; a kind outside 0
     * to 21 reaches the else branch and returns Unit without touching the event.
     */
    override fun invoke(event: Any?): Any? {
        when (this.kind) {
            // Kinds 0 to 5 and 15 to 21 (and the last branch) are the libraries' own lambdas that the
            // shrinker merged in here, written out with the public API: core-ktx's default animator
            // listeners, Room's default binder, execSQL step and invalidated-table reader, savedstate's
            // serializer lookup, kotlin.time's ISO instant character checks, kotlinx.serialization's
            // default descriptor builder.
            0    -> {
                // The cast is the only work here, so a non-Animator event throws while an Animator
                // is simply ignored.
                event as Animator
                return Unit
            }
            1    -> {
                event as Animator
                return Unit
            }
            2    -> {
                event as SQLiteStatement
                return Unit
            }
            3    -> {
                // step() returns true while a result row is available and false once the statement
                // is done.
                return (event as SQLiteStatement).step()
            }
            4    -> {
                val statement = event as SQLiteStatement
                // A set is used, so repeated ids collapse: rows holding 3, 3 and 5 give {3, 5}.
                // Column 0 is read as a long and truncated to Int.
                val tableIds = HashSet<Int>()
                while (statement.step()) {
                    tableIds.add(statement.getLong(0).toInt())
                }
                return tableIds
            }
            5    -> {
                // savedstate's serializer for a generic class made from its type arguments' serializers
                // (event): kotlinx.serialization is not in this build, so no such serializer exists.
                event as List<*>
                // The cast checks that the type arguments came as a List; this branch never
                // returns normally.
                throw IllegalStateException("savedstate serialization is not part of this build")
            }
            6    -> {
                val connection = event as SQLiteConnection
                // Only rows with trail_play equal to 1 (bound below) are returned, ordered from
                // most to fewest launches.
                val statement = connection.prepare("SELECT * FROM game_launch_times_table WHERE trail_play=? ORDER BY launch_times DESC")
                try {
                    statement.bindLong(1, 1.toLong())
                    // Indexes are resolved once, before the loop; a table missing any of these
                    // columns throws IllegalArgumentException before any row is read.
                    val packageNameIndex = getColumnIndexOrThrow(statement, "package_name")
                    val launchTimesIndex = getColumnIndexOrThrow(statement, "launch_times")
                    val trailPlayIndex = getColumnIndexOrThrow(statement, "trail_play")
                    val list = ArrayList<GameLaunchTimesTab>()
                    while (statement.step()) {
                        // package_name may be NULL and is kept as null; the two integer columns
                        // are read as longs and truncated to Int.
                        val packageName = if (statement.isNull(packageNameIndex)) null else statement.getText(packageNameIndex)
                        val launchTimes = statement.getLong(launchTimesIndex).toInt()
                        val trailPlay = statement.getLong(trailPlayIndex).toInt()
                        list.add(GameLaunchTimesTab(packageName, launchTimes, trailPlay))
                    }
                    return list
                }
                finally {
                    // Runs on return and on exception, so the prepared statement is released
                    // either way.
                    statement.close()
                }
            }
            7    -> {
                val resp = event as IapLoginResponse
                LogUtils.d("GameAccount", "login result:$resp")
                // On failure, the else branch reports the response code to the host and records a
                // failed login; no request is sent.
                if (resp.isSuccess()) {
                    val fuid = resp.fuid.toString()
                    val stoken = resp.serviceToken
                    val handler = AccountResultHandler(resp, 1)
                    val userInfo = GameAccountManager.getCachedUserInfo()

                    // Silent sign-in needs a cached user who is not logged out and whose userId
                    // equals the response fuid. For example, a cached userId "42" and fuid 42 give
                    // true, while a missing userId compares against "" and an empty fuid gives
                    // false.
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
                            // The caller gets the cached user info at once, before the network
                            // request below completes.
                            handler.invoke(userInfo)
                        }
                    }

                    val url = GameAccountManager.userInfoUrl
                    NetworkUtils.getOkHttpClient()
                    // A POST request to the account user-info URL; params is filled first and then
                    // copied into the builder in one step.
                    val builder = PostHttpRequest.Builder(url)
                    val params = HashMap<String?, String?>()
                    val appMeteInfo = GameResourceManager.getInstance().appMeteInfo
                    val appInfo = when (appMeteInfo) {
                        null -> null
                        else -> appMeteInfo.getAppInfo()
                    }
                    // Without app metadata the request still goes out, with game id "-1" and
                    // version code -1.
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
                    val sourcePackageName = GameResourceManager.getInstance().source?.getPackageName() ?: ""
                    params.put("_sourcePackageName", sourcePackageName)
                    val hostPackageName = GameResourceManager.getInstance().source?.getHostPackageName() ?: ""
                    params.put("_hostPackageName", hostPackageName)
                    params.put("_game_id", gameId)
                    // Any failure reading device info is logged and replaced by an empty JSON
                    // object, so _os is sent as "{}".
                    val deviceJson = try {
                        Device.getInfoJson()
                    }
                    catch (e: Exception) {
                        LogUtils.d("Device", "getInfoJson error$e")
                        JSONObject()
                    }
                    params.put("_os", deviceJson.toString())
                    params.put("_platform", "quickgame")
                    // For appVersionCode 7 this yields "1314_7__jssdk__4.1.0-android".
                    params.put("_version", "1314_" + appVersionCode + "__jssdk__" + "4.1.0" + "-android")
                    params.put("_sdk_ver", "4.1.0" + "-android")
                    params.put("_wifi_status", NetworkUtils.getNetworkType().value())
                    params.put("_channel", GameAccountManager.getChannelId())
                    params.put("_imei_md5", IdentifierUtils.getAndroidId(application))
                    params.put("_oaid", IdentifierUtils.getOAID(application))
                    params.put("fromApp", GameAccountManager.getFromApp())
                    params.put("serviceToken", stoken)

                    builder.params.putAll(params)
                    // The callback gets the token, the cached user (possibly null) and the silent
                    // flag, so it knows whether the handler was already invoked.
                    builder.enqueue(GetUserInfoInternalCallback(stoken, userInfo, isSilentSignIn, handler))
                } else {
                    val respCode = resp.getCode()
                    // Posted through the main handler so the host is notified on that handler's
                    // thread.
                    GameAccountManager.mainHandler.post(HostCallTask(respCode, 22))
                    GameLaunchDataReportManager.getInstance().reportLoginFinished("login error code: " + resp.getCode(), false)
                }
                return Unit
            }
            8    -> {
                // The event is ignored; each call starts a new login.
                GameAccountManager.login()
                return Unit
            }
            9    -> {
                val connection = event as SQLiteConnection
                // Removes every row of the table; the result is the number of rows that were
                // deleted.
                val statement = connection.prepare("DELETE FROM latest_message_table")
                try {
                    statement.step()
                    // changes() must be read on the same connection right after the step, before
                    // any other write replaces its count.
                    return getTotalChangedRows(connection)
                }
                finally {
                    statement.close()
                }
            }
            10   -> {
                val connection = event as SQLiteConnection
                val statement = connection.prepare("DELETE FROM message_cache_table")
                try {
                    statement.step()
                    return getTotalChangedRows(connection)
                }
                finally {
                    statement.close()
                }
            }
            11   -> {
                val connection = event as SQLiteConnection
                // Placeholders are LIMIT then OFFSET, bound to 1 and 200, so at most one row comes
                // back: the 201st newest by msgTs. A table with 200 or fewer rows gives an empty
                // list.
                val statement = connection.prepare("SELECT * FROM message_cache_table ORDER BY msgTs DESC LIMIT ? OFFSET ?")
                try {
                    statement.bindLong(1, 1.toLong())
                    statement.bindLong(2, 200.toLong())
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val seqIndex = getColumnIndexOrThrow(statement, "seq")
                    val titleIndex = getColumnIndexOrThrow(statement, "title")
                    val contentIndex = getColumnIndexOrThrow(statement, "content")
                    val msgTypeIndex = getColumnIndexOrThrow(statement, "msgType")
                    val msgTemplateIdIndex = getColumnIndexOrThrow(statement, "msgTemplateID")
                    val msgPlanIdIndex = getColumnIndexOrThrow(statement, "msgPlanID")
                    val msgContentIdIndex = getColumnIndexOrThrow(statement, "msgContentID")
                    val msgTsIndex = getColumnIndexOrThrow(statement, "msgTs")
                    val appNameIndex = getColumnIndexOrThrow(statement, "appName")
                    val packageNameIndex = getColumnIndexOrThrow(statement, "packageName")
                    val appIconIndex = getColumnIndexOrThrow(statement, "appIcon")
                    val linkIndex = getColumnIndexOrThrow(statement, "link")
                    val msgUserIdIndex = getColumnIndexOrThrow(statement, "msgUserId")
                    val acceptTypeIndex = getColumnIndexOrThrow(statement, "acceptType")
                    val feedbackIdIndex = getColumnIndexOrThrow(statement, "feedbackId")
                    val list = ArrayList<MsgEntity>()
                    while (statement.step()) {
                        val entity = MsgEntity()
                        entity.id = statement.getLong(idIndex)
                        entity.setMsgSeq(statement.getLong(seqIndex))
                        entity.setTitle(if (statement.isNull(titleIndex)) null else statement.getText(titleIndex))
                        // The stored content text (or null) is turned into a content list by
                        // MsgEntity's converter.
                        entity.setContent(MsgEntity.ContentConverter.toContentList(
                            if (statement.isNull(contentIndex)) null else statement.getText(contentIndex)))
                        entity.setMsgType(if (statement.isNull(msgTypeIndex)) null else statement.getText(msgTypeIndex))
                        entity.setMsgTemplateId(if (statement.isNull(msgTemplateIdIndex)) null else statement.getText(msgTemplateIdIndex))
                        entity.setMsgPlanId(if (statement.isNull(msgPlanIdIndex)) null else statement.getText(msgPlanIdIndex))
                        entity.setMsgContentId(if (statement.isNull(msgContentIdIndex)) null else statement.getText(msgContentIdIndex))
                        entity.setTimestamp(statement.getLong(msgTsIndex))
                        entity.setAppName(if (statement.isNull(appNameIndex)) null else statement.getText(appNameIndex))
                        entity.setAppPkg(if (statement.isNull(packageNameIndex)) null else statement.getText(packageNameIndex))
                        entity.setIconUrl(if (statement.isNull(appIconIndex)) null else statement.getText(appIconIndex))
                        entity.setDeepLink(if (statement.isNull(linkIndex)) null else statement.getText(linkIndex))
                        entity.setUserId(if (statement.isNull(msgUserIdIndex)) null else statement.getText(msgUserIdIndex))
                        entity.setAcceptType(if (statement.isNull(acceptTypeIndex)) null else statement.getText(acceptTypeIndex))
                        entity.setFeedbackId(statement.getLong(feedbackIdIndex).toInt())
                        list.add(entity)
                    }
                    return list
                }
                finally {
                    statement.close()
                }
            }
            12   -> {
                // Kinds 12 to 14 pass the connection to the DAO implementations and return their
                // results unchanged.
                return QuickGameDownloadRecordTableDao_Impl.runQueryAll(event as SQLiteConnection)
            }
            13   -> {
                return QuickGameDownloadRecordTableDao_Impl.runDeleteAll(event as SQLiteConnection)
            }
            14   -> {
                return QuickGameInstallTableDao_Impl.runQuery(event as SQLiteConnection)
            }
            15   -> {
                // Kinds 15 to 20 each test one character and return a Boolean; 15 and 18 are the
                // same test, as are 16 and 20.
                return (event as Char) == '-'
            }
            16   -> {
                return (event as Char) == ':'
            }
            17   -> {
                val c = event as Char
                // Both cases of the date-time separator are accepted.
                return c == 'T' || c == 't'
            }
            18   -> {
                return (event as Char) == '-'
            }
            19   -> {
                // Only ASCII digits pass; other Unicode digits do not.
                return (event as Char) in '0'..'9'
            }
            20   -> {
                return (event as Char) == ':'
            }
            21   -> {
                return Unit
            }
            else -> {
                // Like kind 21, the fallback consumes the event and does nothing.
                return Unit
            }
        }
    }
}

/** The index of the result column [name]; throws when the statement has no such column. */
private fun getColumnIndexOrThrow(statement: SQLiteStatement, name: String): Int {
    // Matching is exact and case-sensitive; with duplicate names, the first one wins. For columns
    // [id, seq], asking for "seq" gives 1.
    val index = statement.getColumnNames().indexOf(name)
    if (index < 0) {
        throw IllegalArgumentException("Column '$name' does not exist. Available columns: ${statement.getColumnNames()}")
    }
    return index
}

/** The number of rows the last statement on [connection] changed. */
private fun getTotalChangedRows(connection: SQLiteConnection): Int {
    // SQLite's changes() counts the rows changed by the most recent completed INSERT, UPDATE or
    // DELETE on this connection; a plain SELECT does not reset it.
    val statement = connection.prepare("SELECT changes()")
    try {
        statement.step()
        return statement.getLong(0).toInt()
    }
    finally {
        statement.close()
    }
}
