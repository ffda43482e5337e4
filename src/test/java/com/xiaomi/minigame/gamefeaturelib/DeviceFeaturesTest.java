/*
 * Tests the device features a launched game reaches through its bridge, using the shadows of the
 * Android services as the device. Each test launches its own game through Answers and subscribes
 * or calls with a callback id. It then changes the shadowed device state, such as the call state,
 * network capabilities or a sticky battery broadcast, and awaits the answers on the main looper.
 * The tests also check that nothing further arrives once a subscription is ended.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.xiaomi.minigame.GameLaunch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The device features a launched game calls through its bridge (Robolectric's shadows are the device): clipboard,
 * battery, phone-call interruptions, network, device info, report monitor and the text-input keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {

    @Test
    public void clipboardKeepsWhatTheGameSetsAndRefusesASetWithoutText() throws Exception {
        Answers game = Answers.launch("com.example.i8clipboard");
        game.call("system.clipboard", "set", new JSONObject().put("text", "level 7"), "1");
        assertEquals(0, game.await("1").getInt("code"));
        // A set without text is answered with 202. The later get still returns "level 7", so the
        // refused set left the clipboard as it was.
        game.call("system.clipboard", "set", new JSONObject(), "2");
        JSONObject refused = game.await("2");
        assertEquals(202, refused.getInt("code"));

        game.call("system.clipboard", "get", null, "3");
        assertEquals("level 7", game.await("3").getJSONObject("content").getString("text"));
    }

    @Test
    public void batteryAnswersTheStickyStatusAndAnErrorWithoutOne() throws Exception {
        Answers game = Answers.launch("com.example.i8battery");
        game.call("system.battery", "getStatus", null, "1");
        // Before any battery broadcast, getStatus answers 200 rather than a status.
        assertEquals(200, game.await("1").getInt("code"));

        // The intent is sent sticky, so it is the one a later getStatus can read. Level 45 with
        // scale 100 gives 0.45 as the level.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        game.call("system.battery", "getStatus", null, "2");
        JSONObject status = game.await("2").getJSONObject("content");
        assertTrue(status.getBoolean("charging"));
        assertEquals(0.45, status.getDouble("level"), 0.001);
    }

    @Test
    public void aPhoneCallInterruptsTheGameUntilItEndsAndAnUnsubscribedEventStaysQuiet() throws Exception {
        Answers game = Answers.launch("com.example.i8audio");
        game.call("system.game.audio", "__oninterruptionbegin", null, "begin");
        game.call("system.game.audio", "__oninterruptionend", null, "end");
        // Both subscriptions are made and run before the call state changes, so neither event can
        // be missed.
        game.idle();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0, game.await("begin").getInt("code"));
        // The phone goes through OFFHOOK before IDLE. Only IDLE brings the end answer, and the
        // empty pending list then shows that OFFHOOK brought no second begin.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(0, game.await("end").getInt("code"));
        assertTrue(game.pending("begin").isEmpty());

        // A call without a callback unsubscribes: the next call is not announced.
        game.call("system.game.audio", "__oninterruptionbegin", null, "");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Runs the due tasks so that any announcement would already have been kept by Answers.
        game.idle();
        assertTrue(game.pending("begin").isEmpty());
    }

    @Test
    public void networkTypeIsAnsweredAndAChangeReachesTheSubscriberUntilItUnsubscribes() throws Exception {
        Answers game = Answers.launch("com.example.i8network");
        game.call("system.network", "getType", null, "1");
        // The shadowed default network answers "mobile".
        assertEquals("mobile", game.await("1").getJSONObject("content").getString("type"));
        game.call("system.network", "subscribe", null, "sub");
        // Subscribing answers at once with the current type, and later changes arrive under the
        // same "sub" id.
        assertEquals("mobile", game.await("sub").getJSONObject("content").getString("type"));

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Giving the active network wifi capabilities and then sending CONNECTIVITY_ACTION makes
        // the subscriber get "wifi".
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("wifi", game.await("sub").getJSONObject("content").getString("type"));

        game.call("system.network", "unsubscribe", null, "2");
        // After unsubscribe, the capabilities are removed and the broadcast is sent again. The
        // empty pending list shows that no "sub" answer came.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        game.idle();
        assertTrue(game.pending("sub").isEmpty());
    }

    @Test
    public void deviceInfoDescribesTheDevice() throws Exception {
        Answers game = Answers.launch("com.example.i8device");
        game.call("system.device", "getInfo", null, "1");
        JSONObject info = game.await("1").getJSONObject("content");
        assertEquals("android", info.getString("osType"));
        // osVersionCode is compared with a fixed 35, so it must match the SDK level this test runs
        // under.
        assertEquals(35, info.getInt("osVersionCode"));
        // screenWidth must equal the application's display metrics width in pixels.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
                info.getInt("screenWidth"));
    }

    @Test
    public void reportMonitorAcceptsTheKnownPointsAndRefusesOthers() throws Exception {
        Answers game = Answers.launch("com.example.i8monitor");
        game.call("service.internal.reportmonitor", "__onreportmonitor", null, "monitor");
        // The result of reportMonitor comes back under the "monitor" subscription, not under "1"
        // or "2".
        game.call("service.internal.reportmonitor", "reportMonitor", new JSONObject().put("name", "game_scene"), "1");
        JSONObject accepted = game.await("monitor").getJSONObject("content");
        assertEquals(0, accepted.getInt("code"));
        // A known point such as game_scene is answered with code 0 and echoed as its type. An
        // unknown one such as level_up gets 202.
        assertEquals("game_scene", accepted.getString("type"));

        game.call("service.internal.reportmonitor", "reportMonitor", new JSONObject().put("name", "level_up"), "2");
        assertEquals(202, game.await("monitor").getJSONObject("content").getInt("code"));
    }

    @Test
    public void keyboardSendsTheTypedTextAndCompletesWhenConfirmed() throws Exception {
        Answers game = Answers.launch("com.example.i8keyboard");
        // The input, confirm and complete subscriptions are made before showKeyboard, so every
        // event the keyboard sends is kept.
        game.call("system.keyboard", "__oninput", null, "input");
        game.call("system.keyboard", "__onconfirm", null, "confirm");
        game.call("system.keyboard", "__oncomplete", null, "complete");
        game.call("system.keyboard", "showKeyboard",
                new JSONObject().put("defaultValue", "Bob").put("maxLength", 5).put("confirmType", "send"), "1");
        game.idle();
        // The keyboard's EditText is searched for in the game activity's decor view.
        EditText input = GameLaunch.find(game.game.game().getWindow().getDecorView(), EditText.class);
        assertEquals("Bob", input.getText().toString());

        input.append("by the Brave");
        // maxLength 5 cuts "Bob" + "by the Brave" down to "Bobby", and that is what the input
        // subscription receives.
        assertEquals("Bobby", game.await("input").getJSONObject("content").getString("value"));
        // updateKeyboard replaces the text, and the new value is also announced through the input
        // subscription.
        game.call("system.keyboard", "updateKeyboard", new JSONObject().put("value", "Alice"), "2");
        assertEquals("Alice", game.await("input").getJSONObject("content").getString("value"));
        android.widget.TextView confirm = ((android.view.View) input.getParent())
                .findViewById(com.xiaomi.minigame.gamefeaturelib.R.id.btn_confirm);
        // confirmType "send" labels the confirm button "Send".
        assertEquals("Send", confirm.getText().toString());
        // One click answers both confirm and complete with the current value and takes the
        // keyboard out of the window.
        confirm.performClick();
        assertEquals("Alice", game.await("confirm").getJSONObject("content").getString("value"));
        assertEquals("Alice", game.await("complete").getJSONObject("content").getString("value"));
        assertNull(GameLaunch.find(game.game.game().getWindow().getDecorView(), EditText.class));
        assertFalse(input.isAttachedToWindow());
    }
}
