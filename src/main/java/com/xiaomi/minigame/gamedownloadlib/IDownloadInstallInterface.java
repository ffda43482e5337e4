/*
 * Carries one game's download and install events between processes over Binder. The sending side
 * turns a binder into a Proxy with Stub.asInterface. Each Proxy method writes the interface token
 * and its arguments into a Parcel and blocks in transact. The receiving Stub checks the token,
 * reads the arguments in the same order, calls its own implementation, then writes a no-exception
 * marker that the Proxy reads back. Only the integer transaction code decides which method runs,
 * so Proxy constants and Stub cases must agree.
 */
package com.xiaomi.minigame.gamedownloadlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

/**
 * Binder callback for one game's download and install: meta info sync, download progress, install
 * result and cancel. The order of the methods fixes the transaction codes on both sides.
 */
public interface IDownloadInstallInterface extends IInterface {

    /**
     * Written as the interface token by each Proxy call, checked by Stub before any call code, and
     * used as the key for queryLocalInterface; both processes must carry the same string.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.gamedownloadlib.IDownloadInstallInterface";

    /**
     * On the receiving side, an implementation extends Stub and is passed as the binder itself;
     * the binder thread that delivers a transaction calls onTransact, which dispatches to the
     * abstract methods.
     */
    abstract class Stub extends Binder implements IDownloadInstallInterface {

        public Stub() {
            // Registers this object under DESCRIPTOR, which lets asInterface in the same process
            // find it and call it directly without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IDownloadInstallInterface asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before use.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached in the Stub constructor only when
            // this binder lives in this process; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadInstallInterface) {
                return (IDownloadInstallInterface) iin;
            }
            // Any binder from another process ends up here, so each call made through the result
            // is a transaction.
            return new IDownloadInstallInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so handing asBinder to another process exposes this
            // object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the token. System codes such as INTERFACE_TRANSACTION arrive
            // without it and would fail the check, which throws SecurityException on a mismatch.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a remote query for the descriptor without touching the
                    // implementation.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_infoSyncStart: {
                    this.infoSyncStart();
                    // Marks success in the reply; the Proxy's readException then returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_infoSyncSuccess: {
                    // The leading int is the presence flag written by the Proxy: 0 means null was
                    // sent, and anything else means an AppMeteInfo follows, which CREATOR reads
                    // field by field.
                    AppMeteInfo _arg0 = data.readInt() != 0 ? AppMeteInfo.CREATOR.createFromParcel(data) : null;
                    this.infoSyncSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_infoSyncFail: {
                    // A null message written by the Proxy comes back as null.
                    String _arg0 = data.readString();
                    this.infoSyncFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_infoCheckFail: {
                    // infoCheckFail carries the same optional AppMeteInfo layout as
                    // infoSyncSuccess.
                    AppMeteInfo _arg0 = data.readInt() != 0 ? AppMeteInfo.CREATOR.createFromParcel(data) : null;
                    this.infoCheckFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadStart: {
                    this.downloadStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadProgressChange: {
                    // Reads must mirror the Proxy's writes: two longs, then a float. Reading them
                    // in any other order would misread all three values.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    float _arg2 = data.readFloat();
                    this.downloadProgressChange(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadSuccess: {
                    this.downloadSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadFail: {
                    String _arg0 = data.readString();
                    this.downloadFail(_arg0);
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
                case TRANSACTION_cancel: {
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside the switch go to Binder's default handling, which serves some system
            // codes such as dump and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDownloadInstallInterface {
            /**
             * The other process's binder; every call below is forwarded through it.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so it can be passed on and wrapped
                // again by asInterface.
                return mRemote;
            }

            /**
             * This method is not part of IDownloadInstallInterface; it reports the local constant
             * and does not query the remote side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void infoSyncStart() throws RemoteException {
                // Both parcels come from the platform pool and go back in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because Stub.onTransact checks it before reading any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the caller blocks until the other
                    // process's method returns, and a dead remote process surfaces here as a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_infoSyncStart, _data, _reply, 0);
                    // Rethrows an exception the Stub side wrote into the reply; after
                    // writeNoException it returns without effect.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void infoSyncSuccess(AppMeteInfo appMeteInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the object, or 0 alone, matching the flag the Stub reads
                    // before calling CREATOR.
                    if (appMeteInfo != null) {
                        _data.writeInt(1);
                        appMeteInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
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
                    // writeString accepts null, which the Stub reads back as null.
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_infoSyncFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void infoCheckFail(AppMeteInfo appMeteInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (appMeteInfo != null) {
                        _data.writeInt(1);
                        appMeteInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // This reaches infoCheckFail on the other side only because the Stub maps this
                    // code to that method; a different constant here would call a different method
                    // there.
                    mRemote.transact(Stub.TRANSACTION_infoCheckFail, _data, _reply, 0);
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
                    // Written in parameter order; the Stub reads current bytes, total bytes and
                    // progress in the same sequence.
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

            @Override
            public void cancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // cancel is also a blocking round trip; it returns only after the other side's
                    // cancel has run.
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
        static final int TRANSACTION_infoSyncStart = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_infoSyncSuccess = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_infoSyncFail = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_infoCheckFail = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_downloadStart = FIRST_CALL_TRANSACTION + 4;
        /**
         * Worked example: FIRST_CALL_TRANSACTION is 1, so downloadProgressChange travels as code 6
         * and cancel, the last, as 12, well under LAST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_downloadProgressChange = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_downloadSuccess = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_downloadFail = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_installStart = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_installSuccess = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_installFail = FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_cancel = FIRST_CALL_TRANSACTION + 11;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IDownloadInstallInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * Every method of Default returns at once and never throws, so calls through it are
         * silently dropped.
         */
        @Override
        public void infoSyncStart() throws RemoteException {
        }

        @Override
        public void infoSyncSuccess(AppMeteInfo appMeteInfo) throws RemoteException {
        }

        @Override
        public void infoSyncFail(String errorMsg) throws RemoteException {
        }

        @Override
        public void infoCheckFail(AppMeteInfo appMeteInfo) throws RemoteException {
        }

        @Override
        public void downloadStart() throws RemoteException {
        }

        @Override
        public void downloadProgressChange(long currentByteLength, long totalByteLength, float progress) throws RemoteException {
        }

        @Override
        public void downloadSuccess() throws RemoteException {
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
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

        @Override
        public void cancel() throws RemoteException {
        }

    }

    /**
     * Each method's position fixes its transaction code; inserting a method shifts the codes of
     * every later one, so both processes must be built from the same declaration.
     */
    void infoSyncStart() throws RemoteException;

    /**
     * appMeteInfo may be null; it crosses the process boundary behind a presence flag.
     */
    void infoSyncSuccess(AppMeteInfo appMeteInfo) throws RemoteException;

    /**
     * errorMsg may be null and arrives as null.
     */
    void infoSyncFail(String errorMsg) throws RemoteException;

    void infoCheckFail(AppMeteInfo appMeteInfo) throws RemoteException;

    void downloadStart() throws RemoteException;

    /**
     * Sent as two longs and a float, 20 bytes of arguments after the token.
     */
    void downloadProgressChange(long currentByteLength, long totalByteLength, float progress) throws RemoteException;

    void downloadSuccess() throws RemoteException;

    void downloadFail(String errorMsg) throws RemoteException;

    void installStart() throws RemoteException;

    void installSuccess() throws RemoteException;

    void installFail(String errorMsg) throws RemoteException;

    /**
     * Like every method here, cancel is declared to throw RemoteException because it may cross a
     * process boundary.
     */
    void cancel() throws RemoteException;

}
