/*
 * Carries one download's progress and outcome between processes over Binder. Stub is the receiving
 * side: onTransact matches the code, checks the interface token, reads the arguments and calls the
 * same-named method on its subclass. Proxy is the sending side: each method writes the token and
 * arguments into a Parcel, sends it with transact and waits for the reply. Both sides must agree
 * on the transaction codes and on the order and types of the values in each parcel.
 */
package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for one file that the system DownloadManager downloads. The method names,
 * misspellings included, are those its callers use.
 */
public interface IQuickDownloadFileInterface extends IInterface {

    /**
     * Each Proxy call writes this string as its interface token, and Stub checks it, so both
     * processes must use exactly the same text.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.IQuickDownloadFileInterface";

    abstract class Stub extends Binder implements IQuickDownloadFileInterface {

        /**
         * attachInterface records this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IQuickDownloadFileInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process, calls then reach the Java object directly, with no parceling.
            if (iin instanceof IQuickDownloadFileInterface) {
                return (IQuickDownloadFileInterface) iin;
            }
            // Across processes, each call is marshalled through this Proxy.
            return new IQuickDownloadFileInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder that gets handed to other processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method codes carry a token. System codes such as INTERFACE_TRANSACTION come
            // without one, so they skip the check. A token that differs from DESCRIPTOR makes
            // enforceInterface throw.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_downloadPending: {
                    long _arg0 = data.readLong();
                    this.downloadPending(_arg0);
                    // writeNoException marks the reply as successful, which the Proxy's
                    // readException then checks.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_donwloadProcess: {
                    // Reads must follow the Proxy's write order: downloadId, current bytes, total
                    // bytes, the float progress, then speed. Reading the float one slot earlier
                    // would misread every later value.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    long _arg2 = data.readLong();
                    float _arg3 = data.readFloat();
                    long _arg4 = data.readLong();
                    this.donwloadProcess(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadPause: {
                    // The int reason comes first, ahead of the same five values that
                    // donwloadProcess sends.
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    long _arg2 = data.readLong();
                    long _arg3 = data.readLong();
                    float _arg4 = data.readFloat();
                    long _arg5 = data.readLong();
                    this.downloadPause(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadSuccess: {
                    // May be null, since a null path written by the Proxy is read back as null.
                    String _arg0 = data.readString();
                    this.downloadSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadFail: {
                    String _arg0 = data.readString();
                    this.downloadFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_donwloadCancel: {
                    // Takes no arguments; the token is all the parcel holds.
                    this.donwloadCancel();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder, which handles its own system codes and returns false
            // for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IQuickDownloadFileInterface {
            /**
             * Every call is sent through this remote binder, and asBinder returns it.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; gives the token this proxy writes.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void downloadPending(long downloadId) throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(downloadId);
                    // Flag 0 makes this a two-way call, so the calling thread blocks until the
                    // other side's method returns.
                    mRemote.transact(Stub.TRANSACTION_downloadPending, _data, _reply, 0);
                    // Rethrows here any exception the remote method reported in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void donwloadProcess(long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This write order is the read order in onTransact.
                    _data.writeLong(downloadId);
                    _data.writeLong(currentByteLength);
                    _data.writeLong(totalByteLength);
                    _data.writeFloat(progress);
                    _data.writeLong(currentSpeed);
                    mRemote.transact(Stub.TRANSACTION_donwloadProcess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadPause(int reason, long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // reason goes first, matching the first read in the downloadPause case.
                    _data.writeInt(reason);
                    _data.writeLong(downloadId);
                    _data.writeLong(currentByteLength);
                    _data.writeLong(totalByteLength);
                    _data.writeFloat(progress);
                    _data.writeLong(currentSpeed);
                    mRemote.transact(Stub.TRANSACTION_downloadPause, _data, _reply, 0);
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
                    // A null path is written as null and arrives as null.
                    _data.writeString(saveFilePath);
                    mRemote.transact(Stub.TRANSACTION_downloadSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadFail(String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_downloadFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void donwloadCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_donwloadCancel, _data, _reply, 0);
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
        static final int TRANSACTION_downloadPending = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_donwloadProcess = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_downloadPause = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_downloadSuccess = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_downloadFail = FIRST_CALL_TRANSACTION + 4;
        /**
         * FIRST_CALL_TRANSACTION is 1, so these codes run from 1 for downloadPending to 6 for
         * donwloadCancel. Inserting a method in the middle shifts every later code.
         */
        static final int TRANSACTION_donwloadCancel = FIRST_CALL_TRANSACTION + 5;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IQuickDownloadFileInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Every method body is empty, so calls made on this object are dropped.
         */
        @Override
        public void downloadPending(long downloadId) throws RemoteException {
        }

        @Override
        public void donwloadProcess(long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
        }

        @Override
        public void downloadPause(int reason, long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
        }

        @Override
        public void downloadSuccess(String saveFilePath) throws RemoteException {
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
        }

        @Override
        public void donwloadCancel() throws RemoteException {
        }

    }

    /**
     * Through a Proxy, each call blocks until the receiver's method returns, and a dead remote
     * process surfaces as a RemoteException.
     */
    void downloadPending(long downloadId) throws RemoteException;

    void donwloadProcess(long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException;

    /**
     * reason is first here and also first in the parcel.
     */
    void downloadPause(int reason, long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException;

    void downloadSuccess(String saveFilePath) throws RemoteException;

    void downloadFail(String errorMsg) throws RemoteException;

    void donwloadCancel() throws RemoteException;

}
