/*
 * Binder plumbing for the single startActivity call. The service side holds a Proxy that packs the
 * package name, class name and optional Bundle into a parcel. The app's SdkCallbackStub subclass
 * unpacks it in onTransact and runs its own startActivity. Both ends must agree on DESCRIPTOR, the
 * transaction code and the field order.
 */
package com.xiaomi.gamecenter.sdk.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the game service calls back into the app: it asks the app to start one of
 * the service's screens.
 */
public interface ICallback extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.client.ICallback";

    void startActivity(String packageName, String className, Bundle extra) throws RemoteException;

    abstract class SdkCallbackStub extends Binder implements ICallback {
        /**
         * The only transaction code: Proxy sends it and onTransact dispatches on it.
         */
        static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Registering the descriptor lets queryLocalInterface in asInterface return this object
         * inside the same process, so calls there skip parceling.
         */
        public SdkCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, otherwise a proxy; null for null. */
        public static ICallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICallback) {
                return (ICallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface the binder implements; the reply is the
            // descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_startActivity) {
                // Throws SecurityException when the parcel's interface token is not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                String className = data.readString();
                // The int flag says whether a Bundle follows: 0 means null and any other value
                // means a parcelled Bundle, matching Proxy's write of 1 or 0.
                Bundle extra = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                startActivity(packageName, className, extra);
                // Lets the caller's readException see that the call finished without error.
                reply.writeNoException();
                return true;
            }
            // Any other code falls to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startActivity(String packageName, String className, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(className);
                    if (extra != null) {
                        data.writeInt(1);
                        // The bundle follows its presence flag, in the order onTransact reads it.
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call that returns only after the stub
                    // has run startActivity and replied.
                    remote.transact(TRANSACTION_startActivity, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
