/*
 * Carries one callback between processes over Binder: a map from package name to
 * DownloadInstallExternalState. Proxy.onDownloadInfoResult writes the interface token, the entry
 * count and each entry through writeEntry, then blocks on transact. Stub.onTransact checks the
 * token, rebuilds a HashMap through readEntry and hands it to the local onDownloadInfoResult
 * implementation. Writer and reader must keep the same field order: the key string, an int flag,
 * then the state only when the flag is 1.
 */
package com.xiaomi.minigame.gamequickdownloadlib;

/**
 * Binder callback that receives the quick downloads in progress, by package. The map travels as a
 * signed count followed by that many entries, and -1 stands for a null map.
 */
public interface IQueryDownloadInstallExternalInterface extends android.os.IInterface {
  /**
   * The Proxy writes this as the interface token and the Stub checks it; both processes must use
   * the identical string, or enforceInterface rejects the call.
   */
  String DESCRIPTOR = "com.xiaomi.minigame.gamequickdownloadlib.IQueryDownloadInstallExternalInterface";

  public static abstract class Stub extends android.os.Binder implements IQueryDownloadInstallExternalInterface {
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * In the same process the stub itself is returned; otherwise a Proxy wraps the binder.
     */
    public static IQueryDownloadInstallExternalInterface asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IQueryDownloadInstallExternalInterface))) {
        return ((IQueryDownloadInstallExternalInterface) iin);
      }
      return new Proxy(obj);
    }

    /**
     * Reads one map entry (key, presence flag, optional state) as written by Proxy.writeEntry.
     */
    public static void readEntry(android.os.Parcel _reply, java.util.HashMap _result, int _key) {
      String _value0 = _reply.readString();
      com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState _value1;
      // A flag of 0 means the writer had a null state, so no state bytes follow and the key maps
      // to null.
      if (_reply.readInt() != 0)
        _value1 = com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState.CREATOR.createFromParcel(_reply);
      else
        _value1 = null;
      // If a key arrives twice, HashMap.put keeps the last value; a null key is allowed.
      _result.put(_value0, _value1);
    }

    @Override public android.os.IBinder asBinder() {
      return this;
    }

    static final int TRANSACTION_onDownloadInfoResult = (android.os.IBinder.FIRST_CALL_TRANSACTION);

    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      // Only codes in the user call range carry a token; INTERFACE_TRANSACTION lies outside that
      // range and is answered without the check.
      if (((code >= android.os.IBinder.FIRST_CALL_TRANSACTION) && (code <= android.os.IBinder.LAST_CALL_TRANSACTION))) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onDownloadInfoResult: {
          int _size = data.readInt();
          // For a count of -1 the map stays null, and IntStream.range(0, -1) is empty, so no entry
          // is read. A count of 0 gives an empty, non-null map. For a count of 3, indices 0, 1 and
          // 2 each read one entry.
          java.util.HashMap<java.lang.String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap =
              _size < 0 ? null : new java.util.HashMap<java.lang.String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState>();
          // Kind 0 routes each index to this interface's readEntry.
          java.util.stream.IntStream.range(0, _size).forEach(new ParcelIntDispatcher(data, resultMap, 0));
          this.onDownloadInfoResult(resultMap);
          // Marks the reply as successful; Proxy.readException on the calling side consumes this
          // marker.
          reply.writeNoException();
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public static class Proxy implements IQueryDownloadInstallExternalInterface {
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

      @Override public void onDownloadInfoResult(java.util.Map<String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if (resultMap == null) {
            // Null marker; the Stub turns any negative count back into a null map.
            _data.writeInt(-1);
          } else {
            // The count is written before the entries so the Stub knows how many readEntry calls
            // to make; it must equal the number of pairs forEach writes.
            _data.writeInt(resultMap.size());
            // Kind 0 routes each pair to this class's writeEntry.
            resultMap.forEach(new ParcelPairWriter(_data, 0));
          }
          // Flags 0 make this a two-way call: the caller blocks until the remote handler has
          // returned and written the reply.
          mRemote.transact(Stub.TRANSACTION_onDownloadInfoResult, _data, _reply, 0);
          _reply.readException();
        } finally {
          // Both parcels go back to the pool even when transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * 查询下载安装中的任务结果回调
   */
  public void onDownloadInfoResult(java.util.Map<String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap) throws android.os.RemoteException;

  public static class Default implements IQueryDownloadInstallExternalInterface {
    @Override public void onDownloadInfoResult(java.util.Map<String, com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState> resultMap) throws android.os.RemoteException {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
}
