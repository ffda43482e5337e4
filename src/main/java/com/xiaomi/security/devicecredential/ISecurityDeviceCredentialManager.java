/*
 * Defines a Binder interface for a device credential service that reports whether the device is
 * supported, returns a security device ID, signs a nonce and forces a reload. Stub is the service
 * side: onTransact checks the interface token, maps each transaction code to one abstract method
 * and writes that method's result into the reply. Proxy is the client side: each method writes the
 * token and arguments in the order onTransact reads them, transacts synchronously, and rethrows
 * any remote exception before reading the result. asInterface chooses between the in-process
 * object and a Proxy.
 */
package com.xiaomi.security.devicecredential;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ijiami_1011.s.s.s;

public interface ISecurityDeviceCredentialManager extends IInterface {
    /**
     * Every token and descriptor in this interface comes from the same s.d call with identical
     * arguments. The token Proxy writes must equal the one Stub enforces, or enforceInterface
     * rejects the call.
     */
    String DESCRIPTOR = s.d(new byte[]{}, "");

    String getSecurityDeviceId() throws RemoteException;

    boolean isThisDeviceSupported() throws RemoteException;

    void forceReload() throws RemoteException;

    byte[] sign(int nonceType, byte[] nonce, boolean needSecurityDeviceId) throws RemoteException;

    abstract class Stub extends Binder implements ISecurityDeviceCredentialManager {
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and do not follow declaration order:
         * isThisDeviceSupported is +0, getSecurityDeviceId +1, sign +2 and forceReload +3. Both
         * ends must use the same numbers, so renumbering breaks any peer built with the old
         * values.
         */
        public static final int TRANSACTION_getSecurityDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_isThisDeviceSupported = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_forceReload = (IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_sign = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registers this object under the descriptor, so that asInterface within the same
            // process returns it directly instead of wrapping it in a Proxy.
            this.attachInterface(this, s.d(new byte[]{}, ""));
        }

        public static ISecurityDeviceCredentialManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the local object only when the binder lives in this process and was attached
            // under the same descriptor. Otherwise every call goes through a Proxy.
            IInterface queryLocalInterface = obj.queryLocalInterface(s.d(new byte[]{}, ""));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISecurityDeviceCredentialManager)) {
                return new Proxy(obj);
            }
            return (ISecurityDeviceCredentialManager) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = s.d(new byte[]{}, "");
            // The range 1 to 16777215 is the user transaction range, from FIRST_CALL_TRANSACTION
            // to LAST_CALL_TRANSACTION. Only those codes must begin with the interface token, so
            // system codes such as INTERFACE_TRANSACTION skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_isThisDeviceSupported:
                    boolean _result = isThisDeviceSupported();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getSecurityDeviceId:
                    String _result2 = getSecurityDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_sign:
                    // Arguments are read in the order Proxy.sign writes them: an int nonce type, a
                    // byte array, then an int flag where any nonzero value means true. Java
                    // evaluates call arguments left to right, which keeps this order.
                    byte[] _result3 = sign(data.readInt(), data.createByteArray(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeByteArray(_result3);
                    return true;
                case TRANSACTION_forceReload:
                    forceReload();
                    reply.writeNoException();
                    return true;
                default:
                    // Unrecognised codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ISecurityDeviceCredentialManager {
            /**
             * Every call is sent through this remote binder.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return s.d(new byte[]{}, "");
            }

            @Override
            public boolean isThisDeviceSupported() throws RemoteException {
                // Parcels are taken from the pool and recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(s.d(new byte[]{}, ""));
                    // Flag 0 makes the call synchronous, so the reply is already filled when
                    // transact returns.
                    mRemote.transact(Stub.TRANSACTION_isThisDeviceSupported, data, reply, 0);
                    // Rethrows any exception the service reported in place of writeNoException,
                    // before the result is read.
                    reply.readException();
                    boolean _result = reply.readInt() != 0;
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSecurityDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(s.d(new byte[]{}, ""));
                    mRemote.transact(Stub.TRANSACTION_getSecurityDeviceId, data, reply, 0);
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] sign(int nonceType, byte[] nonce, boolean needSecurityDeviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(s.d(new byte[]{}, ""));
                    _data.writeInt(nonceType);
                    _data.writeByteArray(nonce);
                    // The boolean is sent as 1 or 0 to match Stub's readInt() != 0.
                    _data.writeInt(needSecurityDeviceId ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_sign, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the Stub's writeByteArray, and yields null when the service wrote a
                    // null array.
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void forceReload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(s.d(new byte[]{}, ""));
                    mRemote.transact(Stub.TRANSACTION_forceReload, data, reply, 0);
                    // There is no result to read; the reply is checked only to surface a remote
                    // exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Answers every call locally without IPC: it reports the device as unsupported and returns
     * null for the ID, the signature and the binder.
     */
    class Default implements ISecurityDeviceCredentialManager {

        @Override
        public boolean isThisDeviceSupported() {
            return false;
        }


        @Override
        public String getSecurityDeviceId() {
            return null;
        }


        @Override
        public byte[] sign(int nonceType, byte[] nonce, boolean needSecurityDeviceId) {
            return null;
        }


        @Override
        public void forceReload() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
