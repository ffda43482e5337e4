/*
 * Carries download-and-install state updates across a Binder boundary as a map from string keys to
 * DownloadInstallExternalState. A caller with a remote IBinder gets a Proxy from Stub.asInterface.
 * The Proxy's onDownloadInstallChanged writes the interface token, a size (-1 for null) and each
 * entry through ParcelPairWriter into Proxy.writeEntry. The receiving Stub.onTransact reads the
 * size, calls Stub.readEntry once per entry through ParcelIntDispatcher with kind 1, and hands the
 * rebuilt map to its own onDownloadInstallChanged. The write and read sides must keep the same
 * field order per entry.
 */
package com.xiaomi.minigame.gamequickdownloadlib;

public interface IQuickDownloadInstallTotalExternalInterface extends android.os.IInterface {
  /**
   * The proxy writes this as the interface token and the stub checks it with enforceInterface, so
   * both ends must use exactly this string.
   */
  String DESCRIPTOR = "com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface";

  class _Parcel {
  }

  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends android.os.Binder implements IQuickDownloadInstallTotalExternalInterface {
    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub() {
      // Registering under DESCRIPTOR makes queryLocalInterface on this binder return the stub
      // itself, which is how asInterface avoids a proxy within one process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.xiaomi.minigame.gamequickdownloadlib.IQuickDownloadInstallTotalExternalInterface interface,
     * generating a proxy if needed.
     */
    public static IQuickDownloadInstallTotalExternalInterface asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A binder from the same process yields the stub here, so calls go straight to it; a remote
      // binder yields null and is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IQuickDownloadInstallTotalExternalInterface))) {
        return ((IQuickDownloadInstallTotalExternalInterface) iin);
      }
      return new Proxy(obj);
    }

    /**
     * Reads one map entry (key, presence flag, optional state) as written by Proxy.writeEntry.
     */
    public static void readEntry(android.os.Parcel _reply, java.util.HashMap _result, int _key) {
      // Each call consumes exactly one entry from the parcel. The map key is the string read here,
      // not the int passed in, and a key seen twice keeps the later state because put overwrites.
      String _value0 = _reply.readString();
      com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState _value1;
      if (_reply.readInt() != 0)
        _value1 = com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState.CREATOR.createFromParcel(_reply);
      else
        _value1 = null;
      _result.put(_value0, _value1);
    }

    @Override public android.os.IBinder asBinder() {
      return this;
    }

    static final int TRANSACTION_onDownloadInstallChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION);//1

    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      // Only codes in the user call range must carry the interface token; system codes such as
      // INTERFACE_TRANSACTION are answered without it.
      if (((code >= android.os.IBinder.FIRST_CALL_TRANSACTION) && (code <= android.os.IBinder.LAST_CALL_TRANSACTION))) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }

      switch (code) {
        case TRANSACTION_onDownloadInstallChanged: {
          // Size -1 means the sender passed null: resultMap stays null and IntStream.range(0, -1)
          // is empty, so no entry is read. Size 0 gives an empty map, and size 2 runs readEntry
          // for indices 0 and 1, consuming two entries in order.
          int _size = data.readInt();
          java.util.HashMap<java.lang.String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap;
          if (_size < 0) {
            resultMap = null;
          } else {
            resultMap = new java.util.HashMap<java.lang.String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState>();
          }
          java.util.stream.IntStream.range(0, _size).forEach(new ParcelIntDispatcher(data, resultMap,1));
          this.onDownloadInstallChanged(resultMap);
          // Written only after the callback returns normally, so the caller's readException finds
          // no error to rethrow.
          reply.writeNoException();
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public static class Proxy implements IQuickDownloadInstallTotalExternalInterface {
      private android.os.IBinder mRemote;

      public Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      /**
       * Writes one map entry: key, presence flag and, if present, the state.
       */
      public static void writeEntry(android.os.Parcel _data, String s, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState t) {
        _data.writeString(s);
        if (t != null) {
          _data.writeInt(1);
          t.writeToParcel(_data, 0);
        } else {
          _data.writeInt(0);
        }
      }

      @Override public android.os.IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      /**
       * 下载安装状态回调
       */
      @Override public void onDownloadInstallChanged(java.util.Map<String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null map is sent as -1 so the stub can rebuild null rather than an empty map; the
          // map's own iteration order fixes the entry order on the wire.
          if (resultMap == null) {
            _data.writeInt(-1);
          } else {
            _data.writeInt(resultMap.size());
            resultMap.forEach(new ParcelPairWriter(_data,1));
          }
          // Flags 0 makes this a blocking call, after which readException rethrows any exception
          // the remote side reported. The finally block recycles both parcels even when transact
          // or readException throws.
          mRemote.transact(Stub.TRANSACTION_onDownloadInstallChanged, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * 下载安装状态回调
   */
  public void onDownloadInstallChanged(java.util.Map<String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap) throws android.os.RemoteException;
  /**
   * No-op implementation whose asBinder returns null, so it has no binder to hand to another
   * process.
   */
  public static class Default implements IQuickDownloadInstallTotalExternalInterface {
    @Override public void onDownloadInstallChanged(java.util.Map<String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap) throws android.os.RemoteException {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
}
