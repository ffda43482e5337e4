package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.client.ConnectError;
import com.xiaomi.gamecenter.sdk.client.ICallback;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * Binder interface of the game service: connecting an app, its callback, sign-in and payment. Results of
 * sign-in are JSON text with a "code" (0 = signed in); payment answers a code (0 = paid).
 */
public interface IGameCenterSDK extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

    /** 0 = connected; 2 = a network error; anything else = refused (see getLastConnectError). */
    int ConnServiceNew(MiAppInfo appInfo, String versionCode) throws RemoteException;

    void registCallback(ICallback callback, String versionCode) throws RemoteException;

    void unregistCallBack(ICallback callback, String versionCode) throws RemoteException;

    ConnectError getLastConnectError(String appId) throws RemoteException;

    String miUniLogin(String params) throws RemoteException;

    int miUniPayV2(String params) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        static final int TRANSACTION_ConnServiceNew = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregistCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLastConnectError = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_miUniLogin = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_miUniPayV2 = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, otherwise a proxy; null for null. */
        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameCenterSDK) {
                return (IGameCenterSDK) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_ConnServiceNew: {
                    data.enforceInterface(DESCRIPTOR);
                    MiAppInfo appInfo = data.readInt() != 0 ? MiAppInfo.CREATOR.createFromParcel(data) : null;
                    int result = ConnServiceNew(appInfo, data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registCallback:
                case TRANSACTION_unregistCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallback callback = ICallback.SdkCallbackStub.asInterface(data.readStrongBinder());
                    String versionCode = data.readString();
                    if (code == TRANSACTION_registCallback) {
                        registCallback(callback, versionCode);
                    } else {
                        unregistCallBack(callback, versionCode);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastConnectError: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectError error = getLastConnectError(data.readString());
                    reply.writeNoException();
                    if (error != null) {
                        reply.writeInt(1);
                        error.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_miUniLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = miUniLogin(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_miUniPayV2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = miUniPayV2(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGameCenterSDK {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int ConnServiceNew(MiAppInfo appInfo, String versionCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (appInfo != null) {
                        data.writeInt(1);
                        appInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(versionCode);
                    remote.transact(TRANSACTION_ConnServiceNew, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registCallback(ICallback callback, String versionCode) throws RemoteException {
                sendCallback(TRANSACTION_registCallback, callback, versionCode);
            }

            @Override
            public void unregistCallBack(ICallback callback, String versionCode) throws RemoteException {
                sendCallback(TRANSACTION_unregistCallBack, callback, versionCode);
            }

            private void sendCallback(int code, ICallback callback, String versionCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeString(versionCode);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ConnectError getLastConnectError(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    remote.transact(TRANSACTION_getLastConnectError, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? ConnectError.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String miUniLogin(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    remote.transact(TRANSACTION_miUniLogin, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int miUniPayV2(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    remote.transact(TRANSACTION_miUniPayV2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
