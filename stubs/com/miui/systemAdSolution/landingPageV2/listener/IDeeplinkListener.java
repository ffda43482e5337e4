/*
 * Declares a two-call binder callback that reports whether a deeplink opened. Stub checks the
 * interface token and then passes each incoming success or fail transaction to the local object.
 * Proxy sends each call with no arguments and waits for the reply.
 */
package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the system ad app's deeplink result callback (an outside binder contract).
 */
public interface IDeeplinkListener extends IInterface {

    String DESCRIPTOR = "com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener";

    abstract class Stub extends Binder implements IDeeplinkListener {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IDeeplinkListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDeeplinkListener) {
                return (IDeeplinkListener) iin;
            }
            return new IDeeplinkListener.Stub.Proxy(obj);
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
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDeeplinkListener {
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

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; both sides rely on them.
         */
        static final int TRANSACTION_onDeeplinkSuccess = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onDeeplinkFail = FIRST_CALL_TRANSACTION + 1;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IDeeplinkListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDeeplinkSuccess() throws RemoteException {
        }

        @Override
        public void onDeeplinkFail() throws RemoteException {
        }

    }

    void onDeeplinkSuccess() throws RemoteException;

    void onDeeplinkFail() throws RemoteException;

}
