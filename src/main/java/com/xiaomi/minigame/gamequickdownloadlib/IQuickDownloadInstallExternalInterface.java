/*
 * Carries the progress callbacks of one quick download and install between processes over Binder.
 * The caller holds a Proxy: each of the twelve methods writes the interface token and its
 * arguments in a fixed order, sends them under its own transaction code and blocks until the
 * remote side replies. On the receiving side, Stub.onTransact checks the token, reads the
 * arguments back in the same order and calls the matching method of the local implementation. The
 * codes and the argument order are the whole contract, so changing either on one side breaks every
 * peer not rebuilt with the same change.
 */
package com.xiaomi.minigame.gamequickdownloadlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that another app hands to HostService for one quick download and install: info
 * sync, download progress and pause, install result and cancel.
 */
public interface IQuickDownloadInstallExternalInterface extends IInterface {

    /**
     * Every Proxy call writes this as the interface token, and enforceInterface checks it in the
     * Stub; the string must be identical in both processes.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface";

    abstract class Stub extends Binder implements IQuickDownloadInstallExternalInterface {

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it, as called
            // in asInterface, returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IQuickDownloadInstallExternalInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a binder with no local object under DESCRIPTOR
            // falls through to a Proxy.
            if (iin instanceof IQuickDownloadInstallExternalInterface) {
                return (IQuickDownloadInstallExternalInterface) iin;
            }
            return new IQuickDownloadInstallExternalInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry a token; INTERFACE_TRANSACTION is above
            // LAST_CALL_TRANSACTION and is answered without one.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Lets a peer ask which interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_infoSyncRunning: {
                    // This code carries no arguments past the token, as do downloadPending,
                    // installRunning, installSuccess and cancel; only the code itself tells the
                    // handler what happened.
                    this.infoSyncRunning();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_infoSyncSuccess: {
                    // Read in exactly the order infoSyncSuccess writes them: package name, app
                    // name, icon URL, version code, state. Any swap would hand a string to the
                    // wrong parameter with no error.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    String _arg4 = data.readString();
                    this.infoSyncSuccess(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_infoSyncFail: {
                    String _arg0 = data.readString();
                    this.infoSyncFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Same five-field layout as infoSyncSuccess under a different code, so only the
                // code distinguishes a sync success from a check failure.
                case TRANSACTION_infoCheckFail: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    String _arg4 = data.readString();
                    this.infoCheckFail(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadPending: {
                    this.downloadPending();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadProcess: {
                    // Two longs, a float and a long, 28 bytes after the token; the float is read
                    // as written, with no range check here.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    float _arg2 = data.readFloat();
                    long _arg3 = data.readLong();
                    this.downloadProcess(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadPaused: {
                    // The pause code comes first, then the same four values as downloadProcess, 32
                    // bytes after the token.
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    long _arg2 = data.readLong();
                    float _arg3 = data.readFloat();
                    long _arg4 = data.readLong();
                    this.downloadPaused(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadFail: {
                    String _arg0 = data.readString();
                    this.downloadFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installRunning: {
                    this.installRunning();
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
                case TRANSACTION_cancel: {
                    this.cancel();
                    // writeNoException is written only after the handler returns, so a Proxy
                    // caller stays blocked for as long as cancel runs.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above, including unknown ones, fall out of the switch to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IQuickDownloadInstallExternalInterface {
            /**
             * The remote binder that every call is sent through; it is fixed at construction.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                // The binder is stored as given; asInterface never builds a Proxy for null.
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Gives the wrapped remote binder, so asInterface on it in this process finds no
                // local object and builds another Proxy.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void infoSyncRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Every Proxy call starts with the token; the Stub checks it before reading
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call two-way: this thread waits until the remote handler
                    // returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_infoSyncRunning, _data, _reply, 0);
                    // Rethrows an exception the remote side recorded in the reply; otherwise
                    // consumes the success marker from writeNoException.
                    _reply.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact
                    // throws RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void infoSyncSuccess(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the Stub's reads for TRANSACTION_infoSyncSuccess
                    // exactly; a null string is written as a null marker and read back as null.
                    _data.writeString(packageName);
                    _data.writeString(appName);
                    _data.writeString(iconUrl);
                    _data.writeInt(versionCode);
                    _data.writeString(state);
                    mRemote.transact(Stub.TRANSACTION_infoSyncSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void infoSyncFail(String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The only argument; a null message is carried across and arrives as null.
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_infoSyncFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void infoCheckFail(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(appName);
                    _data.writeString(iconUrl);
                    _data.writeInt(versionCode);
                    _data.writeString(state);
                    // Sent under FIRST_CALL_TRANSACTION + 3, which is 4 because
                    // FIRST_CALL_TRANSACTION is 1.
                    mRemote.transact(Stub.TRANSACTION_infoCheckFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadPending() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_downloadPending, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadProcess(long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, 1,048,576 of 4,194,304 bytes with progress 0.25 is sent as
                    // those two longs, then the float, then the speed; progress is passed as given
                    // and not recomputed from the byte counts.
                    _data.writeLong(currentByteLength);
                    _data.writeLong(totalByteLength);
                    _data.writeFloat(progress);
                    _data.writeLong(currentSpeed);
                    mRemote.transact(Stub.TRANSACTION_downloadProcess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadPaused(int pauseCode, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The pause code is passed through unchanged; its values come from the sender
                    // and are not checked here.
                    _data.writeInt(pauseCode);
                    _data.writeLong(currentByteLength);
                    _data.writeLong(totalByteLength);
                    _data.writeFloat(progress);
                    _data.writeLong(currentSpeed);
                    mRemote.transact(Stub.TRANSACTION_downloadPaused, _data, _reply, 0);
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
            public void installRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_installRunning, _data, _reply, 0);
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

            @Override
            public void cancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments; its code is FIRST_CALL_TRANSACTION + 11, which is 12, the
                    // highest code this interface uses.
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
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
        static final int TRANSACTION_infoSyncRunning = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_infoSyncSuccess = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_infoSyncFail = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_infoCheckFail = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_downloadPending = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_downloadProcess = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_downloadPaused = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_downloadFail = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_installRunning = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_installSuccess = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_installFail = FIRST_CALL_TRANSACTION + 10;
        /**
         * Inserting a method before the end shifts every later code and breaks peers still using
         * the old numbers.
         */
        static final int TRANSACTION_cancel = FIRST_CALL_TRANSACTION + 11;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IQuickDownloadInstallExternalInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void infoSyncRunning() throws RemoteException {
        }

        @Override
        public void infoSyncSuccess(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException {
        }

        @Override
        public void infoSyncFail(String errorMsg) throws RemoteException {
        }

        @Override
        public void infoCheckFail(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException {
        }

        @Override
        public void downloadPending() throws RemoteException {
        }

        @Override
        public void downloadProcess(long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
        }

        @Override
        public void downloadPaused(int pauseCode, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException {
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
        }

        @Override
        public void installRunning() throws RemoteException {
        }

        @Override
        public void installSuccess() throws RemoteException {
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
        }

        @Override
        public void cancel() throws RemoteException {
        }

    }

    /**
     * Takes no arguments; like every method here, it can throw RemoteException when the other
     * process has died or the call fails.
     */
    void infoSyncRunning() throws RemoteException;

    /**
     * Receives the synced package name, app name, icon URL, version code and state; any of the
     * strings may arrive null.
     */
    void infoSyncSuccess(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException;

    void infoSyncFail(String errorMsg) throws RemoteException;

    /**
     * Takes the same five values as infoSyncSuccess but arrives under its own code.
     */
    void infoCheckFail(String packageName, String appName, String iconUrl, int versionCode, String state) throws RemoteException;

    void downloadPending() throws RemoteException;

    /**
     * Byte counts and speed are longs, so sizes above 2,147,483,647 bytes fit without overflow.
     */
    void downloadProcess(long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException;

    /**
     * Takes the same values as downloadProcess, preceded by an int pause code.
     */
    void downloadPaused(int pauseCode, long currentByteLength, long totalByteLength, float progress, long currentSpeed) throws RemoteException;

    void downloadFail(String errorMsg) throws RemoteException;

    void installRunning() throws RemoteException;

    void installSuccess() throws RemoteException;

    void installFail(String errorMsg) throws RemoteException;

    /**
     * Like the other no-argument methods, cancel sends only the interface token.
     */
    void cancel() throws RemoteException;

}
