/*
 * Carries nine download and install events over binder. A Proxy method writes the interface token,
 * plus the int progress for onDownloadProgress, sends the parcel with flag 0 so the caller waits
 * for the receiver, rethrows any exception in the reply and recycles both parcels. Stub.onTransact
 * checks the token for call codes, reads the fields in the same order, calls the matching method
 * on itself and answers with a no-exception reply. Codes it does not know go to Binder, and
 * asInterface hands back the local Stub or wraps a remote binder in a Proxy.
 */
package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the system ad app's download and install progress callback (an outside binder
 * contract).
 */
public interface IDownloadListener extends IInterface {

    String DESCRIPTOR = "com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener";

    abstract class Stub extends Binder implements IDownloadListener {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IDownloadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadListener) {
                return (IDownloadListener) iin;
            }
            return new IDownloadListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDownloadStart: {
                    this.onDownloadStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadProgress: {
                    int _arg0 = data.readInt();
                    this.onDownloadProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadCancel: {
                    this.onDownloadCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadFail: {
                    this.onDownloadFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadSuccess: {
                    this.onDownloadSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallStart: {
                    this.onInstallStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallSuccess: {
                    this.onInstallSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallFail: {
                    this.onInstallFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMarketDownloadDenied: {
                    this.onMarketDownloadDenied();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDownloadListener {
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
            public void onDownloadStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDownloadStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    mRemote.transact(Stub.TRANSACTION_onDownloadProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDownloadCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDownloadFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDownloadSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstallStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onInstallStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstallSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onInstallSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstallFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onInstallFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMarketDownloadDenied() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onMarketDownloadDenied, _data, _reply, 0);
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
        static final int TRANSACTION_onDownloadStart = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onDownloadProgress = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDownloadCancel = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDownloadFail = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onDownloadSuccess = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onInstallStart = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onInstallSuccess = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onInstallFail = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onMarketDownloadDenied = FIRST_CALL_TRANSACTION + 8;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IDownloadListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDownloadStart() throws RemoteException {
        }

        @Override
        public void onDownloadProgress(int progress) throws RemoteException {
        }

        @Override
        public void onDownloadCancel() throws RemoteException {
        }

        @Override
        public void onDownloadFail() throws RemoteException {
        }

        @Override
        public void onDownloadSuccess() throws RemoteException {
        }

        @Override
        public void onInstallStart() throws RemoteException {
        }

        @Override
        public void onInstallSuccess() throws RemoteException {
        }

        @Override
        public void onInstallFail() throws RemoteException {
        }

        @Override
        public void onMarketDownloadDenied() throws RemoteException {
        }

    }

    void onDownloadStart() throws RemoteException;

    void onDownloadProgress(int progress) throws RemoteException;

    void onDownloadCancel() throws RemoteException;

    void onDownloadFail() throws RemoteException;

    void onDownloadSuccess() throws RemoteException;

    void onInstallStart() throws RemoteException;

    void onInstallSuccess() throws RemoteException;

    void onInstallFail() throws RemoteException;

    void onMarketDownloadDenied() throws RemoteException;

}
