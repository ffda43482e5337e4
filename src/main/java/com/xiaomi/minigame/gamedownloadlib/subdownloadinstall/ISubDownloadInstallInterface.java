/*
 * Binder callback contract for sub-package download and install. Its Stub unpacks each incoming
 * transaction and calls the matching method, and its Proxy packs each call into a Parcel and sends
 * it to a remote binder. Stub and Proxy must agree on the descriptor token, the transaction codes
 * and the order of arguments: progress travels as two longs followed by a float, and error
 * messages as one string. Default implements every method as a no-op.
 */
package com.xiaomi.minigame.gamedownloadlib.subdownloadinstall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for the download and install of one sub-package (or of the whole package).
 */
public interface ISubDownloadInstallInterface extends IInterface {

    /**
     * The Proxy writes this as the interface token and the Stub checks it, so both sides need the
     * same string or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.ISubDownloadInstallInterface";

    abstract class Stub extends Binder implements ISubDownloadInstallInterface {

        public Stub() {
            // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
            // object again in its own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static ISubDownloadInstallInterface asInterface(IBinder obj) {
            // A null binder gives null, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISubDownloadInstallInterface) {
                return (ISubDownloadInstallInterface) iin;
            }
            return new ISubDownloadInstallInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method calls carry an interface token; INTERFACE_TRANSACTION and other system
            // codes are handled without the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query, which carries no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_cancel: {
                    this.cancel();
                    // writeNoException marks success, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadStart: {
                    this.downloadStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadProgressChange: {
                    // The values are read in the order the Proxy wrote them: current bytes, total
                    // bytes, then progress.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    float _arg2 = data.readFloat();
                    this.downloadProgressChange(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadFail: {
                    // Parcel carries null strings, so a null message sent by the Proxy arrives as
                    // null.
                    String _arg0 = data.readString();
                    this.downloadFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadSuccess: {
                    this.downloadSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installStart: {
                    this.installStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installSuccess: {
                    this.installSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installFail: {
                    String _arg0 = data.readString();
                    this.installFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here, such as system transactions, go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ISubDownloadInstallInterface {
            /**
             * The remote binder; asBinder hands it back so callers such as SubDownloadInstallTask
             * can link to its death.
             */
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
            public void cancel() throws RemoteException {
                // Parcels come from a shared pool and go back to it in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call, so the caller waits until the remote
                    // method has returned.
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; on success it
                    // reads only the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_downloadStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadProgressChange(long currentByteLength, long totalByteLength, float progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This write order must match the Stub's reads exactly, or the longs and the
                    // float are misread.
                    _data.writeLong(currentByteLength);
                    _data.writeLong(totalByteLength);
                    _data.writeFloat(progress);
                    mRemote.transact(Stub.TRANSACTION_downloadProgressChange, _data, _reply, 0);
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
                    // The message is the only argument; the Stub reads it back with readString.
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_downloadFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_downloadSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_installStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_installSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installFail(String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_installFail, _data, _reply, 0);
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
        static final int TRANSACTION_cancel = FIRST_CALL_TRANSACTION + 0;
        /**
         * Each code is one above the last, following the order of the methods in the interface.
         */
        static final int TRANSACTION_downloadStart = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_downloadProgressChange = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_downloadFail = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_downloadSuccess = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_installStart = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_installSuccess = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_installFail = FIRST_CALL_TRANSACTION + 7;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements ISubDownloadInstallInterface {
        /**
         * With a null binder, SubDownloadInstallTask.registerListener keeps this listener without
         * a death link.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void cancel() throws RemoteException {
        }

        @Override
        public void downloadStart() throws RemoteException {
        }

        @Override
        public void downloadProgressChange(long currentByteLength, long totalByteLength, float progress) throws RemoteException {
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
        }

        @Override
        public void downloadSuccess() throws RemoteException {
        }

        @Override
        public void installStart() throws RemoteException {
        }

        @Override
        public void installSuccess() throws RemoteException {
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
        }

    }

    /**
     * SubDownloadInstallTask sends this once a running task is cancelled, and then drops the
     * listener.
     */
    void cancel() throws RemoteException;

    void downloadStart() throws RemoteException;

    /**
     * The task sends the same values it stores for replay to listeners that register later.
     */
    void downloadProgressChange(long currentByteLength, long totalByteLength, float progress) throws RemoteException;

    /**
     * Ends the task's listeners: after this event the task drops every listener it notified.
     */
    void downloadFail(String errorMsg) throws RemoteException;

    void downloadSuccess() throws RemoteException;

    void installStart() throws RemoteException;

    void installSuccess() throws RemoteException;

    /**
     * Like downloadFail, this is a final event, after which the listener is no longer held.
     */
    void installFail(String errorMsg) throws RemoteException;

}
