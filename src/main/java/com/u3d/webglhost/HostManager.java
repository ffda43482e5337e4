/*
 * Exposes the game host's Java side as static entry points: device queries (permissions, battery,
 * memory, orientation, safe area, CPU), plus keyboard, sensor, camera, audio and Bluetooth calls,
 * most of them guarded by a non-null Host.getCurrentHost(). Requests named by string go through
 * HostManagerProxy, which finds the public static method by reflection. It either routes the call
 * through the host's privacy checker via PrivacyResultCallback or invokes it at once with the
 * request id. Outcomes reach the engine by posting HostCallTask, HostFlagRunnable or
 * JavaResultNotifier work onto the game thread. Activities launched here receive a shared
 * Messenger whose MessageHandler turns their replies into Host.onJavaResult calls. The handler,
 * messenger, cached pixel ratio, CPU name and audio recording callback are static state shared
 * across all calls.
 */
package com.u3d.webglhost;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.u3d.webglhost.appAuthSetting.AuthorizeSettingActivity;
import com.u3d.webglhost.audio.AudioLatchCallback;
import com.u3d.webglhost.bluetooth.BeaconInfo;
import com.u3d.webglhost.bluetooth.BluetoothActivity;
import com.u3d.webglhost.bluetooth.BluetoothCharacteristic;
import com.u3d.webglhost.bluetooth.BluetoothHost;
import com.u3d.webglhost.bluetooth.Device;
import com.u3d.webglhost.bluetooth.ManufacturerData;
import com.u3d.webglhost.camera.CameraController;
import com.u3d.webglhost.camera.CameraOptions;
import com.u3d.webglhost.inspector.Page;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.profiler.performanceReporter.PerformanceReportMonitor;
import com.u3d.webglhost.runtime.mAnnotation.DeviceOrientationGuard;
import com.u3d.webglhost.runtime.privacy.PrivacyGuard;
import com.u3d.webglhost.screen.ScreenUtil;
import com.u3d.webglhost.util.AppContext;
import com.u3d.webglhost.util.FileUtils;
import com.u3d.webglhost.util.TmpUriSaver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class HostManager {
    private static final String TAG = "HostManager";


    /**
     * Receives replies posted through the Messenger handed to launched activities and re-posts
     * them onto the game thread; the message's what decides how arg1 is read as success or
     * failure.
     */
    public static class MessageHandler extends Handler
    {
        public static final int MSG_START=1;
        public static final int MSG_STOP=2;
        public static final int MSG_UPDATE=3;
        
        // The handler reads the result from arg1 and the request id from arg2.
        public static Message obtainStartMessage(int requestId, int result)
        {
            // Message.obtain reuses a pooled instance, so the three factories differ only in the
            // what value they set.
            Message msg = Message.obtain();
            msg.what = MSG_START;
            msg.arg1 = result;
            msg.arg2 = requestId;
            return msg;
        }

        public static Message obtainStopMessage(int requestId, int result)
        {
            Message msg = Message.obtain();
            msg.what = MSG_STOP;
            msg.arg1 = result;
            msg.arg2 = requestId;
            return msg;
        }

        public static Message obtainUpdateMessage(int requestId, int result)
        {
            Message msg = Message.obtain();
            msg.what = MSG_UPDATE;
            msg.arg1 = result;
            msg.arg2 = requestId;
            return msg;
        }


        public static void dispatchSuccessResult(int what, int arg2, int arg1) {
            deliverSuccessResult(what, arg2, arg1);
        }

        private static void deliverSuccessResult(int what, int arg2, int arg1) {
            // For MSG_UPDATE a result of 0 counts as success and any non-zero result as failure;
            // the report carries error code 0 and no message.
            boolean succ = arg1 == 0;
            Host.onJavaResult(what, arg2, succ, 0, null);
        }

        public static void dispatchCancelResult(int what, int arg2, int arg1) {
            deliverCancelResult(what, arg2, arg1);
        }

        private static void deliverCancelResult(int what, int arg2, int arg1) {
            // START and STOP replies use activity result codes: Activity.RESULT_OK (-1) is success
            // and 0 (RESULT_CANCELED) is failure, the opposite reading of 0 from the update path.
            boolean succ = arg1 == Activity.RESULT_OK;
            Host.onJavaResult(what, arg2, succ, 0, null);
        }

        /**
         * The no-argument Handler constructor binds to the Looper of the constructing thread, so
         * this must be created on a thread that has one.
         */
        public MessageHandler()
        {
            super();
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Fields are copied into locals before posting because the Looper recycles the Message
            // once handleMessage returns, while the lambda runs later on the game thread.
            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            int what = msg.what;
            switch (what)
            {
                case MSG_UPDATE:
                {
                    Host.RunOnGameThread(() -> dispatchSuccessResult(what, arg2, arg1));
                    break;
                }
                case MSG_START:
                case MSG_STOP:
                {
                    Host.RunOnGameThread(() -> dispatchCancelResult(what, arg2, arg1));
                    break;
                }
                default:
                {
                    // Any other what value falls through to the base Handler, whose handleMessage
                    // does nothing.
                    super.handleMessage(msg);
                }
            
            }
        }
    }

    /**
     * Single shared recording callback; non-null means one has been created and not yet
     * unregistered.
     */
    private static AudioManager.AudioRecordingCallback audioRecordingCallback;

    /**
     * Lazily builds the handler and its Messenger and reuses them across activity launches until
     * cleanup clears both; the first call must come from a thread with a Looper.
     */
    private static Messenger getMessenger()
    {
        if (handler == null)
        {
            handler = new MessageHandler();
        }

        if (messenger == null)
        {
            messenger = new Messenger(handler);
        }
        return messenger;
    }

    /**
     * 请求应用授权情况
     * @param reqId 请求id
     */
    public static void startAppAuthSettingActivity(int reqId) {
        Host currentHost = Host.getCurrentHost();
        if (currentHost == null) {
            ULog.error("HostAppAuthSetting", "Host is null");
            return;
        }
        ULog.info("HostAppAuthSetting", "startAppAuthSettingActivity: " + reqId);
        Context context = currentHost.getContext();
        // The activity gets the shared messenger and the request id as extras, which gives it a
        // channel back into MessageHandler with the request id in arg2.
        Intent intent = new Intent(context, AuthorizeSettingActivity.class);
        intent.putExtra("messenger", getMessenger());
        intent.putExtra("reqId", reqId);
        context.startActivity(intent);
    }

    public static void notifyResult(int requestId) {
        replyNotPermittedFour(requestId);
    }

    public static void notifyNotPermittedFour(int requestId) {
        replyNotPermittedFour(requestId);
    }

    /**
     * Several notify/reply pairs send identical payloads; JavaResultNotifier.send takes the
     * request id, success flag, error code and message in that order.
     */
    private static void replyNotPermittedFour(int requestId) {
        JavaResultNotifier.send(requestId, false, 1300001, "operation not permitted");
    }

    public static boolean hasVoiceRecording(List<AudioRecordingConfiguration> configs) {
        return hasVoiceSource(configs);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static boolean hasVoiceSource(List<AudioRecordingConfiguration> configs) {
        // A null list counts as no voice source, and an empty list also returns false because the
        // loop never runs.
        if (configs == null) {
            return false;
        }

        boolean hasVoiceConfig = false;

        for (AudioRecordingConfiguration config : configs) {
            int source = config.getClientAudioSource();
            // Only microphone-style sources (mic, camcorder, voice communication, voice
            // recognition) count, and the first match ends the scan.
            if (MediaRecorder.AudioSource.MIC == source ||
                    MediaRecorder.AudioSource.CAMCORDER == source ||
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION == source ||
                    MediaRecorder.AudioSource.VOICE_RECOGNITION == source) {
                hasVoiceConfig = true;
                break;
            }
        }
        return hasVoiceConfig;
    }

    private static Float pixelRatio;
    /**
     * Fixed GUID that the WebSocket handshake appends to the client key before hashing; used by
     * generateAcceptString.
     */
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static MessageHandler handler;
    private static Messenger messenger;

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static void createRecordingCallback() {
        if (audioRecordingCallback != null) {
            ULog.error(TAG, "AudioRecordingCallback already exists");
            return;
        }

        audioRecordingCallback = new AudioManager.AudioRecordingCallback() {
            // Number of active recording configurations seen at the previous change, kept per
            // callback instance and starting at 0.
            private int previousCount = 0;

            @Override
            public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                super.onRecordingConfigChanged(configs);

                if (configs == null) {
                    return;
                }

                Host host = Host.getCurrentHost();
                if (host == null) {
                    return;
                }

                boolean hasVoice = hasVoiceRecording(configs);
                // Example: configs go from 1 to 2 with a mic source, so the engine is suspended;
                // on the next change to 1 config, previousCount 2 > 1 and the list is non-empty,
                // so it resumes. A drop to zero configs never resumes, and any drop to a non-empty
                // list resumes whatever its sources, since only counts are compared there.
                if (configs.size() > 1 && hasVoice) {
                    host.suspendGameEngine();
                } else if (previousCount > configs.size() && !configs.isEmpty()) {
                    host.resumeGameEngine();
                }
                // Updated after every non-null change, including changes that neither suspend nor
                // resume.
                previousCount = configs.size();
            }
        };
    }

    public static void notifyOkSilentlyTwo(int requestId) {
        replyOkSilentlyTwo(requestId);
    }

    private static void replyOkSilentlyTwo(int requestId) {
        JavaResultNotifier.send(requestId, true, 0, null);
    }

    public static void notifyInvalidArgument(int requestId) {
        replyInvalidArgument(requestId);
    }

    private static void replyInvalidArgument(int requestId) {
        JavaResultNotifier.send(requestId, false, 0, "Invalid argument value!");
    }

    public static void notifyNotPermittedThree(int requestId) {
        replyNotPermittedThree(requestId);
    }

    private static void replyNotPermittedThree(int requestId) {
        JavaResultNotifier.send(requestId, false, 1300001, "operation not permitted");
    }

    public static void notifySuccessWithoutMessage(int requestId) {
        replySuccessWithoutMessage(requestId);
    }

    private static void replySuccessWithoutMessage(int requestId) {
        JavaResultNotifier.send(requestId, false, 0, null);
    }

    public static void notifyInternalError(int requestId) {
        replyInternalError(requestId);
    }

    private static void replyInternalError(int requestId) {
        JavaResultNotifier.send(requestId, false, 0, "internal error");
    }

    public static void notifyInvalidValue(int requestId) {
        replyInvalidValue(requestId);
    }

    private static void replyInvalidValue(int requestId) {
        JavaResultNotifier.send(requestId, false, 0, "Invalid argument value!");
    }

    public static void notifyOkSilently(int requestId) {
        replyOkSilently(requestId);
    }

    private static void replyOkSilently(int requestId) {
        JavaResultNotifier.send(requestId, true, 0, null);
    }

    /**
     * Caches display density on the first call that finds a host; with no host it returns 1.0
     * without caching, so a later call can still load the real value. Example: a density of 2.75
     * is cached and returned on every later call until SetPixelRatio replaces it.
     */
    public static float getPixelRatio()
    {
        if (pixelRatio == null)
        {
            Host host = Host.getCurrentHost();
            if (host == null) {
                return 1.0f;
            }
            Context context = host.getContext();

            pixelRatio = context.getResources().getDisplayMetrics().density;
            ULog.info(TAG, "loaded PixelRatio: " + pixelRatio + ", context " + context.getClass().getCanonicalName());
        }
        return pixelRatio;
    }

    /**
     * Overrides the cached ratio; passing null clears it so the next getPixelRatio reloads from
     * the display metrics.
     */
    public static void SetPixelRatio(Float ratio)
    {
        ULog.info(TAG, "SetPixelRatio " + (ratio == null ? "null" : ratio.toString()));
        pixelRatio = ratio;
    }

    public static int getStatusBarHeight() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0;
        }
        Context context = host.getContext();
        // The framework dimension is looked up by name at run time because it has no public
        // resource constant; the returned size is in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static boolean getIsRuntimeEnv() {
        return false;
    }

    public static boolean getCameraGranted() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        Context context = host.getContext();
        // Reports only the current grant state; no permission is requested here.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean getMicrophoneGranted() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        Context context = host.getContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean getIsLowPowerModeEnabled() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        // The host check only gates the call; the lookups themselves use the process-wide
        // AppContext.
        Context appContext = AppContext.appContext;
        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        String manufacturer = Build.MANUFACTURER;
        // For two manufacturers a vendor-specific system setting is read first, with 1 for the
        // first key and 4 for the second treated as power saving on; if the key is absent, the
        // standard PowerManager flag decides.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            try {
                int value = Settings.System.getInt(appContext.getContentResolver(), "POWER_SAVE_MODE_OPEN");
                return value == 1;
            } catch (Settings.SettingNotFoundException e) {
                // ignore and fallback to power manager
                if (powerManager == null) {
                    return false;
                }

                return powerManager.isPowerSaveMode();
            }
        } else if (manufacturer.equalsIgnoreCase("Huawei")) {
            try {
                int value = Settings.System.getInt(appContext.getContentResolver(), "SmartModeStatus");
                return value == 4;
            } catch (Settings.SettingNotFoundException e) {
                // ignore and fallback to power manager
                if (powerManager == null) {
                    return false;
                }

                return powerManager.isPowerSaveMode();
            }
        }

        // Every other manufacturer uses the platform power-save flag, or reports false when no
        // PowerManager is available.
        if (powerManager != null) {
            return powerManager.isPowerSaveMode();
        }
        return false;
    }

    /**
     * Reports headroom above the system's low-memory threshold rather than raw free memory, and 0
     * on low-RAM devices, while the system is already low, or when free memory is at or under the
     * threshold. Example: availMem 3,000 MB and threshold 216 MB give 2,784 MB, returned in bytes.
     */
    public static long getAvailableMemory() {
        Context appContext = AppContext.appContext;
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.isLowRamDevice()) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        if (memoryInfo.lowMemory) {
            return 0;
        }

        if (memoryInfo.availMem <= memoryInfo.threshold) {
            return 0;
        }
        return memoryInfo.availMem - memoryInfo.threshold;
    }

    public static boolean getBatteryStatus() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        Context appContext = AppContext.appContext;
        BatteryManager batteryManager = (BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
        int batteryStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
        // Only BATTERY_STATUS_CHARGING counts; full, discharging and not-charging all return
        // false.
        return batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public static  int getBatteryLevel() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0;
        }
        Context appContext = AppContext.appContext;
        BatteryManager batteryManager = (BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100.
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return level;
    }

    /**
     * Maps the display's current rotation onto ActivityInfo-style orientation values; 1 (portrait)
     * is the fallback with no host, no window manager or an unexpected rotation. getSafeArea
     * switches on these same four values.
     */
    public static int getScreenOrientation() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 1;
        }

        Context context = AppContext.appContext;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 1;
        }
        // Rotation is measured relative to the display's natural orientation.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 1; // SCREEN_ORIENTATION_PORTRAIT
            case Surface.ROTATION_90:
                return 0; // SCREEN_ORIENTATION_LANDSCAPE
            case Surface.ROTATION_180:
                return 9; // SCREEN_ORIENTATION_REVERSE_PORTRAIT
            case Surface.ROTATION_270:
                return 8; // SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }

        return 1;
    }

    /**
     * Returns four insets in which only the status bar height is non-zero, placed by orientation:
     * index 0 for portrait, 3 for landscape, 1 for reverse landscape and 2 for reverse portrait.
     * Example: portrait with a 96 px bar gives {96, 0, 0, 0}. Null means no host, no activity, or
     * an orientation outside those four.
     */
    public static float[] getSafeArea() {
        Host host = Host.getCurrentHost();
        if (host == null)
            return null;

        Activity activity = host.getCurrentActivity();
        if (activity == null)
            return null;

        int orientation = getScreenOrientation();
        // The height comes from ScreenUtil using the activity, not from getStatusBarHeight in this
        // class.
        int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        switch (orientation) {
            case 0:
                return new float[] { 0, 0, 0, (float) statusHeight };

            case 1:
                return new float[] { (float) statusHeight, 0, 0, 0 };

            case 8:
                return new float[] { 0, (float) statusHeight, 0, 0 };

            case 9:
                return new float[] { 0, 0, (float) statusHeight, 0 };
        }
        return null;
    }

    public static boolean getLocationGranted() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        Context context = host.getContext();
        // Only fine location is checked, so a coarse-only grant reads as not granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean getLocationEnabled() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        Context context = host.getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        // Location counts as enabled if either the GPS or the network provider is on.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    public static boolean getWifiEnabled() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) host.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static long getMemorySizeInBytes() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0;
        }
        // totalMem is the total RAM accessible to the kernel, unlike the headroom figure from
        // getAvailableMemory.
        Context context = host.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        ULog.info("Memory", "getMemorySizeInBytes: " + memoryInfo.totalMem);
        return memoryInfo.totalMem;
    }

    public static boolean getCalenderGranted() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }
        Context context = host.getContext();
        // Both the write and the read calendar permissions must be granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean getNotificationGranted() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }

        Context context = host.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reflects the app-level notification switch; per-channel settings are not consulted.
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Reads the hardware name once and caches it. The check outside the lock skips locking once a
     * value exists, and the repeat check inside the lock keeps two threads from both reading the
     * file.
     */
    public static String getCpuName() {
        if (HostManager.cpuName != null) {
            return HostManager.cpuName;
        }

        synchronized (HostManager.class) {
            if (HostManager.cpuName != null) {
                return HostManager.cpuName;
            }

            try (FileReader reader = new FileReader("/proc/cpuinfo");
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // The first line containing Hardware wins; splitting on a colon plus
                    // whitespace and taking the last piece turns "Hardware\t: X" into "X".
                    if (line.contains("Hardware")) {
                        String[] split = line.split(":\\s+");
                        cpuName = split[split.length - 1];
                        return cpuName;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // No Hardware line or a read failure caches "Unknown", so the file is not reread on
            // later calls.
            cpuName = "Unknown";
            return cpuName;
        }
    }

    public static String getCpuABI() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return "Unknown";
        }

        Context context = host.getContext();

        // The first supported ABI is the device's preferred one, such as arm64-v8a.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Classifies by substrings of the preferred ABI: arm64-v8a gives ARM64, armeabi-v7a gives ARM,
     * x86_64 gives x86_64 and x86 gives x86; anything else, including "Unknown" from a missing
     * host, gives Unknown.
     */
    public static String getCpuType() {
        String cpuABI = getCpuABI();
        if (cpuABI.contains("arm")) {
            if (cpuABI.contains("64")) {
                return "ARM64";
            } else {
                return "ARM";
            }
        } else if (cpuABI.contains("x86")) {
            if (cpuABI.contains("64")) {
                return "x86_64";
            } else {
                return "x86";
            }
        }
        return "Unknown";
    }

    public static String getFileDigestToString(String path, String algorithm) {
        return FileUtils.getFileDigestString(path, algorithm, false);
    }

    public static int getMenuHeight() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0;
        }

        Activity activity = host.getCurrentActivity();
        if (activity == null) {
            return 0;
        }

        // The content view's top offset within the window is returned as the height of whatever
        // sits above it.
        int contentViewTop = activity.getWindow().findViewById(android.R.id.content).getTop();
        return contentViewTop;
    }

    /**
     * Cached CPU hardware name; null until getCpuName first resolves it.
     */
    private static String cpuName;

    public static float getSubScreenBrightness() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0.0f;
        }

        Activity activity = host.getCurrentActivity();
        if (activity == null) {
            return 0.0f;
        }

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A window override between 0 and 1 is returned as it stands.
        float curBright = lp.screenBrightness;
        // -1 means the window sets no brightness override, so the system setting is read and
        // mapped to 0..1 instead.
        if (curBright == -1) {
            try {
                ContentResolver cr = activity.getApplicationContext().getContentResolver();
                curBright = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
                // The setting's integer goes through convertGammaToLinearFloat with a 0..255 range
                // and is then clamped to [0, 1].
                curBright = convertGammaToLinearFloat((int) curBright, 0.0f, 255.0f);
                if (curBright <= 0.0f) {
                    curBright = 0.0f;
                } else if (curBright >= 1.0f) {
                    curBright = 1.0f;
                }
            } catch (Settings.SettingNotFoundException e) {
                // -2 signals a missing system setting, distinct from -1 and from any valid 0..1
                // brightness.
                return -2.0f;
            }
        }

        return curBright;
    }

    // Maps a gamma-encoded value (0..65535) through the gamma curve onto the linear range [min, max].
    public static float convertGammaToLinearFloat(float val, float min, float max) {
        float ret;
        float normalizedVal = (val - 0) / 65535;
        // Example: val 0 gives 0 and so min; val 32767 normalises to about 0.5 and squares to
        // about 1, giving min + (max - min) / 12; val 65535 takes the exponential branch to about
        // 12, giving max.
        if (normalizedVal <= 0.5f) {
            ret = (float) Math.pow((double) normalizedVal / 0.5f, 2);
        } else {
            ret = (float) Math.exp((double) (normalizedVal - 0.5599107f) / 0.17883277f) + 0.28466892f;
        }
        // The curve output is clamped to [0, 12] before scaling, so with min at or below max the
        // result always lies between min and max.
        if (ret <= 0.0f) {
            ret = 0.0f;
        } else if (ret >= 12.0f) {
            ret = 12.0f;
        }
        return ret / 12.0f * (max - min) + min;
    }

    public static void setSubScreenBrightness(float brightness) {
        Host host = Host.getCurrentHost();
        if (host == null)
            return;

        // Only forwards the value to the host; no range check is done here.
        host.onScreenBrightnessChange(brightness);
    }

    public static int getKeyboardHeight() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0;
        }

        return host.getKeyboardHeight();
    }

    public static void showKeyboard(String defaultValue, int maxLength, boolean multiple, boolean fixed, String placeholder) {
        Host host = Host.getCurrentHost();
        if (host == null)
            return;

        host.onShowKeyboard(defaultValue, maxLength, multiple, fixed, placeholder);
    }

    public static void updateKeyboard(String text) {
        Host host = Host.getCurrentHost();
        if (host == null)
            return;

        host.onUpdateKeyboard(text);
    }

    public static void setEnableDebug(boolean enable) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }

        ULog.error(TAG, "setEnableDebug is currently unavailable");
    }

    public static void hideKeyboard() {
        Host host = Host.getCurrentHost();
        if (host == null)
            return;

        host.onHideKeyboard("");
    }

    public static void setKeepScreenOn(boolean keepScreenOn) {
        Host host = Host.getCurrentHost();
        if (host == null)
            return;

        host.onSetKeepScreenOn(keepScreenOn);
    }

    public static void setSubVisualEffectOnCapture(String mode) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }
        host.onSetVisualEffectOnCapture(mode);
    }

    public static void initPerfReportMonitor(boolean enable, boolean isDebug) {
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.initPerfReportMonitor(enable, isDebug);
        }
    }

    public static void reportGeneralMetric(String metric) {
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.reportGeneralMetrics(metric);
        }
    }

    /**
     * With no host, a zeroed JavaMonitorPerf is returned instead of null.
     */
    public static PerformanceReportMonitor.JavaMonitorPerf getEpochAvgPerf() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return new PerformanceReportMonitor.JavaMonitorPerf(0.0f, 0.0f);
        }

        return host.perfReportMonitor.getEpochAvgPerf();
    }

    public static ArrayList<BeaconInfo> getBeacons() {
        return BluetoothHost.getBeacons();
    }

    /**
     * Drops any queued replies and forgets the handler and messenger; the next getMessenger builds
     * fresh ones.
     */
    public static void cleanup() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        messenger = null;
    }

    public static boolean getBluetoothGranted() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return false;
        }

        Context context = host.getContext();
        // Checks only the legacy BLUETOOTH permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns Configuration.orientation (1 portrait, 2 landscape), a different scale from
     * getScreenOrientation, where landscape is 0; 1 is also the no-host fallback.
     */
    public static int getDeviceOrientation() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 1;
        }

        return host.getContext().getResources().getConfiguration().orientation;
    }

    /**
     * An ACCELEROMETER_ROTATION of 0 means auto-rotate is off, which is read as locked; a missing
     * setting is treated as unlocked.
     */
    public static boolean isRotationLocked(Context context) {
        int lockDegree = 0;
        try {
            lockDegree = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return lockDegree == 0;
    }

    /**
     * HostManagerProxy's DeviceOrientationGuard branch invokes this without a privacy check.
     * Missing args, a value other than landscape or portrait, and a forwarded request each post a
     * different HostCallTask code, the last right after onSetDeviceOrientation returns.
     */
    @DeviceOrientationGuard("setDeviceOrientation")
    public static void setDeviceOrientation(int reqId, Object[] args)
    {
        final Host host = Host.getCurrentHost();
        if (host == null)
            return;

        if (args == null || args.length == 0)
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 8));
            return ;
        }

        // args[0] must be a String; any other type throws ClassCastException, which lands in
        // invokeMethod's catch.
        String orientation = (String)args[0];
        if (!"landscape".equals(orientation) && !"portrait".equals(orientation))
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 6));
            return ;
        }

        host.onSetDeviceOrientation(orientation, reqId);
        Host.RunOnGameThread(new HostCallTask(reqId, 7));
    }

    /**
     * Checks for a magnetometer, then starts the compass; a missing sensor, a non-zero result from
     * host.startCompass and success each post their own HostCallTask code. Nothing is posted when
     * there is no host.
     */
    @PrivacyGuard("startCompass")
    public static void startCompass(int reqId)
    {
        final Host host = Host.getCurrentHost();
        if (host == null)
            return;

        if (!host.isMagnetometerAvailable())
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 13));
            return ;
        }

        int res = host.startCompass();
        if ( res != 0)
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 14));
            return ;
        }

        Host.RunOnGameThread(new HostCallTask(reqId, 15));
    }

    public static void notifyCompassStarted(int reqId) {
        replyCompassStarted(reqId);
    }

    private static void replyCompassStarted(int reqId) {
        JavaResultNotifier.send(reqId, true, 0, "startCompass:ok");
    }

    public static void notifyCompassFailed(int reqId) {
        replyCompassFailed(reqId);
    }

    private static void replyCompassFailed(int reqId) {
        // Failure replies here and for the other sensors carry error code 1001 and a fixed
        // message.
        JavaResultNotifier.send(reqId, false, 1001, "startCompass:fail, has enable, should stop pre operation");
    }

    /**
     * Both a gyroscope and an accelerometer must be present; args[0] is handed to the host as a
     * String, so args must be non-empty when this is reached by reflection.
     */
    @PrivacyGuard("startDeviceMotionListening")
    public static void startDeviceMotionListening(int reqId, Object[] args)
    {
        final Host host = Host.getCurrentHost();
        if (host == null)
            return;

        if (!host.isGyroscopeAvailable() || !host.isAccelerometerAvailable())
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 20));
            return ;
        }

        int result = host.startDeviceMotionListening((String)args[0]);

        if (result != 0)
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 18));
            return ;
        }

        Host.RunOnGameThread(new HostCallTask(reqId, 19));
    }

    public static void notifyDeviceMotionStarted(int reqId) {
        replyDeviceMotionStarted(reqId);
    }

    private static void replyDeviceMotionStarted(int reqId) {
        JavaResultNotifier.send(reqId, true, 0, "startDeviceMotionListening:ok");
    }

    public static void notifyDeviceMotionFailed(int reqId) {
        replyDeviceMotionFailed(reqId);
    }

    private static void replyDeviceMotionFailed(int reqId) {
        JavaResultNotifier.send(reqId, false, 1001, "startDeviceMotionListening:fail, has enable, should stop pre operation");
    }

    /**
     * Follows the same check, start and report sequence as the other sensors, with its own three
     * HostCallTask codes.
     */
    @PrivacyGuard("startAccelerometer")
    public static void startAccelerometer(int reqId, Object[] args)
    {
        final Host host = Host.getCurrentHost();
        if (host == null)
            return;

        if (!host.isAccelerometerAvailable())
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 3));
            return ;
        }

        int result = host.startAccelerometer((String)args[0]);

        if (result != 0)
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 4));
            return ;
        }

        Host.RunOnGameThread(new HostCallTask(reqId, 5));
    }

    public static void notifyAccelerometerStarted(int reqId) {
        replyAccelerometerStarted(reqId);
    }

    private static void replyAccelerometerStarted(int reqId) {
        JavaResultNotifier.send(reqId, true, 0, "startAccelerometer:ok");
    }

    public static void notifyAccelerometerStartFailed(int reqId) {
        replyAccelerometerStartFailed(reqId);
    }

    private static void replyAccelerometerStartFailed(int reqId) {
        JavaResultNotifier.send(reqId, false, 1001, "startAccelerometer:fail, has enable, should stop pre operation");
    }

    /**
     * Unlike the other sensors, its start failure posts code 0 and its success posts code 1.
     */
    @PrivacyGuard("startGyroscope")
    public static void startGyroscope(int reqId, Object[] args)
    {
        final Host host = Host.getCurrentHost();
        if (host == null)
            return;

        if (!host.isGyroscopeAvailable())
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 21));
            return ;
        }

        int result = host.startGyroscope((String)args[0]);
        if (result != 0)
        {
            Host.RunOnGameThread(new HostCallTask(reqId, 0));
            return ;
        }

        Host.RunOnGameThread(new HostCallTask(reqId, 1));
    }

    public static void notifyGyroscopeStarted(int reqId) {
        replyGyroscopeStarted(reqId);
    }

    private static void replyGyroscopeStarted(int reqId) {
        JavaResultNotifier.send(reqId, true, 0, "startGyroscope:ok");
    }

    public static void notifyGyroscopeFailed(int reqId) {
        replyGyroscopeFailed(reqId);
    }

    private static void replyGyroscopeFailed(int reqId) {
        JavaResultNotifier.send(reqId, false, 1001, "startGyroscope:fail, has enable, should stop pre operation");
    }

    public static void notifyDeviceOrientationSet(int reqId) {
        replyDeviceOrientationSet(reqId);
    }

    private static void replyDeviceOrientationSet(int reqId) {
        JavaResultNotifier.send(reqId, true, 0, "setDeviceOrientation:ok");
    }

    public static void notifyCameraCreated(int reqId, boolean success) {
        replyCameraCreated(reqId, success);
    }

    private static void replyCameraCreated(int reqId, boolean success) {
        // The success flag is passed through, but the message text stays the same either way.
        JavaResultNotifier.send(reqId, success, 0, "createCamera success");
    }

    public static void notifyCameraFailed(int requestId, boolean success) {
        replyCameraFailed(requestId, success);
    }

    private static void replyCameraFailed(int requestId, boolean success) {
        JavaResultNotifier.send(requestId, success, 1000, "createCamera failed");
    }

    public static void notifyBLEPeripheralServerCreated(int requestId) {
        replyBLEPeripheralServerCreated(requestId);
    }

    private static void replyBLEPeripheralServerCreated(int requestId) {
        JavaResultNotifier.send(requestId, true, 0, "createBLEPeripheralServer:ok");
    }

    public static void notifyBLEPeripheralServerFailed(int requestId) {
        replyBLEPeripheralServerFailed(requestId);
    }

    private static void replyBLEPeripheralServerFailed(int requestId) {
        JavaResultNotifier.send(requestId, false, 1001, "createBLEPeripheralServer:fail");
    }

    public static void notifyNotPermittedOne(int requestId) {
        replyNotPermittedOne(requestId);
    }

    private static void replyNotPermittedOne(int requestId) {
        JavaResultNotifier.send(requestId, false, 1300001, "operation not permitted");
    }

    public static void notifyNotPermittedTwo(int requestId) {
        replyNotPermittedTwo(requestId);
    }

    private static void replyNotPermittedTwo(int requestId) {
        JavaResultNotifier.send(requestId, false, 1300001, "operation not permitted");
    }

    public static void notifyNotPermittedFive(int requestId) {
        replyNotPermittedFive(requestId);
    }

    private static void replyNotPermittedFive(int requestId) {
        JavaResultNotifier.send(requestId, false, 1300001, "operation not permitted");
    }

    /**
     * args[0] must be a CameraOptions. The boolean outcome, plus 0 on success or 1 on failure,
     * goes to HostFlagRunnable on the game thread.
     */
    @PrivacyGuard("startCameraManager")
    public static void startCameraManager(int requestId, Object[] args) {
        ULog.info(TAG, "startCameraManager: " + requestId);
        boolean result = CameraController.startCamera((CameraOptions) args[0]);
        if (result) {
            Host.RunOnGameThread(new HostFlagRunnable(requestId, result, 0));
        } else {
            Host.RunOnGameThread(new HostFlagRunnable(requestId, result, 1));
        }
    }

    /**
     * The privacy key differs from the method name: callers reach this through HostManagerProxy by
     * the method's own name, while the checker sees startRecorderManager. Once past the guard, it
     * posts code 9.
     */
    @PrivacyGuard("startRecorderManager")
    public static void startRecorderManagerPlaceHolder(int requestId) {
        ULog.info(TAG, "startRecorderManagerPlaceHolder: " + requestId);
        Host.RunOnGameThread(new HostCallTask(requestId, 9));
    }

    /**
     * BLE event forwarders like this one drop the event when there is no host or no current
     * activity.
     */
    public static void BLEConnectionStateChange(String memo, boolean success) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }
        host.onBLEConnectionStateChange(memo, success);
    }

    /**
     * Returns 1 whatever BluetoothHost does; the same holds for addService, startAdvertising,
     * writeCharacteristicValue, startBeaconDiscovery, stopAdvertising and stopBeaconDiscovery.
     */
    public static int removeService(String memo) {
        BluetoothHost.removeService(memo);
        return 1;
    }

    public static void BLECharacteristicChange(String memo, String service, String charact, String statusStr) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }
        host.onBLECharacteristicChange(memo, service, charact, statusStr);
    }

    public static void BLEPeripheralConnectionStateChange(String memo, String peripherialId, boolean success) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }
        host.onBLEPeripheralConnectionStateChange(memo, peripherialId, success);
    }

    public static void BLEMTUChange(String memo, int mtu) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }
        host.onBLEMTUChange(memo, mtu);
    }

    public static void CharacteristicReadRequest(String memo, String peripherialId, int offset) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }
        host.onCharacteristicReadRequest(memo, peripherialId, offset);
    }

    public static void CharacteristicWriteRequest(String memo, String peripherialId, int offset, byte[] data) {
        Host host = Host.getCurrentHost();
        if (host == null || host.getCurrentActivity() == null) {
            return;
        }
        host.onCharacteristicWriteRequest(memo, peripherialId, offset, data);
    }

    public static void openSystemBluetoothSetting(int reqId) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            ULog.error("HostBluetooth", "Host is null");
            return;
        }
        ULog.info("HostBluetooth", "openSystemBluetoothSetting: " + reqId);
        Context context = host.getContext();

        // Launches BluetoothActivity with a reqType naming the operation; the shared messenger and
        // reqId go with it so the activity can reply through MessageHandler.
        Intent bluetoothIntent = new Intent(context, BluetoothActivity.class);
        bluetoothIntent.putExtra("messenger", getMessenger());
        bluetoothIntent.putExtra("reqType", "openSystemBluetoothSetting");
        bluetoothIntent.putExtra("reqId", reqId);
        context.startActivity(bluetoothIntent);
    }

    @PrivacyGuard("openBluetoothAdapter")
    public static void openBluetoothAdapter(int requestId) {
        // The adapter check runs before the host check, so an open adapter is reported even
        // without a host; only the reqType extra separates this launch from
        // openSystemBluetoothSetting.
        if (BluetoothHost.isAdapterAvailable()) {
            // 已经是打开状态，直接回调
            Host.RunOnGameThread(new HostCallTask(requestId, 11));
            return;
        }

        Host host = Host.getCurrentHost();
        if (host == null) {
            ULog.error("HostBluetooth", "Host is null");
            return;
        }

        ULog.info("HostBluetooth", "openBluetoothAdapter: " + requestId);
        Context context = host.getContext();

        Intent bluetoothIntent = new Intent(context, BluetoothActivity.class);
        bluetoothIntent.putExtra("messenger", getMessenger());
        bluetoothIntent.putExtra("reqType", "openBluetoothAdapter");
        bluetoothIntent.putExtra("reqId", requestId);
        context.startActivity(bluetoothIntent);
    }

    public static boolean closeBluetoothAdapter() {
            return BluetoothHost.closeAdapter();
    }

    public static void closeBLEConnection(String memo) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        // The activity serves only as a context; BluetoothHost receives its application context.
        Context context = host.getCurrentActivity();
        if (context == null) {
            return;
        }

        BluetoothHost.closeConnection(context.getApplicationContext(), memo);
    }

    /**
     * Returns 1 once the request is handed to the host, not when the connection is made; 0 means
     * no host or no activity.
     */
    public static int createBLEConnection(String deviceId, int timeout) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0;
        }

        if (host.getCurrentActivity() == null) {
            return 0;
        }

        host.createBLEConnection(deviceId, timeout);
        return 1;
    }

    @PrivacyGuard("createBLEPeripheralServer")
    public static void createBLEPeripheralServer(int requestId) {
        // An unavailable adapter, a non-zero createPeripheralServer result and success each post
        // their own HostCallTask code.
        if (!BluetoothHost.isAdapterAvailable()) {
            Host.RunOnGameThread(new HostCallTask(requestId, 10));
            return;
        }

        if (BluetoothHost.createPeripheralServer() != 0) {
            Host.RunOnGameThread(new HostCallTask(requestId, 16));
            return;
        }

        Host.RunOnGameThread(new HostCallTask(requestId, 17));
    }

    public static boolean startBluetoothDevicesDiscovery(ArrayList<String> services, boolean allowDuplicatesKey, int interval, String powerLevel) {
        return BluetoothHost.startDevicesDiscovery();
    }

    public static boolean stopBluetoothDevicesDiscovery() {
        return BluetoothHost.stopDevicesDiscovery();
    }

    public static boolean isBluetoothDevicePaired(String deviceId) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            ULog.error("HostBluetooth", "Host is null");
            return false;
        }

        return BluetoothHost.isDevicePaired(deviceId);
    }

    public static boolean isBluetoothAdapterAvailable() {
        return BluetoothHost.isAdapterAvailable();
    }

    public static boolean isBluetoothAdapterDiscovering() {
        return BluetoothHost.isAdapterDiscovering();
    }

    /**
     * Returns an empty list rather than null when there is no host or activity; the double-brace
     * form creates an anonymous ArrayList subclass with no elements.
     */
    public static ArrayList<String> getBLEDeviceServices(String deviceId) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return new ArrayList<String>() {{
                // empty services
            }};
        }

        if (host.getCurrentActivity() == null) {
            return new ArrayList<String>() {{
                // empty services
            }};
        }
        return BluetoothHost.getServices(deviceId);
    }

    /**
     * 0 doubles as the result for no host or no activity.
     */
    public static int getBLEDeviceRSSI(String deviceId) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return 0;
        }

        if (host.getCurrentActivity() == null) {
            return 0;
        }
        return BluetoothHost.getRSSI(deviceId);
    }

    /**
     * Returns null, not an empty list, when there is no host.
     */
    public static ArrayList<Device> getConnectedBluetoothDevices(ArrayList<String> services) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            ULog.error("HostBluetooth", "Host is null");
            return null;
        }

        return BluetoothHost.getConnectedDevices(services);
    }

    public static void makeBluetoothPair(String deviceId, String pin, int timeoutInMs) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            ULog.error("HostBluetooth", "Host is null");
            return;
        }
        BluetoothHost.makePair(deviceId, pin, timeoutInMs);
    }

    public static ArrayList<BluetoothCharacteristic> getBLEDeviceCharacteristics(String deviceId, String serviceId) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return null;
        }

        if (host.getCurrentActivity() == null) {
            return null;
        }
        return BluetoothHost.getCharacteristics(deviceId, serviceId);
    }

    public static void readBLECharacteristicValue(String deviceId, String serviceId, String characteristicId) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        if (host.getCurrentActivity() == null) {
            return;
        }

        BluetoothHost.readCharacteristicValue(deviceId, serviceId, characteristicId);
    }

    /**
     * -1 marks no host or no activity.
     */
    public static int getBLEMTU(String deviceId) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return -1;
        }

        if (host.getCurrentActivity() == null) {
            return -1;
        }

        return BluetoothHost.getMTU(deviceId);
    }

    public static void writeBLECharacteristicValue(String deviceId, String serviceId, String characteristicId, byte[] value, String writeType) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        if (host.getCurrentActivity() == null) {
            return;
        }

        // Writes go through the host, while reads call BluetoothHost directly.
        host.writeBLECharacteristicValue(deviceId, serviceId, characteristicId, value, writeType);
    }

    public static void notifyBLECharacteristicValueChange(String deviceId, String serviceId, String characteristicId, boolean state, String type) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        if (host.getCurrentActivity() == null) {
            return;
        }

        BluetoothHost.notifyCharacteristicValueChange(deviceId, serviceId, characteristicId, state, type);
    }

    /**
     * Builds the WebSocket handshake accept value: the client key with the fixed GUID appended,
     * hashed with SHA-1 and Base64-encoded on a single line. A null or empty key returns null, as
     * does a platform without SHA-1.
     */
    public static String generateAcceptString(String secKey) {
        if (secKey == null || secKey.isEmpty()) {
            return null;
        }

        String concatenated = secKey + WEBSOCKET_GUID;
        String accept = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hashBytes = digest.digest(concatenated.getBytes(StandardCharsets.UTF_8));
            accept = Base64.encodeToString(hashBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // ignore
        }

        return accept;
    }

    public static void sendVConsole(int socketTaskId, String message) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        host.sendVConsole(socketTaskId, message);
    }

    public static void restartGame() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        host.reRunScript();
    }

    public static void finish() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }
        Activity activity = host.getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    public static void setBLEMTU(String deviceId, int mtu) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        if (host.getCurrentActivity() == null) {
            return;
        }

        host.setBLEMTU(deviceId, mtu);
    }

    public static int addService(String deviceId, ArrayList<BluetoothCharacteristic> mychars) {
        BluetoothHost.addService(deviceId, mychars);
        return 1;
    }

    public static int startAdvertising (boolean connectable, String powerLevel, ArrayList<String> serviceData, ArrayList<ManufacturerData> manufacturerData, BeaconInfo beaconInfo, String advertiseRequest) {
        BluetoothHost.startAdvertising(connectable, powerLevel, serviceData, manufacturerData, beaconInfo, advertiseRequest);
        return 1;
    }

    public static int writeCharacteristicValue(String characteristicId, String valInHex, byte[] val, boolean needNotify, int responseId) {
        BluetoothHost.writeCharacteristicValue(characteristicId, valInHex, val, needNotify, responseId);
        return 1;
    }

    public static int startBeaconDiscovery(ArrayList<String> uuids, boolean ignoreBtnError) {
        BluetoothHost.startBeaconDiscovery();
        return 1;
    }
    public static int stopAdvertising() {
        BluetoothHost.stopAdvertising();
        return 1;
    }

    public static int stopBeaconDiscovery() {
        BluetoothHost.stopBeaconDiscovery();
        return 1;
    }

    public static void pageStartScreencast(String format, int quality, int maxWidth, int maxHeight) {
        Page.getInstance().startScreencast(format, quality, maxWidth, maxHeight);
    }

    public static void pageStopScreencast() {
        Page.getInstance().stopScreencast();
    }


    /**
     * Dispatches a call by method name. With a PrivacyGuard annotation and a privacy checker
     * present, the call waits for the checker and continues in PrivacyResultCallback; otherwise it
     * runs at once on the calling thread, and a guarded method with no checker takes the bypass
     * branch. A lookup failure here posts HostCallTask code 2, while failures inside the invoked
     * method are handled by invokeMethod.
     */
    public static void HostManagerProxy(String apiName, int requestId, Object... args) {
        ULog.info(TAG, "HostManagerProxy: " + apiName + ", requestId: " + requestId + ", args count: " + args.length);

        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        try {
            Method method = findMethod(apiName);
            // 如果有隐私权检查的注解标记，则执行权限检查， 通过检查后再执行原始方法
            // 没有检查的直接执行
            if (method.isAnnotationPresent(PrivacyGuard.class) && host.getPrivacyChecker() != null) {
                PrivacyGuard privacyCheck = method.getAnnotation(PrivacyGuard.class);
                String name = privacyCheck.value();
                // The annotation value, not the method name, is the key given to the checker.
                host.getPrivacyChecker().requirePrivacy(name, new PrivacyResultCallback(method, requestId, args));
            } else if (method.isAnnotationPresent(DeviceOrientationGuard.class)) {
                // deviceOrientation guarded methods run without a privacy check
                invokeMethod(method, requestId, args);
            } else {
                ULog.info(TAG, "No privacy checker found, bypass: " + apiName);
                invokeMethod(method, requestId, args);
            }
        } catch (Exception e) {
            ULog.error(TAG, "HostManagerProxy: " + e);
            Host.RunOnGameThread(new HostCallTask(requestId, 2));
        }
    }

    /**
     * Searches public methods, inherited ones included, by name only, and the first match wins;
     * any method reached through the proxy therefore needs a name no other public method shares.
     */
    private static Method findMethod(String methodName) throws Exception {
        Class<?> clazz = HostManager.class;
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }

        throw new Exception("Method not found: " + methodName);
    }

    /**
     * Picks the call shape from args: with none, the method is called as (int requestId);
     * otherwise as (int requestId, Object[] args), with the whole array as the second parameter.
     * The receiver is ignored for static methods, and a signature mismatch or an exception inside
     * the method is reported as HostCallTask code 12.
     */
    private static void invokeMethod(Method method, int requestId, Object... args) {
        try {
            if (args == null || args.length == 0) {
                method.invoke(HostManager.class, requestId);
            } else {
                method.invoke(HostManager.class, requestId, args);
            }
        } catch (Exception e) {
            ULog.info(TAG, "InvokeMethodWithReqId: " + method.getName() + ", reqId: " + requestId + ", args: " + args + ", error: " + e);
            Host.RunOnGameThread(new HostCallTask(requestId, 12));
        }
    }

    /**
     * Public entry so PrivacyResultCallback can run a deferred call with the same error handling
     * as a direct one.
     */
    public static void invokeWithArgs(Method method, int requestId, Object[] args) {
        invokeMethod(method, requestId, args);
    }

    /**
     * Needs a host; createRecordingCallback keeps any existing instance, which is then registered
     * with AudioLatchCallback's AudioManager.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void registerAudioRecordingListener() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }

        createRecordingCallback();

        AudioManager audioManager = AudioLatchCallback.getInstance().getAudioManager();
        audioManager.registerAudioRecordingCallback(audioRecordingCallback, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void unregisterAudioRecordingListener() {
        Host host = Host.getCurrentHost();
        if (host == null || audioRecordingCallback == null) {
            return;
        }

        AudioManager audioManager = AudioLatchCallback.getInstance().getAudioManager();
        audioManager.unregisterAudioRecordingCallback(audioRecordingCallback);
        // Clearing the field lets the next registration build a new callback with its count back
        // at 0.
        audioRecordingCallback = null;
    }

    public static void toggleAudioPlaybackInterruptionBegin(boolean isComplexFocus) {
        AudioLatchCallback.getInstance().toggleInterruptionBegin(isComplexFocus);
    }

    public static void toggleAudioPlaybackInterruptionEnd(boolean isGameInterrupted) {
        AudioLatchCallback.getInstance().toggleInterruptionEnd(isGameInterrupted);
    }

    /**
     * Audio focus, speaker and interruption calls all delegate to the AudioLatchCallback singleton
     * and return its results unchanged.
     */
    public static boolean requestAudioFocus(boolean focus) {
        return AudioLatchCallback.getInstance().requestAudioFocus(focus);
    }

    public static void abandonAudioFocus() {
        AudioLatchCallback.getInstance().abandonAudioFocus();
    }

    public static boolean setSpeakerOn(boolean isOn) {
        return AudioLatchCallback.getInstance().setSpeakerOn(isOn);
    }

    public static boolean trySaveTmpUriToFile(String tempUri, String distPath) {
        return TmpUriSaver.saveToFile(tempUri, distPath);
    }
}
