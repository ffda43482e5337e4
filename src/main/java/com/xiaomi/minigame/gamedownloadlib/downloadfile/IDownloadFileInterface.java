/*
 * Binder contract for file download events, in the standard Android AIDL layout. Stub receives
 * transactions and dispatches them to its own methods. Proxy turns each method call into a
 * transaction on a remote binder, and Default does nothing. Both sides must agree on DESCRIPTOR
 * and the transaction codes. Each Proxy call writes the interface token first, then the arguments
 * in the order Stub reads them, and waits for the reply before it returns.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for one file download. Every event carries the path the file is saved to;
 * progress is in bytes, with a total of -1 when the server gives no length.
 */
public interface IDownloadFileInterface extends IInterface {

    /**
     * Written at the head of every call parcel and checked by enforceInterface. It is also the
     * answer to INTERFACE_TRANSACTION, so both processes must hold the same string.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.gamedownloadlib.downloadfile.IDownloadFileInterface";

    abstract class Stub extends Binder implements IDownloadFileInterface {

        /**
         * Attaching under DESCRIPTOR lets queryLocalInterface in asInterface find this object.
         * Calls within the same process then skip parcels entirely.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IDownloadFileInterface asInterface(IBinder obj) {
            // A null binder gives a null interface instead of a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // This is non-null only when the binder's object lives in this process and was
            // attached under this descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadFileInterface) {
                return (IDownloadFileInterface) iin;
            }
            return new IDownloadFileInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder. Passing it to another process gives that side a
            // reference through which it reaches this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are handled without it. enforceInterface throws
            // SecurityException when the token is not DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Each case reads the arguments in exactly the order the matching Proxy method
                // wrote them. Reading out of order would shift every later value.
                case TRANSACTION_downloadStart: {
                    String _arg0 = data.readString();
                    this.downloadStart(_arg0);
                    // An empty exception header tells the caller's readException that the call
                    // ended normally. A RemoteException thrown by the method leaves onTransact
                    // before this point.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadProgress: {
                    String _arg0 = data.readString();
                    // Current bytes come before total bytes, matching Proxy.downloadProgress.
                    long _arg1 = data.readLong();
                    long _arg2 = data.readLong();
                    this.downloadProgress(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadSuccess: {
                    String _arg0 = data.readString();
                    this.downloadSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadFail: {
                    // The path is read first, then the error message, which may be null since
                    // writeString accepts null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.downloadFail(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadCancel: {
                    String _arg0 = data.readString();
                    this.downloadCancel(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's own handling, which covers system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Runs in the caller's process and holds only the remote binder. Each method is one
         * blocking transaction.
         */
        public static class Proxy implements IDownloadFileInterface {
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void downloadStart(String saveFilePath) throws RemoteException {
                // Both parcels come from a pool. The finally block returns them even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(saveFilePath);
                    // Flag 0 makes the call synchronous: the caller waits until the remote method
                    // returns. transact throws RemoteException, such as DeadObjectException, when
                    // the remote process is gone.
                    mRemote.transact(Stub.TRANSACTION_downloadStart, _data, _reply, 0);
                    // Rethrows an exception the remote side recorded in the reply; after
                    // writeNoException it does nothing.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadProgress(String saveFilePath, long currentByteLength, long totalByteLength) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(saveFilePath);
                    // Current is written before total, the order the Stub reads them.
                    _data.writeLong(currentByteLength);
                    _data.writeLong(totalByteLength);
                    mRemote.transact(Stub.TRANSACTION_downloadProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadSuccess(String saveFilePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(saveFilePath);
                    mRemote.transact(Stub.TRANSACTION_downloadSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadFail(String saveFilePath, String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(saveFilePath);
                    // Path first, then the message; the Stub reads both strings in this order.
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_downloadFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadCancel(String saveFilePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(saveFilePath);
                    mRemote.transact(Stub.TRANSACTION_downloadCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; both sides rely on them.
         */
        static final int TRANSACTION_downloadStart = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_downloadProgress = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_downloadSuccess = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_downloadFail = FIRST_CALL_TRANSACTION + 3;
        /**
         * A code is matched only by its number. Adding an event means appending the next offset
         * here and a case in onTransact, and the change must reach both processes together.
         */
        static final int TRANSACTION_downloadCancel = FIRST_CALL_TRANSACTION + 4;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IDownloadFileInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void downloadStart(String saveFilePath) throws RemoteException {
        }

        @Override
        public void downloadProgress(String saveFilePath, long currentByteLength, long totalByteLength) throws RemoteException {
        }

        @Override
        public void downloadSuccess(String saveFilePath) throws RemoteException {
        }

        @Override
        public void downloadFail(String saveFilePath, String errorMsg) throws RemoteException {
        }

        @Override
        public void downloadCancel(String saveFilePath) throws RemoteException {
        }

    }

    /**
     * Every event can throw RemoteException because a Proxy call may fail in transport. A listener
     * reached through a Proxy can vanish mid-download.
     */
    void downloadStart(String saveFilePath) throws RemoteException;

    void downloadProgress(String saveFilePath, long currentByteLength, long totalByteLength) throws RemoteException;

    void downloadSuccess(String saveFilePath) throws RemoteException;

    void downloadFail(String saveFilePath, String errorMsg) throws RemoteException;

    void downloadCancel(String saveFilePath) throws RemoteException;

}
