/*
 * Reports device power state: battery level, temperature and charging status from the sticky
 * battery-changed intent, plus power-save mode, screen interactivity and a boolean system-property
 * check. Each Context overload fetches the intent through getBatteryIntent and passes it to the
 * matching Intent overload, which returns 0 or false when the intent is null.
 */
package com.xiaomi.minigame.gamebaselib.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

public class SystemStateUtils {
    private static final String TAG = "SystemStateUtils";

    /**
     * Base64 text that getCtsMode decodes into the property key read by isCtsMode.
     */
    private static final String KEY_CTS_MODE = "cGVyc2lzdC5zeXMubWl1aV9vcHRpbWl6YXRpb24=";

    /**
     * 获取当前电池电量百分比，eg. 50代表电量50%
     *
     * @param intent intent of ACTION_BATTERY_CHANGED
     */
    public static int getBatteryLevel(Intent intent) {
        if (intent == null) {
            return 0;
        }

        // A null intent gives 0, but an intent without the level extra gives -1.
        return intent.getIntExtra("level", -1);
    }

    /**
     * 获取当前电池温度
     *
     * @param intent intent of ACTION_BATTERY_CHANGED
     */
    public static int getBatteryTemperature(Intent intent) {
        if (intent == null) {
            return 0;
        }

        int temperature = intent.getIntExtra("temperature", 0);
        // A missing extra or a non-positive reading gives 0; positive readings are truncated, so
        // 365 becomes 36.
        if (temperature > 0) {
            // API方法的温度单位是0.1度，我们采用度作为单位
            return temperature / 10;
        }

        return 0;
    }

    /**
     * 判断当前设备是否在充电
     *
     * @param intent intent of ACTION_BATTERY_CHANGED
     */
    public static boolean isCharging(Intent intent) {
        if (intent == null) {
            return false;
        }

        int status = intent.getIntExtra("status", -1);
        // A full battery counts as charging, just as active charging does.
        return (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
    }

    public static int getBatteryLevel(Context context) {
        return getBatteryLevel(getBatteryIntent(context));
    }

    public static boolean isCharging(Context context) {
        return isCharging(getBatteryIntent(context));
    }

    public static int getBatteryTemperature(Context context) {
        return getBatteryTemperature(getBatteryIntent(context));
    }

    @Nullable
    public static Intent getBatteryIntent(Context context) {
        if (context == null) return null;
        // Registering a null receiver only returns the current sticky battery intent and keeps no
        // registration; the result can be null.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryIntent;
    }

    private static String getCtsMode() {
        String ctsMode = new String(Base64.decode(KEY_CTS_MODE, Base64.NO_WRAP));
        return ctsMode;
    }

    public static boolean isCtsMode() {
        boolean ctsModeEnabled = true;
        try {
            // Boolean.parseBoolean is true only for "true" in any letter case, so any other value
            // makes the method return true. If the read throws, the initial true stays and the
            // method returns false.
            ctsModeEnabled = Boolean.parseBoolean(miuix.core.util.SystemProperties.get(getCtsMode(), "true"));
        } catch (Exception e) {
            Log.e(TAG, "isCtsMode, error: " + e);
        }
        return !ctsModeEnabled;
    }

    public static boolean isPowerSaveMode(Context context) {
        if (context == null) return false;
        // A System setting equal to 1 means on; an absent setting defaults to 0, which means off.
        int POWER_SAVE_MODE_OPEN = Settings.System.getInt(context.getContentResolver(), "POWER_SAVE_MODE_OPEN", 0);
        return (POWER_SAVE_MODE_OPEN == 1);
    }

    public static boolean isScreenOn(Context context) {
        if (context == null) return false;
        PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        if (powerManager == null) return false;

        // isInteractive is taken as the screen-on signal; a missing PowerManager gives false.
        return powerManager.isInteractive();
    }
}
