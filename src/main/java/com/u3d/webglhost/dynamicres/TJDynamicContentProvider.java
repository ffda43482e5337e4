/*
 * Serves as a cross-process string key-value store through ContentProvider.call, backed by the
 * private preferences file HostDynamicPrefs. The standard query, insert, update and delete
 * operations do nothing and return empty results. Callers pass the key as arg and, when writing,
 * the value inside extras under that same key.
 */
package com.u3d.webglhost.dynamicres;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.u3d.webglhost.log.ULog;

public class TJDynamicContentProvider extends ContentProvider {
    private static final String PREFS_NAME = "HostDynamicPrefs";
    public static final String PREFERRED_ABI = "preferred_abi";
    public static final String DYNAMIC_PUT_STRING = "dynamic_put_string";
    public static final String DYNAMIC_GET_STRING = "dynamic_get_string";

    public static final String PLATFORM_CONFIG = "platform_config";

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Sets up logging only if it is not yet initialized, so call() can log even when this
        // provider runs first.
        if (!ULog.isInitialized()) {
            ULog.init();
        }
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Before the provider is attached there are no preferences to reach, so the call returns
        // null.
        if (getContext() == null) {
            return null;
        }
        if (arg == null) {
            ULog.error("Host_Dynamic_Loader", "arg is null");
            return null;
        }
        // The editor is created for every call, but only the put branch commits with it.
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Bundle bundle = new Bundle();

        // 写数据
        if (DYNAMIC_PUT_STRING.equals(method)) {
            // A missing extras or key gives null, and SharedPreferences treats putString with null
            // as removing the key.
            String value = extras != null ? extras.getString(arg) : null;
            // apply() writes to disk asynchronously, but a get made afterwards through the same
            // preferences sees the new value at once.
            editor.putString(arg, value).apply();
            ULog.info("Host_Dynamic_Loader",
                    "DynamicContentProvider put key=" + arg + ", value=" + (value != null ? value : ""));
            return bundle;
        }

        // 读数据
        else if (DYNAMIC_GET_STRING.equals(method)) {
            // A key that was never stored yields a bundle that maps the key to null.
            String value = prefs.getString(arg, null);
            bundle.putString(arg, value);
            ULog.info("Host_Dynamic_Loader",
                    "DynamicContentProvider get key=" + arg + ", value=" + (value != null ? value : ""));
        }

        // An unknown method name still returns an empty, non-null bundle.
        return bundle;
    }
}
