/*
 * Binder contract with one call, preloadRuntime. Stub is the receiving side: it answers the
 * interface query and unpacks a preloadRuntime transaction. Proxy is the calling side: it packs
 * the same arguments in the same order and waits on transact for the reply. Both sides must agree
 * on DESCRIPTOR, the transaction code and the field order.
 */
package com.xiaomi.minigame.platformpreloadprocesslib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.minigame.gamedownloadlib.bean.GameConfig;

/**
 * Binder interface of the preload service in a launcher process: the main process tells it which game
 * the slot is about to run, so the process can prepare that game's runtime.
 */
public interface IPreloadProcessInterface extends IInterface {
    /**
     * Proxy writes this as the interface token and Stub checks it with enforceInterface; a
     * mismatch makes the call fail with a SecurityException.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.platformpreloadprocesslib.IPreloadProcessInterface";

    void preloadRuntime(String packageName, int gameVersionCode, int apiVersion, String quickGameCliVersion,
                        GameConfig gameConfig) throws RemoteException;

    abstract class Stub extends Binder implements IPreloadProcessInterface {
        /**
         * FIRST_CALL_TRANSACTION is the lowest code free for user calls; codes below it are
         * reserved by Binder.
         */
        static final int TRANSACTION_preloadRuntime = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it and calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object; any other binder is wrapped in a Proxy.
         */
        public static IPreloadProcessInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IPreloadProcessInterface) {
                return (IPreloadProcessInterface) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_preloadRuntime) {
                data.enforceInterface(DESCRIPTOR);
                // Read in the order Proxy writes: name, version code, api version, cli version, config.
                String packageName = data.readString();
                int gameVersionCode = data.readInt();
                int apiVersion = data.readInt();
                String quickGameCliVersion = data.readString();
                // The leading int marks null: 0 means no config, any other value means the
                // config's fields follow.
                GameConfig gameConfig = data.readInt() != 0 ? GameConfig.CREATOR.createFromParcel(data) : null;
                preloadRuntime(packageName, gameVersionCode, apiVersion, quickGameCliVersion, gameConfig);
                // Marks success in the reply, so Proxy's readException returns normally.
                reply.writeNoException();
                return true;
            }
            // Unknown codes fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPreloadProcessInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void preloadRuntime(String packageName, int gameVersionCode, int apiVersion,
                                       String quickGameCliVersion, GameConfig gameConfig) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Both parcels come from the pool and go back in finally, even when transact
                // throws.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(gameVersionCode);
                    data.writeInt(apiVersion);
                    data.writeString(quickGameCliVersion);
                    if (gameConfig != null) {
                        data.writeInt(1);
                        gameConfig.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: the caller waits until the other process
                    // has run preloadRuntime.
                    remote.transact(TRANSACTION_preloadRuntime, data, reply, 0);
                    // Rethrows on this side an exception the service side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
