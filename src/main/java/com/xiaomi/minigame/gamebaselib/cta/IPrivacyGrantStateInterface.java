/*
 * Defines a Binder interface with one call, stateChange(int), in the shape of generated AIDL code.
 * Stub is the receiving side: onTransact checks the interface token, reads the int and calls the
 * subclass's stateChange. Proxy is the sending side: it writes the token and the int into a Parcel
 * and blocks on transact. asInterface chooses between them, returning the local object in the same
 * process or wrapping a remote binder in a Proxy.
 */
package com.xiaomi.minigame.gamebaselib.cta;

import android.os.IBinder;
import android.os.RemoteException;

//用于与游戏共享cta的状态
public interface IPrivacyGrantStateInterface extends android.os.IInterface {

    /** 本地接口的默认实现。 */
    class Default implements IPrivacyGrantStateInterface {

        /**
         * A no-op implementation: state changes are ignored and there is no binder behind it.
         */
        @Override
        public void stateChange(int state) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** 用于子类区分是自己的接口还是代理对象的接口 */
    static String DESCRIPTOR = "com.xiaomi.minigame.gamebaselib.cta.IPrivacyGrantStateInterface";

    /**
     * Privacy Grant state change
     */
    void stateChange(int state) throws android.os.RemoteException;

    /** Stub为实际运行的服务端 */
    abstract class Stub extends android.os.Binder
            implements IPrivacyGrantStateInterface {
        /**
         * 定义唯一的标识符
         */
        static final int TRANSACTION_stateChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub () {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object when caller and Stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将服务端的Binder对象转换成客户端所需的AIDL接口类型的对象，这种转换过程是区分进程的，如果客户端和服务端在同一进程，此方法直接返回服务端的Stub对象；
         * 如果不在同一进程，返回服务端Stub对象的代理对象Proxy。
         * @param obj 服务端返回的Binder对象
         * @return {@link IPrivacyGrantStateInterface } 相应的Binder代理对象
         */
        public static IPrivacyGrantStateInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps an unrelated local interface registered under the same
            // descriptor from being cast wrongly.
            if (iin != null && (iin instanceof IPrivacyGrantStateInterface)) {
                return ((IPrivacyGrantStateInterface)iin);
            }
            return new IPrivacyGrantStateInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * 服务端调用
         * @param code 客户端Proxy的请求方法时传递的参数
         * @param data     客户端Proxy传递的参数
         * @param reply    服务端的运行结果
         * @param flags    运行的参数
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only application codes carry the interface token; INTERFACE_TRANSACTION lies outside
            // this range and is answered with the descriptor itself.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_stateChange: {
                    //接收AIDL方法参数
                    int state = data.readInt();
                    //调用实际的AIDL方法
                    this.stateChange(state);
                    // The no-exception header is required because the Proxy calls readException on
                    // the reply before returning.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IPrivacyGrantStateInterface {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 代理对象实际调用的AIDL方法
             */
            @Override
            public void stateChange(int state) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token goes first because the Stub's enforceInterface reads it before
                    // readInt; the int must follow in the same order.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // Flags 0 make the call synchronous, so this waits for the Stub's reply;
                    // readException then rethrows any exception the remote side wrote.
                    mRemote.transact(Stub.TRANSACTION_stateChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
