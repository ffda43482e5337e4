/*
 * Keeps one process-wide binding to the service package and hands out its remote interface. getSdk
 * holds a lock on the class and either returns the cached interface or binds, arms a retry timer
 * on a main-thread handler, and blocks for up to 8500 ms on connectLatch. onServiceConnected hands
 * the binder to ConnectRunnable on a background thread, which sets sdk and releases the latch. The
 * handler (this class as Handler.Callback) drives the timers: message 9 rebinds after 4000 ms,
 * message 1 times out 4000 ms later, and message 7 disconnects 20000 ms after the last getSdk that
 * had an interface. init must run first, because binding needs the stored context.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.client.CloseListener;
import com.xiaomi.gamecenter.sdk.client.ConnectError;
import com.xiaomi.gamecenter.sdk.client.ICallback;
import com.xiaomi.gamecenter.sdk.client.LeftButtonListener;
import com.xiaomi.gamecenter.sdk.client.RightButtonListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * sdk连接管理，与SDK服务的连接会有绑定和解绑定动作
 * 多线程并发绑定时，只有第一个绑定服务的线程会真正进行绑定服务操作，其余均在等待此绑定操作完成
 * 多线程并发解绑定时，只有第一个绑定服务的线程会真正进行解绑服务操作，其余均在等待此解绑操作完成
 */
public class SDKConnection implements Handler.Callback {
    public static final String TAG = Logger.DEF_TAG + ".SDKConnection";

    /**
     * Cached remote interface. ConnectRunnable writes it, disconnect and unbind clear it, and
     * several threads read it without the lock, hence volatile.
     */
    public volatile IGameCenterSDK sdk;
    /**
     * Application context stored by init; getSdk throws IllegalArgumentException while it is null.
     */
    public Context context;
    /**
     * Passed as a string to every connect, register and unregister call on the remote interface.
     */
    public String versionCode;

    /**
     * 将要连接的Activity的class，主要用于等待activity加载时调用
     */
    public String clsNameToStart = "";

    /**
     * Passed to ConnServiceNew; its app id selects the stored ConnectError after a failure.
     */
    public MiAppInfo appInfo;

    public String getClsNameToStart() {
        return clsNameToStart;
    }

    public void resetClsNameToStart() {
        clsNameToStart = "";
    }

    /**
     * Shared instance returned by getInstance and used by the static acquire and checkAndConnect
     * helpers.
     */
    public static final SDKConnection INSTANCE = new SDKConnection();

    public boolean hasInit() {
        return initialized;
    }

    /**
     * Created on the main looper by the first getSdk call; until then cancelConnectTimers and
     * sendToastMsg do nothing, and ConnectRunnable skips its messages.
     */
    public Handler handler;
    /**
     * A new latch is made for each bind attempt in getSdk and set to null after the wait; other
     * threads count it down to end the wait early, so each of them null-checks it first.
     */
    public volatile CountDownLatch connectLatch;

    /**
     * Drops pending retry (9) and timeout (1) messages and posts message 2 at the front of the
     * queue, which dismisses a timeout dialog if one is showing.
     */
    public void cancelConnectTimers() {
        if (handler != null) {
            handler.removeMessages(9);
            handler.removeMessages(1);
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2));
        }
    }

    /**
     * The same object is passed to bindService and unbindService, which Android needs to match an
     * unbind to its binding.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(final ComponentName name,
                                             final IBinder service) {
            Logger.e(TAG, "Service_Connected");
            // Stops the retry and timeout timers as soon as the binder arrives, before the connect
            // handshake has run.
            cancelConnectTimers();
            // report is cleared, so this event is tracked once per reporting getSdk call.
            if (report) {
                DataCollectFactory.trackNum(
                        new OneTrackNumBean.Builder()
                                .num(2305).build());
                report = false;
            }
            // A null interface means no handshake is possible, so the latch is released at once.
            // Otherwise the handshake runs on a background IO thread, because it makes blocking
            // remote calls, and ConnectRunnable releases the latch when it is done.
            final IGameCenterSDK remoteSdk = IGameCenterSDK.Stub
                    .asInterface(service);
            if (remoteSdk == null) {
                Logger.i(TAG, "Service_Connected_SDK_is_null");
                if (connectLatch != null) {
                    connectLatch.countDown();
                }
                return;
            }
            // 启动子线程执行请求
            AppExecutors.getInstance().backgroundIO()
                    .execute(new ConnectRunnable(SDKConnection.this, remoteSdk));
        }

        @Override
        public final void onServiceDisconnected(final ComponentName name) {
            // Clearing sdk makes the next getSdk bind again instead of returning a dead interface.
            cancelConnectTimers();
            sdk=null;
            Logger.e(TAG, "Service_DisConnected");
        }

        @Override
        public final void onBindingDied(final ComponentName name) {
            // Only logs; sdk keeps its value here.
            Logger.e(TAG, "Service_onBindingDied");
        }};

    /**
     * Kept so the retry in message 9 rebinds with the same intent.
     */
    public Intent bindIntent;

    /**
     * These three flags hold the settings of the latest getSdk call and are read later by the
     * handler: silent suppresses the failure toast and the dialog and fail callbacks, report
     * enables tracking events, and errorLog raises the log level.
     */
    public boolean silent;
    public boolean errorLog;
    public boolean report;

    /**
     * Registered with the service after a successful connect and unregistered on teardown; it
     * receives the service's startActivity requests.
     */
    public final ICallback callback = new Callback();
    /**
     * The handler casts this to IapFacadeMgr.ConnectCallbackImpl for messages 1, 2, 4 and 5.
     */
    public ConnectCallback connectCallback;

    public boolean initialized = false;

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    /**
     * The first call binds if needed. The second call returns the cached interface while sdk is
     * still set, and the handshake is then re-run on it. All errors are swallowed.
     */
    public void refresh() {
        try {
            if (acquire(true) != null) {
                acquire(false).ConnServiceNew(appInfo, versionCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the application context rather than the passed one and keeps versionCode as text; for
     * example, 123 becomes "123".
     */
    public void init(Context context, MiAppInfo appInfo, int versionCode,
                     ConnectCallback connectCallback) {
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.versionCode = String.valueOf(versionCode);
        this.connectCallback = connectCallback;
        initialized = true;
    }

    /**
     * The acquire variants differ only in flags: acquire() is non-silent, acquire(silent) lets the
     * caller choose, and acquireWithReport is non-silent with tracking events and error-level
     * logs.
     */
    public static IGameCenterSDK acquire() {
        return getInstance().getSdk(false, false, false);
    }

    public static IGameCenterSDK acquire(boolean silent) {
        return getInstance().getSdk(silent, false, false);
    }

    public static IGameCenterSDK acquireWithReport() {
        return getInstance().getSdk(false, true, true);
    }


    /**
     * Each checkAndConnect variant turns its matching acquire result into 0 when an interface is
     * available and -2 otherwise.
     */
    public static int checkAndConnect() {
        return (acquire(false) != null) ? 0
                : -2;
    }

    public static int checkAndConnect(boolean silent) {
        return (acquire(silent) != null) ? 0
                : -2;
    }

    public static int checkAndConnectWithReport() {
        return (acquireWithReport() != null) ? 0
                : -2;
    }

    /**
     * Starts the service package's entry activity with its start action, then sleeps 500 ms on the
     * calling thread. Any failure, including a missing activity, is only logged.
     */
    public static void preConnect(Activity activity) {
        try {
            Intent pre = new Intent();
            pre.setComponent(new ComponentName(Client.SERVICE_PKGNAME,
                    "com.xiaomi.gamecenter.sdk.ui.EntryActivity"));
            pre.setAction("com.xiaomi.gamecenter.sdk.service.START");
            activity.startActivity(pre);
            // 等待服务启动
            Thread.sleep(500L);
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG,
                    "startActivity_fail_ex:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns the cached interface at once, or binds and blocks the caller for up to 8500 ms.
     * Concurrent callers queue on the class lock, so later ones find the interface set during the
     * first call. Each call overwrites silent, report and errorLog. A null result means no
     * interface arrived within the wait.
     */
    public IGameCenterSDK getSdk(boolean silent, boolean reportPing,
                                 boolean errorLog) {
        if (errorLog) {
            Logger.e(
                    TAG,
                    "getSdk_report=" + reportPing + "|silent=" + silent);
        } else {
            Logger.i(
                    TAG,
                    "getSdk_report=" + reportPing + "|silent=" + silent);
        }
        // disconnect and unBindServiceSync take the same class lock, so a bind attempt never
        // overlaps a teardown.
        synchronized (SDKConnection.class) {
            if (errorLog) {
                Logger.e(TAG,
                        "getSdk_internal_report=" + reportPing);
            } else {
                Logger.i(TAG,
                        "getSdk_internal_report=" + reportPing);
            }
            report = reportPing;
            this.silent = silent;
            this.errorLog = errorLog;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper(), this);
            }
            // Each call that finds a live interface pushes the idle disconnect (message 7) back to
            // 20000 ms from now.
            if (sdk != null) {
                Logger.i(TAG, "getSdk_sdk_exist");
                handler.removeMessages(7);
                handler.sendEmptyMessageDelayed(7,
                        20000L);
                return sdk;
            }

            if (context == null) {
                throw new IllegalArgumentException(
                        "must call SDKConnection.getInstance().setAppContext(Context context);");
            }

            // 上报开始绑定服务
            if (report) {
                DataCollectFactory.trackNum(
                        new OneTrackNumBean.Builder()
                                .num(2307).build());
            }

            // Both the intent action and the target package are the service package name.
            bindIntent = new Intent(Client.SERVICE_PKGNAME);
            bindIntent.setPackage(Client.SERVICE_PKGNAME);

            // 开始重试计时
            if (handler != null) {
                // If no binder arrives within 4000 ms, message 9 rebinds and arms a further 4000
                // ms timeout as message 1.
                handler.sendMessageDelayed(handler.obtainMessage(9),
                        4000L);
            }
            final boolean bindServiceRet = context.bindService(bindIntent,
                    serviceConnection, Context.BIND_AUTO_CREATE);
            Logger.i(TAG, "getSdk_bindService_return:" + bindServiceRet);
            // 上报绑定结果
            if (report) {
                DataCollectFactory.trackNum(
                        new OneTrackNumBean.Builder()
                                .num(bindServiceRet ? 2308
                                        : 2309)
                                .build());
            }
            // 初始化connectLatch控制服务连接过程
            try {
                // One count, released by ConnectRunnable, by a null interface in
                // onServiceConnected, by messages 1 and 5, or by message 9 when sdk is already
                // set.
                connectLatch = new CountDownLatch(1);
                if (sdk == null) {
                    Logger.i(TAG, "getSdk_start_to_wait");
                    // Timing trace: message 9 fires at about 4000 ms and schedules message 1 about
                    // 4000 ms later, near 8000 ms. That message releases the latch shortly before
                    // the 8500 ms limit would.
                    connectLatch.await(
                            8500L,
                            TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException | NullPointerException e) {
                // An interrupted wait simply ends early; the outcome is judged from sdk below.
                Logger.i(TAG,
                        "getSdk_await_error:" + e.getMessage());
            }

            Logger.i(TAG, "getSdk_wait_end");
            // Success cancels the timers; the branch below does it again and arms the 20000 ms
            // idle disconnect.
            if (sdk != null) {
                Logger.i(TAG, "sdk_connect_success");
                cancelConnectTimers();
            } else {
                Logger.i(TAG, "sdk_connect_fail");
            }
            // 连接失败且非静默时提示toast
            if (sdk != null) {
                // On failure a non-silent call instead posts message 6, a connection-failure
                // toast.
                cancelConnectTimers();
                handler.removeMessages(7);
                handler.sendEmptyMessageDelayed(7,
                        20000L);
            } else if (handler != null && !silent) {
                handler.sendEmptyMessage(6);
            }
            // Cleared so that late callbacks skip their countDown calls through their null checks.
            connectLatch = null;
        }

        // Read after the lock is released, so a concurrent teardown can already have nulled it.
        return sdk;
    }

    /**
     * Posts message 3, a generic toast; it does nothing before the first getSdk has created the
     * handler.
     */
    public void sendToastMsg() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Empty type; the handler casts implementations to IapFacadeMgr.ConnectCallbackImpl.
     */
    public interface ConnectCallback {
    }

    /**
     * Runs on the main looper for messages posted by this class and ConnectRunnable. It returns
     * true only on the early exits where the interface already exists.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Final timeout after the retry. It releases the waiter and tracks the event once. If
            // the call is not silent and the interface is still missing, it shows a non-cancelable
            // dialog on the foreground activity.
            case 1: {
                Logger.e(TAG, "CONNECT_TIME_OUT");
                // Computed before any early return, from the flags of the latest getSdk call.
                boolean showDialog = !silent && connectCallback != null;
                if (report) {
                    DataCollectFactory.trackNum(
                            new OneTrackNumBean.Builder()
                                    .num(2304)
                                    .build());
                    report = false;
                }
                if (connectLatch != null) {
                    connectLatch.countDown();
                }
                if (sdk != null) {
                    return true;
                }
                if (showDialog) {
                    IapFacadeMgr.ConnectCallbackImpl failCallback =
                            (IapFacadeMgr.ConnectCallbackImpl) connectCallback;
                    // Supplied by the host through ServiceClient; it is null before initClient.
                    Activity activity = ServiceClient.getForeGroundActivity();
                    if (activity != null && !activity.isDestroyed()
                            && !activity.isFinishing()) {
                        Logger.e("show time out alert dialog");
                        Dialog shownDialog = failCallback.dialog;
                        // Avoids stacking a second dialog when the timeout fires again.
                        if (shownDialog != null && shownDialog.isShowing()) {
                            return false;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View view = LayoutInflater.from(activity)
                                .inflate(ResourceUtil.getLayoutId(activity, "mio_dialog_login_time_out"),
                                        null);
                        Button closeButton = (Button) view.findViewById(ResourceUtil.getId(activity, "btn_close"));
                        Button leftButton = (Button) view.findViewById(ResourceUtil.getId(activity, "btn_left"));
                        Button rightButton = (Button) view.findViewById(ResourceUtil.getId(activity, "btn_right"));
                        TextView infoView = (TextView) view.findViewById(ResourceUtil.getId(activity, "tv_info"));
                        // When the platform flag in Client is set, the info text is replaced and
                        // the right button is hidden.
                        if (Client.IS_MIUI) {
                            if (infoView != null) {
                                infoView.setText(ResourceUtil.getStringId(activity,
                                        "failure_dialog_content_upgrade"));
                            }
                            if (rightButton != null) {
                                rightButton.setVisibility(View.GONE);
                            }
                        }
                        failCallback.dialog = builder.create();
                        // The dialog is shown before its content view is set. If showing fails,
                        // the reference is cleared so a later timeout passes the showing check at
                        // 418.
                        if (!IapFacadeMgr.ConnectCallbackImpl.safeShow(failCallback.dialog)) {
                            failCallback.dialog = null;
                            return false;
                        }
                        failCallback.dialog.getWindow().setContentView(view);
                        failCallback.dialog.getWindow().setGravity(Gravity.CENTER);
                        failCallback.dialog.setCancelable(false);
                        failCallback.dialog.setCanceledOnTouchOutside(false);
                        closeButton.setOnClickListener(new CloseListener(failCallback));
                        leftButton.setOnClickListener(new LeftButtonListener(failCallback));
                        rightButton.setOnClickListener(new RightButtonListener(activity));
                        return false;
                    }
                    Logger.e("show time out alert dialog but activity Not Available");
                }
                break;
            }
            // Posted by cancelConnectTimers; it dismisses the timeout dialog and ignores anything
            // dismiss throws.
            case 2:
                if (connectCallback != null) {
                    Dialog dialog = ((IapFacadeMgr.ConnectCallbackImpl) connectCallback).dialog;
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        }catch (Throwable throwable){}
                    }
                }
                break;
            // Toasts from the application context; any exception is ignored.
            case 3:
                try {
                    Toast.makeText(context, "网络错误，请检查网络设置",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                break;
            // Posted by ConnectRunnable when the handshake fails without a stored error.
            case 4:
                if (connectCallback != null) {
                    ((IapFacadeMgr.ConnectCallbackImpl) connectCallback).onConnectFail(false);
                }
                break;
            // Posted when the retry bind is refused. It releases the waiter and, unless silent,
            // calls onConnectFail(true) while the interface is still missing.
            case 5: {
                boolean showDialog = !silent && connectCallback != null;
                if (connectLatch != null) {
                    connectLatch.countDown();
                }
                if (sdk != null) {
                    return true;
                }
                if (showDialog) {
                    ((IapFacadeMgr.ConnectCallbackImpl) connectCallback).onConnectFail(true);
                }
                break;
            }
            case 6:
                try {
                    Toast.makeText(context, "《游戏服务》连接失败，请重试",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                break;
            // The obj must be a ConnectError; a wrong or null obj throws inside the try and shows
            // nothing.
            case 8:
                try {
                    ConnectError connectError = (ConnectError) msg.obj;
                    Toast.makeText(
                            context,
                            "《游戏服务》连接失败，错误代码：" + connectError.errorCode
                                    + "," + connectError.errorMsg,
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                break;
            // Idle disconnect. It runs in the background because disconnect waits for the class
            // lock, which a getSdk call can hold for up to 8500 ms.
            case 7:
                AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        disconnectOn(SDKConnection.this);
                    }
                });
                break;
            // Retry. If the interface already exists, it only releases the waiter; otherwise it
            // arms the 4000 ms timeout and binds again with the same intent and connection.
            case 9:
                if (sdk != null) {
                    if (connectLatch != null) {
                        connectLatch.countDown();
                    }
                    return true;
                }
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(1),
                            4000L);
                }
                final boolean retryBind = context.bindService(bindIntent,
                        serviceConnection, Context.BIND_AUTO_CREATE);
                Logger.i(TAG, "retry_bindService_return:" + retryBind);
                // 上报重试绑定结果
                if (report) {
                    DataCollectFactory.trackNum(
                            new OneTrackNumBean.Builder()
                                    .num(retryBind ? 2310
                                            : 2313)
                                    .build());
                }
                // A refused rebind cancels both timers and goes straight to message 5 instead of
                // waiting for the timeout.
                if (!retryBind) {
                    cancelConnectTimers();
                    Logger.e(TAG, "CONNECT_RETRY_FAIL");
                    handler.sendMessage(handler.obtainMessage(5));
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Called by ConnectRunnable after a failed handshake. Android throws IllegalArgumentException
     * when the connection is not registered, and that is only logged; sdk is left unchanged.
     */
    public static void tryUnbindService(SDKConnection connection) {
        try {
            connection.context.unbindService(connection.serviceConnection);
        } catch (IllegalArgumentException e) {
            Logger.e(">>>>",
                    "tryUnbindService:" + Log.getStackTraceString(e));
        }
    }

    public static void disconnectOn(SDKConnection connection) {
        connection.disconnect();
    }

    /**
     * On the main thread the unbind is moved to a background IO thread, since unBindServiceSync
     * waits for the class lock held during getSdk.
     */
    public void unBindService() {
        if (AppExecutors.getInstance().isMainThread()) {
            AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                @Override
                public void run() {
                    unBindServiceSyncFor(SDKConnection.this);
                }
            });
        } else {
            unBindServiceSync();
        }
    }

    /**
     * Full teardown under the class lock. It does nothing unless an interface is held. Each remote
     * step's errors are logged so the next step still runs.
     */
    public final void disconnect() {
        Logger.e(TAG, "disconnect begin to wait");
        synchronized (SDKConnection.class) {
            Logger.e(TAG, "disconnect wait end");
            if (sdk == null) {
                return;
            }
            // Removes every pending timer, toast and idle message so none fire after teardown.
            handler.removeCallbacksAndMessages(null);
            try {
                context.unbindService(serviceConnection);
            } catch (Throwable e) {
                Logger.e(TAG, "disconnect unbindService error:"+e.getMessage());
            }

            try {
                sdk.unregistCallBack(callback, versionCode);
            } catch (Throwable e) {
                Logger.e(TAG, "disconnect unregistCallBack error:"+e.getMessage());
            }
            // Cleared before stopService, so the next getSdk binds afresh.
            sdk = null;
            Intent stopIntent = new Intent(Client.SERVICE_PKGNAME);
            stopIntent.setPackage(Client.SERVICE_PKGNAME);
            // stopService returns false when no matching service was running.
            boolean flag = context.stopService(stopIntent);
            Logger.e(TAG, "disconnect:" + flag);
        }
        Logger.e(TAG, "disconnect end");
    }

    public static void unBindServiceSyncFor(SDKConnection connection) {
        connection.unBindServiceSync();
    }

    /**
     * Same teardown as disconnect but without stopping the service.
     */
    public final void unBindServiceSync() {
        Logger.e(TAG, "unBindServiceSync begin");
        synchronized (SDKConnection.class) {
            if (sdk != null) {
                handler.removeCallbacksAndMessages(null);
                try {
                    context.unbindService(serviceConnection);
                } catch (Throwable e) {
                    Logger.e(TAG, "unBindServiceSync error:"+e.getMessage());
                }

                try {
                    sdk.unregistCallBack(callback, versionCode);
                } catch (Throwable e) {
                    Logger.e(TAG, "unBindServiceSync unregistCallBack error:"+e.getMessage());
                }
                sdk = null;
                Logger.e(TAG, "unBindServiceSync end");
            }
        }
    }

    /**
     * Service-to-host callback that opens an activity in the host app and records its class name
     * in clsNameToStart.
     */
    class Callback extends ICallback.SdkCallbackStub {
        @Override
        public void startActivity(String packageName, String clsName, Bundle extra)
                throws RemoteException {
            Logger.d(TAG, "startActivity: " + extra);
            Logger.d(TAG, "startActivity className: " + clsName);
            clsNameToStart = clsName;
            Activity activity = ServiceClient.getForeGroundActivity();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            // Lets parcelable extras of SDK classes such as MiAppInfo be read from the bundle.
            extra.setClassLoader(MiAppInfo.class.getClassLoader());
            intent.putExtras(extra);
            intent.setClassName(packageName, clsName);
            if (activity != null) {
                activity.startActivity(intent);
                Logger.i(TAG, "startActivity_end");
            } else {
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.i(TAG, "SDKConnection_startActivity_in_new_task_end");
            }
        }
    }
}
