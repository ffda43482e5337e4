/*
 * Binder base for the upload-log interface. Its onTransact reads transaction 1, which carries an
 * optional Bundle and an optional callback, and starts the upload on the owning service's
 * coroutine scope. It replies at once, so the caller is not blocked while the upload runs.
 */
package com.xiaomi.milogsdk.aidl

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.xiaomi.milogsdk.service.PushUploadLogService
import kotlinx.coroutines.launch

abstract class UploadLogServiceStub : Binder(), IInterface {
    init {
        // Registers this object under the descriptor, so an in-process queryLocalInterface call
        // returns it directly.
        attachInterface(this, "com.xiaomi.market.IUploadInternalLogService")
    }

    final override fun asBinder(): IBinder {
        return this
    }

    final override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        when (code) {
            IBinder.INTERFACE_TRANSACTION -> {
                reply!!.writeString("com.xiaomi.market.IUploadInternalLogService")
                return true
            }
            1 -> {
                data.enforceInterface("com.xiaomi.market.IUploadInternalLogService")
                // A nonzero int written first marks that a Bundle follows; zero means there is no
                // Bundle.
                val bundle = if (data.readInt() != 0) {
                    Bundle.CREATOR.createFromParcel(data)
                } else null
                // A callback in the same process is used as is; a remote one is wrapped in a
                // Proxy.
                val callback = data.readStrongBinder()?.let {
                    val iin = it.queryLocalInterface("com.xiaomi.market.IUploadInternalLogServiceCallback")
                    iin as? IUploadInternalLogServiceCallback
                        ?: IUploadInternalLogServiceCallback.Stub.Proxy(it)
                }

                // The cast fails with ClassCastException unless the subclass is
                // PushUploadLogService.UploadLogBinder.
                val binder = this as PushUploadLogService.UploadLogBinder
                // The uid is read here on the binder thread while the transaction is live, because
                // the coroutine runs later, when the calling identity is no longer the caller's.
                val callingUid = Binder.getCallingUid()
                val service = binder.service
                service.launch {
                    service.handleUploadRequest(bundle, callback, callingUid)
                }

                // The reply is written before handleUploadRequest finishes, so the caller cannot
                // see whether the upload succeeded.
                reply!!.writeNoException()
                return true
            }
        }
        // All other codes get Binder's default handling.
        return super.onTransact(code, data, reply, flags)
    }
}
