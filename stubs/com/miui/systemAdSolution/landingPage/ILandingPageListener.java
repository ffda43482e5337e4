/*
 * Declares the binder callback contract for landing-page results: launching the app, opening its
 * deeplink or H5 page, and the download and install steps. Stub turns each incoming transaction
 * back into a call on a local implementation, checking the interface token first. Proxy writes the
 * token and any argument (an int progress or a String reason) into a parcel, blocks on transact
 * and rethrows any exception the reply carries. Both sides must agree on the transaction codes,
 * which follow declaration order from FIRST_CALL_TRANSACTION.
 */
package com.miui.systemAdSolution.landingPage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the system ad app's landing-page callback interface (an outside binder contract):
 * the results of launching the advertised app, its deeplink or H5 page, and of its download and
 * install.
 */
public interface ILandingPageListener extends IInterface {

    String DESCRIPTOR = "com.miui.systemAdSolution.landingPage.ILandingPageListener";

    abstract class Stub extends Binder implements ILandingPageListener {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static ILandingPageListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILandingPageListener) {
                return (ILandingPageListener) iin;
            }
            return new ILandingPageListener.Stub.Proxy(obj);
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
                case TRANSACTION_onLanuchAppSuccess: {
                    this.onLanuchAppSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLanuchAppFail: {
                    this.onLanuchAppFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDeeplinkSuccess: {
                    this.onDeeplinkSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDeeplinkFail: {
                    this.onDeeplinkFail();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onH5Success: {
                    this.onH5Success();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onH5Fail: {
                    this.onH5Fail();
                    reply.writeNoException();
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
                    String _arg0 = data.readString();
                    this.onDownloadFail(_arg0);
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
                    String _arg0 = data.readString();
                    this.onInstallFail(_arg0);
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

        public static class Proxy implements ILandingPageListener {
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
            public void onLanuchAppSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLanuchAppSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLanuchAppFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onLanuchAppFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeeplinkSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDeeplinkSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeeplinkFail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDeeplinkFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onH5Success() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onH5Success, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onH5Fail() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onH5Fail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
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
            public void onDownloadFail(String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reason);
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
            public void onInstallFail(String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reason);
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
        static final int TRANSACTION_onLanuchAppSuccess = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onLanuchAppFail = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDeeplinkSuccess = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDeeplinkFail = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onH5Success = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onH5Fail = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onDownloadStart = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onDownloadProgress = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onDownloadCancel = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onDownloadFail = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onDownloadSuccess = FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onInstallStart = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onInstallSuccess = FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onInstallFail = FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onMarketDownloadDenied = FIRST_CALL_TRANSACTION + 14;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements ILandingPageListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLanuchAppSuccess() throws RemoteException {
        }

        @Override
        public void onLanuchAppFail() throws RemoteException {
        }

        @Override
        public void onDeeplinkSuccess() throws RemoteException {
        }

        @Override
        public void onDeeplinkFail() throws RemoteException {
        }

        @Override
        public void onH5Success() throws RemoteException {
        }

        @Override
        public void onH5Fail() throws RemoteException {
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
        public void onDownloadFail(String reason) throws RemoteException {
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
        public void onInstallFail(String reason) throws RemoteException {
        }

        @Override
        public void onMarketDownloadDenied() throws RemoteException {
        }

    }

    void onLanuchAppSuccess() throws RemoteException;

    void onLanuchAppFail() throws RemoteException;

    void onDeeplinkSuccess() throws RemoteException;

    void onDeeplinkFail() throws RemoteException;

    void onH5Success() throws RemoteException;

    void onH5Fail() throws RemoteException;

    void onDownloadStart() throws RemoteException;

    void onDownloadProgress(int progress) throws RemoteException;

    void onDownloadCancel() throws RemoteException;

    void onDownloadFail(String reason) throws RemoteException;

    void onDownloadSuccess() throws RemoteException;

    void onInstallStart() throws RemoteException;

    void onInstallSuccess() throws RemoteException;

    void onInstallFail(String reason) throws RemoteException;

    void onMarketDownloadDenied() throws RemoteException;

}
