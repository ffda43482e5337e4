/*
 * Reads an OAID from the Nubia identity content provider by calling its getOAID method, returning
 * an empty string when the call reports a nonzero code or any step throws.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;

import com.xiaomi.onetrack.util.Logger;

public class NubiaDeviceIdHelper {

    private static final String TAG = "NubiaDeviceIDHelper";

    public String getOaid(Context context) {
        String Oaid = "";
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            BaseBundle bundle = client.call("getOAID", null, null);
            client.close();
            // A bundle with no code key gives the default -1, so only an explicit 0 counts as
            // success.
            if (bundle.getInt("code", -1) == 0) {
                Oaid = bundle.getString("");
            } else {
                Oaid = "";
            }
        } catch (Exception e) {
            // A null client or null bundle also ends up here as an exception, and the result stays
            // empty.
            Logger.log(TAG, e.getMessage());
        }
        return Oaid;
    }
}
