package com.xiaomi.milogsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.xiaomi.milogsdk.processor.PushUploadLogProcessor;
import com.xiaomi.milogsdk.storage.OneTrackInstance;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The market's log request reaches a process that the request itself started (no game launched in it): the app's
 * start has started the log SDK, so the request is taken. The request key is a fixed constant in the code, so only
 * the refusal of a bad signature is tested.
 */
@RunWith(RobolectricTestRunner.class)
public class PushUploadLogReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Consent was given before; the process starts anew (the log SDK's statics outlive a test in this JVM).
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        MiLogUploader.INSTANCE.setApplication(null);
        Field started = LogUtils.class.getDeclaredField("sInit");
        started.setAccessible(true);
        started.setBoolean(null, false);
        app.onCreate();
    }

    @Test
    public void badSignatureIsTrackedAsBadParametersAndNoStatusIsBroadcast() throws Exception {
        int tracked = OneTrackInstance.tracker.getTrackedEvents().size();
        Intent request = new Intent("com.xiaomi.milogsdk.UPLOAD_LOG_BY_SDK", Uri.parse("content://market/log"));
        request.setPackage(app.getPackageName());
        request.putExtra("idType", "uid");
        request.putExtra("userId", "u1");
        request.putExtra("retrievalId", "r1");
        request.putExtra("time", 1000L);
        request.putExtra("signature", "c2lnbmF0dXJl");

        // The manifest routes the request to the receiver; Robolectric registers manifest receivers by action
        // only, which never matches an intent with data, so the receiver is called as the system would call it.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(request, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, request);
        PushUploadLogProcessor.Companion.getExecutor().submit(() -> { }).get();

        List<Map.Entry<String, Map<String, Object>>> events = OneTrackInstance.tracker.getTrackedEvents();
        assertEquals(tracked + 1, events.size());
        Map.Entry<String, Map<String, Object>> event = events.get(tracked);
        assertEquals("request", event.getKey());
        assertEquals("retrieval_fail", event.getValue().get("item_name"));
        assertEquals("bad_parameters", event.getValue().get("retrieval_fail_type"));
        assertEquals("r1", event.getValue().get("retrieval_id"));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.xiaomi.milogsdk.UPLOAD_LOG_BY_SDK_STATUS".equals(sent.getAction()));
        }
    }
}
