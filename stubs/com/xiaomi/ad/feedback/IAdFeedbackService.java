package com.xiaomi.ad.feedback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the system ad feedback service interface (an outside binder contract): shows its
 * feedback window for one ad or for several, identified by package, tag, ad info and extra data.
 */
public interface IAdFeedbackService extends IInterface {

    String DESCRIPTOR = "com.xiaomi.ad.feedback.IAdFeedbackService";

    abstract class Stub extends Binder implements IAdFeedbackService {

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives its local object back; any other binder is wrapped in a Proxy.
         */
        public static IAdFeedbackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAdFeedbackService) {
                return (IAdFeedbackService) iin;
            }
            return new IAdFeedbackService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showFeedbackWindowAndTrackResult: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.showFeedbackWindowAndTrackResult(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showFeedbackWindowAndTrackResultForMultiAds: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.showFeedbackWindowAndTrackResultForMultiAds(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IAdFeedbackService {
            private final IBinder mRemote;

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
            public void showFeedbackWindowAndTrackResult(String packageName, String tagId, String adInfo, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(tagId);
                    _data.writeString(adInfo);
                    _data.writeString(extra);
                    mRemote.transact(Stub.TRANSACTION_showFeedbackWindowAndTrackResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showFeedbackWindowAndTrackResultForMultiAds(String packageName, String tagId, String adInfos, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(tagId);
                    _data.writeString(adInfos);
                    _data.writeString(extra);
                    mRemote.transact(Stub.TRANSACTION_showFeedbackWindowAndTrackResultForMultiAds, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; both sides rely on them.
         */
        static final int TRANSACTION_showFeedbackWindowAndTrackResult = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_showFeedbackWindowAndTrackResultForMultiAds = FIRST_CALL_TRANSACTION + 1;
    }

    /**
     * Does nothing; asBinder gives null, so it serves only as a local placeholder.
     */
    class Default implements IAdFeedbackService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void showFeedbackWindowAndTrackResult(String packageName, String tagId, String adInfo, String extra) throws RemoteException {
        }

        @Override
        public void showFeedbackWindowAndTrackResultForMultiAds(String packageName, String tagId, String adInfos, String extra) throws RemoteException {
        }

    }

    void showFeedbackWindowAndTrackResult(String packageName, String tagId, String adInfo, String extra) throws RemoteException;

    void showFeedbackWindowAndTrackResultForMultiAds(String packageName, String tagId, String adInfos, String extra) throws RemoteException;

}
