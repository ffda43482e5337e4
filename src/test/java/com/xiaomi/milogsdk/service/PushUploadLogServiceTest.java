/*
 * Tests PushUploadLogService by talking to its binder the way a remote client does. request builds
 * a raw Parcel carrying the interface token, a Bundle and a Callback binder, and the Callback
 * records each call the service makes back into a queue. The tests check that the service ends its
 * own process when unbound and destroyed, and that while bound it refuses bad requests.
 */
package com.xiaomi.milogsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;

import com.xiaomi.milogsdk.MiLogUploader;
import com.xiaomi.milogsdk.aidl.IUploadInternalLogServiceCallback;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The request key is a fixed constant in the code, so no test can sign a request: only the refusals that come
 * before the caller check (4000) are tested; 4008 (caller not the market) and the happy path are unreachable.
 */
@RunWith(RobolectricTestRunner.class)
public class PushUploadLogServiceTest {
    private Application app;

    /** The market's side of the callback, in this process. */
    static class Callback extends Binder implements IUploadInternalLogServiceCallback {
        /**
         * A blocking queue lets request wait, with a timeout, for an answer from whatever thread
         * the service sends it on.
         */
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        Callback() {
            // attachInterface makes queryLocalInterface return this object for the callback
            // descriptor, so in this process the service gets the Callback itself rather than a
            // proxy.
            attachInterface(this, "com.xiaomi.market.IUploadInternalLogServiceCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onProgress(int code) {
            calls.add("progress " + code);
        }

        @Override
        public void onSuccess(Uri uri) {
            calls.add("success " + uri);
        }

        @Override
        public void onFailed(int code) {
            calls.add("failed " + code);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationPlatform.getInstance().init(app);
        MiLogUploader.init(app, new ArrayList<>());
    }

    private static String request(IBinder service, Bundle bundle) throws Exception {
        Callback callback = new Callback();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.xiaomi.market.IUploadInternalLogService");
        // Follows the AIDL convention of writing 1 before a non-null parcelable argument and 0 for
        // null.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        // Code 1 is IBinder.FIRST_CALL_TRANSACTION, the interface's first method; transact returns
        // false for a code the stub does not handle.
        assertTrue(service.transact(1, data, reply, 0));
        // Rethrows any exception the service wrote into the reply.
        reply.readException();
        data.recycle();
        reply.recycle();
        String first = callback.calls.poll(10, TimeUnit.SECONDS);
        // A second call within 200 ms fails the test, so each request must get exactly one
        // callback.
        assertNull(callback.calls.poll(200, TimeUnit.MILLISECONDS));
        return first;
    }

    @Test
    public void endsItsOwnProcessWhenUnboundNotTheApps() throws Exception {
        // The manifest puts the service in a process other than the app's, but under Robolectric
        // both are this process.
        ServiceInfo info = app.getPackageManager().getServiceInfo(new ComponentName(app, PushUploadLogService.class), 0);
        assertNotEquals(app.getApplicationInfo().processName, info.processName);

        PushUploadLogService service = Robolectric.buildService(PushUploadLogService.class).create().get();
        service.onBind(new Intent());
        service.onUnbind(new Intent());
        service.onDestroy();
        // ShadowProcess records the kill of this pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refusesMissingParametersAndBadSignatureWith4000AndASecondClient() throws Exception {
        PushUploadLogService service = Robolectric.buildService(PushUploadLogService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        assertNotNull(binder);
        assertEquals("com.xiaomi.market.IUploadInternalLogService", binder.getInterfaceDescriptor());
        // One client at a time.
        assertNull(service.onBind(new Intent()));

        Bundle missing = new Bundle();
        // Only retrievalId is set, so the other fields the second request carries are missing.
        missing.putString("retrievalId", "r1");
        assertEquals("failed 4000", request(binder, missing));

        Bundle badSignature = new Bundle();
        badSignature.putString("idType", "uid");
        badSignature.putString("userId", "u1");
        badSignature.putString("retrievalId", "r1");
        badSignature.putLong("time", 1000L);
        badSignature.putString("signature", "c2lnbmF0dXJl");
        // Both requests go through the same binder, so a refused request leaves the service bound
        // and still taking requests.
        assertEquals("failed 4000", request(binder, badSignature));
    }
}
