/*
 * Carries one callback between processes over Binder: the list of installed quick games as
 * MinaExternalAppInfo items. Proxy.onInstalledListResult writes the interface token and the list
 * with writeTypedList, then blocks until the remote side replies. Stub.onTransact checks the
 * token, rebuilds the list with MinaExternalAppInfo.CREATOR and calls the local
 * onInstalledListResult.
 */
package com.xiaomi.minigame.gamequickdownloadlib;

import com.xiaomi.minigame.gamequickdownloadlib.bean.external.MinaExternalAppInfo;

/**
 * Binder callback that receives the quick games installed. The list travels as a typed list; a
 * null list stays null.
 */
public interface IQueryInstalledExternalInterface extends android.os.IInterface {
  String DESCRIPTOR = "com.xiaomi.minigame.gamequickdownloadlib.IQueryInstalledExternalInterface";

  public static abstract class Stub extends android.os.Binder implements IQueryInstalledExternalInterface {
    public Stub() {
      // Registers this object under DESCRIPTOR so that asInterface in the same process finds it
      // through queryLocalInterface and skips parceling.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * In the same process the stub itself is returned; otherwise a Proxy wraps the binder.
     */
    public static IQueryInstalledExternalInterface asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IQueryInstalledExternalInterface))) {
        return ((IQueryInstalledExternalInterface) iin);
      }
      return new Proxy(obj);
    }

    @Override public android.os.IBinder asBinder() {
      return this;
    }

    static final int TRANSACTION_onInstalledListResult = (android.os.IBinder.FIRST_CALL_TRANSACTION);

    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      if (((code >= android.os.IBinder.FIRST_CALL_TRANSACTION) && (code <= android.os.IBinder.LAST_CALL_TRANSACTION))) {
        // Rejects a call whose parcel token differs from DESCRIPTOR before any argument is read.
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onInstalledListResult: {
          // Elements come back in the order they were written, each built by the CREATOR; a null
          // element written by writeTypedList comes back as null.
          java.util.List<MinaExternalAppInfo> appInfos = data.createTypedArrayList(MinaExternalAppInfo.CREATOR);
          this.onInstalledListResult(appInfos);
          reply.writeNoException();
          return true;
        }
        default: {
          // Any other code, including unknown ones, goes to Binder's default onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    public static class Proxy implements IQueryInstalledExternalInterface {
      private android.os.IBinder mRemote;

      public Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override public android.os.IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override public void onInstalledListResult(java.util.List<MinaExternalAppInfo> appInfos) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Each element is flattened through its own writeToParcel; the order must match the
          // createTypedArrayList read on the Stub side.
          _data.writeTypedList(appInfos);
          mRemote.transact(Stub.TRANSACTION_onInstalledListResult, _data, _reply, 0);
          // Rethrows an exception the remote side recorded in the reply; otherwise consumes the
          // success marker written by writeNoException.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * 已安装快游戏列表回调
   */
  public void onInstalledListResult(java.util.List<MinaExternalAppInfo> appInfos) throws android.os.RemoteException;

  public static class Default implements IQueryInstalledExternalInterface {
    @Override public void onInstalledListResult(java.util.List<MinaExternalAppInfo> appInfos) throws android.os.RemoteException {
    }
    @Override
    public android.os.IBinder asBinder() {
      // It has no binder and does nothing, so it can serve only as an empty listener inside this
      // process.
      return null;
    }
  }
}
