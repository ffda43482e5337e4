/*
 * Defines a four-event install callback and its Binder plumbing, so a listener in one process can
 * be called from another. Stub is the receiving side. Its constructor attaches it under
 * DESCRIPTOR, and asInterface returns the same object when caller and listener share a process,
 * otherwise it wraps the binder in a Proxy. onTransact turns incoming transaction codes back into
 * method calls. Proxy is the sending side: it packs each call into a Parcel and sends it with the
 * matching code. Default is a do-nothing implementation with no binder.
 */
package com.xiaomi.minigame.gamedownloadlib.subinstall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISubInstallInterface extends IInterface {

    /**
     * Interface token that every Proxy call writes and the Stub checks. Both processes must use
     * the same string or the calls are rejected.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.gamedownloadlib.subinstall.ISubInstallInterface";

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ISubInstallInterface {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object, so callers in
            // the same process get a direct reference instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISubInstallInterface interface,
         * generating a proxy if needed.
         */
        public static ISubInstallInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder is a local object attached under DESCRIPTOR. A binder
            // from another process yields null and falls through to the Proxy.
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISubInstallInterface))) {
                return ((ISubInstallInterface)iin);
            }
            return new ISubInstallInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // System codes such as INTERFACE_TRANSACTION skip the token check. Every code from
            // FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION must start with DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query from the other process with this interface's
                    // name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_installStart: {
                    this.installStart();
                    // writeNoException marks a normal return, which the Proxy's readException
                    // reads back.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installSuccess: {
                    this.installSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installFail: {
                    java.lang.String _arg0;
                    // Reads the message from the same position the Proxy wrote it, right after the
                    // token.
                    _arg0 = data.readString();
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
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending-side wrapper around a binder from another process. Each method blocks until the
         * remote side has run the callback and replied.
         */
        public static class Proxy implements ISubInstallInterface {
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
            public void installStart() throws RemoteException {
                // Parcels come from a shared pool, so they are recycled in finally even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_installStart, _data, _reply, 0);
                    // Rethrows any exception the Stub wrote into the reply. If the remote process
                    // is dead, transact throws a RemoteException instead.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installSuccess() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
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
            public void installFail(java.lang.String errorMsg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The message is written after the token, in the order onTransact reads it
                    // back.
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
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Binder of the remote Stub. asBinder also returns it, so the proxy can be passed on
             * again.
             */
            private IBinder mRemote;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and both sides read them from here.
         * Renumbering or reordering them breaks calls between processes built with different
         * numbering.
         */
        static final int TRANSACTION_installStart = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_installSuccess = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_installFail = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cancel = FIRST_CALL_TRANSACTION + 3;
    }

    /**
     * Default implementation that does nothing.
     */
    class Default implements ISubInstallInterface {
        /**
         * Returns null because a Default object has no binder behind it.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void installStart() throws RemoteException {
        }

        @Override
        public void installSuccess() throws RemoteException {
        }

        @Override
        public void installFail(java.lang.String errorMsg) throws RemoteException {
        }

        @Override
        public void cancel() throws RemoteException {
        }
    }

    /**
     * The four callbacks, in transaction order 0 to 3. installFail carries a message string and
     * the others carry no data.
     */
    public void installStart() throws RemoteException;
    public void installSuccess() throws RemoteException;
    public void installFail(java.lang.String errorMsg) throws RemoteException;

    public void cancel() throws RemoteException;
}
