/*
 * Binder interface that carries a single callback reporting whether a dynamic runtime load
 * succeeded, with a message. Stub receives calls and unpacks the parcel, and Proxy packs and sends
 * them over a remote IBinder. asInterface chooses between the local stub and a new proxy, and
 * Default is a no-op implementation.
 */
package com.xiaomi.minigame.gameruntimelib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDynamicLoadRuntimeInterface extends IInterface {
    /**
     * Both sides must use this exact token: Proxy writes it, and Stub enforces it on incoming
     * calls.
     */
    public static final String DESCRIPTOR = "com.xiaomi.minigame.gameruntimelib.IDynamicLoadRuntimeInterface";

    void onDynamicLoadRuntimeResult(boolean success, String message) throws RemoteException;

    public static abstract class Stub extends Binder implements IDynamicLoadRuntimeInterface {
        static final int TRANSACTION_onDynamicLoadRuntimeResult = 1;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes from 1 to 16777215 (FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION) must
            // carry the matching token; enforceInterface throws if it does not.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IDynamicLoadRuntimeInterface.DESCRIPTOR);
            }
            // This is IBinder.INTERFACE_TRANSACTION, which answers a descriptor query without
            // calling the interface.
            if (code == 1598968902) {
                reply.writeString(IDynamicLoadRuntimeInterface.DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                // Reads an int (nonzero means true) and then the string, in the same order the
                // Proxy writes them.
                onDynamicLoadRuntimeResult(data.readInt() != 0, data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDynamicLoadRuntimeInterface {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IDynamicLoadRuntimeInterface.DESCRIPTOR;
            }

            @Override
            public void onDynamicLoadRuntimeResult(boolean success, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDynamicLoadRuntimeInterface.DESCRIPTOR);
                    data.writeInt(success ? 1 : 0);
                    data.writeString(message);
                    // Flags 0 make the call synchronous; readException then rethrows any exception
                    // that the remote side recorded.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // attachInterface lets queryLocalInterface find this stub, so same-process callers
            // skip parceling.
            attachInterface(this, IDynamicLoadRuntimeInterface.DESCRIPTOR);
        }

        /**
         * Null gives null, a binder from this process gives its stub directly, and any other
         * binder is wrapped in a new Proxy.
         */
        public static IDynamicLoadRuntimeInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IDynamicLoadRuntimeInterface.DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof IDynamicLoadRuntimeInterface)) {
                return (IDynamicLoadRuntimeInterface) localInterface;
            }
            return new Proxy(binder);
        }
    }

    /**
     * No-op implementation; asBinder returns null because it has no binder.
     */
    public static class Default implements IDynamicLoadRuntimeInterface {
        @Override
        public void onDynamicLoadRuntimeResult(boolean success, String message) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
