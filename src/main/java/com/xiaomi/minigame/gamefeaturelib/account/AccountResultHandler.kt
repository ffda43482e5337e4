/*
 * Routes the result of one login step, chosen by kind. With kind 0 the argument is a string: a
 * null or empty value posts a not-registered task, and anything else moves on to a game-service
 * version check. With any other kind the argument is a UserInfo, which either becomes a
 * GameAccount published through GameAccountManager and the IPC account service, or is turned into
 * a HostCallTask posted to the main handler. Each path of both branches reports the login outcome
 * to GameLaunchDataReportManager. payload is printed after "pkg:" in the kind 0 report, and for
 * other kinds it is cast to the IapLoginResponse that goes into the GameAccount.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import com.u3d.webglhost.HostCallTask
import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse
import kotlin.jvm.functions.Function1

class AccountResultHandler(
    val payload: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val v = p1 as String?
                if (v.isNullOrEmpty()) {
                    // A null or empty string counts as an unregistered game, so the failure is
                    // reported with payload in the message.
                    GameAccountManager.mainHandler.post(AccountTask(AccountTask.GAME_NOT_REGISTERED))
                    GameLaunchDataReportManager.getInstance().reportLoginFinished("pkg:$payload not registered", false)
                } else {
                    GameAccountManager.checkGameServiceVersion(androidx.core.animation.MergedFunction(8))
                }
                Unit
            }
            else -> {
                val ui = p1 as UserInfo
                if (ui.isSuccessful) {
                    if (ui.isLogoutUser) {
                        // A logged-out user gets a HostCallTask built from -1000 and is reported
                        // as canceled, and the method returns before any account is published.
                        val task2 = HostCallTask(-1000, 22)
                        GameAccountManager.mainHandler.post(task2)
                        GameLaunchDataReportManager.getInstance().reportLoginFinished("account canceled.", false)
                        return Unit
                    }
                    val ga = GameAccount(payload as IapLoginResponse, ui)
                    GameAccountManager.gameAccountLiveData.postValue(ga)
                    // The loading flag is cleared only after the account has been posted to the
                    // live data.
                    GameAccountManager.loginLoading.getAndSet(false)
                    val iap = ga.iapLoginResponse
                    if (iap != null) {
                        DataReportManager.getInstance().setFuid(ga.iapLoginResponse!!.fuid.toString())
                    }
                    GameLaunchDataReportManager.getInstance().reportLoginFinished("", true)
                    val mgr = IPCSingletonManager.getInstance().get(IGameAccountIPC::class.java) as IGameAccountIPC?
                    mgr?.updateGameAccount(ga)
                    // compareAndSet lets only the call that flips loginReady from false to true
                    // run performGameReadyTask, so later successful logins do not repeat the
                    // game-ready work.
                    if (GameAccountManager.loginReady.compareAndSet(false, true)) {
                        GameAccountManager.performGameReadyTask()
                    }
                } else {
                    val code = ui.code
                    // The UserInfo's own code becomes the first argument of the HostCallTask, so
                    // the host sees the same code that goes into the report message.
                    val task = HostCallTask(code, 22)
                    GameAccountManager.mainHandler.post(task)
                    GameLaunchDataReportManager.getInstance().reportLoginFinished("getUserInfo error: ${ui.code}", false)
                }
                Unit
            }
        }
        return Unit
    }
}
