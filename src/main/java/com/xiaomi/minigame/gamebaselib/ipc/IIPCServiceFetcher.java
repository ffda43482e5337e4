/*
 * Defines an AIDL-style Binder interface with a single call, getIPCService, which returns a
 * service IBinder for an interface name. Stub is the receiving side: onTransact reads the name,
 * calls the subclass's getIPCService and writes the binder back. Proxy is the calling side: it
 * writes the token and name, sends transaction 1 and reads the binder from the reply. asInterface
 * picks the local Stub or a new Proxy. Default returns null from both methods.
 */
package com.xiaomi.minigame.gamebaselib.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * @desc 用来跨进程获取IPCService
 */
public interface IIPCServiceFetcher extends IInterface{

    /**
     * Interface token written by Proxy and checked by Stub. Both sides must use the same string,
     * or enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.gamebaselib.ipc.IIPCServiceFetcher";

    IBinder getIPCService(String interfaceName) throws RemoteException;

    abstract class Stub extends Binder implements IIPCServiceFetcher {
        static final int TRANSACTION_getIPCService = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns itself
            // within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IIPCServiceFetcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iQueryFriends = obj.queryLocalInterface(DESCRIPTOR);
                // In the same process the local Stub is returned and calls are plain Java calls.
                // Otherwise a Proxy sends them through the binder.
                if (iQueryFriends != null && iQueryFriends instanceof IIPCServiceFetcher) {
                    return (IIPCServiceFetcher) iQueryFriends;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in this range must carry the interface token, so it is checked before
            // dispatch. System codes such as INTERFACE_TRANSACTION lie outside the range.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                switch (code) {
                    case TRANSACTION_getIPCService:
                        String opIFace = data.readString();
                        IBinder ipcBinder = getIPCService(opIFace);
                        // The reply order, the no-exception marker and then the binder, must match
                        // Proxy's readException followed by readStrongBinder.
                        reply.writeNoException();
                        reply.writeStrongBinder(ipcBinder);
                        return true;
                }
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIPCServiceFetcher {
            private IBinder mRemote;

            public Proxy(IBinder obj) {
                this.mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IBinder getIPCService(String interfaceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(interfaceName);
                    mRemote.transact(TRANSACTION_getIPCService, _data, _reply, 0);
                    // Rethrows an exception written by the remote side before any binder is read.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    // Both parcels are recycled in finally, even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    class Default implements IIPCServiceFetcher {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IBinder getIPCService(String interfaceName) throws RemoteException {
            return null;
        }
    }
}
