/*
 * Keeps one process-wide Messenger link to MsgCenterService and sends it the events passed to
 * dispatchEvent. An event sent before the service connects waits in pendingMessages, binding
 * starts only once, and onServiceConnected flushes the queue in arrival order. Every message
 * carries a reply Messenger whose handler runs on a HandlerThread started on first use. The
 * binding state, the service Messenger and the queue are shared with the connection callbacks, so
 * they change only while this instance's monitor is held. stopBackgroundThread tears all of it
 * down, and the next dispatchEvent starts the thread and the binding again.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.msgcenter.AppLifecycleObserver;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterService;

import java.util.ArrayList;

/**
 * The game process's end of the message center: binds MsgCenterService in the main process and
 * sends it the game's events (front, back, user changed); its replies come back through
 * handleMessage.
 */
public class MsgCenterManager {
    private static final String TAG = "MsgCenterManager";
    public static final int EVENT_FOREGROUND = 0;
    public static final int EVENT_BACKGROUND = 1;
    public static final int EVENT_USER_CHANGED = 2;
    private static final int BIND_STATE_UNBOUND = 0;
    private static final int BIND_STATE_BINDING = 1;
    private static final int BIND_STATE_BOUND = 2;

    public volatile UserInfo userInfo;
    public final Context context;
    public int bindState = BIND_STATE_UNBOUND;
    /**
     * Set back to 0 each time the service connects.
     */
    public int rebindCount;
    /**
     * Created once with the instance, so bindService and unbindService are handed the same
     * connection object, which Android needs to pair them.
     */
    public final ServiceConnection serviceConnection = new MsgServiceConnection(this);
    public MsgCenterAccountObserver accountObserver;
    public final AppLifecycleObserver appLifecycleObserver;
    public Messenger serviceMessenger;
    public HandlerThread backgroundThread;
    public Messenger replyMessenger;
    /**
     * Dropped unsent by stopBackgroundThread.
     */
    public final ArrayList<Message> pendingMessages = new ArrayList<>();

    private MsgCenterManager() {
        context = ApplicationGame.getInstance().getApplication();
        appLifecycleObserver = new AppLifecycleObserver(context);
        accountObserver = new MsgCenterAccountObserver(this);
        MsgCenterAccountObserver observer = accountObserver;
        // LiveData.observeForever must be called on the main thread, so registration is posted to
        // the UI executor. The constructor runs on whichever thread first calls getInstance.
        Executors.ui().execute(() -> GameAccountManager.accountLiveData.observeForever(observer));
    }

    public static MsgCenterManager getInstance() {
        // The holder class is initialized on the first call, and JVM class initialization creates
        // the instance exactly once, even with concurrent callers.
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final MsgCenterManager INSTANCE = new MsgCenterManager();

        private Holder() {
        }
    }

    /**
     * Sends an event to the service, binding it first when needed.
     */
    public synchronized void dispatchEvent(int event, Bundle data) {
        Message msg = Message.obtain(null, event);
        if (data != null) {
            msg.setData(data);
        }
        // Set before the null check so that queued messages also carry the reply channel.
        msg.replyTo = getReplyMessenger();
        // The Messenger is null both before the first connection and after a disconnect. Example:
        // three events before connecting give one bindService call and three sends, in order, once
        // connected.
        if (serviceMessenger == null) {
            pendingMessages.add(msg);
            bindService();
            return;
        }
        send(msg);
    }

    /**
     * A reply of the service: the stored latest message may have changed.
     */
    public void handleMessage(int what, Bundle data) {
        Log.i(TAG, "handleMessage what=" + what);
        // Only what is logged; data is not read here. The follow-up work runs on the db executor,
        // off the reply thread.
        Executors.db().execute(new MsgCenterTask(LatestMsgStatusManager.getInstance(), 1));
    }

    public synchronized void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets replies already queued on the looper run before the thread ends.
            backgroundThread.quitSafely();
            backgroundThread = null;
            // Cleared with the thread so that getReplyMessenger builds a fresh thread and
            // Messenger on the next dispatch.
            replyMessenger = null;
        }
        if (bindState != BIND_STATE_UNBOUND) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unbindService: not bound");
            }
            bindState = BIND_STATE_UNBOUND;
            serviceMessenger = null;
        }
        pendingMessages.clear();
    }

    private Messenger getReplyMessenger() {
        if (replyMessenger == null) {
            backgroundThread = new HandlerThread("msg_center");
            backgroundThread.start();
            // The Handler is tied to the background looper, so replies are handled on that thread,
            // not the main one.
            replyMessenger = new Messenger(new Handler(backgroundThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    new androidx.profileinstaller.IntValueRunnable(MsgCenterManager.this, msg.what, msg.getData(), 4).run();
                }
            });
        }
        return replyMessenger;
    }

    private void bindService() {
        // Only UNBOUND starts a bind; while BINDING, further events just queue.
        if (bindState == BIND_STATE_UNBOUND) {
            bindState = BIND_STATE_BINDING;
            context.bindService(new Intent(context, MsgCenterService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void send(Message msg) {
        try {
            // On RemoteException the message is logged and lost; it is not queued again.
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "send event " + msg.what + " failed", e);
        }
    }

    public static class ServiceDeathRecipient implements IBinder.DeathRecipient {
        public final MsgCenterManager outer;

        public ServiceDeathRecipient(MsgCenterManager outer) {
            this.outer = outer;
        }

        @Override
        public void binderDied() {
            // binderDied is called on a binder thread, so the follow-up is posted to the UI
            // executor.
            Executors.ui().execute(new MsgCenterTask(this, 0));
        }
    }

    public static class MsgServiceConnection implements ServiceConnection {
        public final MsgCenterManager outer;

        public MsgServiceConnection(MsgCenterManager outer) {
            this.outer = outer;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Holds the same monitor as dispatchEvent, so no event can be queued between the flush
            // and the clear below.
            synchronized (outer) {
                outer.bindState = BIND_STATE_BOUND;
                outer.rebindCount = 0;
                outer.serviceMessenger = new Messenger(service);
                try {
                    // If linking fails, the connection is still used and only the log records the
                    // failure.
                    service.linkToDeath(new ServiceDeathRecipient(outer), 0);
                } catch (RemoteException e) {
                    Log.e(TAG, "linkToDeath failed", e);
                }
                for (Message msg : outer.pendingMessages) {
                    outer.send(msg);
                }
                outer.pendingMessages.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (outer) {
                outer.bindState = BIND_STATE_UNBOUND;
                // With the Messenger gone and the state UNBOUND, the next dispatchEvent queues its
                // event and calls bindService again.
                outer.serviceMessenger = null;
            }
        }
    }
}
