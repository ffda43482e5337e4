package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.util.oaid.helpers.NubiaDeviceIdHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SamsungDeviceIdHelper;
import com.xiaomi.onetrack.util.oaid.helpers.VivoDeviceIdHelper;

public class IdentifierUtils {
    private static final String TAG = "IdentifierUtils";

    /**
     * The OAID from the maker's identifier service, read through the analytics SDK's helper for the device's
     * maker; empty for other makers or when the service gives none. The Samsung service is bound and waited for
     * (up to 1 s), so call it off the main thread there.
     */
    public static String getOAID(Context context) {
        String oaid = null;
        if ("nubia".equalsIgnoreCase(Build.MANUFACTURER)) {
            oaid = new NubiaDeviceIdHelper().getOaid(context);
        } else if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            oaid = new SamsungDeviceIdHelper().getOaid(context);
        } else if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            oaid = new VivoDeviceIdHelper().getOaid(context);
        }
        return oaid == null ? "" : oaid;
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            LogUtils.e(TAG, "getAndroidId failed", e);
            return "";
        }
    }
}
