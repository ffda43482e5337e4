/*
 * Answers the "system.battery" getStatus action. It reads the sticky battery-changed broadcast and
 * replies through the request's callback with whether the device is charging and the charge as a
 * fraction. Results go only through the callback; invokeInner itself returns null.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static android.content.Intent.ACTION_BATTERY_CHANGED;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.EXTRA_LEVEL;
import static android.os.BatteryManager.EXTRA_SCALE;
import static android.os.BatteryManager.EXTRA_STATUS;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.UtilHelpers;

@FeatureExtensionAnnotation
public class Battery extends FeatureExtension {
    @NonNull
    @Override
    public final String getName() {
        return "system.battery";
    }

    @Override
    public final Response invokeInner(@NonNull Request request)
            throws JSONException {
        if ("getStatus".equals(request.action)) {
            // A null receiver registers nothing and just returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null if there is none.
            Intent batteryStatus = UtilHelpers.getAppContext()
                    .registerReceiver(null, new IntentFilter(ACTION_BATTERY_CHANGED));
            if (batteryStatus == null) {
                request.callback.callback(Response.ERROR);
                return null;
            }

            // 是否正在充电中
            int status = batteryStatus.getIntExtra(EXTRA_STATUS, -1);
            // Only the charging status counts as charging; full or discharging report false.
            boolean isCharging = status == BATTERY_STATUS_CHARGING;

            // 获得电池电量
            int level = batteryStatus.getIntExtra(EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(EXTRA_SCALE, -1);
            // The level is a fraction of scale, not a percentage: level 45 with scale 100 gives
            // 0.45. With both extras missing, the defaults give -1 / -1 = 1.0.
            float batteryPct = level / (float) scale;

            JSONObject data = new JSONObject();
            data.put("charging", isCharging);
            data.put("level", batteryPct);
            request.callback.callback(new Response(data));
        }

        // Other actions get neither a callback nor a response.
        return null;
    }
}
