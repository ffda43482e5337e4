/*
 * Keeps one process-wide client connection to FloatingService and uses it to ask that service to
 * show a floating icon for this game process. Callers go through sendMessage: it sends at once
 * when a service Messenger exists. Otherwise it queues the request and starts a bind, and
 * onServiceConnected runs the queue in order. The connection moves between disconnected,
 * connecting and connected states. A one-second bind timeout and a binder death watch both lead to
 * rebind, which stops after a bounded number of attempts. Each message sent also restarts a
 * five-minute timer that unbinds the service if no further message follows.
 */
package com.xiaomi.minigame.gameplatformlib.floating.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.GamePlayTimeUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ProcessUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.NotifyDialogHelper;
import com.xiaomi.minigame.gameplatformlib.common.SettingsNavigationClickListener;
import com.xiaomi.minigame.gameplatformlib.floating.FloatingService;
import com.xiaomi.minigame.gameplatformlib.floating.model.GameProcessInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 悬浮服务的绑定与通信管理
 * 说明：
 * 1.关于绑定的超时释放：绑定后若超时仍未连接到服务端，由 Handler 兜底解绑并重新绑定，重试超过3次后放弃。
 * 2.发送消息后启动超时保护，超时后解绑服务。
 * 3.Handler 的多重职责
 * - 在这里 Handler 承担了三重身份，各司其职：
 *  - Main Looper Poster (UI 线程切换) handler.post(...)
 *  - Message Consumer (IPC 消息消费) handleMessage(...)
 *  - Timer (定时器) sendEmptyMessageDelayed(...)
 */
public class FloatingManager {
    /**
     * The three connection states. bindFloatingService acts only from disconnected, the
     * bind-timeout message only from connecting, and unbindFloatingService releases the binding
     * only from connected.
     */
    private static final int STATE_DISCONNECTED = 100201;
    private static final int STATE_CONNECTING = 100202;
    private static final int STATE_CONNECTED = 100203;
    /**
     * Delay in ms after which a bind still in the connecting state is abandoned and retried.
     */
    private static final int BIND_TIMEOUT_MS = 1000;
    /**
     * 300000 ms is five minutes. Once the last sendMessage is this old with no newer send, the
     * service is unbound.
     */
    private static final int HEART_BEAT_INTERVAL_MS = 300000;
    private static final String TAG = "FloatingManager";
    /**
     * Counts rebind attempts since the last successful connection; onServiceConnected sets it back
     * to 0.
     */
    public int retryCount;
    /**
     * Set by moveAppToBack once the game activity has been sent to the back; nothing here clears
     * it.
     */
    public boolean movedToBackground = false;
    public static volatile FloatingManager instance;
    public final Context context;
    public int connectionState = STATE_DISCONNECTED;
    /**
     * Requests made on the main thread before the service connected; onServiceConnected runs them
     * in insertion order and then clears the list.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public Messenger serviceMessenger;
    /**
     * Weak, so this singleton does not keep a finished activity reachable; getActivity reads it.
     */
    public WeakReference<Context> mActivityRef;
    public GameProcessInfo processInfo;
    /**
     * Handler codes for the idle-unbind timer and, below, for the bind timeout.
     */
    private static final int MSG_KILL_PROCESS_AFTER_INACTIVE_REPLY = 100001;
    private static final int MSG_BIND_TIMEOUT = 100002;
    public final ManagerDeathRecipient deathRecipient;
    /**
     * Attached as replyTo to every message, so replies from the service arrive at handler on the
     * main looper.
     */
    public final Messenger replyMessenger;
    /**
     * Bound to the main looper, so both timers and service replies are handled on the UI thread;
     * any other message code is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_KILL_PROCESS_AFTER_INACTIVE_REPLY) {
                unbindFloatingService();
            } else if (msg.what == MSG_BIND_TIMEOUT && connectionState == STATE_CONNECTING) {
                unbindFloatingService();
                handler.post(new FloatingTask(FloatingManager.this, FloatingTask.TYPE_BIND_TIMEOUT_REBIND));
            }
        }
    };
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Resetting retryCount gives a later failure the full retry budget again. Removing the
            // timeout keeps the handler from tearing down this live connection.
            connectionState = STATE_CONNECTED;
            serviceMessenger = new Messenger(service);
            retryCount = 0;
            handler.removeMessages(MSG_BIND_TIMEOUT);
            try {
                // Watches for the service process dying so deathRecipient can post a rebind; if
                // linking fails it is only logged and the connection is still used.
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "FloatingButtonManager$mServiceConnection::onServiceConnected linkToDeath error",
                        e);
            }

            // Tasks run in the order queued. serviceMessenger is already set, so any sendMessage
            // reached now sends directly instead of appending to the list being iterated.
            if (!pendingTasks.isEmpty()) {
                for (Runnable task : pendingTasks) {
                    task.run();
                }
                pendingTasks.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the state is reset here; reconnecting is left to the rebind posted by
            // deathRecipient.
            connectionState = STATE_DISCONNECTED;
            serviceMessenger = null;
        }
    };

    /**
     * Field initializers run before this body, so handler already exists when replyMessenger wraps
     * it.
     */
    private FloatingManager() {
        context = androidx.constraintlayout.core.motion.utils.CommonHelpers.c();
        deathRecipient = new ManagerDeathRecipient(this);
        replyMessenger = new Messenger(handler);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static FloatingManager getInstance() {
        if (instance == null) {
            synchronized (FloatingManager.class) {
                if (instance == null) {
                    instance = new FloatingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 唯一绑定入口
     * 若已经连接、已经在重连则不会再次触发重连
     */
    public final void bindFloatingService() {
        // Calls while connecting or connected do nothing, so repeated sends during one bind start
        // only one bindService. The timeout replaces any earlier one, so a stale timer cannot cut
        // this attempt short.
        if (connectionState == STATE_DISCONNECTED) {
            connectionState = STATE_CONNECTING;
            Intent intent = new Intent(context, FloatingService.class);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            handler.removeMessages(MSG_BIND_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_BIND_TIMEOUT, BIND_TIMEOUT_MS);
        }
    }

    /**
     * Returns the referenced activity only while it is alive. It returns null if the reference is
     * unset, cleared, not an Activity, finishing or destroyed.
     */
    public final Activity getActivity() {
        Activity actRef = null;
        if (mActivityRef == null) {
            return null;
        }

        Context ctx = mActivityRef.get();
        if (ctx instanceof Activity) {
            actRef = (Activity) ctx;
        } else {
            LogUtils.w(TAG, "Context is null or not Activity, can't return usable activity");
        }

        if (actRef == null || actRef.isFinishing() || actRef.isDestroyed()) {
            return null;
        }
        return actRef;
    }

    /**
     * Builds a fresh process snapshot and stores it as JSON under "service_process_info". It then
     * posts a runnable carrying that bundle to the main handler 300 ms later.
     */
    public final void sendProcessInfo() {
        GameProcessInfo processInfo = buildProcessInfo();
        Bundle bundle = new Bundle();
        bundle.putString("service_process_info", GameProcessInfo.toJson(processInfo));
        handler.postDelayed(new androidx.constraintlayout.motion.widget.DispatchRunnable(23, this, bundle), 300);
    }

    /**
     * The game is in front again: the service hides its floating icon.
     */
    public final void show() {
        sendProcessInfo();
    }

    public final void sendToService(int what, Bundle data) {
        sendMessage(what, data);
    }

    /**
     * Replaces the cached snapshot with one built now; getProcessInfo builds one only when none is
     * cached.
     */
    public final void updateProcessInfo() {
        processInfo = buildProcessInfo();
    }

    /**
     * The info of this process as last updated (built on first use).
     */
    public final GameProcessInfo getProcessInfo() {
        if (processInfo == null) {
            updateProcessInfo();
        }
        return processInfo;
    }

    public final GameProcessInfo getGameProcessInfo() {
        return getProcessInfo();
    }

    public final void showFloatingWindow(boolean isUserActivated, boolean autoFloating) {
        requestShowFloatingView(isUserActivated, autoFloating);
    }

    /**
     * Leaving the game sends it to the background; with the auto-floating setting on, its icon
     * then floats over other apps.
     */
    public final void exitGame() {
        // Moves the game to the back first, then checks the auto-floating setting on an IO thread.
        // FloatingTask hands the show request back to the UI executor.
        moveAppToBack();
        Executors.io().execute(new FloatingTask(this, FloatingTask.TYPE_CHECK_AUTO_FLOATING));
    }

    /**
     * Without a connected service the request is deferred. On the main thread it joins
     * pendingTasks and starts a bind. From any other thread it is posted to the main looper,
     * because pendingTasks is only touched on the main thread here.
     */
    public final void sendMessage(int what, Bundle data) {
        if (serviceMessenger == null) {
            Runnable deferredAction = new androidx.profileinstaller.IntValueRunnable(this, what, data, 3);
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                pendingTasks.add(deferredAction);
                bindFloatingService();
            } else {
                handler.post(deferredAction);
            }
        } else {
            // replyTo lets the service answer through replyMessenger. A failed send is only
            // logged, and the idle timer is still restarted.
            Message msg = Message.obtain(null, what);
            msg.setData(data);
            msg.replyTo = replyMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "FloatingButtonManager::sendMessage error", e);
            }

            // 启动超时保护机制，超时后解绑，避免服务一直绑定着
            handler.removeMessages(MSG_KILL_PROCESS_AFTER_INACTIVE_REPLY);
            // Example: sends at minute 0 and minute 3 lead to an unbind at minute 8, five minutes
            // after the last send.
            handler.sendEmptyMessageDelayed(MSG_KILL_PROCESS_AFTER_INACTIVE_REPLY, HEART_BEAT_INTERVAL_MS);
        }
    }

    /**
     * Returns a new snapshot each call, holding the current process name, pid and package plus the
     * source JSON from GameResourceManager.
     */
    public final GameProcessInfo buildProcessInfo() {
        String processName = ProcessUtils.getCurrentProcessName(context);
        int pid = android.os.Process.myPid();
        String pkg = GameResourceManager.getInstance().packageName;
        String source = GameResourceManager.getInstance().sourceJson;
        GameProcessInfo gameProcessInfo = new GameProcessInfo(processName, pkg, pid);
        gameProcessInfo.setSource(source);
        return gameProcessInfo;
    }

    /**
     * The binding is released only from connected. Unlinking first keeps a later binderDied from
     * posting a rebind for a connection dropped on purpose. From connecting only the state is
     * reset, and from disconnected nothing happens.
     */
    public final void unbindFloatingService() {
        if (connectionState == STATE_CONNECTED) {
            if (serviceMessenger != null && serviceMessenger.getBinder() != null) {
                serviceMessenger.getBinder().unlinkToDeath(deathRecipient, 0);
            }
            context.unbindService(connection);
            serviceMessenger = null;
            connectionState = STATE_DISCONNECTED;
        } else if (connectionState == STATE_CONNECTING) {
            // 状态保护：如果是在连接中被强制断开，重置状态
            connectionState = STATE_DISCONNECTED;
        }
    }

    /**
     * Proceeds while retryCount is 0 through 3, so after the first timeout or death four rebinds
     * are tried before it logs and stops. The count returns to 0 only on a successful connection.
     * The state is forced to disconnected first because bindFloatingService ignores every other
     * state.
     */
    public final void rebind() {
        if (retryCount > 3) {
            LogUtils.e(TAG, "handleRebind: retry count exceeded after 3 times");
        } else {
            connectionState = STATE_DISCONNECTED;
            if (serviceMessenger != null) {
                IBinder binder = serviceMessenger.getBinder();
                if (binder != null) {
                    // Drops the death link on the old binder before binding again.
                    binder.unlinkToDeath(deathRecipient, 0);
                    serviceMessenger = null;
                }
            }
            bindFloatingService();
            retryCount++;
        }

    }

    /**
     * Does nothing if GameResourceManager holds no game activity. Otherwise it marks
     * movedToBackground, sends the whole task back and resets the play-time counter.
     */
    public final void moveAppToBack() {
        Activity activity = GameResourceManager.getInstance().getGameActivity();
        if (activity == null) {
            return;
        }

        movedToBackground = true;
        activity.moveTaskToBack(true);
        GamePlayTimeUtils.getInstance().reset();
    }

    /**
     * 唤起悬浮，包含必要的权限检查及唤起悬浮服务，并进行相应交互
     *
     * @param isUserActivated 是否用户点击入口主动触发，是则缺少权限时弹窗提示，有权限时将任务退到后台
     * @param allowToBack     是否为自动悬浮
     */
    public final void requestShowFloatingView(boolean isUserActivated, boolean allowToBack) {
        // A live activity is needed for the permission dialog and for moveTaskToBack; without one
        // the request is dropped, not queued.
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e(TAG, "FloatingButtonManager::requestShowFloatingView: actRef is null");
            return;
        }

        // 悬浮权限检查未授权
        if (!Settings.canDrawOverlays(context)) {
            // Only user taps show the dialog, and isShowing is set so that repeated taps show it
            // once. The automatic path returns silently. Neither path sends anything to the
            // service.
            if (isUserActivated) {
                NotifyDialogHelper dialogHelper = NotifyDialogHelper.getInstance();
                if (!activity.isDestroyed() && !activity.isFinishing() && !dialogHelper.isShowing) {
                    dialogHelper.createDialog(activity,
                            activity.getResources().getString(R.string.app_manager_permission_dialog_title),
                            activity.getResources().getString(R.string.app_manager_overlay_permission_summary),
                            activity.getResources().getString(R.string.app_manager_overlay_permission_notice),
                            activity.getResources().getString(R.string.app_manager_notification_permission_to_setting),
                            activity.getResources().getString(R.string.app_manager_notification_permission_cancel),
                            new SettingsNavigationClickListener(dialogHelper,
                                    activity, 1)).show();
                    dialogHelper.isShowing = true;
                }
            }
            return;
        }

        // The task is sent back only for user taps; the automatic path comes from exitGame, which
        // has already moved it back.
        if (isUserActivated) {
            activity.moveTaskToBack(true);
        }

        Bundle args = new Bundle();
        GameProcessInfo processInfo = buildProcessInfo();
        processInfo.setPid(android.os.Process.myPid());
        args.putString("service_process_info", GameProcessInfo.toJson(processInfo));
        // The service receives both flags alongside the process JSON; the automatic path from
        // FloatingTask passes false and true.
        args.putBoolean("service_is_user_activated", isUserActivated);
        args.putBoolean("service_is_auto_floating", allowToBack);
        // 请求服务端显示悬浮窗
        sendMessage(100101, args);
    }
}
