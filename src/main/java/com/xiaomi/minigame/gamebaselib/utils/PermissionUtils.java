/*
 * Keeps one shared registry that maps generated request codes to pending permission callbacks.
 * requestPermission checks each permission, records the answer in that request's CallbackWrapper,
 * then either reports at once or asks the system through an Activity. handlePermissionResult takes
 * the wrapper out by its code, merges the system's answers and calls the listener once. Registry
 * and counter access are synchronized, so codes stay unique across threads.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Easy to request runtime permissions.
 */
public final class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private final Map<Integer, CallbackWrapper> mCallbacks = new HashMap<>();
    private int requestID = 0x2cb8;

    private PermissionUtils() {

    }

    private synchronized int addCallback(@NonNull CallbackWrapper callback) {
        // Pre-increment means the first code issued is one above the starting value, and every
        // call gets a new one.
        this.mCallbacks.put(++requestID, callback);
        return requestID;
    }

    public static PermissionUtils getInstance() {
        return HOLDER.getInstance();
    }

    @Nullable
    private synchronized CallbackWrapper removeCallback(int requestCode) {
        return this.mCallbacks.remove(requestCode);
    }

    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns false for a code never issued or already handled, so callers can route other
        // results elsewhere; removal means a code cannot fire twice.
        CallbackWrapper callback = removeCallback(requestCode);
        if (callback == null) {
            return false;
        }

        // System answers overwrite the pre-check entries while earlier grants stay true. Example:
        // CAMERA already granted, RECORD_AUDIO asked and denied gives {CAMERA:true,
        // RECORD_AUDIO:false} and allGranted false. grantResults must not be longer than
        // permissions.
        for (int i = 0; i < grantResults.length; i++) {
            callback.result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }

        int groupLength = callback.result.size();
        String[] groupPermission = new String[groupLength];
        Boolean[] groupGranted = new Boolean[groupLength];
        // Keys and values come from the same unmodified HashMap, so index i pairs them; the
        // listener gets map order, not request order.
        callback.result.keySet().toArray(groupPermission);
        callback.result.values().toArray(groupGranted);

        boolean allGranted = true;
        boolean[] permissionGranted = new boolean[groupLength];
        for (int i = 0; i < permissionGranted.length; i++) {
            permissionGranted[i] = groupGranted[i] != null && groupGranted[i];
            allGranted = allGranted && permissionGranted[i];
        }

        // The wrapper keeps the listener reachable until its entry is removed, so the weak
        // reference is still set here.
        if (callback.callback.get() != null) {
            callback.callback.get().callback(groupPermission, allGranted, permissionGranted);
        }
        return true;
    }

    public void requestPermission(@NonNull Context context, String[] groupPermission, CheckPermissionCallback callback) {
        // With a null callback nothing is registered or requested.
        if (callback != null) {
            CallbackWrapper returnCallback = new CallbackWrapper(callback);
            int requestCode = addCallback(returnCallback);

            ArrayList<String> userPermissionRequest = new ArrayList<>();
            for (String groupPermissionItem : groupPermission) {
                boolean allow = ContextCompat.checkSelfPermission(context, groupPermissionItem)
                        == PackageManager.PERMISSION_GRANTED;
                if (!allow) {
                    userPermissionRequest.add(groupPermissionItem);
                }

                returnCallback.result.put(groupPermissionItem, allow);
            }
            if (userPermissionRequest.isEmpty()) {
                boolean[] grantResults = new boolean[groupPermission.length];
                Arrays.fill(grantResults, true);

                // Nothing to ask: the wrapper is removed again and the listener runs synchronously
                // with every entry true, in the given order.
                CallbackWrapper callbackWrapper = removeCallback(requestCode);
                if (callbackWrapper != null && callbackWrapper.callback.get() != null) {
                    callbackWrapper.callback.get().callback(groupPermission, true, grantResults);
                }
            } else {
                String[] newPermission = new String[userPermissionRequest.size()];
                if (context instanceof Activity) {
                    // The listener fires only once handlePermissionResult is later called with
                    // this requestCode.
                    ActivityCompat.requestPermissions((Activity) context
                            , userPermissionRequest.toArray(newPermission),
                            requestCode);
                } else {
                    int[] grantResults = new int[newPermission.length];
                    // Without an Activity the system cannot be asked, so each missing permission
                    // is reported as -1, PackageManager.PERMISSION_DENIED, and allGranted comes
                    // out false.
                    Arrays.fill(grantResults, -1);
                    handlePermissionResult(requestCode, userPermissionRequest.toArray(newPermission), grantResults);
                    LogUtils.e( TAG, "context is not Activity");
                }
            }
        }
    }

    @FunctionalInterface
    public interface CheckPermissionCallback {
        /**
         * @param groupPermission group permission
         * @param allGranted      all granted
         * @param grantResult     permission granted
         */
        void callback(String[] groupPermission, boolean allGranted, boolean[] grantResult);
    }

    public static class CallbackWrapper {
        /**
         * Every permission in the group with its grant state, filled by the pre-check and updated
         * by handlePermissionResult.
         */
        public final Map<String, Boolean> result = new HashMap<>();
        @NonNull
        public final WeakReference<CheckPermissionCallback> callback;
        @NonNull
        private final CheckPermissionCallback strongCallback;

        public CallbackWrapper(@NonNull CheckPermissionCallback callback) {
            this.callback = new WeakReference<>(callback);
            this.strongCallback = callback;
        }
    }

    /**
     * The JVM creates INSTANCE once, when HOLDER is first initialized through getInstance.
     */
    public static class HOLDER {
        private static final PermissionUtils INSTANCE = new PermissionUtils();

        private HOLDER() {

        }

        public static PermissionUtils getInstance() {
            return INSTANCE;
        }
    }
}
