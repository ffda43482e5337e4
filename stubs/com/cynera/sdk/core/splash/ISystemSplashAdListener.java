/*
 * Carries six splash ad events over binder. On the calling side, a Proxy method writes the
 * interface token into a parcel; onAdShowError also writes its int error code. It then sends the
 * parcel with flag 0, so the caller waits until the receiver returns, rethrows any exception the
 * reply carries, and recycles both parcels. On the receiving side, Stub.onTransact checks the
 * token for call codes, reads the fields in the same order, calls the matching method on itself
 * and writes a no-exception reply. Codes it does not know go to Binder, and asInterface picks the
 * local Stub or a new Proxy.
 */
package com.cynera.sdk.core.splash;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the callback the system splash ad service calls (an outside binder contract):
 * loaded, show error, click, skip, dismissed, error.
 */
public interface ISystemSplashAdListener extends IInterface {

    String DESCRIPTOR = "com.cynera.sdk.core.splash.ISystemSplashAdListener";

    abstract class Stub extends Binder implements ISystemSplashAdListener {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static ISystemSplashAdListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISystemSplashAdListener) {
                return (ISystemSplashAdListener) iin;
            }
            return new ISystemSplashAdListener.Stub.Proxy(obj);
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
                case TRANSACTION_onAdLoaded: {
                    this.onAdLoaded();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdShowError: {
                    int _arg0 = data.readInt();
                    this.onAdShowError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdClick: {
                    this.onAdClick();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdSkip: {
                    this.onAdSkip();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdDismissed: {
                    this.onAdDismissed();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdError: {
                    this.onAdError();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ISystemSplashAdListener {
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
            public void onAdLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAdLoaded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAdShowError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onAdShowError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAdClick() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAdClick, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAdSkip() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAdSkip, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAdDismissed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAdDismissed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAdError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAdError, _data, _reply, 0);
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
        static final int TRANSACTION_onAdLoaded = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onAdShowError = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAdClick = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAdSkip = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onAdDismissed = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onAdError = FIRST_CALL_TRANSACTION + 5;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements ISystemSplashAdListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onAdLoaded() throws RemoteException {
        }

        @Override
        public void onAdShowError(int errorCode) throws RemoteException {
        }

        @Override
        public void onAdClick() throws RemoteException {
        }

        @Override
        public void onAdSkip() throws RemoteException {
        }

        @Override
        public void onAdDismissed() throws RemoteException {
        }

        @Override
        public void onAdError() throws RemoteException {
        }

    }

    void onAdLoaded() throws RemoteException;

    void onAdShowError(int errorCode) throws RemoteException;

    void onAdClick() throws RemoteException;

    void onAdSkip() throws RemoteException;

    void onAdDismissed() throws RemoteException;

    void onAdError() throws RemoteException;

}
