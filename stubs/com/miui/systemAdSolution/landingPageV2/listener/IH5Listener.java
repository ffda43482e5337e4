/*
 * Carries the two H5 page results over binder with no arguments. A Proxy sends only the interface
 * token, waits for the reply and rethrows its exception, while Stub.onTransact checks that token
 * and calls onH5Success or onH5Fail on itself.
 */
package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the system ad app's H5 landing page result callback (an outside binder contract).
 */
public interface IH5Listener extends IInterface {

    String DESCRIPTOR = "com.miui.systemAdSolution.landingPageV2.listener.IH5Listener";

    abstract class Stub extends Binder implements IH5Listener {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IH5Listener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IH5Listener) {
                return (IH5Listener) iin;
            }
            return new IH5Listener.Stub.Proxy(obj);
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
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IH5Listener {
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

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; both sides rely on them.
         */
        static final int TRANSACTION_onH5Success = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onH5Fail = FIRST_CALL_TRANSACTION + 1;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IH5Listener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onH5Success() throws RemoteException {
        }

        @Override
        public void onH5Fail() throws RemoteException {
        }

    }

    void onH5Success() throws RemoteException;

    void onH5Fail() throws RemoteException;

}
