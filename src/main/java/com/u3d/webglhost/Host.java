package com.u3d.webglhost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.google.gson.Gson;
import com.u3d.webglhost.bluetooth.BeaconInfo;
import com.u3d.webglhost.bluetooth.BluetoothAdapterState;
import com.u3d.webglhost.bluetooth.BluetoothHost;
import com.u3d.webglhost.bluetooth.Device;
import com.u3d.webglhost.filesystem.StoragePaths;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.network.NetworkUtil;
import com.u3d.webglhost.profiler.HeapSnapshot;
import com.u3d.webglhost.profiler.ProfilerOverlay;
import com.u3d.webglhost.profiler.performanceReporter.PerformanceReportAgent;
import com.u3d.webglhost.profiler.performanceReporter.PerformanceReportMonitor;
import com.u3d.webglhost.proxy.ProxyService;
import com.u3d.webglhost.runtime.DomainWhitelistCollection;
import com.u3d.webglhost.runtime.FilePathMapper;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.JsConsoleBridge;
import com.u3d.webglhost.runtime.MiniGameLaunchOption;
import com.u3d.webglhost.runtime.console.DefaultJsConsole;
import com.u3d.webglhost.runtime.console.JsConsole;
import com.u3d.webglhost.runtime.console.JsConsoleHelper;
import com.u3d.webglhost.runtime.console.TbsJsConsole;
import com.u3d.webglhost.runtime.event.HostScopeBus;
import com.u3d.webglhost.runtime.listener.OnFirstFrameRenderedListener;
import com.u3d.webglhost.runtime.privacy.PrivacyChecker;
import com.u3d.webglhost.script.GameConfig;
import com.u3d.webglhost.script.GameInfo;
import com.u3d.webglhost.script.GameScriptUtil;
import com.u3d.webglhost.storage.StorageService;
import com.u3d.webglhost.touch.HostTouchProcessor;
import com.u3d.webglhost.touch.TouchEventData;
import com.u3d.webglhost.util.AbiUtil;
import com.u3d.webglhost.util.AppContext;
import com.u3d.webglhost.util.AppContextHolder;
import com.u3d.webglhost.util.FileUtils;
import com.u3d.webglhost.util.InputMethodUtils;
import com.u3d.webglhost.util.OrientationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The three child views are added at fixed indexes: the SurfaceView at 0, the platform layer at 1
 * and the host view layer at 2. Anything placed in either layer therefore draws over the game, and
 * host-layer views draw over platform-layer views.
 */
public class Host extends FrameLayout {
    private static final int KEYBOARD_SHOW = 0x00000000;
    private static final int KEYBOARD_HIDE = 0x00000001;
    private static final int KEYBOARD_UPDATE = 0x00000002;
    private static final int KEYBOARD_INIT = 0x00000003;

    public static final String TAG = "WEBGLHOST";
    /**
     * Weight of the previous value in the low-pass filters; the accelerometer and gyroscope
     * handlers write the same 0.8 factor inline, paired with about 0.2 for the new sample, so the
     * weights add up to 1.
     */
    public static final float FILTER_ALPHA = 0.8f;
    /**
     * Cached pressure-sensor lookup shared by every instance: -1 means not yet queried, 0 absent,
     * 1 present. hasPressureSensor fills it on first use and afterwards answers from the cache,
     * even for a later host.
     */
    public static int pressureSensorState = -1;

    private final static String GAME_ORIENTATION_KEY = "GAME_ORIENTAION";
    /**
     * Current host instance
     */
    private static Host sCurrentHost;
    /**
     * The what code carried by each HostMessage sent to hostHandler. The HostThread code writes
     * the same value as the literal 2269, and hostHandler reads the HostMessage back from
     * message.obj.
     */
    private static final int MSG_HOST_EVENT = 2269;
    private static final int MSG_HOST_EVENT_RESERVED = 2270;
    /**
     * Guards sCurrentHost and the destroyed flag together. setup and destroy change them under
     * this lock, and RunOnGameThread and runCustomScriptSyncInternal read them under it before
     * posting, so no work is posted once destroy has set destroyed.
     */
    private static final Object HOST_LOCK = new Object();
    /**
     * Main-looper handler used by runOnUiThread when it is called off the main thread, and by
     * runOnUiThreadDelayed.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Last device angle (0, 90, 180 or 270) reported by DeviceOrientationHandler. A new sensor
     * event reaches the game only when its angle differs from this, except for the first event.
     */
    private int orientationAngle;
    private SensorManager sensorManager;
    private Sensor gyroscopeSensor;
    private Sensor accelerometerSensor;
    private Sensor magneticSensor;
    /**
     * Each start method builds a fresh listener that forwards raw SensorEvents to the matching
     * handler on the game thread. That handler unregisters the listener when it receives a message
     * whose object is null, which is what the stop methods send.
     */
    public SensorEventListener accelerometerListener;
    public SensorEventListener compassListener;
    public SensorEventListener deviceMotionListener;
    public SensorEventListener gyroscopeListener;
    public SensorEventListener deviceOrientationListener;
    public Vibrator vibrator;
    public EditText keyboardEditText;
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    public TextWatcher keyboardTextWatcher;
    public TextView.OnEditorActionListener keyboardActionListener;
    /**
     * Sensor handlers are created by initHostHandlers on the game looper and set to null by
     * releaseHostRefs. Listeners and send helpers check for null, so sensor events that arrive
     * after destroy are dropped.
     */
    public Handler accelerometerHandler;
    public Handler compassHandler;
    public Handler deviceMotionHandler;
    public Handler gyroscopeHandler;
    public Handler deviceOrientationHandler;
    private FrameLayout consoleLayer;
    public View menuView;
    public View vConsoleView;
    public View loadingView;
    public View keyboardView;
    public View contentView;
    /**
     * Accuracy text set by the compass listener's onAccuracyChanged and passed with each compass
     * reading; the compass handler fills in a default when no accuracy was reported yet.
     */
    private String compassAccuracy;
    private JsConsoleBridge jsConsoleBridge;
    private StorageService storageService;
    /**
     * Request timeout in milliseconds. setNetworkTimeout applies it only after the game config
     * loads, and zero or negative values leave the config unchanged.
     */
    private long networkRequestTimeout;
    /**
     * Custom HTTP cache folder. createHostAndBootstrap applies it after setupGameDirs, so it
     * replaces the default external temp folder, and only if the folder can be created.
     */
    private String httpCachePath;
    private String exportLogPath;
    private String v8CacheDir;
    private PerformanceReportAgent performanceReportAgent;
    /**
     * Script bytes handed to the native host before compileBootstrapScript runs; null skips the
     * step. It must be set before the host is created, because the value is read only at creation.
     */
    private byte[] builtinCustomScript;
    public PerformanceReportMonitor perfReportMonitor;
    private Inspector.InspectorOptions inspectorOptions;
    /**
     * Game information passed from outside
     */
    public GameInfo gameInfo;
    /**
     * Called on the game thread when the first game frame is presented; the firstFramePresented
     * flag keeps it to one call per host thread.
     */
    private OnFirstFrameRenderedListener firstFrameListener;
    /**
     * game config object
     */
    public GameConfig gameConfig;
    /**
     * Display refresh rate captured in setup (60 when no window manager exists) and handed to the
     * native host when it is created.
     */
    private float refreshRate;
    /**
     * Set under HOST_LOCK by destroy, or by HostThread.checkDestroyed when the activity is
     * finishing. Once true, RunOnGameThread and runCustomScriptSyncInternal stop posting work, and
     * the frame loop stops calling mainloop.
     */
    private boolean destroyed;
    private PrivacyChecker privacyChecker;
    public ProfilerOverlay profilerOverlay = null;
    /**
     * Turned on by initVConsole. It is passed to the native debug switch when the host is created
     * and gates each vConsole update on the UI thread.
     */
    private boolean vConsoleEnabled = false;
    /**
     * Whether to support lazy compilation, True means support
     */
    private boolean lazyCompileEnabled = true;
    /**
     * Read once in createHostAndBootstrap, so it takes effect only if set before the native host
     * is created. The same holds for lazyCompileEnabled, audioMuted and the perf report fields.
     */
    private boolean tjApiDebugEnabled = false;
    private boolean audioMuted = false;
    /**
     * Perf reporting settings written together by setEnableReportPerformanceMetrics and passed as
     * one call to the native setEnableReportPerf at host creation; the threshold starts at 5000.
     */
    private int perfSampleRate = 0;
    private boolean reportPerfEnabled = false;
    private double perfThreshold = 5000;
    /**
     * Native pointer to the Host C++ class instance
     */
    private long hostPtr = 0;
    /**
     * Trim-memory callback registered on the activity by startMemoryWarningListening and set back
     * to null by stopMemoryWarningListening, so at most one registration exists per start and stop
     * pair.
     */
    public ComponentCallbacks2 memoryCallbacks = null;
    /**
     * Running flags make the start methods idempotent: a second start returns 0 without
     * registering again, and a stop sends its unregister message only while the flag is set.
     */
    public boolean accelerometerRunning = false;
    public boolean compassRunning = false;
    public boolean deviceMotionRunning = false;
    public boolean gyroscopeRunning = false;
    public boolean deviceOrientationRunning = false;
    public boolean keyboardListening = false;
    /**
     * Sensor state kept between events and touched by handlers on the game thread. The device
     * motion handler swaps gyroscopeValues, linearAcceleration and magneticValues for the latest
     * event arrays, while the filters update gravity and gyroscopeValues in place.
     */
    private float[] gyroscopeValues = new float[3];
    private float[] gravity = new float[3];
    /**
     * Latest accelerometer reading copied in by the compass handler, kept apart from the filtered
     * gravity array.
     */
    private float[] compassGravity = new float[3];
    private float[] linearAcceleration = new float[3];
    /**
     * Reused outputs of SensorManager.getRotationMatrix and getOrientation for the device motion
     * handler; the angles come out in radians.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];
    private float[] magneticValues = new float[3];
    /**
     * Lets the first usable device-orientation event reach the game even when its angle equals the
     * default orientationAngle of 0.
     */
    private boolean firstOrientationEvent = true;
    /**
     * Mouse position from the previous mouse event, used to turn absolute positions into the move
     * deltas passed to HostTouchProcessor.onMouseMove.
     */
    private float lastMouseX = 0F;
    private float lastMouseY = 0F;
    /**
     * Whether the keyboard is hidden after the confirm action
     */
    private boolean hideKeyboardOnConfirm = false;
    /**
     * Last known touch points by pointer id
     */
    private Map<Integer, TouchEventData.TouchPoint> activeTouches = new HashMap<>();
    private boolean softKeyboardVisible = false;
    /**
     * Object pool reference.
     */
    public Pools.SimplePool<TouchEventData> touchEventPool = new Pools.SimplePool<>(10);
    /**
     * Game engine main loop thread
     */
    public final HostThread hostThread = new HostThread();
    /**
     * Context given to the constructor; used to inflate host views, read assets and find the files
     * folder for the v8 cache.
     */
    private final Context hostContext;
    private final AssetManager assetManager;
    /**
     * Taken in the constructor; the load time shown when progress reaches 100 is measured from
     * this moment.
     */
    private Date loadStartDate;
    /**
     * The canvas to render the game
     */
    public SurfaceView surfaceView;
    /**
     * Middle layer for platform views. It is kept GONE while empty so it does not cover the game,
     * and addViewToPlatformLayer shows it again.
     */
    private final FrameLayout platformLayer;
    /**
     * Top layer holding the menu, loading, profiler, vConsole and keyboard views.
     */
    private final FrameLayout hostViewLayer;

    /**
     * Notifies the Java side of the result of an operation.
     *
     * @param taskId Task identifier
     * @param taskType The type of task
     * @param isSuccess Whether the task was successful
     * @param contextId context ID
     * @param result return result string
     */
    public static void onJavaResult(int taskId, int taskType, boolean isSuccess, int contextId, String result) {
        // A successful task 3 is confirmed by initializing bluetooth
        JavaResultHelper.dispatch(taskType, taskId == 3 && isSuccess ? BluetoothHost.initBluetooth() : isSuccess,
                contextId, result);
    }

    /**
     * Null or empty lists are skipped, so the native side is only called with real folders;
     * loadGameScript passes the list from the game config.
     */
    private void setEs6ModuleDirs(String[] dirs) {
        if (dirs == null || dirs.length == 0) {
            return;
        }
        setEs6ModuleDirs(hostPtr, dirs);
    }

    /**
     * Set up extension information
     */
    private void setPluginInfo(String jsonStrings) {
        if (jsonStrings == null) {
            return;
        }
        setPluginInfo(hostPtr, jsonStrings);
    }

    /**
     * Obtain the frame rate description
     * @param result Receives the results
     */
    public void getFrameRate(double[] result) {
        // The native side writes into the caller's array rather than returning a new one.
        getFrameRate(hostPtr, result);
    }

    /**
     * Obtain snapshot data
     */
    public void getHeapSnapshot(HeapSnapshot result) {
        getHeapSnapshot(hostPtr, result);
    }

    /**
     * Returns true if any audio is being played, otherwise it returns false
     */
    public boolean isAudioRunning() {
        // Guards against a native host that was not created yet or was already destroyed; in both
        // cases no audio can be playing.
        if (hostPtr == 0) {
            return false;
        }
        return isAudioRunning(hostPtr);
    }

    /**
     * Mute all the audio you are playing
     */
    public void muteAllAudio() {
        muteAllAudio(hostPtr);
    }

    /**
     * Restart the game script
     */
    public void reRunScript() {
        // Sends RERUN to the game thread, which re-runs the script, drops each queued message
        // except a pending QUIT, resets the frame counter and may go back to waiting on
        // orientation. Nothing happens once the thread has ended.
        if (!hostThread.isAlive()) return;
        hostThread.rerunScript();
    }

    /**
     * Run the customized game script
     *
     * @param script Script to be run
     * @param isSceneScript Is it a scene script
     */
    public void runCustomScriptInternal(String script, final long isSceneScript) {
        // Null or empty scripts are ignored. Otherwise the script runs later on the game thread
        // and is dropped without notice when there is no current host or it is being destroyed.
        if (script == null || script.equals("")) return;
        // Run the script in the game execution thread
        RunOnGameThread(() -> runCustomScript(script, isSceneScript));
    }

    /**
     * Runs customized scripts synchronously on the JS thread and returns the evaluation result
     *
     * @param script JS script to be run
     * @return Returns the evaluation result, or null if the script could not be posted or the waiting thread is interrupted
     */
    public Bundle runCustomScriptSyncInternal(String script) {
        // Empty input returns null at once instead of crossing to the game thread.
        if (script == null || script.equals("")) return null;
        final Bundle[] resultContainer = new Bundle[1];
        // Counted down by runCustomScriptSync after the native evaluation has stored its Bundle in
        // resultContainer.
        CountDownLatch latch = new CountDownLatch(1); // Synchronous blocking mechanism

        boolean posted = false;
        // Reads sCurrentHost and destroyed under HOST_LOCK so the post cannot race destroy. The
        // handler comes from the current host, while this instance is the one passed to the
        // runnable.
        synchronized (HOST_LOCK) {
            Host host = sCurrentHost;
            Handler handler = (host == null || host.destroyed) ? null : host.hostThread.hostHandler;
            if (handler != null) {
                posted = handler.post(new DispatchRunnable(0, this, resultContainer, script, latch));
            }
        }
        // When nothing was posted the latch would never reach zero, so the method returns before
        // waiting.
        if (!posted) {
            return null;
        }

        try {
            // The wait has no timeout: the caller blocks until the game thread has run the script.
            // Calling this on the game thread itself would wait for a runnable queued behind the
            // current message, so callers must be on another thread.
            latch.await(); // Wait until the game thread has run the script
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and gives up on the result; the script
            // may still run later and write into the abandoned container.
            Thread.currentThread().interrupt();
            return null;
        }

        // Holds whatever the native evaluation returned, which may itself be null.
        return resultContainer[0];
    }

    /**
     * Whether to enable the TJ API debugging function
     * @param isOk enable flag
     */
    public void setEnableTJApiDebug(boolean isOk) {
        this.tjApiDebugEnabled = isOk;
    }

    /**
     * Configure the inspector options.
     *
     * @param options
     */
    public void setInspectorOptions(Inspector.InspectorOptions options) {
        // Read when the native host is created; null there means the inspector is disabled, with
        // an empty host and port 0.
        inspectorOptions = options;
    }

    /**
     * Set the address of the V8 cache.
     *
     * @param path  V8 cache address
     */
    public void setV8CacheDir(String path) {
        // Only stores the path for getV8CacheDir; the builtin cache folder given to the native
        // side is set separately by HostThread.setupBuiltinCacheDir.
        this.v8CacheDir = path;
    }

    /**
     * Sets the webWorker configuration
     * @param config json string
     */
    public void setWorkersConfig(String config) {
        // Forwards directly with hostPtr, which is 0 before the native host exists. loadGameScript
        // also calls this with the workers setting from the game config.
        setWorkersConfig(hostPtr, config);
    }

    public void setup(@NonNull String appId, String versionId, boolean runOnUiThread) {
        // Same as the four-argument setup with a null game URL.
        setup(appId, versionId, null, runOnUiThread);
    }

    public void triggerPlaybackInterruptionBegin() {
        // Skipped before the native host exists; HostTriggerRunnable type 2 calls
        // onPlaybackInterruptionBegin on the game thread, and type 3 ends it.
        if (hostPtr == 0) return;
        RunOnGameThread(new HostTriggerRunnable(this, 2));
    }

    public void triggerPlaybackInterruptionEnd() {
        if (hostPtr == 0) return;
        RunOnGameThread(new HostTriggerRunnable(this, 3));
    }

    public void unmuteAllAudio() {
        unmuteAllAudio(hostPtr);
    }

    /**
     * Write bundlejs.
     * @param  path The path
     */
    public void writeBundlejs(String path) {
        // The native call takes the path before the pointer, the reverse of most native methods
        // here.
        writeBundlejs(path, hostPtr);
    }

    /**
     * Request the game orientation, or mark the bootstrap complete when the screen already matches it
     * @param orientation Screen orientation
     */
    private void setGameOrientation(String orientation) {
        // Maps the config string: "landscape" and "landscapeRight" give landscape, "landscapeLeft"
        // gives reverse landscape, and any other value, null included, gives portrait.
        int requestedOrientation;
        if ("landscape".equals(orientation) || "landscapeRight".equals(orientation)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("landscapeLeft".equals(orientation)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Starts as reverse landscape and is replaced by landscape or portrait from the current
        // configuration and the display rotation.
        int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        if (OrientationUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayManager dm = (DisplayManager) AppContext.context.getSystemService(Context.DISPLAY_SERVICE);
            int rotation = dm.getDisplay(Display.DEFAULT_DISPLAY).getRotation();
            ULog.verbose("OrientationUtils", "getScreenOrientation rotation=" + rotation);
            if (rotation == Surface.ROTATION_90 || rotation != Surface.ROTATION_270) {
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // When the screen already matches, the script state moves from GAME_SCRIPT_LOADED to
        // RUNNING here, and the next frame message starts calling mainloop.
        if (requestedOrientation == currentOrientation) {
            setScriptBootstrapComplete();
            return;
        }
        // Otherwise an orientation request is posted to the UI thread as a HostActionRunnable with
        // action 0. The state stays GAME_SCRIPT_LOADED, so frames skip mainloop until
        // setScriptBootstrapComplete is called.
        runOnUiThread(new HostActionRunnable(this, requestedOrientation, 0));
    }

    /**
     * Make sure the current Surface does not respond to user input
     */
    private void disableTouchInput() {
        // Called from destroy so the view stops taking clicks and focus while the game thread
        // winds down.
        setClickable(false);
        setFocusable(false);
    }

    public void suspendGameEngine() {
        // HostTriggerRunnable type 4 falls to its default branch, which begins an interruption;
        // resumeGameEngine's type 0 ends it. Both are skipped before the native host exists.
        if (hostPtr == 0) return;
        RunOnGameThread(new HostTriggerRunnable(this, 4));
    }

    public void resumeGameEngine() {
        if (hostPtr == 0) return;
        RunOnGameThread(new HostTriggerRunnable(this, 0));
    }

    /**
     * Load the game
     * @param appId Game ID
     * @param versionId version number
     * @param gameUrl Address of the game package
     */
    public void setup(@NonNull String appId, @Nullable String versionId, @Nullable String gameUrl, boolean runOnUiThread) {
        Handler uiHandler = AppContextHolder.uiHandler;
        // Only one Host may be set up per process at a time: a second setup before destroy throws,
        // and the instance is published here so RunOnGameThread can find it.
        synchronized (HOST_LOCK) {
            if (sCurrentHost != null) {
                throw new RuntimeException("Host already created");
            }
            sCurrentHost = this;
        }

        // A native log agent is installed only when a custom logger is in use.
        if (!ULog.isUseDefaultLogger()) {
            setNativeLogAgent();
        }

        GameScriptUtil.init(AppContext.context);

        // Initiate initial game information
        gameInfo = new GameInfo(appId, versionId, gameUrl);
        // gameCodePath must be set before the host thread updates the file path rules.
        resolveGameCodePath();
        // Initialize storage
        storageService = new StorageService(AppContext.context, gameInfo.appId);

        // Create main loop handler thread
        hostThread.start();
        // Blocks until the new thread has prepared its looper, then builds the handlers. Send
        // helpers called before this point find null handlers and drop their messages.
        hostThread.initHostHandlers();
        // Needs the view's context to lead to an Activity; otherwise memory warnings are not
        // registered and a warning is logged.
        startMemoryWarningListening();
        NetworkUtil.registerStatusChangeListener(AppContext.context);

        // With runOnUiThread false the profiler overlay and the portrait menu are added right
        // away; with true neither view is added here.
        if (!runOnUiThread) {
            addViewToHostLayer((profilerOverlay = new ProfilerOverlay(hostContext)).getOverlayView());
            addViewToHostLayer(menuView = LayoutInflater.from(hostContext).inflate(R.layout.menu_view, null));
        }
        // Initialize the gyroscope, accelerometer and magnetic field sensors
        sensorManager = (SensorManager) AppContext.context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null where the device lacks the sensor. The is...Available
        // methods query the sensor manager again instead of reading these fields.
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        Map<String, String> abiInfo = AbiUtil.abiInfo;

        WindowManager windowManager = (WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE);
        // Falls back to 60 when no window manager is available; the rate is passed to the native
        // host at creation.
        refreshRate = (null == windowManager) ? 60 : windowManager.getDefaultDisplay().getRefreshRate(); // refresh rate
    }

    /**
     * Whether the host surface is available.
     */
    private boolean isFrameLoopReady() {
        // Set and cleared by SURFACE_ACQUIRED and SURFACE_LOST on the game thread, and read on the
        // UI thread by onTouchEvent before touch input is forwarded.
        return hostThread.surfaceAvailable;
    }

    /**
     * Trigger voice interrupt start
     */
    private void onInterruptionBegin() {
        triggerInterruptionBegin(hostPtr);
    }

    /**
     * Triggers the end of the voice interrupt
     */
    private void onInterruptionEnd() {
        triggerInterruptionEnd(hostPtr);
    }

    /**
     * Trigger playback interrupt start
     */
    private void onPlaybackInterruptionBegin() {
        triggerPlaybackInterruptionBegin(hostPtr);
    }

    /**
     * Triggers the end of the playback interrupt
     */
    private void onPlaybackInterruptionEnd() {
        triggerPlaybackInterruptionEnd(hostPtr);
    }

    /**
     * Notify the Native layer to update the path of the current game
     */
    private void updateGamePathsNative() {
        // Runs on the game thread through HostTriggerRunnable type 1, after updateFileSystemPaths
        // has rewritten the paths in gameInfo.
        updateGamePaths(hostPtr, gameInfo);
    }

    /**
     * Update the game paths from the configured protocol rules
     */
    private void updateFilePathRules() {
        // Nothing to update before setup has created gameInfo.
        if (null == gameInfo) {
            return;
        }

        // If a custom rule is not configured, the default rule will be used, skipping the following operations
        if (!FilePathMapper.getInstance().ruleExist()) {
            ULog.debug(TAG, "[FileSystem] Skip initializing the platform file path");
            return;
        }

        // Game code package
        int protocol = 1;
        // Protocol numbers 1 to 4 select the code package, temp, cache and user data rules. A
        // missing rule keeps the path already held in gameInfo.
        FilePathMapper.FilePathRule filePathRule = FilePathMapper.getInstance().get(protocol);
        if (null != filePathRule) {
            gameInfo.gameCodePath = filePathRule.getFilePath();
            ULog.debug(TAG, MessageBuilder
                .start("[FileSystem] protocol=").append(filePathRule.getProtocolName())
                .append(", game code package path=").append(gameInfo.gameCodePath)
                .toString());
        }
        // Local temp
        protocol = 2;
        filePathRule = FilePathMapper.getInstance().get(protocol);
        if (null != filePathRule) {
            gameInfo.userTempPath = filePathRule.getFilePath();
            ULog.debug(TAG, MessageBuilder
                .start("[FileSystem] protocol=").append(filePathRule.getProtocolName())
                .append(", game local temporary path=").append(gameInfo.userTempPath)
                .toString());
        }

        // Local cache
        protocol = 3;
        filePathRule = FilePathMapper.getInstance().get(protocol);
        if (null != filePathRule) {
            gameInfo.userStorePath = filePathRule.getFilePath();
            ULog.debug(TAG, MessageBuilder
                .start("[FileSystem] protocol=").append(filePathRule.getProtocolName())
                .append(", game local cache path=").append(gameInfo.userStorePath)
                .toString());
        }

        // Local user data directory
        protocol = 4;
        filePathRule = FilePathMapper.getInstance().get(protocol);
        if (null != filePathRule) {
            gameInfo.userDataPath = filePathRule.getFilePath();
            ULog.debug(TAG, MessageBuilder
                .start("[FileSystem] protocol=").append(filePathRule.getProtocolName())
                .append(", game local user path=").append(gameInfo.userDataPath)
                .toString());
        }

        // Marks the rules as applied once their paths have been copied into gameInfo.
        FilePathMapper.getInstance().setNeedUpdate(false);
    }

    /**
     * Determine whether the current screen orientation is the same as the orientation configured in the game configuration
     */
    private boolean isDesiredOrientationMatched() {
        // Only the exact string "portrait" counts as portrait; every other configured value is
        // compared as landscape. With no config or no orientation this returns false.
        if (null != gameConfig
            && null != gameConfig.getOrientation()) {
            String desired = gameConfig.getOrientation();
            int currentOrientation = OrientationUtils.getOrientation();
            int finalOrientation = "portrait".equals(desired)
                    ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            ULog.verbose("OrientationUtils", "isLenientDesiredOrientation currentOrientation=" + currentOrientation
                    + ", desired=" + finalOrientation);
            if (currentOrientation == finalOrientation) {
                return true;
            }
        }

        return false;
    }

    /**
     * Initialize the game package path
     */
    private void resolveGameCodePath() {
        if (gameInfo == null) {
            return;
        }
        // local
        if (GameScriptUtil.isLocalUrl(gameInfo.gameUrl)) {
            gameInfo.gameCodePath = gameInfo.gameUrl.substring(7); // 7 is the length of "file://"
            ULog.debug(TAG, MessageBuilder
                .start("[Host setup] init local game package path=").append(gameInfo.gameCodePath)
                .toString());
        } else if (GameScriptUtil.isNetworkUrl(gameInfo.gameUrl)) {
            // The game runs from <downloadRoot>/<appId>/<versionId>

            // Cut off the parameters in the URL
            String finalUrl = gameInfo.gameUrl;
            // Query text is dropped only when the '?' comes after the first character; for
            // "a/b/pkg.zip?v=2" this leaves "a/b/pkg.zip".
            int index = finalUrl.indexOf('?');
            if (index > 0) {
                finalUrl = finalUrl.substring(0, index);
            }

            // Extensions are matched case-insensitively, but the cuts are made on the original
            // text, which has the same indexes.
            final String lowerFinalUrl = finalUrl.toLowerCase();
            final String key1 = ".zip";
            final String key2 = ".rpk";
            final int index1 = lowerFinalUrl.lastIndexOf(key1);
            final int index2 = lowerFinalUrl.lastIndexOf(key2);
            // Strip the package file name
            if (index1 > 0 || index2 > 0) {
                // Cuts at the last '/' before the later of the two extension positions, so
                // "a/b/pkg.zip" becomes "a/b/".
                final int lastIndex1 = finalUrl.lastIndexOf('/', Math.max(index1, index2));
                if (lastIndex1 > 0) {
                    finalUrl = finalUrl.substring(0, lastIndex1 + 1);
                }
            }
            // Trailing slashes are removed, turning "a/b/" into "a/b", which becomes
            // serverAddress.
            while (finalUrl.endsWith("/")) {
                finalUrl = finalUrl.substring(0, finalUrl.length() - 1);
            }
            // server address
            gameInfo.serverAddress = finalUrl;
            // The local copy lives under the download root by app ID, plus the version when one is
            // given: app "g1" with version "3" maps to <downloadRoot>/g1/3, and with no version to
            // <downloadRoot>/g1.
            String repo = gameInfo.appId;
            if (gameInfo.versionId != null && !gameInfo.versionId.isEmpty()) {
                repo = MessageBuilder.start(gameInfo.appId).append(File.separator).append(gameInfo.versionId).toString();
            }
            File gamePath = new File(GameScriptUtil.downloadRoot, repo);
            gameInfo.gameCodePath = gamePath.getAbsolutePath();
            ULog.debug(TAG, MessageBuilder
                .start("[Host setup] init network game package path=").append(gameInfo.gameCodePath)
                .toString());
        } else if (GameScriptUtil.isValidUrl(gameInfo.gameUrl)) {
            // Test scripts are used in place, without downloading a package
            gameInfo.gameCodePath = gameInfo.gameUrl;
            ULog.debug(TAG, MessageBuilder
                .start("[Host setup] init testscripts=").append(gameInfo.gameUrl)
                .toString());
        } else {
            ULog.error(TAG, MessageBuilder
                .start("[Host setup] invalid gameUrl=").append(gameInfo.gameUrl)
                .toString());
            // An unrecognised URL stops setup or setGameUrl with an exception after logging it.
            throw new IllegalArgumentException(MessageBuilder.start("Invalid game URL: ").append(gameInfo.gameUrl)
                    .append(". It must start with 'http://', 'https://', or 'file://'").toString());
        }
    }

    /**
     * Triggers a memory alert
     * @param level alert level
     */
    private void dispatchMemoryWarning(int level) {
        dispatchOnMemoryWarningCallback(hostPtr, level);
    }

    /**
     * Set custom cache path
     */
    private void ensureHttpCacheDir(String path) {
        // Ignored when no path is given or before gameInfo exists. If the folder cannot be
        // created, gameInfo keeps its earlier httpCachePath.
        if (path == null || path.isEmpty() || gameInfo == null) return;

        if (!FileUtils.ensureDir(FileUtils.toFile(path))) {
            ULog.warn(TAG, "Failed to create http cache folder, httpCachePath=" + path);
            return;
        }
        gameInfo.httpCachePath = path;
    }

    /**
     * Create the per-game data folders and record them in the game info
     * @param appId Game ID
     */
    private void setupGameDirs(String appId) {
        // Each folder is named after the app ID under its root, for example <userDataRoot>/g1,
        // with logs in <userDataRoot>/g1/logs.
        String userDataDir = StoragePaths.getUserDataRoot() + "/" + appId;
        String userStoreDir = StoragePaths.getUserStoreRoot() + "/" + appId;
        String tempDir = StoragePaths.getTempRoot() + "/" + appId;
        String logDir = userDataDir + "/logs";
        String httpCacheDir = StoragePaths.getExternalTempRoot() + "/" + appId;
        String profileDir = StoragePaths.getProfileDir();
        String fontDir = StoragePaths.getFontDir();
        // Nothing else is created when the user data folder fails. Each later folder updates
        // gameInfo only if it could be made, so a failed one keeps the previous value.
        if (FileUtils.ensureDir(FileUtils.toFile(userDataDir))) {
            gameInfo.userDataPath = userDataDir;
            if (FileUtils.ensureDir(FileUtils.toFile(userStoreDir))) {
                ULog.verbose(TAG, "Create cache dir in userStorePath");
                gameInfo.userStorePath = userStoreDir;
            }
            if (FileUtils.ensureDir(FileUtils.toFile(tempDir))) {
                ULog.verbose(TAG, "Create internal temp dir in " + tempDir);
                gameInfo.userTempPath = tempDir;
            }
            if (FileUtils.ensureDir(FileUtils.toFile(logDir))) {
                ULog.verbose(TAG, "Create log dir in " + logDir);
                gameInfo.logDirPath = logDir;
            }
            if (FileUtils.ensureDir(FileUtils.toFile(httpCacheDir))) {
                ULog.verbose(TAG, "Create external temp dir in " + httpCacheDir);
                gameInfo.httpCachePath = httpCacheDir;
            }
            // The profile folder is created but not stored in gameInfo.
            if (FileUtils.ensureDir(FileUtils.toFile(profileDir))) {
                ULog.verbose(TAG, "Create profile dir in " + profileDir);
            }
            if (FileUtils.ensureDir(FileUtils.toFile(fontDir))) {
                ULog.verbose(TAG, "Create font dir in " + fontDir);
                // fonts.xml is copied with overwrite on each setup, so the bundled asset replaces
                // any earlier copy in the font folder.
                copyFontAsset("fonts.xml", fontDir, true);
                gameInfo.customFontPath = fontDir;
            }
            return;
        }
        ULog.warn(TAG, "HostActivity Failed to create folder " + userDataDir);
    }

    private void copyFontAsset(String fileName, String targetDir) {
        // Copies without overwriting, keeping a file that already exists in the target folder.
        copyFontAsset(fileName, targetDir, false);
    }

    /**
     * Copy a file from the "fonts" assets folder into the target directory
     */
    private void copyFontAsset(String fileName, String targetDir, boolean overwrite) {
        // Null or empty names and folders do nothing.
        if (fileName == null || fileName.length() == 0 || targetDir == null || targetDir.length() == 0) {
            return;
        }
        AssetManager assets = hostContext.getAssets();
        InputStream input = null;
        OutputStream output = null;
        try {
            File dir = new File(targetDir);
            // The mkdirs result is ignored; a failure shows up as an IOException when the output
            // file is opened.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Without overwrite, an existing file is left untouched and the asset is never opened.
            if (!overwrite && file.exists()) {
                return;
            }
            input = assets.open("fonts/".concat(fileName));
            output = new FileOutputStream(file);
            // Copies in 1 KB chunks until read reports end of stream or returns zero.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Errors are printed and swallowed, so a failed copy can leave a partial file and the
            // caller is not told.
            e.printStackTrace();
        } finally {
            // Both streams are closed here; if closing the input throws, the output is not closed.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update the loading progress bar, and remove the loading view once loading completes
     */
    private void updateLoadingProgress(int progress) {
        // Works on a local copy of loadingView; a null view just skips the bar update.
        View loading = loadingView;
        if (loading != null) {
            ProgressBar bar = (ProgressBar) loading.findViewById(R.id.progressBar);
            if (bar != null) {
                bar.setProgress(progress);
            }
        }
        // At 100 or more the loading view is removed and the time since construction is shown; a
        // host built 2500 ms earlier shows 2500.
        if (progress >= 100) {
            View loadingDone = loadingView;
            if (loadingDone != null) {
                removeHostLayerView(loadingDone);
            }
            displayLoadTime(new Date().getTime() - loadStartDate.getTime());
        }
    }

    private void postToGameThread(Runnable runnable) {
        // Posts straight to hostHandler. RunOnGameThread calls this under HOST_LOCK only while the
        // host is not destroyed, and destroy clears hostHandler only after setting destroyed.
        HostThread thread = hostThread;
        if (thread != null) {
            thread.hostHandler.post(runnable);
        }
    }

    /**
     * Hand the surface to the game thread. When the surface is lost, wait up to 3 seconds for the detach.
     */
    public void updateHostSurface(Surface surface, int width, int height) {
        // Counted down on the game thread once the native side has the new surface; only a detach
        // waits on it.
        CountDownLatch latch = new CountDownLatch(1);
        Runnable update = new Runnable() {
            @Override
            public void run() {
                // Runs on the game thread, so the native surface size and pixel ratio change on
                // the thread that renders.
                float pixelRatio = HostManager.getPixelRatio();
                updateSurface(hostPtr, surface, width, height, pixelRatio);
                latch.countDown();
            }
        };
        // A null surface means the surface is going away; detachSurface puts this update at the
        // front of the queue, ahead of pending frames.
        if (surface == null) {
            hostThread.detachSurface(update);
        } else {
            hostThread.attachSurface(update);
        }
        try {
            // Only a detach waits, for up to 3 seconds, so the caller returns after the native
            // side has let go of the surface or after the timeout; an attach returns at once.
            if (surface == null && !latch.await(3L, TimeUnit.SECONDS)) {
                ULog.warn(TAG, "Timeout while trying detaching host surface");
            }
        } catch (InterruptedException e) {
            // The interrupt is logged but not restored, and the method returns as if the wait had
            // finished.
            ULog.info(TAG, "UI thread got interrupted while trying to detach the host surface.");
        }
    }

    /**
     * See runCustomScriptInternal
     * @param script script
     * @param isSceneScript Is it a scene script
     */
    private void runCustomScript(String script, long isSceneScript) {
        runCustomScriptInternal(hostPtr, script, isSceneScript);
    }

    /**
     * See runCustomScriptSyncInternal
     *
     * @param result The result holder.
     * @param script script
     * @param latch The latch the caller waits on.
     */
    private void runCustomScriptSync(Bundle[] result, String script, CountDownLatch latch) {
        // Runs on the game thread; the result is stored before countDown, so the caller reads it
        // after await returns.
        result[0] = runCustomScriptSyncInternal(hostPtr, script);
        latch.countDown(); // Wake up the caller
    }

    /**
     * Modify the requested orientation of the Activity
     * @param orientation Screen orientation
     */
    private void setRequestedOrientation(int orientation) {
        // Returns quietly when the view's context does not lead to an Activity.
        Activity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }

        hostActivity.setRequestedOrientation(orientation);
    }

    /**
     * Set the game startup parameter object
     *
     * @param launchOption The game launch option object
     */
    private void applyLaunchOption(MiniGameLaunchOption launchOption) {
        // Passes false for the update flag, unlike the START handler, which resends
        // gameInfo.launchOption with true.
        setNativeLaunchOption(hostPtr, launchOption, false);
    }

    /**
     * Used to report performance events or values (e.g. startup time).
     * @param typeId Event ID
     * @param value  the value of the event
     * @param msg The message associated with the event.
     */
    private void reportPerformanceMetric(int typeId, int value, String msg) {
        // Metrics are dropped when no report agent was set; loadGameScript reports its load steps
        // through here.
        PerformanceReportAgent agent = this.performanceReportAgent;
        if (agent != null) {
            agent.reportEvent(typeId, value, msg);
        }
    }

    public Host(Context context) {
        super(context);
        // AppContext is initialized first because setup and the sensor helpers read
        // AppContext.context.
        AppContext.init(context);
        hostContext = context;
        assetManager = context.getAssets();
        loadStartDate = new Date();
        setBackgroundColor(Color.BLACK);
        (surfaceView = new HostSurfaceView(context)).setFocusable(true);
        // Focusable in touch mode so the surface can hold focus while the user touches it.
        surfaceView.setFocusableInTouchMode(true);
        addView(surfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Surface lifecycle events go to a HostSurfaceCallback built with this host.
        surfaceView.getHolder().addCallback(new HostSurfaceCallback(this));
        // Platform layer
        platformLayer = new FrameLayout(context);
        platformLayer.setId(R.id.host_platform_container);
        platformLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(platformLayer, 1);
        platformLayer.setVisibility(View.GONE); // Hidden until a view is added

        // Host view layer on top
        hostViewLayer = new FrameLayout(context);
        hostViewLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(hostViewLayer, 2);
    }

    public static void RunOnGameThread(Runnable runnable) {
        // The host is read under HOST_LOCK; work posted with no current host or during destroy is
        // dropped, not queued.
        synchronized (HOST_LOCK) {
            Host host = sCurrentHost;
            if (host != null && !host.destroyed) {
                host.postToGameThread(runnable);
            }
        }
    }

    /**
     * Gets the current context (if any) as an Activity.
     */
    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity appears; a context that is not a wrapper
        // ends the loop and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        ULog.warn(TAG, "Context is not an Activity.");
        return null;
    }

    /**
     * Return the current Host instance
     */
    public static Host getCurrentHost() {
        return sCurrentHost;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the action completes before this
        // returns; otherwise it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        UI_HANDLER.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always queues, even when called on the main thread.
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    private void setNetworkTimeout(long request) {
        // Zero or negative timeouts are ignored. This expects gameConfig to be loaded, which
        // loadGameScript checks before calling it.
        if (request <= 0L) {
            return;
        }
        // The timeout is written into the game config, creating its NetworkTimeout when missing,
        // and then given to the native side.
        if (gameConfig.getNetworkTimeout() == null) {
            GameConfig.NetworkTimeout timeout = new GameConfig.NetworkTimeout();
            timeout.request = request;
            gameConfig.setNetworkTimeout(timeout);
        } else {
            gameConfig.getNetworkTimeout().request = request;
        }
        setRequestTimeout(hostPtr, request);
    }

    private void setSubPackages(List<GameConfig.SubPackage> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // A false result from the native insert is logged as an existing name and the loop
                // continues with the next package.
                if (!insertSubPackage(hostPtr, list.get(i).name, list.get(i).root)) {
                    ULog.warn(TAG, MessageBuilder.start("subPackage name").append(list.get(i).name)
                            .append("existed").toString());
                }
            }
        }
    }

    /**
     * Create a native end Host instance
     */
    private native long createHost(AssetManager assetManager, boolean reportPerf, boolean lazyCompile);

    /**
     * Checks whether the script was loaded, called by CheckScript
     */
    private native boolean checkScript(long hostLayer);

    private native boolean compileBootstrapScript(long hostLayer);

    /**
     * Set Host information
     */
    private native void setBootstrapInfo(long hostLayer, GameInfo info);

    /**
     * Compile game scripts
     */
    private native boolean compileGameScript(long hostLayer);

    /**
     * Destroy the native Host instance
     */
    private native void destroyHost(long hostLayer);

    /**
     * Set a custom script
     */
    private native void setCustomScript(byte[] buffer, int size, long hostLayer);

    /**
     * Takes the script text or path before the pointer; loadGameScript passes the game code path
     * here.
     */
    private native void buildGameScript(String script, long hostLayer);

    private native void setGameCodePath(long hostLayer, String path);

    private native void setEnableDebug(long hostLayer, boolean on);

    private native void setEnableTJApiDebug(long hostLayer, boolean on);

    private native void setEnableReportPerf(long hostLayer, boolean isEnable, int sampleRate, double threshold);

    /**
     * Host refresh rate
     */
    private native void setDeviceRefreshRate(long hostLayer, float refreshRate);

    /**
     * Add directories for ES6 modules
     */
    private native void setEs6ModuleDirs(long hostLayer, String[] paths);

    /**
     * Set the content of the game manifest json
     */
    private native void setManifestJsonString(long hostLayer, String manifestJsonString);

    /**
     * Sets the configuration information for the webWorker related processes
     */
    private native void setWorkersConfig(long hostLayer, String config);

    private native void setNativeLaunchOption(long hostLayer, MiniGameLaunchOption launchOption, boolean isUpdate);

    private native void setGameVersionCode(long hostLayer, String gameVersion);

    /**
     * Set extension information
     */
    private native boolean setPluginInfo(long hostLayer, String jsonStrings);

    private native void dispatchOnBluetoothDeviceFound(long hostLayer, Device device);

    /**
     * set native callback
     */
    private native void setNativeLogAgent();

    private native void setUseDefaultLogger(boolean isEnable);

    /**
     * Defines the level of the log
     */
    private native void setCurrentLogLevel(int level);

    /**
     * Set the timeout for a network request
     * @param request Network request timeout in milliseconds
     */
    private native void setRequestTimeout(long hostLayer, long request);

    private native void dispatchOnBluetoothAdapterStateChange(long hostLayer, BluetoothAdapterState available);

    /**
     * Terminate the scripts running in V8
     */
    private native void scheduleTerminationV8(long hostLayer);

    private native void unmuteAllAudio(long hostLayer);

    /**
     * Sets the address of the V8 cache
     */
    private native void setV8CacheDir(long hostLayer, String path);

    private native void writeBundlejs(String bundlePath, long hostLayer);

    /**
     * Add packages to the Native side
     *
     * @param hostLayer Host ptr
     * @param name Package Name
     * @param root Package root Directory
     */
    private native boolean insertSubPackage(long hostLayer, String name, String root);

    private native void memoryProfiler(long hostLayer, String profileName);

    private native void takeHeapSnapshotAndSave(long hostLayer, String profileName);

    private native boolean stopCpuProfiler(long hostLayer, String distFilePath, String profileName);

    private native void startCpuProfiler(long hostLayer, String profileName);

    private native void dispatchAddConnectedBluetoothDevice(long hostLayer, Device device);

    public native void emitPageScreencastFrame(long hostLayer, ByteBuffer buffer, int width, int height);

    private native void triggerInterruptionBegin(long hostLayer);

    private native void triggerInterruptionEnd(long hostLayer);

    private native void triggerPlaybackInterruptionBegin(long hostLayer);

    private native void triggerPlaybackInterruptionEnd(long hostLayer);

    private native void muteAllAudio(long hostLayer);

    private native void reRunScript(long hostLayer, AssetManager assetManager);

    private native boolean isGameFirstFramePresented(long hostLayer);

    private native void dispatchOnSensorChanged(long hostLayer, float azimuth, float pitch, float roll);

    private native void dispatchOnCompassChangeCallback(long hostLayer, float direction, String accuracy);

    private native void dispatchOnCharacteristicReadRequestCallback(long hostLayer, String serviceId, String characteristicId, int callbackId);

    private native void dispatchOnNetworkStatusChangeCallback(long hostLayer);

    private native void updateGamePaths(long hostLayer, GameInfo info);

    private native boolean isAudioRunning(long hostLayer);

    private native void updateSurface(long hostLayer, Surface surface, int screenWidth, int screenHeight, float devicePixelRatio);

    private native void dispatchOnBLEConnectionStateChangeCallback(long hostLayer, String deviceId, boolean connected);

    private native void dispatchOnBLEPeripheralConnectionStateChangeCallback(long hostLayer, String deviceId, String serviceId, boolean connected);

    private native void dispatchOnBLECharacteristicValueChangeCallback(long hostLayer, String deviceId, String serviceId, String characteristicId, String value);

    private native void dispatchOnTouchStartCallback(long hostLayer, TouchEventData data);

    private native void dispatchOnTouchEndCallback(long hostLayer, TouchEventData data);

    private native void dispatchOnTouchCancelCallback(long hostLayer, TouchEventData data);

    private native void setInspectorOptions(long hostLayer, boolean enabled, String host, int port, boolean waitingForDebugger, boolean breakFirstLine);

    private native void dispatchOnAccelerometerChangeCallback(long hostLayer, float x, float y, float z);

    private native void dispatchOnKeyboardInputCallback(long hostLayer, String value);

    private native void dispatchOnKeyboardConfirmCallback(long hostLayer, String value);

    private native void dispatchOnKeyboardCompleteCallback(long hostLayer, String value);

    private native void dispatchOnTouchMoveCallback(long hostLayer, TouchEventData data);

    private native void dispatchOnCharacteristicWriteRequestCallback(long hostLayer, String serviceId, String characteristicId, int callbackId, byte[] value);

    private native void dispatchOnMemoryWarningCallback(long hostLayer, int level);

    /**
     * Runs one frame; a false result makes the frame handler finish the activity.
     */
    private native boolean mainloop(long hostLayer);

    private native void dispatchOnShow(long hostLayer);

    private native void requestForceGC(long hostLayer);

    private native void dispatchOnGyroscopeChangeCallback(long hostLayer, float x, float y, float z);

    private native void dispatchOnUserCaptureScreenCallback(long hostLayer);

    /**
     * Static so it can be called with any pointer; the instance overload supplies hostPtr on the
     * game thread.
     */
    public static native void runCustomScriptInternal(long hostLayer, String script, long isSceneScript);

    private native void dispatchOnKeyboardHeightChangeCallback(long hostLayer, int height);

    private native void dispatchOnDeviceOrientationChangeCallback(long hostLayer, String orientation);

    public static native Bundle runCustomScriptSyncInternal(long hostLayer, String script);

    public static native void onJavaResult(long taskId, int resultCode, boolean success, int contextId, String result);

    private native void dispatchOnHide(long hostLayer);

    private native void getHeapSnapshot(long hostLayer, HeapSnapshot heapSnapshot);

    private native void getFrameRate(long hostLayer, double[] result);

    private native void dispatchOnBLEMTUChangeChangeCallback(long hostLayer, String deviceId, int mtu);

    private native void dispatchOnBeaconUpdate(long hostLayer, ArrayList<BeaconInfo> beaconList);

    private native void dispatchOnBeaconServiceChange(long hostLayer, boolean available, boolean discovering);

    public void BuildGameScript(String str) {
        // A null script is sent as an empty string so the native side does not receive null.
        if (str == null) str = "";
        ULog.verbose(TAG, "buildScript str=".concat(str));
        buildGameScript(str, hostPtr);
    }

    /**
     * Check that the script is loaded
     */
    public boolean CheckScript() {
        // Asked after buildGameScript; false means the entry script is empty, and loadGameScript
        // then reports ENTRY_SCRIPT_ERROR.
        return checkScript(hostPtr);
    }

    /**
     * Get the domain whitelist from a predefined whitelist category
     * @param category category
     * @return category corresponding list of legitimate domains
     */
    public ArrayList<String> GetDomainWhitelists(String category) {
        // Each failure case returns a new empty list rather than null, so callers can iterate the
        // result directly.
        if (null == category || category.isEmpty()) {
            ULog.warn(TAG, "The category of the domain whitelist is empty");
            return new ArrayList<>();
        }
        if (null == gameInfo || null == gameInfo.domainWhitelists) {
            ULog.warn(TAG, "domainWhitelists is null");
            return new ArrayList<>();
        }
        for (DomainWhitelistCollection.DomainWhitelist whitelist : gameInfo.domainWhitelists.getWhitelists()) {
            // The first whitelist whose category matches wins, and its own domains list is
            // returned, so changes made to it show in gameInfo.
            if (whitelist.category.equals(category)) {
                return whitelist.domains;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Determines whether the current game enables domain whitelists
     * @return true means enabled
     */
    public boolean GetEnableDomainWhiteList() {
        // False before setup creates gameInfo.
        return null == gameInfo ? false : gameInfo.enableDomainWhiteList;
    }

    public void addConnectedBluetoothDevice(Device d) {
        // Calls the native side on the caller's thread rather than through a game-thread handler.
        hostThread.addConnectedBluetoothDevice2(d);
    }

    /**
     * Add views to the host layer.
     * @param v
     */
    public void addViewToHostLayer(View v) {
        if (hostViewLayer == null) return;
        hostViewLayer.addView(v);
    }

    /**
     * Add views to the platform layer, showing the layer if it is hidden.
     * @param v
     */
    public void addViewToPlatformLayer(View v) {
        if (platformLayer == null) {
            return;
        }
        // The layer is made visible on the first addition; removePlatformLayerView hides it again
        // when the last child leaves.
        if (platformLayer.getVisibility() != View.VISIBLE) {
            platformLayer.setVisibility(View.VISIBLE);
        }
        platformLayer.addView(v);
    }

    /**
     * Used to check script initiality.
     */
    public boolean checkScriptInitial() {
        // True until the game thread creates the native host.
        return getScriptBootstrapState() == ScriptState.INITIAL;
    }

    public void createBLEConnection(String deviceId, int type) {
        // The int argument travels as the timeout of the BLE connect request, handled on the main
        // looper by bleHandler code 0.
        if (!hostThread.isAlive()) return;
        hostThread.sendBLEConnectionTimeout(deviceId, type);
    }

    public void destroy() {
        Handler uiHandler = AppContextHolder.uiHandler;

        ULog.info(TAG, "destroy Host");
        synchronized (HOST_LOCK) {
            // Set first, under HOST_LOCK, so RunOnGameThread refuses new work while the host is
            // torn down.
            destroyed = true;
            NetworkUtil.unregisterStatusChangeListener();
            stopAllSensorListening();
            disableTouchInput();
            stopMemoryWarningListening();
            // QUIT is queued behind pending messages; the game thread then destroys the native
            // host, clears its handlers and quits its looper, which lets the join below finish.
            hostThread.quitGame();
            if (null != perfReportMonitor) {
                perfReportMonitor.stopUpdating();
            }

            if (profilerOverlay != null) {
                profilerOverlay.release();
            }
            hostThread.interrupt();

            try {
                // Waits up to 4 seconds while still holding HOST_LOCK, so other threads calling
                // RunOnGameThread block for that time.
                hostThread.join(TimeUnit.SECONDS.toMillis(4));
                if (hostThread.isAlive()) {
                    ULog.warn(TAG, "Timeout while attempting to join the thread, the Host thread may be blocked");
                    // Terminate the scripts running in V8 so the thread can be joined
                    scheduleTerminationV8(hostPtr);
                    // After V8 is asked to stop running scripts, the join has no timeout, so
                    // destroy returns only once the game thread ends.
                    hostThread.join();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the interruption, then carries on with
                // the remaining cleanup.
                Thread.currentThread().interrupt();
                ULog.warn(TAG, "Host thread was interrupted while waiting for the thread to join");
                HostScopeBus.sendGameHandleCallback(4, HostError.HOST_MAIN_THREAD_INTERRUPTED);
            }
            // clearVConsole does nothing unless destroy runs on the main thread.
            clearVConsole();
            // The keyboard layout listener is removed so the content view stops calling into this
            // host.
            if (contentView != null && keyboardLayoutListener != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
            // Handlers are cleared only after the thread stopped, so send helpers called later see
            // null and return.
            releaseHostRefs();
            // Another host being current means setup and destroy were not paired; the mismatch is
            // reported and raised after this host is already torn down.
            if ((null != sCurrentHost) && (sCurrentHost != this)) {
                HostScopeBus.sendGameHandleCallback(4, HostError.HOST_MISMATCH);
                throw new RuntimeException("Host mismatch");
            }
            sCurrentHost = null;
        }
        // Runs outside the lock: storage stops and the file path rules are cleared before the
        // final callback with code 4.
        if (null != storageService) {
            storageService.stop();
        }
        FilePathMapper.getInstance().clear();
        HostScopeBus.sendGameHandleCallback(4);
    }

    public void displayLoadTime(long loadTime) {
        if (profilerOverlay == null) return;
        profilerOverlay.showLoadTime(loadTime);
    }

    /**
     * Enable lazy compile support.
     *
     * @param enable
     */
    public void enableLazyCompile(boolean enable) {
        // Read once, when the native host is created.
        this.lazyCompileEnabled = enable;
    }

    /**
     * Enable surface transparent support
     */
    public void enableSurfaceTransparent(boolean isTransparent) {
        // Only turns transparency on; false leaves the surface as it is. The surface is placed on
        // top of the window, over the layers added to this view.
        if (isTransparent) {
            ULog.info(TAG, "Host surface chooses a format that supports transparency");
            this.setBackgroundColor(Color.TRANSPARENT);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            surfaceView.setZOrderOnTop(true);
        }
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public String getExportLogPath() {
        return exportLogPath;
    }

    /**
     * Get the native host object address. The value may be zero.
     */
    public long getHostPtr() {
        return hostPtr;
    }

    public int getKeyboardHeight() {
        // Updated by the keyboard layout listener when the covered height changes.
        return (null == hostThread) ? 0 : hostThread.keyboardHeight;
    }

    public PrivacyChecker getPrivacyChecker() {
        return privacyChecker;
    }

    /**
     * Returns the current bootstrapping state of the host.
     *
     * @return The current bootstrapping state of the host.
     */
    public ScriptState getScriptBootstrapState() {
        return hostThread.scriptState.get();
    }

    public String getUserDataPath() {
        // Empty string before setup has created gameInfo.
        return null == gameInfo ? "" : gameInfo.userDataPath;
    }

    public String getV8CacheDir() {
        return v8CacheDir;
    }

    public boolean hasPressureSensor() {
        // Answers from the static cache after the first query, even for later hosts.
        if (pressureSensorState != -1) {
            return pressureSensorState != 0;
        } else {
            // The first query needs a current host; without one it returns false and leaves the
            // cache unset.
            Host currentHost = Host.getCurrentHost();
            if (currentHost == null) {
                return false;
            }
            SensorManager manager =
                    (SensorManager) AppContext.context.getSystemService(Context.SENSOR_SERVICE);
            pressureSensorState = null != manager.getDefaultSensor(Sensor.TYPE_PRESSURE) ? 1 : 0;
            return pressureSensorState != 0;
        }
    }

    /**
     * Inflate the debug profiler base layout
     */
    public void inflaterDebugProfilerBaseLayout(boolean isInflateProfile) {
        if (isInflateProfile) {
            addViewToHostLayer(LayoutInflater.from(hostContext).inflate(R.layout.layout_debug_profiler_base, null));
        }
    }

    /**
     * Landscape Menu Panel
     */
    public void inflaterLandLayouts(boolean isInflateMenu) {
        // The current menu is removed first, so switching to the landscape menu replaces it; with
        // false the menu is only removed.
        removeHostLayerView(menuView);
        if (isInflateMenu) {
            addViewToHostLayer(menuView = LayoutInflater.from(hostContext).inflate(R.layout.menu_view_land, null));
        }
    }

    /**
     * Loading pages
     */
    public void inflaterLoadingLayout(boolean isInflateProfile) {
        if (isInflateProfile) {
            // Keeps the inflated view in loadingView so progress updates can find its progress bar
            // and remove it at 100.
            addViewToHostLayer(loadingView = LayoutInflater.from(hostContext).inflate(R.layout.layout_custom, null));
        }
    }

    /**
     * Menu panels
     */
    public void inflaterMenuLayout(boolean isInflateMenu) {
        if (isInflateMenu) {
            // Adds a menu without removing one already present.
            addViewToHostLayer(menuView = LayoutInflater.from(hostContext).inflate(R.layout.menu_view, null));
        }
    }

    /**
     * Performance analysis panel
     */
    public void inflaterProfilerLayout(boolean isInflateProfile) {
        if (isInflateProfile) {
            // Replaces profilerOverlay with a new overlay; an earlier overlay's view stays in the
            // layer.
            addViewToHostLayer((profilerOverlay = new ProfilerOverlay(hostContext)).getOverlayView());
        }
    }

    /**
     * Panel rendered by vConsole
     */
    public void inflaterVConsoleLayout() {
        // Called by initVConsole, which then looks up the vConsole button inside this layout.
        addViewToHostLayer(vConsoleView = LayoutInflater.from(hostContext).inflate(R.layout.v_console, null));
    }

    public void initPerfReportMonitor(boolean enable, boolean isMainPkgLoaded) {
        // Created once; later calls keep the first monitor and its flags.
        if (perfReportMonitor == null) {
            perfReportMonitor = new PerformanceReportMonitor(enable, isMainPkgLoaded);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initVConsole() {
        // Set first; the native host reads it at creation and each later vConsole call checks it,
        // even when the setup below returns early.
        vConsoleEnabled = true;
        // First, render the base layout
        inflaterVConsoleLayout();

        View vConsoleButton = findViewById(R.id.action_button_vconsole);
        // Without the button there is nowhere to attach the console, so setup stops here.
        if (vConsoleButton == null) {
            ULog.warn(TAG, "Host vConsole view is null");
            return;
        }

        ViewGroup parent = (ViewGroup) vConsoleButton.getParent();
        // The console view is created inside the button's parent layout.
        ViewGroup consoleView = JsConsoleHelper.createWebView(getContext(), parent);

        final JsConsole jsConsole;
        // The view type picks the console wrapper: a FrameLayout gets TbsJsConsole and a WebView
        // gets DefaultJsConsole; any other type stops setup.
        if (consoleView instanceof FrameLayout) {
            jsConsole = new TbsJsConsole(consoleView);
        } else if (consoleView instanceof WebView) {
            jsConsole = new DefaultJsConsole((WebView) consoleView);
        } else {
            ULog.warn(TAG, "The vConsole view type is invalid");
            return;
        }

        consoleView.setId(R.id.v_console);
        // The tag holds the console wrapper; sendVConsole, clearVConsole, HostViewBinder and
        // HostViewUpdater read it back from the view with ID v_console.
        consoleView.setTag(jsConsole);

        vConsoleButton.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: click counts move events, and isMove turns on after more than 10,
            // so small jitters still count as a tap.
            public boolean isMove = false;
            public int click = 0;
            public int currentRight = 0;
            public int currentBottom = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        click = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap toggles the console between GONE and VISIBLE; a drag instead
                        // clamps the final margins so the button stays inside the game surface.
                        if (!isMove) {
                            // Toggle consoleView's visibility between GONE and VISIBLE
                            consoleView.setVisibility(consoleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        } else {
                            int screenWidth = surfaceView.getWidth();
                            int screenHeight = surfaceView.getHeight();
                            // Constrain the view within screen bounds
                            currentRight = Math.max(0, Math.min(screenWidth - view.getWidth(), currentRight));
                            // The bottom margin gets the same clamp: with a 1920-high surface and
                            // a 100-high button, -40 becomes 0 and 1900 becomes 1820.
                            currentBottom = Math.max(0, Math.min(screenHeight - view.getHeight(), currentBottom));

                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.rightMargin = currentRight;
                            params.bottomMargin = currentBottom;
                            view.setLayoutParams(params);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move events up to the tenth are ignored as jitter; from the eleventh on,
                        // the button follows the finger.
                        if (++click > 10) {
                            isMove = true;
                            int screenWidth = surfaceView.getWidth();
                            int screenHeight = surfaceView.getHeight();
                            // Margins from the right and bottom edges center the button under the
                            // finger: a 1080-wide surface, a touch at raw x 900 and a 100-wide
                            // button give 1080 - 900 - 50 = 130.
                            currentRight = (int) (screenWidth - motionEvent.getRawX() - view.getWidth() / 2);
                            currentBottom = (int) (screenHeight - motionEvent.getRawY() - view.getHeight() / 2);

                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.rightMargin = currentRight;
                            params.bottomMargin = currentBottom;
                            view.setLayoutParams(params);
                        }
                        break;
                }
                // Returns true for each action so the button keeps receiving the rest of the
                // gesture.
                return true;
            }
        });

        // Transparent background so the game shows through the console page.
        consoleView.setBackgroundColor(0x00000000);
        consoleView.getBackground().setAlpha(0);
        jsConsole.configureWebSettings();
        Activity activity = getActivity();
        // The JS bridge needs an activity; without one the bridge is not created and the page is
        // not loaded.
        if (activity == null) {
            ULog.warn(TAG, "activity is null");
            return;
        }
        jsConsoleBridge = new JsConsoleBridge(activity, this);
        // The bridge is exposed to the page under the name "android".
        jsConsole.addJavascriptInterface(jsConsoleBridge, "android");

        try {
            String vConsolePage = GameScriptUtil.readAssetText("tj-vconsole.html");
            // The page is read from assets and loaded with the asset folder as base, so relative
            // references in it resolve to bundled assets.
            jsConsole.loadDataWithBaseURL("file:///android_asset/", vConsolePage, "text/html", "UTF-8", null);
        } catch (IOException ex) {
            ULog.error(TAG, "Failed to load host vConsole", ex);
        }
    }

    /**
     * @return whether an accelerometer is available
     */
    public boolean isAccelerometerAvailable() {
        // Checks through the current host's context, not this instance's fields, and returns false
        // when no host is current.
        View host = getCurrentHost();
        if (host == null) return false;
        SensorManager manager = (SensorManager) host.getContext().getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * @return whether a gyroscope is available
     */
    public boolean isGyroscopeAvailable() {
        View host = getCurrentHost();
        if (host == null) return false;
        SensorManager manager = (SensorManager) host.getContext().getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    /**
     * @return whether a magnetometer is available
     */
    public boolean isMagnetometerAvailable() {
        View host = getCurrentHost();
        if (host == null) return false;
        SensorManager manager = (SensorManager) host.getContext().getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
    }

    public void onAccelerometerChange(float x, float y, float z) {
        // These forwarders drop events once the game thread has ended, and the send helpers drop
        // them again when their handler is missing.
        if (!hostThread.isAlive()) return;
        hostThread.sendAccelerometerValues(x, y, z);
    }

    public void onBLECharacteristicChange(String deviceId, String serviceId, String characteristicId, String value) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBLECharacteristicChange(deviceId, serviceId, characteristicId, value);
    }

    public void onBLEConnectionStateChange(String deviceId, boolean connected) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBLEConnectionChange(deviceId, connected);
    }

    public void onBLEMTUChange(String deviceId, int mtu) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBLEMtuChange(deviceId, mtu);
    }

    public void onBLEPeripheralConnectionStateChange(String deviceId, String serviceId, boolean connected) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBLEPeripheralConnectionChange(deviceId, serviceId, connected);
    }

    public void onBeaconServiceChange(boolean available, boolean discovering) {
        hostThread.sendBeaconServiceChange(available, discovering);
    }

    public void onBeaconUpdate(ArrayList<BeaconInfo> beaconInfoList) {
        hostThread.sendBeaconUpdate(beaconInfoList);
    }

    public void onBluetoothAdapterStateChange(BluetoothAdapterState available) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBluetoothAdapterState(available);
    }

    public void onBluetoothDeviceFound(Device device) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBluetoothDevice(device);
    }

    public void onCharacteristicReadRequest(String serviceId, String characteristicId, int callbackId) {
        if (!hostThread.isAlive()) return;
        hostThread.sendCharacteristicReadRequest(serviceId, characteristicId, callbackId);
    }

    public void onCharacteristicWriteRequest(String serviceId, String characteristicId, int callbackId, byte[] value) {
        if (!hostThread.isAlive()) return;
        hostThread.sendCharacteristicWriteRequest(serviceId, characteristicId, callbackId, value);
    }

    public void onCompassChange(float compassX, float compassY, float compassZ) {
        if (!hostThread.isAlive()) return;
        hostThread.sendCompassValues(compassX, compassY, compassZ);
    }

    public void onHideKeyboard(String text) {
        // The text is not passed on; only a hide request reaches the keyboard handler, as code 1.
        if (!hostThread.isAlive()) return;
        hostThread.sendKeyboardHideRequest();
    }

    public void onMemoryWarning(int level) {
        // The level, 5, 10 or 15 from the trim callback, is handed to a HostActionRunnable with
        // action 1 on the game thread.
        RunOnGameThread(new HostActionRunnable(this, level, 1));
    }

    public void onNetworkStatusChange() {
        if (!hostThread.isAlive()) return;
        hostThread.sendNetworkStatusChange();
    }

    public void onScreenBrightnessChange(float brightness) {
        if (!hostThread.isAlive()) return;
        hostThread.sendScreenBrightness(brightness);
    }

    public void onSetDeviceOrientation(String orientation, int orientationNumber) {
        // Sends code 1 to the device orientation handler, which asks the UI thread for landscape
        // when orientation is "landscape" and portrait otherwise; orientationNumber rides in arg1,
        // which that branch does not read.
        if (!hostThread.isAlive()) return;
        hostThread.sendSensorMessage(orientation, orientationNumber);
    }

    public void onSetKeepScreenOn(boolean keepScreenOn) {
        // Sent as text; the UI event handler parses it with Boolean.parseBoolean.
        hostThread.sendKeepScreenOn(keepScreenOn);
    }

    public void onSetVisualEffectOnCapture(String effect) {
        // Routed through sendKeyboardInput, which posts to uiEventHandler with code 3, the branch
        // that adds the secure window flag for "hidden" and clears it for other values.
        if (!hostThread.isAlive()) return;
        hostThread.sendKeyboardInput(effect);
    }

    public void onShowKeyboard(String defaultValue, int maxLength, boolean multiple, boolean confirmHold, String confirmType) {
        if (!hostThread.isAlive()) return;
        // Packs the keyboard options into a Bundle for the main-looper keyboard handler, which
        // shows the input field as code 0.
        hostThread.sendKeyboardShow(defaultValue, maxLength, multiple, confirmHold, confirmType);
    }

    /**
     * Notifies a landscape screen orientation when the view is wider than tall
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the wider-than-tall case is reported; a portrait size sends nothing.
        if (w > h) {
            HostScopeBus.sendScreenOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Whether the pointer differs from the last known touch point with the same id
     */
    private boolean isTouchChanged(int pointerId, MotionEvent event, Map<Integer, TouchEventData.TouchPoint> touches) {
        // Builds a fresh touch point for the pointer's current index and compares it with equals
        // against the one stored for that ID, which is null for an ID that is not tracked.
        int pointerIndex = event.findPointerIndex(pointerId);
        return !new TouchEventData.TouchPoint(event, pointerIndex).equals(touches.get(pointerId));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before a surface is attached, touches go to the normal view handling instead of the
        // game.
        if (!isFrameLoopReady()) {
            return super.onTouchEvent(event);
        }

        // Ensure host receives the event as soon as possible.
        requestUnbufferedDispatch(event);

        // Object pool
        TouchEventData data = touchEventPool.acquire();
        // The pool holds up to 10 objects; an empty pool allocates a new one and a pooled one is
        // reset from this event. The object returns to the pool at the end of this call, so native
        // code must not keep it.
        if (data == null) {
            data = new TouchEventData(event);
        } else {
            data.reset(event);
        }

        // Touchscreen and mouse are told apart by source bits; a down, up or move from neither
        // source only updates activeTouches.
        int touchSource = event.getSource();
        TouchEventData.TouchPoint touchPoint;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer that went down is the one at the action index, and its point is
                // stored by ID for later move comparisons.
                int downPointerId = event.getPointerId(event.getActionIndex());
                touchPoint = new TouchEventData.TouchPoint(event, event.findPointerIndex(downPointerId));
                activeTouches.put(downPointerId, touchPoint);
                ULog.verbose("Host", downPointerId + "ACTION_DOWN");
                if ((touchSource & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN) {
                    dispatchOnTouchStartCallback(hostPtr, data);
                } else if ((touchSource & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
                    // A mouse press records the position so the next move can report a delta from
                    // it.
                    lastMouseX = event.getX();
                    lastMouseY = event.getY();
                    HostTouchProcessor.onMouseDown(hostPtr, event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                int upPointerId = event.getPointerId(event.getActionIndex());
                // The lifted pointer stops being tracked, so a later touch with that ID counts as
                // new.
                activeTouches.remove(upPointerId);
                ULog.verbose("Host", upPointerId + "ACTION_UP");
                if ((touchSource & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN) {
                    dispatchOnTouchEndCallback(hostPtr, data);
                } else if ((touchSource & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
                    lastMouseX = event.getX();
                    lastMouseY = event.getY();
                    HostTouchProcessor.onMouseUp(hostPtr, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if ((touchSource & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN) {
                    // Clear the last changedTouches, and add changed pointers to the list
                    data.changedTouches.clear();
                    // Only pointers whose point differs from the stored one are sent; with two
                    // fingers down where only one moved, changedTouches holds one point.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        int pointerId = event.getPointerId(i);
                        if (isTouchChanged(pointerId, event, activeTouches)) {
                            touchPoint = new TouchEventData.TouchPoint(event, event.findPointerIndex(pointerId));
                            data.changedTouches.add(touchPoint);
                            // Stored points are refreshed only for IDs already tracked, so an
                            // untracked pointer compares against null on each move.
                            if (activeTouches.containsKey(pointerId)) {
                                touchPoint = new TouchEventData.TouchPoint(event, event.findPointerIndex(pointerId));
                                activeTouches.put(pointerId, touchPoint);
                            }
                        }
                    }
                    // Avoid sending empty change pointer container objects.
                    if (!data.changedTouches.isEmpty()) {
                        dispatchOnTouchMoveCallback(hostPtr, data);
                    }
                } else if ((touchSource & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
                    // Delta from the last mouse event: moving from x 100 to x 130 gives distanceX
                    // 30, and the new position is kept for the next move.
                    float distanceX = event.getX() - lastMouseX;
                    float distanceY = event.getY() - lastMouseY;
                    lastMouseX = event.getX();
                    lastMouseY = event.getY();
                    HostTouchProcessor.onMouseMove(hostPtr, event, distanceX, distanceY);
                }
                break;
            case MotionEvent.ACTION_SCROLL:
                float scrollX = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                float scrollY = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                // Only the horizontal and vertical scroll axes are read; the third value is sent
                // as 0.
                float scrollZ = 0F;
                HostTouchProcessor.onMouseScroll(hostPtr, event, scrollX, scrollY, scrollZ);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Clear expired touch references
                activeTouches.clear();
                // A cancel ends every pointer at once: the game gets one cancel callback and all
                // stored points are dropped.
                dispatchOnTouchCancelCallback(hostPtr, data);
                break;
            default:
                break;
        }
        // Return data to pool
        touchEventPool.release(data);
        // Once the surface is ready, every event is reported as consumed, including actions that
        // fall to the default branch.
        return true;
    }

    public void onUpdateKeyboard(String text) {
        if (!hostThread.isAlive()) return;
        // Code 2 replaces the text of the input field on the main looper, but only while the field
        // is visible.
        hostThread.sendKeyboardMessage(text);
    }

    public void onUserScreenCapture() {
        if (!hostThread.isAlive()) return;
        hostThread.sendUserScreenCapture();
    }

    /**
     * Enable or disable C# proxyService
     */
    public void openOrCloseCSharpDebugger(Context context, boolean isOpen) {
        ProxyService.setDebuggerEnabled(context, isOpen);
    }

    /**
     * Replace the entry file; only game.js and main.js are accepted
     */
    public void overrideEntryJs(String entryJs) {
        // Null or empty input leaves the entry file unchanged; names other than exactly game.js or
        // main.js are logged and rejected.
        if (entryJs == null || entryJs.isEmpty()) {
            return;
        }
        if (null == gameInfo) {
            ULog.warn(TAG, "game info is null");
            return;
        }
        if (!entryJs.equals("game.js") && !entryJs.equals("main.js")) {
            ULog.error(TAG, "The entry file is not valid. It must be either game.js or main.js.");
            return;
        }
        gameInfo.entryJs = entryJs;
    }

    /**
     * Pause the game.
     */
    public void pause() {
        // Queues PAUSE: the game thread stops the frame loop, tells the game it is hidden and
        // sends callback 3.
        hostThread.pauseGame();
    }

    /**
     * Pause the game with a delay.
     *
     * @param delayMillis This is the delay in milliseconds before the engine is paused.
     */
    public void pauseDelayed(long delayMillis) {
        // Hides the game now but keeps frames running until the delay passes; a RESUME before then
        // cancels the pending engine pause.
        hostThread.pauseAfterDelay(delayMillis);
    }

    /**
     * Remove view from the host layer.
     *
     * @param v
     */
    public void removeHostLayerView(View v) {
        if (hostViewLayer == null) return;
        hostViewLayer.removeView(v);
    }

    /**
     * Remove view from the platform layer.
     *
     * @param v
     */
    public void removePlatformLayerView(View v) {
        if (platformLayer != null) {
            platformLayer.removeView(v);
            // Hides the layer when its last child is removed, so an empty layer does not cover the
            // game.
            if (platformLayer.getChildCount() == 0) platformLayer.setVisibility(View.GONE);
        }
    }

    public void reportGeneralMetrics(String metrics) {
        PerformanceReportAgent agent = this.performanceReportAgent;
        if (agent != null) {
            agent.reportGeneralMetrics(metrics);
        }
    }

    /**
     * Resume the game if it has been paused.
     */
    public void resume() {
        // Queues RESUME, which also loads the game script if it has not been loaded yet.
        hostThread.resumeGame();
    }

    public void sendVConsole(int type, String load) {
        runOnUiThread(new Runnable() {
            private void sendToConsole(int type, String load, View consoleView) {
                // Messages sent before the page reports ready are stashed in the bridge;
                // bridge.flush in HostViewBinder.bind sends them later.
                if (!jsConsoleBridge.isReady()) {
                    jsConsoleBridge.stashMessage(type, load);
                } else {
                    JsConsole jsConsole = (JsConsole) consoleView.getTag();
                    if (jsConsole != null) {
                        // The script text is built by the bridge from the type and payload rather
                        // than concatenated here.
                        String safeScript = JsConsoleBridge.buildScript(type, load);
                        jsConsole.evaluateJavascript(safeScript, null);
                    }
                }
            }

            @Override
            public void run() {
                final View vConsole = findViewById(R.id.v_console);
                // Nothing is sent when the console view is missing or vConsole was not enabled;
                // the evaluation is posted to the view so it runs after pending view work.
                if (vConsole != null && vConsoleEnabled) {
                    vConsole.post(() -> sendToConsole(type, load, vConsole));
                }
            }
        });
    }

    public void sendVConsoleHistoryMsg() {
        // Runs on the UI thread to flush stashed console messages once the bridge is ready.
        runOnUiThread(new HostViewBinder(this));
    }

    public void sendVConsoleLogRequest() {
        // Runs on the UI thread to ask the console page for its logs.
        runOnUiThread(new HostViewUpdater(this));
    }

    public void setBLEMTU(String deviceId, int mtu) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBLEMtuMessage(deviceId, mtu);
    }

    /**
     * Set a custom script that is run first in the engine before the game script is loaded.
     */
    public void setBuiltinCustomScript(byte[] builtinCustomScript) {
        // The array is stored as given; changes to it before the host is created are what the
        // native side receives.
        this.builtinCustomScript = builtinCustomScript;
    }

    public void setEnableReportPerformanceMetrics(boolean enable, int sampleRate, double threshold) {
        // Only stored; the values reach the native host when it is created.
        this.reportPerfEnabled = enable;
        this.perfSampleRate = sampleRate;
        this.perfThreshold = threshold;
    }

    public void setEnterOptions(MiniGameLaunchOption launchOption) {
        if (launchOption == null) {
            return;
        }
        // Null is ignored; otherwise the option is applied on the game thread through a
        // HostViewRunnable with action 2.
        RunOnGameThread(new HostViewRunnable(2, this, launchOption));
    }

    public void setExportLogPath(String exportLogPath) {
        this.exportLogPath = exportLogPath;
    }

    /**
     * Sets the game URL and resolves the game package path again.
     * @param gameUrl
     */
    public void setGameUrl(String gameUrl) {
        // Needs setup to have created gameInfo; the new URL goes through the same path rules and
        // throws for an unrecognised URL.
        gameInfo.gameUrl = gameUrl;
        resolveGameCodePath();
    }

    /**
     * Sets the address of the httpCache folder.
     *
     * @param httpCachePath httpCache path
     */
    public void setHttpCachePath(String httpCachePath) {
        this.httpCachePath = httpCachePath;
    }

    /**
     * Mute all audio once the host is created
     */
    public void setMuteAllAudio(boolean muteAllAudio) {
        // Read at host creation, which then mutes all audio before any script runs.
        this.audioMuted = muteAllAudio;
    }

    /**
     * Set the request timeout for all requests initiated by the game instance.
     *
     * @param timeout Request time limit in milliseconds
     */
    public void setNetworkRequestTimeout(long timeout) {
        this.networkRequestTimeout = timeout;
    }

    public void setOnFirstFrameRenderedListener(OnFirstFrameRenderedListener listener) {
        this.firstFrameListener = listener;
    }

    public void setPerformanceReportAgent(PerformanceReportAgent nativeAgent) {
        // Null is ignored so an agent already set stays in place; having an agent also turns on
        // native perf reporting when the host is created.
        if (null != nativeAgent) {
            this.performanceReportAgent = nativeAgent;
        }
    }

    public void setPrivacyChecker(PrivacyChecker privacyChecker) {
        this.privacyChecker = privacyChecker;
    }

    /**
     * Moves the script state from GAME_SCRIPT_LOADED to RUNNING.
     */
    public void setScriptBootstrapComplete() {
        // The compare-and-set succeeds only from GAME_SCRIPT_LOADED; in RUNNING or any earlier
        // state it logs a warning and changes nothing.
        AtomicReference<ScriptState> scriptState = hostThread.scriptState;
        ScriptState prev = ScriptState.GAME_SCRIPT_LOADED;
        ScriptState target = ScriptState.RUNNING;

        if (scriptState.compareAndSet(prev, target)) {
            return;
        }
        ULog.warn(TAG,
                MessageBuilder.start("Failed to transition script state from GAME_SCRIPT_LOADED to RUNNING. Current state: ")
                .append(hostThread.scriptState.get()).toString());
    }

    /**
     * Control video visibility to prevent video from covering game view
     * @param videoView Video view
     * @param underGameView Whether video is under game view
     */
    public void setVideoVisibilityForUnderGameView(View videoView, boolean underGameView) {
        if (videoView == null) {
            ULog.warn(TAG, "setVideoVisibilityForUnderGameView: videoView is null");
            return;
        }

        // The underneath case keeps the view visible but shifts it 10000 pixels off screen rather
        // than hiding it; the other case moves it back and raises it above its siblings.
        if (underGameView) {
            // Keep video visible but move off-screen
            videoView.setVisibility(View.VISIBLE);
            videoView.setTranslationX(-10000f);
            videoView.setTranslationY(-10000f);
            ULog.verbose(TAG, "setVideoVisibilityForUnderGameView: video hidden off-screen (underGameView=true)");
        } else {
            // Show video in normal position
            videoView.setVisibility(View.VISIBLE);
            videoView.setTranslationX(0f);
            videoView.setTranslationY(0f);
            videoView.bringToFront();
            ULog.verbose(TAG, "setVideoVisibilityForUnderGameView: video visible (underGameView=false)");
        }
    }

    public void showOrHideDebugProfiler(View btn, boolean isShow) {
        if (profilerOverlay == null) return;
        profilerOverlay.showOrHideView(btn, isShow);
    }

    public void showOrHideProfiler() {
        if (profilerOverlay == null) return;
        profilerOverlay.toggleVisibility();
    }

    public void start() {
        // Queues START, which creates the native host and bootstrap if needed, resends the launch
        // option and prepares the keyboard views.
        hostThread.startGame();
    }

    /**
     * The interval picks the rate: "game" and "ui" map to their sensor delays and any other value
     * to the normal delay; a null interval throws.
     */
    public int startAccelerometer(String interval) {
        ULog.verbose("Host", "startAccelerometer: " + interval);
        // Returns 0 without registering when already running, and 1 after a new registration.
        if (accelerometerRunning) return 0;
        int speed;
        if (interval.equals("game")) {
            speed = SensorManager.SENSOR_DELAY_GAME;
        } else if (interval.equals("ui")) {
            speed = SensorManager.SENSOR_DELAY_UI;
        } else {
            speed = SensorManager.SENSOR_DELAY_NORMAL;
        }
        accelerometerListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                Handler handler = accelerometerHandler;
                if (handler == null) return;
                // Only the event object is passed on; the filter math runs on the game thread.
                Message msg = Message.obtain(handler, 0, sensorEvent);
                msg.sendToTarget();
            }
        };
        sensorManager.registerListener(accelerometerListener, accelerometerSensor, speed);
        accelerometerRunning = true;
        return 1;
    }

    public int startCompass() {
        ULog.verbose("Host", "startCompass");
        if (compassRunning) return 0;
        // One listener serves both the magnetic and the accelerometer sensor; the handler tells
        // them apart by sensor type.
        compassListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
                // Only accuracy changes of the magnetic sensor are recorded.
                if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                    switch (i) {
                        case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                            ULog.verbose("Compass", "Magnetic field sensor accuracy: HIGH");
                            compassAccuracy = "high";
                            break;
                        case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                            ULog.verbose("Compass", "Magnetic field sensor accuracy: MEDIUM");
                            compassAccuracy = "medium";
                            break;
                        case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                            ULog.verbose("Compass", "Magnetic field sensor accuracy: LOW");
                            compassAccuracy = "low";
                            break;
                        case SensorManager.SENSOR_STATUS_UNRELIABLE:
                            ULog.verbose("Compass", "Magnetic field sensor accuracy: UNRELIABLE");
                            compassAccuracy = "unreliable";
                            break;
                        case SensorManager.SENSOR_STATUS_NO_CONTACT:
                            ULog.verbose("Compass", "Magnetic field sensor accuracy: NO_CONTACT");
                            compassAccuracy = "no-contact";
                            break;
                        default:
                            ULog.verbose("Compass", "Magnetic field sensor accuracy: UNKNOW");
                            compassAccuracy = "unknow ${value}";
                    }
            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                Handler handler = compassHandler;
                if (handler == null) return;
                Message msg = Message.obtain(handler, 0, sensorEvent);
                msg.sendToTarget();
            }
        };
        // Each sensor is registered only when present, at the UI rate; compassRunning is set in
        // all cases.
        if (magneticSensor != null) {
            sensorManager.registerListener(compassListener, magneticSensor, SensorManager.SENSOR_DELAY_UI);
        }
        if (accelerometerSensor != null) {
            sensorManager.registerListener(compassListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
        compassRunning = true;
        return 1;
    }

    public int startDeviceMotionListening(String interval) {
        ULog.verbose("Host", "startDeviceMotionListening: " + interval);
        if (deviceMotionRunning) return 0;
        int speed;
        if (interval.equals("game")) {
            speed = SensorManager.SENSOR_DELAY_GAME;
        } else if (interval.equals("ui")) {
            speed = SensorManager.SENSOR_DELAY_UI;
        } else {
            speed = SensorManager.SENSOR_DELAY_NORMAL;
        }
        deviceMotionListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                Handler handler = deviceMotionHandler;
                if (handler == null) return;
                Message msg = Message.obtain(handler, 0, sensorEvent);
                msg.sendToTarget();
            }
        };
        // Registered with three sensors; the handler keeps the latest array from each and computes
        // orientation from the accelerometer and magnetic readings.
        sensorManager.registerListener(deviceMotionListener, gyroscopeSensor, speed);
        sensorManager.registerListener(deviceMotionListener, accelerometerSensor, speed);
        sensorManager.registerListener(deviceMotionListener, magneticSensor, speed);
        deviceMotionRunning = true;
        return 1;
    }

    public void startDeviceOrientationListening() {
        ULog.verbose("Host", "startDeviceOrientationListening");
        if (deviceOrientationRunning) return;
        deviceOrientationListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                Handler handler = deviceOrientationHandler;
                if (handler == null) return;
                // Code 2 is the sensor branch of DeviceOrientationHandler; 0 stops listening and 1
                // requests an orientation.
                Message msg = Message.obtain(handler, 2, sensorEvent);
                msg.sendToTarget();
            }
        };
        // Both sensors are registered at the normal rate, but the handler uses accelerometer
        // events only.
        sensorManager.registerListener(deviceOrientationListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(deviceOrientationListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        deviceOrientationRunning = true;
    }

    public int startGyroscope(String interval) {
        ULog.verbose("Host", "startDeviceMotionListening: " + interval);
        if (gyroscopeRunning) return 0;
        int speed;
        if (interval.equals("game")) {
            speed = SensorManager.SENSOR_DELAY_GAME;
        } else if (interval.equals("ui")) {
            speed = SensorManager.SENSOR_DELAY_UI;
        } else {
            speed = SensorManager.SENSOR_DELAY_NORMAL;
        }
        gyroscopeListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                Handler handler = gyroscopeHandler;
                if (handler == null) return;
                Message msg = Message.obtain(handler, 0, sensorEvent);
                msg.sendToTarget();
            }
        };
        sensorManager.registerListener(gyroscopeListener, gyroscopeSensor, speed);
        gyroscopeRunning = true;
        return 1;
    }

    /**
     * Only sets the flag; the keyboard views are prepared by the START handler.
     */
    public int startKeyboardListening() {
        ULog.verbose("Host", "startKeyboardListening");
        if (keyboardListening) return 0;
        keyboardListening = true;
        return 1;
    }

    public void startMemoryWarningListening() {
        ULog.verbose(TAG, "startMemoryWarningListening");
        Activity activity = getActivity();
        if (activity == null) {
            ULog.warn(TAG, "activity is null");
            return;
        }
        if (memoryCallbacks == null) {
            memoryCallbacks = new ComponentCallbacks2() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                }

                @Override
                public void onLowMemory() {
                }

                @Override
                public void onTrimMemory(int level) {
                    // Works on whatever host is current at the time, not only the one that
                    // registered the callback.
                    Host h = Host.getCurrentHost();
                    if (h == null) return;
                    int tmp = 0;
                    // Trim levels map to warning levels: running moderate gives 5, running low 10,
                    // and critical or any background level 15; other levels send nothing.
                    switch (level) {
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                            tmp = 5;
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                            tmp = 10;
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                        case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                        case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                        case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                        case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                            tmp = 15;
                            break;
                    }
                    if (tmp > 0) {
                        h.onMemoryWarning(tmp);
                    }
                }
            };
            // Registered once; a later call keeps the existing callback.
            activity.registerComponentCallbacks(memoryCallbacks);
        }
    }

    public int stopAccelerometer() {
        // The null object tells the game-thread handler to unregister the listener; without that
        // handler, 0 is returned and the flag stays set.
        if (accelerometerRunning && accelerometerHandler != null) {
            Message msg = Message.obtain(accelerometerHandler, 0, null);
            msg.sendToTarget();
            accelerometerRunning = false;
            return 1;
        }
        return 0;
    }

    /**
     * Each stop does nothing when its sensor is not running.
     */
    public void stopAllSensorListening() {
        stopAccelerometer();
        stopCompass();
        stopGyroscope();
        stopDeviceMotionListening();
        stopDeviceOrientationListening();
    }

    public int stopCompass() {
        if (compassRunning && compassHandler != null) {
            Message msg = Message.obtain(compassHandler, 0, null);
            msg.sendToTarget();
            compassRunning = false;
            return 1;
        }
        return 0;
    }

    public int stopDeviceMotionListening() {
        if (deviceMotionRunning && deviceMotionHandler != null) {
            Message msg = Message.obtain(deviceMotionHandler, 0, null);
            msg.sendToTarget();
            deviceMotionRunning = false;
            return 1;
        }
        return 0;
    }

    public void stopDeviceOrientationListening() {
        if (deviceOrientationHandler == null || !deviceOrientationRunning) {
            return;
        }
        Message msg = Message.obtain(deviceOrientationHandler, 0, null);
        msg.sendToTarget();
        deviceOrientationRunning = false;
    }

    public int stopGyroscope() {
        if (gyroscopeRunning && gyroscopeHandler != null) {
            Message msg = Message.obtain(gyroscopeHandler, 0, null);
            msg.sendToTarget();
            gyroscopeRunning = false;
            return 1;
        }
        return 0;
    }

    public int stopKeyboardListening() {
        // Returns 0 only while the input field has not been set up; otherwise the flag is cleared.
        if (keyboardEditText == null) return 0;
        keyboardListening = false;
        return 1;
    }

    public void stopMemoryWarningListening() {
        Activity activity = getActivity();
        // Unregisters only when both an activity and a callback exist, then drops the callback so
        // start can register again.
        if (activity == null || memoryCallbacks == null) {
            return;
        }
        activity.unregisterComponentCallbacks(memoryCallbacks);
        memoryCallbacks = null;
    }

    public void takeHeapSanpshotAndSave(String distFilePath) {
        // Handled by heapSnapshotHandler on the game thread; nothing happens before the handlers
        // exist or once the native host is gone.
        hostThread.sendHeapSnapshotRequest(distFilePath);
    }

    public void toggleCpuMemoryProfiler(ArrayList<String> pathList) {
        // The first list entry names the memory profile.
        hostThread.sendCpuMemoryProfile(pathList);
    }

    public void toggleCpuProfiler(boolean isStart, ArrayList<String> pathList) {
        // Start reads the profile name from the first entry; stop reads two entries, the
        // destination file path and the profile name.
        hostThread.sendCpuProfilerToggle(isStart, pathList);
    }

    public void triggerFullGC() {
        hostThread.sendFullGC();
    }

    /**
     * Updates the file path rules and passes the new game paths to the native side on the host thread.
     */
    public synchronized void updateFileSystemPaths() {
        // Synchronized so two callers cannot interleave the rule update; the native update follows
        // on the game thread as HostTriggerRunnable type 1.
        updateFilePathRules();
        RunOnGameThread(new HostTriggerRunnable(this, 1));
    }

    public void updateProgressBar(int progress) {
        // Posts a HostActionRunnable with action 2 to the UI thread, so it can be called from the
        // game thread.
        runOnUiThread(new HostActionRunnable(this, progress, 2));
    }

    public void vibrateLong() {
        // Needs a current host and a vibrator; it vibrates once for 400 ms at the default
        // amplitude.
        if (getCurrentHost() != null
                && (vibrator = (Vibrator) AppContext.context.getSystemService(Context.VIBRATOR_SERVICE)) != null) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(vibrationEffect);
        }
    }

    public int vibrateShort(String type) {
        Host h = getCurrentHost();
        if (h == null) {
            return 0;
        }
        vibrator = (Vibrator) AppContext.context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // From Android Q on, the type picks a predefined effect and 1 is returned; older
            // versions vibrate for 15 ms and return 2; 0 means no host or vibrator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int t;
                // "medium" maps to a click, "heavy" to a heavy click, and any other type to a
                // tick; a null type throws in the switch.
                switch (type) {
                    case "medium":
                        t = VibrationEffect.EFFECT_CLICK;
                        break;
                    case "heavy":
                        t = VibrationEffect.EFFECT_HEAVY_CLICK;
                        break;
                    default:
                        t = VibrationEffect.EFFECT_TICK;
                        break;
                }
                VibrationEffect vibrationEffect = VibrationEffect.createPredefined(t);
                vibrator.vibrate(vibrationEffect);
                return 1;
            } else {
                vibrator.vibrate(15);
                return 2;
            }
        }
        return 0;
    }

    public void writeBLECharacteristicValue(String deviceId, String serviceId, String characteristicId, byte[] characteristicValue, String writeType) {
        if (!hostThread.isAlive()) return;
        hostThread.sendBLEWriteCharacteristic(deviceId, serviceId, characteristicId, characteristicValue, writeType);
    }

    /**
     * Clean up the vConsole web view.
     */
    private void clearVConsole() {
        // Must run on the main thread; called elsewhere it returns without touching the web view.
        if (!vConsoleEnabled) return;
        final View vConsole = findViewById(R.id.v_console);
        if (vConsole == null || Looper.myLooper() != Looper.getMainLooper())
            return;
        JsConsole jsConsole = (JsConsole) vConsole.getTag();
        if (jsConsole != null) {
            jsConsole.cleanup();
        }
        // The tag is cleared so later vConsole calls find no console wrapper.
        vConsole.setTag(null);
    }

    /**
     * Reset the Handler references.
     */
    private void releaseHostRefs() {
        // After this the send helpers see null handlers and drop messages; postToGameThread is not
        // reached because destroyed is already set.
        hostThread.hostHandler = null;
        HostThread thread = hostThread;
        thread.cpuProfilerHandler = null;
        thread.gcHandler = null;
        thread.networkHandler = null;
        thread.uiEventHandler = null;
        thread.bluetoothHandler = null;

        // Clear sensor handlers
        accelerometerHandler = null;
        compassHandler = null;
        deviceMotionHandler = null;
        deviceOrientationHandler = null;
        gyroscopeHandler = null;
    }

    /**
     * The thread running the game main loop and the native callbacks.
     */
    public class HostThread extends Thread {
        /**
         * Set by run after Looper.prepare; waitForLooper blocks until it is set.
         */
        public Looper looper;
        /**
         * Volatile because it is written by initHostHandlers and releaseHostRefs and read by other
         * threads that post to it.
         */
        public volatile Handler hostHandler;
        public Handler networkHandler;
        public Handler uiEventHandler;
        public Handler keyboardHandler;
        public Handler keyboardCallbackHandler;
        public Handler gcHandler;
        public Handler cpuProfilerHandler;
        public Handler heapSnapshotHandler;
        public Handler bluetoothHandler;
        public Handler bleHandler;
        /**
         * Written by hostHandler on the game thread; onTouchEvent also reads it on the UI thread.
         */
        public boolean surfaceAvailable = false;
        /**
         * FOCUS_GAINED sets DEFERRED, which becomes GAINED once a surface is available.
         */
        public FocusState focusState = FocusState.LOST;
        /**
         * True after RESUME until PAUSE, PAUSE_ENGINE, START or QUIT; frames are scheduled only
         * while it is true.
         */
        public boolean running = false;
        /**
         * Makes the first RESUME skip the resume callback; QUIT sets it back.
         */
        public boolean firstResume = true;
        public boolean firstFramePresented = false;
        public boolean keyboardHiddenByLayout = false;
        /**
         * Last covered height sent to the game, so each change is reported once.
         */
        public int keyboardHeight = 0;
        /**
         * Atomic because the game thread and the UI thread both move it; each change is a
         * compareAndSet from one expected state.
         */
        public AtomicReference<ScriptState> scriptState = new AtomicReference<>(ScriptState.INITIAL);
        /**
         * Number of NEXT_FRAME messages queued; the scheduler adds one only when this is zero or
         * less, keeping at most one frame message in flight.
         */
        public int pendingFrames = 0;

        public HostThread() {
            super("WHMain");
        }

        public void pauseAfterDelay(long delayMillis) {
            // Zero or negative delays are rejected.
            if (delayMillis <= 0L) {
                ULog.warn(TAG, "delayMillis must be greater than 0");
                return;
            }
            // PAUSE_EXCEPT_ENGINE hides the game now, and PAUSE_ENGINE sent after the delay stops
            // frames; RESUME removes that pending PAUSE_ENGINE.
            sendHostMessage(HostMessage.PAUSE_EXCEPT_ENGINE);
            if (hostHandler != null) {
                Message message = Message.obtain(hostHandler, 2269, HostMessage.PAUSE_ENGINE);
                hostHandler.sendMessageDelayed(message, delayMillis);
            }
        }

        public void postMessage(Runnable runnable) {
            if (hostHandler != null) {
                // The runnable runs on the game thread; posting is skipped before the handler
                // exists or after it is cleared.
                Message.obtain(hostHandler, runnable).sendToTarget();
            }
        }

        public void detachSurface(Runnable runnable) {
            if (this.hostHandler == null) {
                return;
            }
            Handler handler = this.hostHandler;
            HostMessage lost = HostMessage.SURFACE_LOST;
            // Queued messages whose object is SURFACE_LOST or SURFACE_ACQUIRED are removed first,
            // so only the newest surface change is pending.
            handler.removeCallbacksAndMessages(lost);
            this.hostHandler.removeCallbacksAndMessages(HostMessage.SURFACE_ACQUIRED);
            // The surface update runs at the front of the queue ahead of frames, and the flag
            // message follows at the back; tagging the update with the HostMessage lets the next
            // surface change remove it.
            Message message = Message.obtain(this.hostHandler, runnable);
            message.obj = lost;
            this.hostHandler.sendMessageAtFrontOfQueue(message);
            sendHostMessage(lost);
        }

        public void attachSurface(Runnable runnable) {
            if (this.hostHandler == null) {
                return;
            }
            // An attach cancels pending detach work; as with detach, the update goes to the front
            // and the flag message to the back.
            this.hostHandler.removeCallbacksAndMessages(HostMessage.SURFACE_LOST);
            Handler handler = this.hostHandler;
            HostMessage acquired = HostMessage.SURFACE_ACQUIRED;
            handler.removeCallbacksAndMessages(acquired);
            Message message = Message.obtain(this.hostHandler, runnable);
            message.obj = acquired;
            this.hostHandler.sendMessageAtFrontOfQueue(message);
            sendHostMessage(acquired);
        }

        public void sendSensorMessage(String orientation, int orientationNumber) {
            if (deviceOrientationHandler == null) {
                return;
            }
            // Code 1 is the requested-orientation branch; orientationNumber rides in arg1.
            Message message = new Message();
            message.what = 1;
            message.obj = orientation;
            message.arg1 = orientationNumber;
            deviceOrientationHandler.sendMessage(message);
        }

        public void sendCompassValues(float x, float y, float z) {
            if (compassHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putFloat("x", x);
            bundle.putFloat("y", y);
            bundle.putFloat("z", z);
            message.setData(bundle);
            compassHandler.sendMessage(message);
        }

        /**
         * Called when mainloop returns false; an activity already finishing is left alone.
         */
        private void finishActivity() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        public void sendKeyboardMessage(String text) {
            if (keyboardHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 2;
            message.obj = text;
            keyboardHandler.sendMessage(message);
        }

        /**
         * Bluetooth codes 0 to 3 and 6 to 9 match the branches of bluetoothHandler, which ignores
         * them once hostPtr is 0.
         */
        public void sendBluetoothDevice(Device device) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 0;
            message.obj = device;
            bluetoothHandler.sendMessage(message);
        }

        /**
         * The value travels as text and is parsed back to a float by the UI event handler.
         */
        public void sendScreenBrightness(float brightness) {
            if (uiEventHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 0;
            message.obj = String.valueOf(brightness);
            uiEventHandler.sendMessage(message);
        }

        /**
         * BLE codes go to bleHandler on the main looper: 0 connect, 1 set MTU, 2 MTU changed, 3
         * connection changed, 5 write characteristic.
         */
        public void sendBLEMtuMessage(String deviceId, int mtu) {
            if (bleHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putInt("mtu", mtu);
            message.what = 1;
            message.setData(bundle);
            bleHandler.sendMessage(message);
        }

        /**
         * The views are not put in the message; code 4 only clears the listening flag through
         * stopKeyboardListening.
         */
        public void sendKeyboardStop(View contentView, View keyboardView) {
            if (keyboardHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 4;
            keyboardHandler.sendMessage(message);
        }

        public void sendKeepScreenOn(boolean keepScreenOn) {
            if (uiEventHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 2;
            message.obj = String.valueOf(keepScreenOn);
            uiEventHandler.sendMessage(message);
        }

        public void sendBLEConnectionTimeout(String deviceId, int timeout) {
            if (bleHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putInt("timeout", timeout);
            message.what = 0;
            message.setData(bundle);
            bleHandler.sendMessage(message);
        }

        public void rerunScript() {
            sendHostMessage(HostMessage.RERUN);
        }

        public void sendKeyboardInput(String effect) {
            if (uiEventHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 3;
            message.obj = effect;
            uiEventHandler.sendMessage(message);
        }

        public void sendCpuMemoryProfile(ArrayList<String> pathList) {
            if (cpuProfilerHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 2;
            message.obj = pathList;
            cpuProfilerHandler.sendMessage(message);
        }

        public void sendAccelerometerValues(float x, float y, float z) {
            if (accelerometerHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putFloat("x", x);
            bundle.putFloat("y", y);
            bundle.putFloat("z", z);
            message.setData(bundle);
            accelerometerHandler.sendMessage(message);
        }

        public void sendHeapSnapshotRequest(String distFilePath) {
            if (heapSnapshotHandler == null) {
                return;
            }
            // Code 0 is the branch heapSnapshotHandler handles.
            Message message = Message.obtain();
            message.what = 0;
            message.obj = distFilePath;
            heapSnapshotHandler.sendMessage(message);
        }

        public void sendBluetoothAdapterState(BluetoothAdapterState state) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 1;
            message.obj = state;
            bluetoothHandler.sendMessage(message);
        }

        /**
         * Runs only after the native host exists; the cache folder is v8_cache/builtin under the
         * app's files folder.
         */
        private void setupBuiltinCacheDir() {
            if (hostPtr != 0L && hostContext != null) {
                File file = new File(hostContext.getFilesDir() + "/v8_cache/builtin");
                if (!FileUtils.ensureDir(file)) {
                    ULog.error(TAG, "create builtin cache dir failed: " + file);
                    return;
                }
                ULog.info(TAG, "create builtin cache dir success: " + file);
                setV8CacheDir(hostPtr, file.getAbsolutePath());
            }
        }

        public void sendBeaconUpdate(ArrayList<BeaconInfo> beaconInfoList) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 2;
            message.obj = beaconInfoList;
            bluetoothHandler.sendMessage(message);
        }

        public void sendBeaconServiceChange(boolean available, boolean discovering) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putBoolean("available", available);
            bundle.putBoolean("discovering", discovering);
            message.setData(bundle);
            bluetoothHandler.sendMessage(message);
        }

        public void sendBLECharacteristicChange(String deviceId, String serviceId, String characteristicId, String value) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putString("serviceId", serviceId);
            bundle.putString("characteristicId", characteristicId);
            bundle.putString("value", value);
            message.what = 6;
            message.setData(bundle);
            bluetoothHandler.sendMessage(message);
        }

        public void sendBLEPeripheralConnectionChange(String deviceId, String serviceId, boolean connected) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putString("serviceId", serviceId);
            bundle.putBoolean("connected", connected);
            message.what = 7;
            message.setData(bundle);
            bluetoothHandler.sendMessage(message);
        }

        public void sendCharacteristicReadRequest(String serviceId, String characteristicId, int callbackId) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("serviceId", serviceId);
            bundle.putString("characteristicId", characteristicId);
            bundle.putInt("callbackId", callbackId);
            message.what = 8;
            message.setData(bundle);
            bluetoothHandler.sendMessage(message);
        }

        public void sendCharacteristicWriteRequest(String serviceId, String characteristicId, int callbackId, byte[] value) {
            if (bluetoothHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("serviceId", serviceId);
            bundle.putString("characteristicId", characteristicId);
            bundle.putInt("callbackId", callbackId);
            bundle.putByteArray("value", value);
            message.what = 9;
            message.setData(bundle);
            bluetoothHandler.sendMessage(message);
        }

        public void addConnectedBluetoothDevice2(Device device) {
            dispatchAddConnectedBluetoothDevice(hostPtr, device);
        }

        public void sendKeyboardShow(String defaultValue, int maxLength, boolean multiple, boolean confirmHold, String confirmType) {
            if (keyboardHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("defaultValue", defaultValue);
            bundle.putInt("maxLength", maxLength);
            bundle.putBoolean("multiple", multiple);
            bundle.putBoolean("confirmHold", confirmHold);
            bundle.putString("confirmType", confirmType);
            message.setData(bundle);
            keyboardHandler.sendMessage(message);
        }

        /**
         * The view arguments are not read; code 3 makes the main-looper handler look up the input
         * field and install its listeners from the keyboardView and contentView fields.
         */
        public void sendKeyboardInit(View contentView, View keyboardView) {
            if (keyboardHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 3;
            keyboardHandler.sendMessage(message);
        }

        public void sendBLEMtuChange(String deviceId, int mtu) {
            if (bleHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putInt("mtu", mtu);
            message.what = 2;
            message.setData(bundle);
            bleHandler.sendMessage(message);
        }

        public void sendBLEConnectionChange(String deviceId, boolean connected) {
            if (bleHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putBoolean("connected", connected);
            message.what = 3;
            message.setData(bundle);
            bleHandler.sendMessage(message);
        }

        public void sendBLEWriteCharacteristic(String deviceId, String serviceId, String characteristicId, byte[] value, String writeType) {
            if (bleHandler == null) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putString("serviceId", serviceId);
            bundle.putString("characteristicId", characteristicId);
            bundle.putByteArray("value", value);
            bundle.putString("writeType", writeType);
            message.what = 5;
            message.setData(bundle);
            bleHandler.sendMessage(message);
        }

        public void sendCpuProfilerToggle(boolean isStart, ArrayList<String> pathList) {
            if (cpuProfilerHandler == null) {
                return;
            }
            Message message = new Message();
            // Start maps to code 0 and stop to code 1.
            message.what = !isStart ? 1 : 0;
            message.obj = pathList;
            cpuProfilerHandler.sendMessage(message);
        }

        /**
         * Each HostMessage goes through hostHandler with what 2269 and the enum value as its
         * object, which hostHandler compares by identity.
         */
        private void sendHostMessage(HostMessage hostMessage) {
            if (hostHandler != null) {
                Message.obtain(hostHandler, 2269, hostMessage).sendToTarget();
            }
        }

        /**
         * Loads the game configuration and the game script, creating the host first when needed.
         */
        public void loadGameScript() {
            // Runs only while the state is before GAME_SCRIPT_LOADED, so a second RESUME does not
            // reload; the comparison relies on the ScriptState declaration order.
            int ordinal = scriptState.get().ordinal();
            ScriptState gameScriptLoaded = ScriptState.GAME_SCRIPT_LOADED;
            if (ordinal < gameScriptLoaded.ordinal()) {
                ScriptState bootstrapLoaded = ScriptState.BOOTSTRAP_SCRIPT_LOADED;
                // A RESUME that arrives before START creates the native host here.
                if (scriptState.get() != bootstrapLoaded) {
                    createHostAndBootstrap();
                }
                reportPerformanceMetric(1006, 0, "");
                // A null config stops here with the state unchanged, so the next RESUME tries
                // again.
                gameConfig = GameScriptUtil.loadGameConfig(gameInfo);
                if (gameConfig != null) {
                    HostError success = HostError.SUCCESS;
                    reportPerformanceMetric(1007, success.getCode(), success.getMessage());
                    // Progress points: 15 and 50 come from host creation, 85 here, 95 after the
                    // script is built, and 100 on the first presented frame.
                    updateProgressBar(85);
                    // Version, code path, manifest and config settings reach the native side
                    // before buildGameScript runs.
                    setGameVersionCode(hostPtr, gameInfo.versionCode);
                    setGameCodePath(hostPtr, gameInfo.gameCodePath);
                    setManifestJsonString(hostPtr, gameInfo.manifestJsonString);
                    setSubPackages(gameConfig.getSubPackages());
                    Host.this.setEs6ModuleDirs(gameConfig.getEs6ModuleDirs());
                    Host.this.setWorkersConfig(gameConfig.getWorkersConfig());
                    List<String> plugins = gameConfig.getPlugins();
                    // Plugins are sent as a JSON array built by Gson, only when at least one is
                    // listed.
                    if (plugins != null && plugins.size() > 0) {
                        String pluginJson = new Gson().toJson(plugins);
                        Host.this.setPluginInfo(pluginJson);
                    }
                    setNetworkTimeout(networkRequestTimeout);
                    reportPerformanceMetric(1010, 0, "");
                    buildGameScript(gameInfo.gameCodePath, hostPtr);
                    // Moves to GAME_SCRIPT_LOADED only from BOOTSTRAP_SCRIPT_LOADED.
                    scriptState.compareAndSet(bootstrapLoaded, gameScriptLoaded);
                    updateProgressBar(95);
                    // An empty entry script reports ENTRY_SCRIPT_ERROR and leaves the state at
                    // GAME_SCRIPT_LOADED, so no frame calls mainloop.
                    if (!CheckScript()) {
                        ULog.error(TAG, "Entry script is empty");
                        HostScopeBus.sendGameHandleCallback(1, HostError.ENTRY_SCRIPT_ERROR);
                        return;
                    }
                    // Moves to RUNNING at once when the orientation already matches; otherwise
                    // RUNNING waits for setScriptBootstrapComplete.
                    setGameOrientation(gameConfig.getOrientation());
                    // The status bar request is sent only when host events are enabled.
                    if (HostScopeBus.eventEnabled()) {
                        HostScopeBus.sendShowStatusBar(gameConfig.isShowStatusBar());
                    }
                }
            }
        }

        /**
         * Runs on the game thread from START: it finds the content view and inflates the keyboard
         * layout, then hands the wiring to the main-looper keyboard handler as code 3.
         */
        private void initKeyboardView() {
            Host currentHost = Host.getCurrentHost();
            if (currentHost != null) {
                Activity currentActivity = currentHost.getCurrentActivity();
                if (currentActivity != null) {
                    // getDecorView makes sure the window's decor exists before findViewById looks
                    // up the content view.
                    currentActivity.getWindow().getDecorView();
                    View view = currentActivity.findViewById(android.R.id.content);
                    keyboardView = LayoutInflater.from(currentActivity).inflate(R.layout.keyboard_edittext, null);
                    contentView = view;
                    sendKeyboardInit(view, keyboardView);
                }
            }
        }

        /**
         * Creates the native host and compiles the bootstrap script.
         *
         * @return false when the bootstrap script was already loaded
         */
        private boolean createHostAndBootstrap() {
            // Returns false when the state is already BOOTSTRAP_SCRIPT_LOADED or later, so START
            // and loadGameScript can both call it.
            ScriptState bootstrapLoaded = ScriptState.BOOTSTRAP_SCRIPT_LOADED;
            if (bootstrapLoaded.compareTo(scriptState.get()) <= 0) {
                return false;
            }
            // Logger settings go to the native side before the host is created, so creation logs
            // follow them.
            setUseDefaultLogger(ULog.isUseDefaultLogger());
            setCurrentLogLevel(ULog.getLogLevel());
            // Native perf reporting is switched on at creation whenever a report agent was set.
            hostPtr = createHost(assetManager, performanceReportAgent != null, lazyCompileEnabled);
            ScriptState initial = ScriptState.INITIAL;
            ScriptState hostCreated = ScriptState.HOST_CREATED;
            // Each step advances the state only from the expected previous state.
            scriptState.compareAndSet(initial, hostCreated);
            updateProgressBar(15);
            // Default folders come first; the custom HTTP cache path and then the file path rules
            // override them before the bootstrap info is sent.
            setupGameDirs(gameInfo.appId);
            ensureHttpCacheDir(httpCachePath);
            // No options means the inspector is disabled, with an empty host and port 0.
            if (inspectorOptions == null) {
                setInspectorOptions(hostPtr, false, "", 0, false, false);
            } else {
                setInspectorOptions(hostPtr, inspectorOptions.isEnabled(), inspectorOptions.getHost(),
                        inspectorOptions.getPort(), inspectorOptions.isWaitingForDebugger(),
                        inspectorOptions.isBreakFirstLine());
            }
            updateFilePathRules();
            // Sends gameInfo once all folder paths are settled.
            setBootstrapInfo(hostPtr, gameInfo);
            setEnableDebug(hostPtr, vConsoleEnabled);
            setEnableTJApiDebug(hostPtr, tjApiDebugEnabled);
            setEnableReportPerf(hostPtr, reportPerfEnabled, perfSampleRate, perfThreshold);
            setDeviceRefreshRate(hostPtr, refreshRate);
            // Muting happens before any script runs.
            if (audioMuted) {
                muteAllAudio();
            }
            // Checked only when assertions are enabled.
            assert hostPtr != 0L;
            // The builtin script is set before the bootstrap is compiled.
            if (builtinCustomScript != null) {
                setCustomScript(builtinCustomScript, builtinCustomScript.length, hostPtr);
            }
            compileBootstrapScript(hostPtr);
            scriptState.compareAndSet(hostCreated, bootstrapLoaded);
            updateProgressBar(50);
            return true;
        }

        private void clearHandlers() {
            // Runs during QUIT after the native host is gone: queued network, UI event, GC,
            // profiler, sensor and Bluetooth work is dropped so it cannot reach the old pointer,
            // then HostManager.cleanup runs.
            Handler network = networkHandler;
            if (network != null) {
                network.removeCallbacksAndMessages(null);
            }
            Handler uiEvent = uiEventHandler;
            if (uiEvent != null) {
                uiEvent.removeCallbacksAndMessages(null);
            }
            Handler gc = gcHandler;
            if (gc != null) {
                gc.removeCallbacksAndMessages(null);
            }
            Handler cpuProfiler = cpuProfilerHandler;
            if (cpuProfiler != null) {
                cpuProfiler.removeCallbacksAndMessages(null);
            }
            Handler accelerometer = accelerometerHandler;
            if (accelerometer != null) {
                accelerometer.removeCallbacksAndMessages(null);
            }
            Handler compass = compassHandler;
            if (compass != null) {
                compass.removeCallbacksAndMessages(null);
            }
            Handler deviceMotion = deviceMotionHandler;
            if (deviceMotion != null) {
                deviceMotion.removeCallbacksAndMessages(null);
            }
            Handler deviceOrientation = deviceOrientationHandler;
            if (deviceOrientation != null) {
                deviceOrientation.removeCallbacksAndMessages(null);
            }
            Handler gyroscope = gyroscopeHandler;
            if (gyroscope != null) {
                gyroscope.removeCallbacksAndMessages(null);
            }
            Handler bluetooth = bluetoothHandler;
            if (bluetooth != null) {
                bluetooth.removeCallbacksAndMessages(null);
            }
            HostManager.cleanup();
        }

        public void focusGained() {
            // FOCUS_GAINED becomes GAINED only once a surface is available; FOCUS_LOST takes
            // effect at once.
            sendHostMessage(HostMessage.FOCUS_GAINED);
        }

        public void focusLost() {
            sendHostMessage(HostMessage.FOCUS_LOST);
        }

        /**
         * Waits until the thread has prepared its looper.
         */
        public Looper waitForLooper() {
            // Returns null when the thread is not running, so initHostHandlers gives up instead of
            // waiting forever.
            if (!isAlive()) {
                return null;
            }
            boolean interrupted;
            synchronized (this) {
                interrupted = false;
                // run sets looper and calls notifyAll on this thread object, which ends the wait;
                // the thread ending also wakes it, since a finishing thread notifies waiters on
                // its own object.
                while (isAlive() && looper == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // The interrupt is remembered and restored after the wait instead of
                        // cutting the wait short.
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return looper;
        }

        public void initHostHandlers() {
            // Nothing is built when the thread is not alive; each send helper then finds its
            // handler null.
            if (waitForLooper() == null) {
                return;
            }
            hostHandler = new Handler(looper, new Handler.Callback() {
                private void promoteDeferredFocus() {
                    // Focus moves to GAINED only when a surface is present as well.
                    if (focusState == FocusState.DEFERRED && surfaceAvailable) {
                        focusState = FocusState.GAINED;
                    }
                }

                // Drops all pending messages but keeps a pending QUIT
                private void clearMessagesKeepQuit() {
                    Handler handler = hostHandler;
                    HostMessage quit = HostMessage.QUIT;
                    // A pending QUIT is kept so a rerun cannot cancel a destroy already under way.
                    boolean hasQuit = handler.hasMessages(2269, quit);
                    hostHandler.removeCallbacksAndMessages(null);
                    if (hasQuit) {
                        Message.obtain(hostHandler, 2269, quit).sendToTarget();
                    }
                }

                @Override
                public boolean handleMessage(Message message) {
                    // Runnables posted to this handler, such as surface updates, bypass this
                    // callback; every other message carries a HostMessage in obj.
                    HostMessage event = (HostMessage) message.obj;
                    HostMessage nextFrame = HostMessage.NEXT_FRAME;
                    if (event == nextFrame) {
                        // Decremented first so the scheduler at the end can queue the next frame.
                        pendingFrames--;
                        // With running false or no surface the frame is dropped and no new one is
                        // queued, so the loop stops until another message, such as
                        // SURFACE_ACQUIRED or RESUME, reaches the scheduler below.
                        if (!running) {
                            ULog.debug(TAG, "Unable to start the host loop: running flag is false");
                            return true;
                        }
                        if (!surfaceAvailable) {
                            ULog.debug(TAG, "Unable to start the host loop: surface not available");
                            return true;
                        }
                        // Frames before RUNNING do nothing but keep the chain going.
                        if (scriptState.get() == ScriptState.RUNNING) {
                            if (!firstFramePresented) {
                                // The first presented frame sets progress to 100 and calls the
                                // listener once.
                                if (isGameFirstFramePresented(hostPtr)) {
                                    firstFramePresented = true;
                                    updateProgressBar(100);
                                    ULog.debug(TAG, "updating progress bar and invoking the first frame callback");
                                    if (firstFrameListener != null) {
                                        firstFrameListener.onFirstFrameRendered();
                                    }
                                }
                            }
                            // A finishing activity marks the host destroyed and stops calling
                            // mainloop.
                            if (!checkDestroyed()) {
                                // A false result from mainloop ends the activity.
                                if (!mainloop(hostPtr)) {
                                    finishActivity();
                                }
                            }
                        }
                    } else if (event == HostMessage.QUIT) {
                        // QUIT tears down in order: Bluetooth, the native host, hostPtr reset to 0
                        // so later handlers skip native calls, queued work, and finally the
                        // looper, which ends run and lets destroy's join return.
                        BluetoothHost.release();
                        destroyHost(hostPtr);
                        hostPtr = 0L;
                        ULog.info(TAG, "host stopped gracefully");
                        clearHandlers();
                        Looper quitLooper = waitForLooper();
                        if (quitLooper != null) {
                            quitLooper.quit();
                        }
                        // running false stops the scheduler below from queueing a frame on a
                        // looper that has quit.
                        running = false;
                        scriptState.compareAndSet(ScriptState.RUNNING, ScriptState.INITIAL);
                        firstResume = true;
                    } else if (event == HostMessage.START) {
                        // START stops frames until the next RESUME, builds the host if needed and
                        // resends any launch option as an update.
                        running = false;
                        createHostAndBootstrap();
                        if (gameInfo.launchOption != null) {
                            setNativeLaunchOption(hostPtr, gameInfo.launchOption, true);
                        }
                        initKeyboardView();
                    } else if (event == HostMessage.RESUME) {
                        // Cancels an engine pause still pending from pauseAfterDelay.
                        hostHandler.removeMessages(2269, HostMessage.PAUSE_ENGINE);
                        running = true;
                        loadGameScript();
                        dispatchOnShow(hostPtr);
                        // The resume callback is skipped on the first RESUME after start or quit.
                        if (!firstResume) {
                            HostScopeBus.sendGameHandleCallback(2);
                        }
                        firstResume = false;
                    } else if (event == HostMessage.PAUSE) {
                        running = false;
                        dispatchOnHide(hostPtr);
                        HostScopeBus.sendGameHandleCallback(3);
                    } else if (event == HostMessage.PAUSE_ENGINE) {
                        // Stops frames only; the game is not told it is hidden.
                        running = false;
                    } else if (event == HostMessage.PAUSE_EXCEPT_ENGINE) {
                        // Tells the game it is hidden but keeps frames running.
                        dispatchOnHide(hostPtr);
                        HostScopeBus.sendGameHandleCallback(3);
                    } else if (event == HostMessage.SURFACE_LOST) {
                        surfaceAvailable = false;
                    } else if (event == HostMessage.SURFACE_ACQUIRED) {
                        surfaceAvailable = true;
                        promoteDeferredFocus();
                    } else if (event == HostMessage.FOCUS_LOST) {
                        focusState = FocusState.LOST;
                    } else if (event == HostMessage.FOCUS_GAINED) {
                        focusState = FocusState.DEFERRED;
                        promoteDeferredFocus();
                    } else if (event == HostMessage.RERUN) {
                        // After re-running, stale frames and events are dropped and the frame
                        // counter reset, so the scheduler below queues a fresh frame.
                        reRunScript(hostPtr, hostContext.getAssets());
                        clearMessagesKeepQuit();
                        pendingFrames = 0;
                        // A config orientation that no longer matches the screen sends the state
                        // back to GAME_SCRIPT_LOADED and requests the orientation again, so
                        // mainloop waits until bootstrap completes.
                        if (gameConfig != null && !isDesiredOrientationMatched()) {
                            scriptState.compareAndSet(ScriptState.RUNNING, ScriptState.GAME_SCRIPT_LOADED);
                            setGameOrientation(gameConfig.getOrientation());
                        }
                    }
                    // Schedule the next frame while running
                    if (running && pendingFrames <= 0 && hostHandler != null) {
                        Message.obtain(hostHandler, 2269, nextFrame).sendToTarget();
                        pendingFrames++;
                    }
                    return true;
                }
            });
            deviceMotionHandler = new Handler(looper, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // A null object is the stop signal from stopDeviceMotionListening, which
                    // unregisters the listener.
                    if (message != null) {
                        Object obj = message.obj;
                        if (obj != null) {
                            SensorEvent event = (SensorEvent) obj;
                            // The latest array of each sensor replaces the stored one rather than
                            // being copied into it.
                            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                                gyroscopeValues = event.values;
                            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                                linearAcceleration = event.values;
                            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                                magneticValues = event.values;
                            }
                            // Orientation uses the accelerometer and magnetic readings only;
                            // azimuth, pitch and roll are passed in radians.
                            SensorManager.getRotationMatrix(rotationMatrix, null, linearAcceleration,
                                    magneticValues);
                            SensorManager.getOrientation(rotationMatrix, orientationAngles);
                            float azimuth = orientationAngles[0];
                            float pitch = orientationAngles[1];
                            float roll = orientationAngles[2];
                            dispatchOnSensorChanged(hostPtr, azimuth, pitch, roll);
                            return true;
                        }
                    }
                    sensorManager.unregisterListener(deviceMotionListener);
                    return true;
                }
            });
            networkHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    // Network changes after QUIT are ignored once hostPtr is 0.
                    if (hostPtr == 0L) {
                        return;
                    }
                    dispatchOnNetworkStatusChangeCallback(hostPtr);
                }
            };
            // The UI event handler runs on the main looper because it changes window attributes.
            uiEventHandler = new HostUiEventHandler(this, Looper.getMainLooper());
            accelerometerHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    if (message != null) {
                        Object obj = message.obj;
                        if (obj != null) {
                            SensorEvent event = (SensorEvent) obj;
                            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                                // Low-pass filter for gravity, the rest is linear acceleration
                                gravity[0] = event.values[0] * 0.19999999F + gravity[0] * 0.8F;
                                // With gravity[0] at 0 and a reading of 9.8, gravity[0] becomes
                                // about 1.96 and linearAcceleration[0] about 7.84; repeated
                                // readings pull gravity toward 9.8 and the linear part toward 0.
                                gravity[1] = event.values[1] * 0.19999999F + gravity[1] * 0.8F;
                                gravity[2] = event.values[2] * 0.19999999F + gravity[2] * 0.8F;
                                linearAcceleration[0] = event.values[0] - gravity[0];
                                linearAcceleration[1] = event.values[1] - gravity[1];
                                linearAcceleration[2] = event.values[2] - gravity[2];
                                // Readings that arrive after QUIT reset hostPtr are filtered but
                                // not sent.
                                if (hostPtr != 0L) {
                                    dispatchOnAccelerometerChangeCallback(hostPtr, linearAcceleration[0],
                                            linearAcceleration[1], linearAcceleration[2]);
                                }
                            }
                            return;
                        }
                    }
                    // A null object is the stop signal; the listener is unregistered.
                    sensorManager.unregisterListener(accelerometerListener);
                }
            };
            compassHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    if (message != null) {
                        Object obj = message.obj;
                        if (obj != null) {
                            SensorEvent event = (SensorEvent) obj;
                            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                                magneticValues = event.values;
                            }
                            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                                // The accelerometer array is copied, so compassGravity keeps its
                                // own storage.
                                System.arraycopy(event.values, 0, compassGravity, 0, event.values.length);
                            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                                System.arraycopy(event.values, 0, magneticValues, 0, event.values.length);
                            }
                            if (compassGravity != null && magneticValues != null) {
                                float[] matrix = new float[9];
                                // getRotationMatrix returns false when the gravity and magnetic
                                // readings cannot give a matrix, and no heading is sent then.
                                if (SensorManager.getRotationMatrix(matrix, new float[9], compassGravity,
                                        magneticValues)) {
                                    float[] angles = new float[3];
                                    SensorManager.getOrientation(matrix, angles);
                                    // Azimuth is turned into degrees in the range 0 to 360: -90
                                    // becomes 270.
                                    float azimuth = (float) Math.toDegrees(angles[0]);
                                    if (azimuth < 0.0F) {
                                        azimuth += 360.0F;
                                    }
                                    ULog.verbose("Compass", "Azimuth: " + azimuth);
                                    if (compassAccuracy == null) {
                                        compassAccuracy = "unknow ${value}";
                                    }
                                    if (hostPtr != 0L) {
                                        dispatchOnCompassChangeCallback(hostPtr, azimuth, compassAccuracy);
                                    }
                                }
                            }
                            return;
                        }
                    }
                    // A null object unregisters the compass listener.
                    sensorManager.unregisterListener(compassListener);
                }
            };
            // Device orientation events are handled by DeviceOrientationHandler on the game
            // looper.
            deviceOrientationHandler = new DeviceOrientationHandler(this, looper);
            gyroscopeHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    if (message != null) {
                        Object obj = message.obj;
                        if (obj != null) {
                            SensorEvent event = (SensorEvent) obj;
                            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                                // Same low-pass as the accelerometer: from 0, a steady reading of
                                // 1.0 gives 0.2, then 0.36, then about 0.49.
                                gyroscopeValues[0] = event.values[0] * 0.19999999F + gyroscopeValues[0] * 0.8F;
                                gyroscopeValues[1] = event.values[1] * 0.19999999F + gyroscopeValues[1] * 0.8F;
                                gyroscopeValues[2] = event.values[2] * 0.19999999F + gyroscopeValues[2] * 0.8F;
                                dispatchOnGyroscopeChangeCallback(hostPtr, gyroscopeValues[0], gyroscopeValues[1],
                                        gyroscopeValues[2]);
                            }
                            return;
                        }
                    }
                    sensorManager.unregisterListener(gyroscopeListener);
                }
            };
            gcHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    // Any message forces a GC while the native host exists.
                    if (hostPtr == 0L) {
                        return;
                    }
                    requestForceGC(hostPtr);
                }
            };
            // Runs on the game thread, so native keyboard callbacks come from the thread that runs
            // frames; codes are 0 confirm, 1 input, 2 complete, 3 height.
            keyboardCallbackHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    Host currentHost = Host.getCurrentHost();
                    // Events are dropped when no host is current or it has no activity.
                    if (currentHost != null && currentHost.getCurrentActivity() != null) {
                        int what = message.what;
                        if (what == 0) {
                            dispatchOnKeyboardConfirmCallback(hostPtr, (String) message.obj);
                            return;
                        }
                        if (what == 1) {
                            dispatchOnKeyboardInputCallback(hostPtr, (String) message.obj);
                            return;
                        }
                        if (what == 2) {
                            dispatchOnKeyboardCompleteCallback(hostPtr, (String) message.obj);
                            return;
                        }
                        if (what == 3) {
                            // The height arrives as text and is parsed back to an int.
                            int height = Integer.parseInt((String) message.obj);
                            dispatchOnKeyboardHeightChangeCallback(hostPtr, height);
                        }
                    }
                }
            };
            // Runs on the main looper because it changes views and the input method: 0 show, 1
            // hide, 2 set text, 3 set up the input field and listeners, 4 stop listening.
            keyboardHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    int imeType = -1;
                    Host currentHost = Host.getCurrentHost();
                    if (currentHost != null && currentHost.getCurrentActivity() != null) {
                        int what = message.what;
                        if (what == 0) {
                            Bundle data = message.getData();
                            String defaultValue = data.getString("defaultValue");
                            int maxLength = data.getInt("maxLength");
                            boolean multiple = data.getBoolean("multiple");
                            boolean confirmHold = data.getBoolean("confirmHold");
                            String confirmType = data.getString("confirmType");
                            // The keyboard view sits at the bottom across the full width and is
                            // added to the host layer only the first time.
                            keyboardView.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                                    Gravity.BOTTOM | Gravity.RIGHT));
                            if (keyboardView.getParent() == null) {
                                addViewToHostLayer(keyboardView);
                            }
                            keyboardView.setVisibility(View.VISIBLE);
                            // Show does nothing further when code 3 has not yet set up the input
                            // field.
                            TextView input = keyboardEditText;
                            if (input != null) {
                                input.setText(defaultValue);
                                // The length filter caps input at maxLength characters.
                                InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
                                keyboardEditText.setFilters(filters);
                                // Multiple lines wrap; single-line input scrolls sideways instead.
                                if (multiple) {
                                    keyboardEditText.setInputType(131073);
                                    keyboardEditText.setSingleLine(false);
                                    keyboardEditText.setHorizontallyScrolling(false);
                                } else {
                                    keyboardEditText.setInputType(1);
                                    keyboardEditText.setSingleLine(true);
                                    keyboardEditText.setHorizontallyScrolling(true);
                                }
                                // With confirmHold false the field closes after the confirm
                                // action.
                                hideKeyboardOnConfirm = !confirmHold;
                                // confirmType maps to imeType, and imeType to the editor's IME
                                // action; an unknown type keeps -1 and gets the default action,
                                // and a null confirmType throws in the switch.
                                switch (confirmType) {
                                    case "search":
                                        imeType = 0;
                                        break;
                                    case "go":
                                        imeType = 1;
                                        break;
                                    case "done":
                                        imeType = 2;
                                        break;
                                    case "next":
                                        imeType = 3;
                                        break;
                                    case "send":
                                        imeType = 4;
                                        break;
                                    default:
                                        break;
                                }
                                switch (imeType) {
                                    case 0:
                                        keyboardEditText.setImeOptions(3);
                                        break;
                                    case 1:
                                        keyboardEditText.setImeOptions(2);
                                        break;
                                    case 2:
                                        keyboardEditText.setImeOptions(6);
                                        break;
                                    case 3:
                                        keyboardEditText.setImeOptions(5);
                                        break;
                                    case 4:
                                        keyboardEditText.setImeOptions(4);
                                        break;
                                    default:
                                        keyboardEditText.setImeOptions(1);
                                        break;
                                }
                                keyboardEditText.setFocusable(true);
                                keyboardEditText.setFocusableInTouchMode(true);
                                keyboardEditText.requestFocus();
                                keyboardEditText.setVisibility(View.VISIBLE);
                                View editView = keyboardEditText;
                                InputMethodManager imm = InputMethodUtils.inputMethodManager;
                                if (imm != null) {
                                    editView.requestFocus();
                                    // The soft keyboard is requested for the focused field only
                                    // when an input method manager is available.
                                    imm.showSoftInput(editView, 1);
                                    return;
                                }
                            }
                        } else if (what == 1) {
                            // Hide clears focus and hides both views and the soft keyboard.
                            View input = keyboardEditText;
                            if (input != null) {
                                input.clearFocus();
                                keyboardEditText.setVisibility(View.GONE);
                                keyboardView.setVisibility(View.GONE);
                                InputMethodUtils.hideSoftInput(keyboardEditText);
                                return;
                            }
                        } else if (what == 2) {
                            // Text is replaced only while the field is visible.
                            if (keyboardEditText != null && keyboardEditText.getVisibility() == View.VISIBLE) {
                                String text = (String) message.obj;
                                TextView input = keyboardEditText;
                                InputMethodManager imm = InputMethodUtils.inputMethodManager;
                                if (input != null) {
                                    input.setText(text);
                                    return;
                                }
                            }
                        } else {
                            if (what == 3) {
                                // Code 3 wires the field once with confirm, text-change and layout
                                // listeners; it needs keyboardView and contentView from
                                // initKeyboardView.
                                keyboardEditText = (EditText) keyboardView.findViewById(R.id.edit_text);
                                keyboardActionListener = new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                                        String text = keyboardEditText.getText().toString();
                                        // The action is left unhandled once the native host is
                                        // gone.
                                        if (hostPtr == 0L) {
                                            return false;
                                        }
                                        if (keyboardCallbackHandler == null) {
                                            return false;
                                        }
                                        // Confirm sends code 0 with the current text to the game
                                        // thread, then closes the field if hideKeyboardOnConfirm
                                        // is set.
                                        Message confirm = new Message();
                                        confirm.what = 0;
                                        confirm.obj = text;
                                        keyboardCallbackHandler.sendMessage(confirm);
                                        if (hideKeyboardOnConfirm) {
                                            View input = keyboardEditText;
                                            if (input == null) {
                                                return false;
                                            }
                                            input.clearFocus();
                                            keyboardEditText.setVisibility(View.GONE);
                                            keyboardView.setVisibility(View.GONE);
                                            InputMethodUtils.hideSoftInput(keyboardEditText);
                                        }
                                        return true;
                                    }
                                };
                                keyboardEditText.setOnEditorActionListener(keyboardActionListener);
                                keyboardTextWatcher = new TextWatcher() {
                                    @Override
                                    public void afterTextChanged(Editable editable) {}

                                    @Override
                                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                                    @Override
                                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                                        ULog.verbose("KeyListener", "textchanged:" + sequence);
                                        // Each text change sends code 1 with the whole current
                                        // text.
                                        if (hostPtr == 0L || keyboardCallbackHandler == null) {
                                            return;
                                        }
                                        Message input = new Message();
                                        input.what = 1;
                                        input.obj = String.valueOf(sequence);
                                        keyboardCallbackHandler.sendMessage(input);
                                    }
                                };
                                keyboardEditText.addTextChangedListener(keyboardTextWatcher);
                                keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        Rect rect = new Rect();
                                        // heightDiff is how much of the content view lies below
                                        // the visible window frame.
                                        contentView.getWindowVisibleDisplayFrame(rect);
                                        int height = contentView.getHeight();
                                        int heightDiff = height - rect.bottom;
                                        // A covered area above 15% of the height means the soft keyboard is shown
                                        if (heightDiff > height * 0.15) {
                                            // A 2000-pixel view whose visible frame ends at 1200
                                            // gives 800, above 300, so the keyboard counts as
                                            // shown; an unchanged height returns early.
                                            if (keyboardHeight == heightDiff) {
                                                return;
                                            }
                                            String text = keyboardEditText.getText().toString();
                                            keyboardEditText.setFocusable(true);
                                            keyboardEditText.setFocusableInTouchMode(true);
                                            keyboardEditText.requestFocus();
                                            keyboardEditText.setVisibility(View.VISIBLE);
                                            keyboardEditText.setSelection(text.length());
                                            View input = keyboardEditText;
                                            InputMethodManager imm = InputMethodUtils.inputMethodManager;
                                            if (imm != null) {
                                                input.requestFocus();
                                                imm.showSoftInput(input, 1);
                                            }
                                            keyboardHiddenByLayout = false;
                                            // Lifts the input bar by the covered height so it sits
                                            // just above the keyboard.
                                            keyboardView.setTranslationY(-heightDiff);
                                        } else {
                                            // The hidden branch runs once per hide; the flag stops
                                            // repeats until the keyboard shows again.
                                            if (keyboardHiddenByLayout) {
                                                return;
                                            }
                                            View input = keyboardEditText;
                                            if (input == null) {
                                                return;
                                            }
                                            input.clearFocus();
                                            keyboardEditText.setVisibility(View.GONE);
                                            keyboardView.setVisibility(View.GONE);
                                            InputMethodUtils.hideSoftInput(keyboardEditText);
                                            if (keyboardCallbackHandler == null) {
                                                return;
                                            }
                                            // Closing the keyboard by layout sends confirm (0) and
                                            // complete (2) with the same text.
                                            Message confirm = new Message();
                                            confirm.what = 0;
                                            confirm.obj = keyboardEditText.getText().toString();
                                            keyboardCallbackHandler.sendMessage(confirm);
                                            Message complete = new Message();
                                            complete.what = 2;
                                            complete.obj = keyboardEditText.getText().toString();
                                            keyboardCallbackHandler.sendMessage(complete);
                                            keyboardView.setTranslationY(0.0F);
                                            keyboardHiddenByLayout = true;
                                        }
                                        // A new covered height, shown or hidden, is sent once as
                                        // code 3 and remembered.
                                        if (keyboardHeight != heightDiff && keyboardCallbackHandler != null) {
                                            Message heightChange = new Message();
                                            heightChange.what = 3;
                                            heightChange.obj = String.valueOf(heightDiff);
                                            keyboardCallbackHandler.sendMessage(heightChange);
                                            keyboardHeight = heightDiff;
                                        }
                                    }
                                };
                                // The listener is kept in keyboardLayoutListener so destroy can
                                // remove it.
                                contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
                                return;
                            }
                            if (what == 4) {
                                stopKeyboardListening();
                            }
                        }
                    }
                }
            };
            cpuProfilerHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    if (hostPtr != 0L) {
                        // Codes: 0 starts a profile named by the first entry, 1 stops with the
                        // file path and name from the first two entries, 2 writes a memory profile
                        // named by the first entry.
                        ArrayList<String> paths = (ArrayList<String>) message.obj;
                        int what = message.what;
                        if (what == 0) {
                            startCpuProfiler(hostPtr, paths.get(0));
                            return;
                        }
                        if (what == 1) {
                            stopCpuProfiler(hostPtr, paths.get(0), paths.get(1));
                            return;
                        }
                        if (what == 2) {
                            memoryProfiler(hostPtr, paths.get(0));
                        }
                    }
                }
            };
            heapSnapshotHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    if (hostPtr != 0L) {
                        String path = (String) message.obj;
                        if (message.what == 0) {
                            takeHeapSnapshotAndSave(hostPtr, path);
                        }
                    }
                }
            };
            bluetoothHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    // Every Bluetooth event is dropped once hostPtr is 0.
                    if (hostPtr != 0L) {
                        int what = message.what;
                        if (what == 0) {
                            dispatchOnBluetoothDeviceFound(hostPtr, (Device) message.obj);
                            return;
                        }
                        if (what == 1) {
                            dispatchOnBluetoothAdapterStateChange(hostPtr, (BluetoothAdapterState) message.obj);
                            return;
                        }
                        if (what == 2) {
                            dispatchOnBeaconUpdate(hostPtr, (ArrayList<BeaconInfo>) message.obj);
                            return;
                        }
                        if (what == 3) {
                            Bundle data = message.getData();
                            boolean available = data.getBoolean("available");
                            boolean discovering = data.getBoolean("discovering");
                            dispatchOnBeaconServiceChange(hostPtr, available, discovering);
                            return;
                        }
                        if (what == 6) {
                            Bundle data = message.getData();
                            String deviceId = data.getString("deviceId");
                            String serviceId = data.getString("serviceId");
                            String characteristicId = data.getString("characteristicId");
                            String value = data.getString("value");
                            dispatchOnBLECharacteristicValueChangeCallback(hostPtr, deviceId, serviceId,
                                    characteristicId, value);
                            return;
                        }
                        if (what == 7) {
                            Bundle data = message.getData();
                            String deviceId = data.getString("deviceId");
                            String serviceId = data.getString("serviceId");
                            boolean connected = data.getBoolean("connected");
                            dispatchOnBLEPeripheralConnectionStateChangeCallback(hostPtr, deviceId, serviceId,
                                    connected);
                            return;
                        }
                        if (what == 8) {
                            Bundle data = message.getData();
                            String serviceId = data.getString("serviceId");
                            String characteristicId = data.getString("characteristicId");
                            int callbackId = data.getInt("callbackId");
                            dispatchOnCharacteristicReadRequestCallback(hostPtr, serviceId, characteristicId,
                                    callbackId);
                            return;
                        }
                        if (what == 9) {
                            Bundle data = message.getData();
                            String serviceId = data.getString("serviceId");
                            String characteristicId = data.getString("characteristicId");
                            int callbackId = data.getInt("callbackId");
                            byte[] value = data.getByteArray("value");
                            dispatchOnCharacteristicWriteRequestCallback(hostPtr, serviceId, characteristicId,
                                    callbackId, value);
                        }
                    }
                }
            };
            // Runs on the main looper; codes 0, 1 and 5 call into BluetoothHost and codes 2 and 3
            // report to the native side, all skipped once hostPtr is 0.
            bleHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message message) {
                    if (hostPtr != 0L) {
                        int what = message.what;
                        if (what == 0) {
                            Bundle data = message.getData();
                            String deviceId = data.getString("deviceId");
                            int timeout = data.getInt("timeout");
                            BluetoothHost.createBLEConnection(getCurrentActivity(), deviceId, timeout);
                            return;
                        }
                        if (what == 1) {
                            Bundle data = message.getData();
                            BluetoothHost.setBLEMTU(data.getString("deviceId"), data.getInt("mtu"));
                            return;
                        }
                        if (what == 2) {
                            Bundle data = message.getData();
                            String deviceId = data.getString("deviceId");
                            int mtu = data.getInt("mtu");
                            dispatchOnBLEMTUChangeChangeCallback(hostPtr, deviceId, mtu);
                            return;
                        }
                        if (what == 3) {
                            Bundle data = message.getData();
                            String deviceId = data.getString("deviceId");
                            boolean connected = data.getBoolean("connected");
                            dispatchOnBLEConnectionStateChangeCallback(hostPtr, deviceId, connected);
                            return;
                        }
                        if (what == 5) {
                            Bundle data = message.getData();
                            BluetoothHost.writeBLECharacteristicValue(data.getString("deviceId"),
                                    data.getString("serviceId"), data.getString("characteristicId"),
                                    data.getByteArray("value"), data.getString("writeType"));
                        }
                    }
                }
            };
        }

        /**
         * Whether the host is destroyed or its activity is finishing.
         */
        public boolean checkDestroyed() {
            // Once the activity is finishing the result is kept in destroyed, which also makes
            // RunOnGameThread reject new work.
            if (destroyed) {
                return true;
            }
            Activity activity = getActivity();
            if (activity != null) {
                destroyed = activity.isFinishing();
            }
            return destroyed;
        }

        public void sendNetworkStatusChange() {
            if (networkHandler == null) {
                return;
            }
            Message message = new Message();
            // Any message counts; the handler only checks that the native host exists.
            networkHandler.sendMessage(message);
        }

        public void pauseGame() {
            sendHostMessage(HostMessage.PAUSE);
        }

        public void quitGame() {
            sendHostMessage(HostMessage.QUIT);
        }

        public void resumeGame() {
            sendHostMessage(HostMessage.RESUME);
        }

        public void sendFullGC() {
            if (gcHandler == null) {
                return;
            }
            Message message = new Message();
            gcHandler.sendMessage(message);
        }

        public void sendKeyboardHideRequest() {
            if (keyboardHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 1;
            keyboardHandler.sendMessage(message);
        }

        @Override
        public void run() {
            // Looper.prepare must run on this thread before looper is published; notifyAll wakes
            // waitForLooper.
            Looper.prepare();
            synchronized (this) {
                looper = Looper.myLooper();
                notifyAll();
            }
            // Raises the thread above default priority before looping; negative values are more
            // urgent on Android.
            android.os.Process.setThreadPriority(-4);
            // Blocks here handling messages until QUIT quits the looper.
            Looper.loop();
        }

        public void startGame() {
            sendHostMessage(HostMessage.START);
        }

        public void urlActivated() {
            sendHostMessage(HostMessage.URL_ACTIVATED);
        }

        public void sendUserScreenCapture() {
            if (uiEventHandler == null) {
                return;
            }
            Message message = new Message();
            message.what = 1;
            uiEventHandler.sendMessage(message);
        }
    }

    /**
     * Package-level static bridges that forward to the private instance methods of the given host;
     * this one stores the script result and counts down the latch.
     */
    static void collectBundles(Host host, Bundle[] result, String script, CountDownLatch latch) {
        host.runCustomScriptSync(result, script, latch);
    }

    static void setRequestedOrientation(Host host, int orientation) {
        host.setRequestedOrientation(orientation);
    }

    static void dispatchMemoryWarning(Host host, int level) {
        host.dispatchMemoryWarning(level);
    }

    static void updateLoadingProgress(Host host, int progress) {
        host.updateLoadingProgress(progress);
    }

    static void applyLaunchOption(Host host, MiniGameLaunchOption launchOption) {
        host.applyLaunchOption(launchOption);
    }

    /**
     * Runs one audio or path change on the game thread: 0 ends the interruption, 1 sends the game
     * paths, 2 and 3 begin and end a playback interruption, 4 begins an interruption.
     */
    static final class HostTriggerRunnable implements Runnable {
        private final Host host;
        private final int type;

        HostTriggerRunnable(Host host, int type) {
            this.host = host;
            this.type = type;
        }

        @Override
        public void run() {
            switch (type) {
                case 0:
                    host.onInterruptionEnd();
                    break;
                case 1:
                    host.updateGamePathsNative();
                    break;
                case 2:
                    host.onPlaybackInterruptionBegin();
                    break;
                case 3:
                    host.onPlaybackInterruptionEnd();
                    break;
                default:
                    // Any other type, including 4 from suspendGameEngine, begins an interruption.
                    host.onInterruptionBegin();
                    break;
            }
        }
    }

    /**
     * Window changes asked by the game, on the main looper: 0 screen brightness, 1 a user screen
     * capture (told to the game on its thread), 2 keep the screen on, 3 the visual effect on
     * capture ("hidden" keeps the window out of captures). Values come as strings.
     */
    final class HostUiEventHandler extends Handler {
        /**
         * The thread argument is not kept; the handler works on the enclosing host's fields.
         */
        HostUiEventHandler(HostThread thread, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            // The capture notice needs no object and no activity, so it is handled first and
            // passed to the game thread.
            if (message.what == 1) {
                RunOnGameThread(() -> {
                    if (hostPtr != 0L) {
                        dispatchOnUserCaptureScreenCallback(hostPtr);
                    }
                });
                return;
            }
            Activity activity = getActivity();
            // The other codes need an activity and a string value.
            if (activity == null || message.obj == null) {
                return;
            }
            String value = (String) message.obj;
            switch (message.what) {
                case 0: {
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    // The text is parsed as a float, for example "0.5"; text that is not a number
                    // throws NumberFormatException.
                    attributes.screenBrightness = Float.parseFloat(value);
                    activity.getWindow().setAttributes(attributes);
                    break;
                }
                case 2:
                    if (Boolean.parseBoolean(value)) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    break;
                case 3:
                    // FLAG_SECURE keeps the window out of screenshots and screen recordings.
                    if ("hidden".equals(value)) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Device orientation on the game thread: 0 stops listening, 1 requests "landscape" or
     * "portrait" for the activity, 2 takes a sensor event and tells the game when the device
     * turned ("portrait", "landscape" or "landscapeReverse").
     */
    final class DeviceOrientationHandler extends Handler {
        DeviceOrientationHandler(HostThread thread, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                case 0:
                    sensorManager.unregisterListener(deviceOrientationListener);
                    break;
                case 1: {
                    // Only the exact string "landscape" requests landscape; anything else requests
                    // portrait.
                    int requested = "landscape".equals(message.obj)
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    runOnUiThread(new HostActionRunnable(Host.this, requested, 0));
                    break;
                }
                case 2: {
                    SensorEvent event = (SensorEvent) message.obj;
                    // Only accelerometer events are used, though the gyroscope is also registered.
                    if (event == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                        return;
                    }
                    float x = event.values[0];
                    float y = event.values[1];
                    // A device lying flat gives no orientation.
                    if (Math.abs(x) < 3f && Math.abs(y) < 3f) {
                        // With x 1.0 and y 2.0 both below 3, the event is dropped.
                        return;
                    }
                    // The stronger axis picks the angle: x 1, y 9 gives 0 (portrait); x -8, y 2
                    // gives 270 (landscapeReverse); x 8 gives 90 (landscape); y -9 gives 180,
                    // reported as portrait.
                    int angle = Math.abs(y) >= Math.abs(x) ? (y >= 0 ? 0 : 180) : (x >= 0 ? 90 : 270);
                    // Repeated angles are skipped, except for the first event.
                    if (!firstOrientationEvent && angle == orientationAngle) {
                        return;
                    }
                    firstOrientationEvent = false;
                    orientationAngle = angle;
                    String orientation = angle == 90 ? "landscape" : (angle == 270 ? "landscapeReverse" : "portrait");
                    // The angle is remembered even when the native host is gone and nothing is
                    // sent.
                    if (hostPtr != 0L) {
                        dispatchOnDeviceOrientationChangeCallback(hostPtr, orientation);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the vConsole messages kept until the console page was ready.
     */
    public static final class HostViewBinder implements Runnable {
        private final Host host;

        public HostViewBinder(Host host) {
            this.host = host;
        }

        @Override
        public void run() {
            // Runs on the UI thread; the flush is posted to the console view as a HostViewRunnable
            // with action 0 so it runs after pending view work.
            View consoleView = host.findViewById(R.id.v_console);
            if (consoleView != null && host.vConsoleEnabled) {
                consoleView.post(new HostViewRunnable(0, this, consoleView));
            }
        }

        public static void bind(HostViewBinder binder, View consoleView) {
            JsConsoleBridge bridge = binder.host.jsConsoleBridge;
            JsConsole console = (JsConsole) consoleView.getTag();
            // Flushes only when the bridge exists, the page is ready and the view still holds a
            // console wrapper.
            if (bridge != null && bridge.isReady() && console != null) {
                bridge.flush(console);
            }
        }
    }

    /**
     * Asks the vConsole page for its logs.
     */
    public static final class HostViewUpdater implements Runnable {
        private final Host host;

        public HostViewUpdater(Host host) {
            this.host = host;
        }

        @Override
        public void run() {
            View consoleView = host.findViewById(R.id.v_console);
            if (consoleView != null && host.vConsoleEnabled) {
                consoleView.post(new HostViewRunnable(1, this, consoleView));
            }
        }

        public static void update(HostViewUpdater updater, View consoleView) {
            JsConsoleBridge bridge = updater.host.jsConsoleBridge;
            JsConsole console = (JsConsole) consoleView.getTag();
            // Same checks as bind; the page is asked for its logs with a script the bridge builds.
            if (bridge != null && bridge.isReady() && console != null) {
                console.evaluateJavascript(JsConsoleBridge.buildLogRequestScript(), null);
            }
        }
    }

    /**
     * Bootstrapping state of the game scripts.
     */
    public enum ScriptState {
        /**
         * Initial, default value.
         */
        INITIAL, /**
         * Host instance created
         */
        HOST_CREATED, /**
         * Bootstrap script loaded; the game script has not been loaded yet.
         */
        BOOTSTRAP_SCRIPT_LOADED, /**
         * Game script loaded
         */
        GAME_SCRIPT_LOADED, /**
         * Running
         */
        RUNNING
    }

    /**
     * Game events.
     */
    public enum HostMessage {
        /**
         * Sent as message.obj with what 2269 to hostHandler; NEXT_FRAME drives the frame loop and
         * the lifecycle, surface and focus values have their own branches there.
         */
        START, PAUSE, PAUSE_ENGINE, PAUSE_EXCEPT_ENGINE, RESUME, QUIT, SURFACE_LOST, SURFACE_ACQUIRED, FOCUS_LOST, FOCUS_GAINED, NEXT_FRAME, URL_ACTIVATED, ORIENTATION_ANGLE_CHANGE, RERUN
    }

    /**
     * Window focus states.
     */
    public enum FocusState {
        /**
         * DEFERRED is a gained focus still waiting for a surface.
         */
        GAINED, LOST, DEFERRED
    }

}
