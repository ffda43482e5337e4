/*
 * Turns an action code and an integer argument into one host-side effect when run, so a caller can
 * post it to a thread as a Runnable. Codes 0 to 21 each pass the argument to a single HostManager
 * notification. Code 22 treats the argument as a login error code and shows a dialog that cannot
 * be cancelled. Every other code kills the process whose id is the argument and then exits.
 */
package com.u3d.webglhost

import android.os.Process
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import com.xiaomi.minigame.gamefeaturelib.R
import com.xiaomi.minigame.gamefeaturelib.account.ExitAppListener
import miuix.appcompat.app.AlertDialog

class HostCallTask(val argument: Int, val action: Int) : Runnable {

    override fun run() {
        // The mapping is fixed by position, so changing one branch's number changes what callers
        // that send that number get.
        when (action) {
            0 -> HostManager.notifyGyroscopeStarted(argument)
            1 -> HostManager.notifyGyroscopeFailed(argument)
            2 -> HostManager.notifyInternalError(argument)
            3 -> HostManager.notifyNotPermittedThree(argument)
            4 -> HostManager.notifyAccelerometerStarted(argument)
            5 -> HostManager.notifyAccelerometerStartFailed(argument)
            6 -> HostManager.notifyInvalidValue(argument)
            7 -> HostManager.notifyDeviceOrientationSet(argument)
            8 -> HostManager.notifyInvalidArgument(argument)
            9 -> HostManager.notifyOkSilently(argument)
            10 -> HostManager.notifyNotPermittedOne(argument)
            11 -> HostManager.notifyOkSilentlyTwo(argument)
            12 -> HostManager.notifySuccessWithoutMessage(argument)
            13 -> HostManager.notifyNotPermittedTwo(argument)
            14 -> HostManager.notifyCompassStarted(argument)
            15 -> HostManager.notifyCompassFailed(argument)
            16 -> HostManager.notifyBLEPeripheralServerCreated(argument)
            17 -> HostManager.notifyBLEPeripheralServerFailed(argument)
            18 -> HostManager.notifyDeviceMotionStarted(argument)
            19 -> HostManager.notifyDeviceMotionFailed(argument)
            20 -> HostManager.notifyResult(argument)
            21 -> HostManager.notifyNotPermittedFive(argument)
            22 -> {
                // Without a context no dialog can be built, so the task ends and shows nothing.
                val context = GameResourceManager.getInstance().getContext() ?: return
                // Login error code -> hint message
                val message = when (argument) {
                    -18107,
                    -18106 -> context.getString(R.string.feature_login_failed_hint_version_low)
                    -18008 -> context.getString(R.string.feature_login_failed_hint_net_error)
                    -1000 -> context.getString(R.string.feature_login_failed_hint_logout_user)
                    -200 -> context.getString(R.string.feature_login_failed_hint_cta_error)
                    else -> context.getString(R.string.feature_login_failed_hint_generic, argument)
                }
                // Only -1000 gets the confirm label and passes true to ExitAppListener; for
                // example -18008 gets the network hint with the retry label, and -5 gets the
                // generic hint with -5 formatted into it.
                val isLogout = argument == -1000
                val buttonText = if (isLogout) {
                    context.getString(R.string.feature_login_confirm)
                } else {
                    context.getString(R.string.feature_login_retry)
                }
                val builder = AlertDialog.Builder(context)
                builder.I(R.string.feature_login_failed_title)
                builder.p(message)
                builder.a(buttonText, ExitAppListener(isLogout))
                val dialog = builder.b()
                // Back and outside taps cannot close the dialog, so the button and its
                // ExitAppListener are the only way out.
                dialog.setCancelable(false)
                dialog.show()
            }
            // Codes 23, 24 and any code not listed above do the same thing: kill the process with
            // the argument as its pid, then end this JVM with status 0.
            23 -> {
                Process.killProcess(argument)
                System.exit(0)
            }
            24 -> {
                Process.killProcess(argument)
                System.exit(0)
            }
            else -> {
                Process.killProcess(argument)
                System.exit(0)
            }
        }
    }

}
