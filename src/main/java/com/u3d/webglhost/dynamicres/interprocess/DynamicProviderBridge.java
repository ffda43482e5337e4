/*
 * Gives the host process shared string storage two ways: a lazily opened MMKV instance, and
 * get/put calls through a content provider whose authority is the app package name plus
 * ".TJDynamicContentProvider". Provider failures are logged and swallowed, so callers of the
 * getter see only a null result.
 */
package com.u3d.webglhost.dynamicres.interprocess;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.AppContext;

public class DynamicProviderBridge {

    private static MMKV storage = null;

    /**
     * Initializes MMKV with the application context only when no root directory is set yet, then
     * opens and caches the "HostDynamicLoading" instance for later calls.
     */
    public static MMKV getStorage() {
        if (storage == null) {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(AppContext.applicationContext, MMKVLogLevel.LevelWarning);
            }
            storage = MMKV.mmkvWithID("HostDynamicLoading");
        }
        return storage;
    }

    public static void putDynamicString(@NonNull Context context, String key, String value){
        Uri contentUri = Uri.parse("content://" + context.getPackageName() + ".TJDynamicContentProvider");

        Bundle bundle = new Bundle();
        // The value travels in the bundle under its own key, which is also passed as the call
        // argument.
        bundle.putString(key, value);

        try {
            context.getContentResolver().call(contentUri, "dynamic_put_string", key, bundle);
        } catch (Exception e) {
            ULog.error("Host_Dynamic_Loader", "Failed to put data via provider", e);
        }
    }

    public static String getDynamicString(@NonNull Context context, String key){
        Uri contentUri = Uri.parse("content://" + context.getPackageName() + ".TJDynamicContentProvider");

        try {
            Bundle resultBundle = context.getContentResolver().call(contentUri, "dynamic_get_string", key, null);

            if (resultBundle != null) {
                return resultBundle.getString(key);
            }
        } catch (Exception e) {
            ULog.error("Host_Dynamic_Loader", "Failed to get data via provider", e);
        }

        return null;
    }
}
