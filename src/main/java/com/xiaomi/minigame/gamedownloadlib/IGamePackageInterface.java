/*
 * Lets one process report game package events to another over Binder through three calls. The
 * caller gets a Proxy from Stub.asInterface. Each Proxy method writes the interface token and its
 * string arguments into a Parcel and transacts with a fixed code. On the receiving side,
 * Stub.onTransact checks the token, reads the strings back in the same order and invokes the
 * implementation's method. It then writes a success reply, which the Proxy consumes through
 * readException. Both sides must agree on the transaction code and the argument order, or the
 * strings land in the wrong parameters.
 */
package com.xiaomi.minigame.gamedownloadlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for installed game packages: a sub-package installed, a game (its main package)
 * installed, a game uninstalled. paramJson is the launch ParamInfo as JSON, or "".
 */
public interface IGamePackageInterface extends IInterface {

    String DESCRIPTOR = "com.xiaomi.minigame.gamedownloadlib.IGamePackageInterface";

    abstract class Stub extends Binder implements IGamePackageInterface {

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it when the binder lives in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IGamePackageInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process, calls then run directly on the caller's thread with no
            // parceling at all.
            if (iin instanceof IGamePackageInterface) {
                return (IGamePackageInterface) iin;
            }
            return new IGamePackageInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it hands out itself.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in the call range carry the token that Proxy writes with writeInterfaceToken;
            // system codes such as INTERFACE_TRANSACTION come without it, so they are not checked.
            // enforceInterface throws SecurityException when the token differs from DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query from the remote side with DESCRIPTOR itself.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSubInstall: {
                    // Reads packageName, subName and paramJson in exactly the order
                    // Proxy.onSubInstall wrote them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.onSubInstall(_arg0, _arg1, _arg2);
                    // Marks the reply as successful, so Proxy's readException returns normally; if
                    // onSubInstall throws, this line is skipped and the exception leaves
                    // onTransact.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGameInstall: {
                    // packageName then paramJson, matching the write order in Proxy.onGameInstall.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.onGameInstall(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGameUninstall: {
                    String _arg0 = data.readString();
                    this.onGameUninstall(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IGamePackageInterface {
            /**
             * The binder of the other side; every call is sent through it.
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
            public void onSubInstall(String packageName, String subName, String paramJson) throws RemoteException {
                // Parcels come from a pool; the finally block returns both even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(subName);
                    _data.writeString(paramJson);
                    // Flags 0 make this a blocking call that waits for the reply; a dead remote
                    // process makes transact throw RemoteException.
                    mRemote.transact(Stub.TRANSACTION_onSubInstall, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; otherwise it
                    // just consumes the success header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGameInstall(String packageName, String paramJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(paramJson);
                    // Same pattern as onSubInstall, with two strings and code
                    // TRANSACTION_onGameInstall.
                    mRemote.transact(Stub.TRANSACTION_onGameInstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGameUninstall(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Only packageName is sent for an uninstall.
                    mRemote.transact(Stub.TRANSACTION_onGameUninstall, _data, _reply, 0);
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
        static final int TRANSACTION_onSubInstall = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onGameInstall = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onGameUninstall = FIRST_CALL_TRANSACTION + 2;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IGamePackageInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onSubInstall(String packageName, String subName, String paramJson) throws RemoteException {
        }

        @Override
        public void onGameInstall(String packageName, String paramJson) throws RemoteException {
        }

        @Override
        public void onGameUninstall(String packageName) throws RemoteException {
        }

    }

    /**
     * Any argument may be null; writeString and readString carry null across as null.
     */
    void onSubInstall(String packageName, String subName, String paramJson) throws RemoteException;

    void onGameInstall(String packageName, String paramJson) throws RemoteException;

    void onGameUninstall(String packageName) throws RemoteException;

}
