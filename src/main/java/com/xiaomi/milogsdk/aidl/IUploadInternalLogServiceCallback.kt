package com.xiaomi.milogsdk.aidl

import android.net.Uri
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * The market's binder callback for a log-retrieval request (descriptor
 * com.xiaomi.market.IUploadInternalLogServiceCallback). A callback from another process is reached
 * through Stub.Proxy.
 */
interface IUploadInternalLogServiceCallback : IInterface, UploadLogCallback {

    class Stub {
        /**
         * Sends each call as one transaction: onProgress 1, onSuccess 2, onFailed 3.
         */
        class Proxy(private val remote: IBinder) : IUploadInternalLogServiceCallback {
            override fun asBinder(): IBinder = remote

            override fun onProgress(code: Int) {
                transact(IBinder.FIRST_CALL_TRANSACTION) { it.writeInt(code) }
            }

            override fun onSuccess(uri: Uri) {
                transact(IBinder.FIRST_CALL_TRANSACTION + 1) {
                    // A nonzero int says a Uri follows, as for any parcelable argument.
                    it.writeInt(1)
                    uri.writeToParcel(it, 0)
                }
            }

            override fun onFailed(code: Int) {
                transact(IBinder.FIRST_CALL_TRANSACTION + 2) { it.writeInt(code) }
            }

            private fun transact(code: Int, write: (Parcel) -> Unit) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.xiaomi.market.IUploadInternalLogServiceCallback")
                    write(data)
                    remote.transact(code, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }
    }
}
