/*
 * Defines a Binder interface through which a client asks a host process to start a game, forward
 * events, run and control download-and-install jobs, query downloads and installed apps, create or
 * update shortcuts, uninstall apps and answer heartbeats. Stub runs on the host side: onTransact
 * checks the interface token, reads the arguments from the request Parcel in a fixed order, calls
 * the matching abstract method and writes an empty no-exception reply. Proxy runs on the client
 * side: each method writes the token and arguments in that same order, makes a blocking transact
 * call and rethrows any exception carried in the reply. String maps travel as a count followed by
 * key and value strings, with -1 standing for a null map.
 */
package com.xiaomi.minigame.platformcorelib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.minigame.gamequickdownloadlib.IQueryDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQueryInstalledExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface;
import com.xiaomi.minigame.gamequickdownloadlib.ParcelIntDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

public interface IHostExternalInterface extends IInterface {
    /**
     * Token that every Proxy call writes first and that Stub checks with enforceInterface, so both
     * ends must use exactly this string or the host rejects the call with a SecurityException.
     */
    String DESCRIPTOR = "com.xiaomi.minigame.platformcorelib.IHostExternalInterface";

    /**
     * Host-side base class: a subclass supplies the interface methods, and this class turns
     * incoming Binder transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements IHostExternalInterface {

        /**
         * Transaction codes shared by Proxy and Stub; both ends must agree on every value, and
         * each must stay within 1..16777215 so that onTransact enforces the interface token for
         * it.
         */
        static final int TRANSACTION_heartbeat = 15;
        static final int TRANSACTION_playGame = 1;
        static final int TRANSACTION_dispatch = 2;
        static final int TRANSACTION_setDownloadConfig = 3;
        static final int TRANSACTION_startDownloadInstall = 4;
        static final int TRANSACTION_unregisterDownloadInstallListener = 5;
        static final int TRANSACTION_pauseDownloadInstall = 6;
        static final int TRANSACTION_resumeDownloadInstall = 7;
        static final int TRANSACTION_cancelDownloadInstall = 8;
        static final int TRANSACTION_registerDownloadInstallTotalListener = 9;
        static final int TRANSACTION_unregisterDownloadInstallTotalListener = 10;
        static final int TRANSACTION_queryDownloadInfo = 11;
        static final int TRANSACTION_queryInstalledList = 12;
        static final int TRANSACTION_createOrUpdateShortcut = 13;
        static final int TRANSACTION_uninstallApp=14;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface on the same binder
         * return it, which is how asInterface recognises a caller in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Wraps a binder received from elsewhere: a null binder yields null, a binder from this
         * process yields the Stub itself with no marshalling, and any other binder is wrapped in a
         * new Proxy.
         */
        public static IHostExternalInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // queryLocalInterface returns non-null only for a binder that called
                // attachInterface in this process, so the cast path avoids Parcel copies for local
                // callers.
                return (iInterface != null && iInterface instanceof IHostExternalInterface) ? (IHostExternalInterface) iInterface : new Proxy(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the object handed to other processes is this
            // instance.
            return Stub.this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 16777215 is Binder's LAST_CALL_TRANSACTION, so every user code is token-checked
            // while system codes such as INTERFACE_TRANSACTION skip it; the check must come before
            // any argument read, because it consumes the token from the front of the parcel.
            if (i >= TRANSACTION_playGame && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // Answers the system descriptor query by writing DESCRIPTOR into the reply, without
            // calling any interface method.
            if (i == INTERFACE_TRANSACTION) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else {
                // The outer switch handles only dispatch; every other code falls to the inner
                // switch, where unknown codes reach the default branch.
                switch (i) {
                    case TRANSACTION_dispatch: {
                        String readString1 = parcel.readString();
                        // Map count written by the proxy: -1 means null, 0 means an empty map, and
                        // any positive value is followed by that many key and value string pairs.
                        int size = parcel.readInt();
                        HashMap<String, String> hashMap;
                        // A negative count gives a null map; IntStream.range with an end below its
                        // start is empty, so no consumer call runs and the null map is never
                        // touched. For example count 2 gives an empty HashMap and calls the
                        // consumer with indexes 0 and 1.
                        hashMap = size < 0 ? null : new HashMap<String, String>();
                        // The last argument to ParcelIntDispatcher differs per transaction (5
                        // here, then 4, 3 and 2 below) and is passed through exactly as given.
                        IntStream.range(0, size).forEach(new ParcelIntDispatcher(parcel, hashMap, 5));
                        // The map is filled before this call, so all of its entries have been read
                        // from the parcel by the time dispatch runs.
                        dispatch(readString1, hashMap);
                        // Proxy calls readException on every reply, so each handled case must
                        // write this header after the method returns normally.
                        parcel2.writeNoException();
                        return true;
                    }
                    default: {
                        switch (i) {
                            // playGame
                            case TRANSACTION_playGame: {
                                // The proxy writes only the token and this one string for
                                // playGame, so nothing else is read.
                                String parasStr = parcel.readString();
                                playGame(parasStr);
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_setDownloadConfig: {
                                String readString2 = parcel.readString();
                                String readString3 = parcel.readString();
                                // Count for the configuration map, read after both leading
                                // strings, matching the order in which setDownloadConfig on the
                                // proxy writes them.
                                int readInt = parcel.readInt();
                                // Same null-versus-empty rule as dispatch: -1 yields null, 0
                                // yields an empty map.
                                HashMap<String, String> hashMap = (readInt < 0) ? null : new HashMap<String, String>();
                                IntStream.range(0, readInt).forEach(new ParcelIntDispatcher(parcel, hashMap, 4));
                                setDownloadConfig(readString2, readString3, hashMap);
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_startDownloadInstall: {
                                String readString4 = parcel.readString();
                                int readInt2 = parcel.readInt();
                                // Count for the download map, which follows the first string and
                                // precedes the gameId string and the listener binder.
                                HashMap<String, String> hashMap = (readInt2 < 0) ? null : new HashMap<String, String>();
                                IntStream.range(0, readInt2).forEach(new ParcelIntDispatcher(parcel, hashMap, 3));
                                // Java evaluates arguments left to right, so the gameId string is
                                // read after the map entries and before the listener binder,
                                // matching the proxy's write order; changing these reads would
                                // misalign every later field.
                                startDownloadInstall(readString4, hashMap, parcel.readString(), IQuickDownloadInstallExternalInterface.Stub.asInterface(parcel.readStrongBinder()));
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_unregisterDownloadInstallListener: {
                                // The four single-string calls below each read one string after
                                // the token and pass it straight through.
                                unregisterDownloadInstallListener(parcel.readString());
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_pauseDownloadInstall: {
                                pauseDownloadInstall(parcel.readString());
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_resumeDownloadInstall: {
                                resumeDownloadInstall(parcel.readString());
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_cancelDownloadInstall: {
                                cancelDownloadInstall(parcel.readString());
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_registerDownloadInstallTotalListener: {
                                // A null binder written by the proxy comes back through
                                // asInterface as a null listener.
                                registerDownloadInstallTotalListener(parcel.readString(), IQuickDownloadInstallTotalExternalInterface.Stub.asInterface(parcel.readStrongBinder()));
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_unregisterDownloadInstallTotalListener: {
                                unregisterDownloadInstallTotalListener(parcel.readString());
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_queryDownloadInfo: {
                                // The only argument is the callback binder; the method returns
                                // nothing, so anything the host sends back has to go through that
                                // interface.
                                queryDownloadInfo(IQueryDownloadInstallExternalInterface.Stub.asInterface(parcel.readStrongBinder()));
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_queryInstalledList:{
                                // Same shape as queryDownloadInfo, using the installed-list
                                // callback type.
                                queryInstalledList(IQueryInstalledExternalInterface.Stub.asInterface(parcel.readStrongBinder()));
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_createOrUpdateShortcut: {
                                String readString5 = parcel.readString();
                                // Count for the shortcut map, read after the leading string and
                                // decoded with the same -1 and zero rules as the other maps.
                                int shortcutMapSize = parcel.readInt();
                                HashMap<String, String> hashMap;
                                hashMap = (shortcutMapSize < 0) ? null : new HashMap<String, String>();
                                IntStream.range(0, shortcutMapSize).forEach(new ParcelIntDispatcher(parcel, hashMap, 2));
                                createOrUpdateShortcut(readString5, hashMap);
                                parcel2.writeNoException();
                                return true;
                            }
                            case TRANSACTION_heartbeat:{
                                // Carries no arguments beyond the token; an empty reply lets the
                                // proxy's call return normally.
                                heartbeat();
                                parcel2.writeNoException();
                                return true;
                            }

                            case TRANSACTION_uninstallApp:{
                                // Reads the single string the proxy writes for uninstallApp.
                                uninstallApp(parcel.readString());
                                parcel2.writeNoException();
                                return true;
                            }
                            default: {
                                // Unknown codes go to Binder.onTransact, which serves the standard
                                // system transactions and returns false for anything else.
                                return super.onTransact(i, parcel, parcel2, i2);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads one map entry from the parcel; in put's arguments the first readString is
         * evaluated first and becomes the key, the second becomes the value, and a repeated key
         * overwrites the earlier value.
         */
        public static void readEntry(Parcel parcel, HashMap hashMap, int i) {
            readEntryBody(parcel, hashMap, i);
        }

        /**
         * The int argument is not used in the read; each call consumes exactly two strings from
         * the parcel.
         */
        private static void readEntryBody(Parcel parcel, Map map, int i) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Reads one entry the same way as readEntry: a key string followed by a value string.
         */
        public static void readEntry2(Parcel parcel, HashMap hashMap, int i) {
            readEntry2Body(parcel, hashMap, i);
        }

        private static void readEntry2Body(Parcel parcel, Map map, int i) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Reads one entry the same way: the key string first, then the value string.
         */
        public static void readEntry3(Parcel parcel, HashMap hashMap, int i) {
            readEntry3Body(parcel, hashMap, i);
        }

        private static void readEntry3Body(Parcel parcel, Map map, int i) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Reads one entry the same way: the key string first, then the value string.
         */
        public static void readEntry4(Parcel parcel, HashMap hashMap, int i) {
            readEntry4Body(parcel, hashMap, i);
        }

        private static void readEntry4Body(Parcel parcel, Map map, int i) {
            map.put(parcel.readString(), parcel.readString());
        }

        /**
         * Client-side implementation: each method sends one synchronous transaction to mRemote and
         * returns after the host replies.
         */
        public static class Proxy implements IHostExternalInterface {
            /**
             * Binder of the host object; every call in this class goes through it.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * Writes the key, then the value, the order in which the stub's put reads a map entry
             * back.
             */
            public static void writeStartDownloadPair(Parcel parcel, String str, String str2) {
                writeStartDownloadPairBody(parcel, str, str2);
            }

            private static void writeStartDownloadPairBody(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }

            public IBinder asBinder() {
                // Returning the remote binder means writing this proxy into another parcel sends
                // the host's original object rather than a new wrapper.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void playGame(String dataStr) throws RemoteException{
                // obtain takes request and reply parcels from a shared pool; both are returned to
                // it in the finally block.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must be the first thing written, because the stub's
                    // enforceInterface reads it before any argument.
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(dataStr);
                    // 发送的事务
                    this.mRemote.transact(Stub.TRANSACTION_playGame, obtain, obtain2, 0);
                    // Rethrows an exception the host wrote into the reply; a normal reply holds
                    // only the no-exception header.
                    obtain2.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void dispatch(String str, Map<String, String> map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // Null is encoded as the count -1, which the stub turns back into a null map,
                    // unlike an empty map, which is sent as 0.
                    if (map == null) {
                        obtain.writeInt(-1);
                    } else {
                        // The count must equal the number of pairs that follow; if they differ,
                        // the stub reads the wrong strings as entries. For example a map holding
                        // "a"="1" and "b"="2" is written as 2, then a, 1, b, 2 in the map's
                        // iteration order.
                        obtain.writeInt(map.size());
                        // HostExternalDispatcher is called once for each entry; its second
                        // argument differs by method (3 here, 0, 2 and 1 elsewhere) and is passed
                        // through as given.
                        map.forEach(new HostExternalDispatcher(obtain, 3));
                    }
                    this.mRemote.transact(Stub.TRANSACTION_dispatch, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void setDownloadConfig(String str, String str2, Map<String, String> map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // Both strings come before the map count, the order in which the stub reads
                    // them.
                    obtain.writeString(str2);
                    if (map == null) {
                        obtain.writeInt(-1);
                    } else {
                        obtain.writeInt(map.size());
                        map.forEach(new HostExternalDispatcher(obtain, 0));
                    }
                    this.mRemote.transact(Stub.TRANSACTION_setDownloadConfig, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void startDownloadInstall(String downloadUrl, Map<String, String> downloadMap, String gameId, IQuickDownloadInstallExternalInterface iQuickDownloadInstallExternalInterface) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Field order is url, map count, map entries, gameId, listener binder, which
                    // must stay in step with the stub's reads.
                    obtain.writeString(downloadUrl);
                    if (downloadMap == null) {
                        obtain.writeInt(-1);
                    } else {
                        obtain.writeInt(downloadMap.size());
                        downloadMap.forEach(new HostExternalDispatcher(obtain, 2));
                    }
                    // Written after the map entries because the stub reads this string only once
                    // the map has been filled.
                    obtain.writeString(gameId);
                    // writeStrongInterface writes a null binder for a null listener, and the stub
                    // then passes a null listener on.
                    obtain.writeStrongInterface(iQuickDownloadInstallExternalInterface);
                    this.mRemote.transact(Stub.TRANSACTION_startDownloadInstall, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterDownloadInstallListener(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterDownloadInstallListener, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void pauseDownloadInstall(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    this.mRemote.transact(Stub.TRANSACTION_pauseDownloadInstall, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void resumeDownloadInstall(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    this.mRemote.transact(Stub.TRANSACTION_resumeDownloadInstall, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void cancelDownloadInstall(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    this.mRemote.transact(Stub.TRANSACTION_cancelDownloadInstall, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerDownloadInstallTotalListener(String str, IQuickDownloadInstallTotalExternalInterface iQuickDownloadInstallTotalExternalInterface) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // The listener's binder follows the key string, so the host can hold this
                    // object and call back into the client.
                    obtain.writeStrongInterface(iQuickDownloadInstallTotalExternalInterface);
                    this.mRemote.transact(Stub.TRANSACTION_registerDownloadInstallTotalListener, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterDownloadInstallTotalListener(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterDownloadInstallTotalListener, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void queryDownloadInfo(IQueryDownloadInstallExternalInterface iQueryDownloadInstallExternalInterface) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The callback binder is the only argument after the token.
                    obtain.writeStrongInterface(iQueryDownloadInstallExternalInterface);
                    this.mRemote.transact(Stub.TRANSACTION_queryDownloadInfo, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void queryInstalledList(IQueryInstalledExternalInterface iQueryInstalledExternalInterface) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeStrongInterface(iQueryInstalledExternalInterface);
                    this.mRemote.transact(Stub.TRANSACTION_queryInstalledList, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public static void writeShortcutPair(Parcel parcel, String str, String str2) {
                writeShortcutPairBody(parcel, str, str2);
            }

            private static void writeShortcutPairBody(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }

            @Override
            public void createOrUpdateShortcut(String dataStr, Map<String, String> shortcutMap) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(dataStr);
                    if (shortcutMap == null) {
                        obtain.writeInt(-1);
                    } else {
                        obtain.writeInt(shortcutMap.size());
                        shortcutMap.forEach(new HostExternalDispatcher(obtain, 1));
                    }
                    // Flags 0 make the call blocking, so this returns only after the host has
                    // handled the request or the transaction has failed.
                    mRemote.transact(Stub.TRANSACTION_createOrUpdateShortcut, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void heartbeat() throws RemoteException{
                Parcel obtain1 = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends only the token; a normal return shows the host answered, while a host
                    // whose process has died makes transact throw a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_heartbeat,obtain1,obtain2,0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain1.recycle();
                }
            }

            @Override
            public void uninstallApp(String packagenName) throws RemoteException{
                Parcel obtain1 = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain1.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The package name is the only argument written after the token.
                    obtain1.writeString(packagenName);
                    mRemote.transact(Stub.TRANSACTION_uninstallApp,obtain1,obtain2,0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain1.recycle();
                }
            }

            /**
             * Writes one configuration entry as a key string followed by a value string, the order
             * the stub reads it back in.
             */
            public static void writeConfigPair(Parcel parcel, String str, String str2) {
                writeConfigPairBody(parcel, str, str2);
            }

            private static void writeConfigPairBody(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }

            /**
             * Writes one dispatch entry as a key string followed by a value string, the order the
             * stub reads it back in.
             */
            public static void writeDispatchPair(Parcel originParcel, String str, String str2) {
                writeDispatchPairBody(originParcel, str, str2);
            }

            private static void writeDispatchPairBody(Parcel parcel, String str, String str2) {
                parcel.writeString(str);
                parcel.writeString(str2);
            }
        }
    }

    /**
     * Implementation in which every interface method returns without doing anything and asBinder
     * returns null, so it is not tied to any process.
     */
    class Default implements IHostExternalInterface {
        @Override
        public IBinder asBinder() {
            // A null binder means this object cannot be written into a parcel as a usable remote
            // reference.
            return null;
        }

        @Override
        public void cancelDownloadInstall(String str) {}

        @Override
        public void createOrUpdateShortcut(String str, Map<String, String> map) {}

        @Override
        public void dispatch(String str, Map<String, String> map) {}

        @Override
        public void heartbeat() {}

        @Override
        public void pauseDownloadInstall(String str) {}

        @Override
        public void playGame(String paraStr) {}

        @Override
        public void queryDownloadInfo(IQueryDownloadInstallExternalInterface iQueryDownloadInstallExternalInterface) {}

        @Override
        public void queryInstalledList(IQueryInstalledExternalInterface iQueryInstalledExternalInterface) {}

        @Override
        public void registerDownloadInstallTotalListener(String str, IQuickDownloadInstallTotalExternalInterface iQuickDownloadInstallTotalExternalInterface) {}

        @Override
        public void resumeDownloadInstall(String str) {}

        @Override
        public void setDownloadConfig(String str, String str2, Map<String, String> map) {}

        @Override
        public void startDownloadInstall(String str, Map<String, String> map, String str2, IQuickDownloadInstallExternalInterface iQuickDownloadInstallExternalInterface) {}

        @Override
        public void uninstallApp(String packagenName) {}

        @Override
        public void unregisterDownloadInstallListener(String str) {}

        @Override
        public void unregisterDownloadInstallTotalListener(String str) {}
    }

    /**
     * The method returns nothing, so any installed-list data must come back through the passed
     * callback object.
     */
    void queryInstalledList(IQueryInstalledExternalInterface iQuickDownloadInstallTotalExternalInterface) throws RemoteException;

    void queryDownloadInfo(IQueryDownloadInstallExternalInterface iQuickDownloadInstallTotalExternalInterface) throws RemoteException;

    void unregisterDownloadInstallTotalListener(String str) throws RemoteException;

    void registerDownloadInstallTotalListener(String str, IQuickDownloadInstallTotalExternalInterface iQuickDownloadInstallTotalExternalInterface) throws RemoteException;

    void cancelDownloadInstall(String str) throws RemoteException;

    void resumeDownloadInstall(String str) throws RemoteException;

    void pauseDownloadInstall(String str) throws RemoteException;

    void unregisterDownloadInstallListener(String str) throws RemoteException;

    /**
     * Parameters follow the order in which the proxy writes them to the parcel: url, map, gameId,
     * listener.
     */
    void startDownloadInstall(String str, Map<String, String> map, String str2, IQuickDownloadInstallExternalInterface iQuickDownloadInstallExternalInterface) throws RemoteException;

    /**
     * Two strings and a possibly null map, sent in that order.
     */
    void setDownloadConfig(String str, String str2, Map<String, String> map) throws RemoteException;

    /**
     * A null map reaches the host as null, while an empty map reaches it as an empty HashMap.
     */
    void dispatch(String str, Map<String, String> map) throws RemoteException;

    /**
     * The single string is the whole payload of the playGame transaction.
     */
    void playGame(String paraStr) throws RemoteException;

    /**
     * The map is sent with the same count and pairs encoding as the other map arguments.
     */
    void createOrUpdateShortcut(String str, Map<String, String> map) throws RemoteException;

    /**
     * 心跳检测
     */
    void heartbeat() throws RemoteException;

    /**
     * 卸载应用
     */
    void uninstallApp(String packagenName)throws RemoteException;
}
