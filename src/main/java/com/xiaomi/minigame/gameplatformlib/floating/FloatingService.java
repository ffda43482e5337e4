/*
 * Bound service that takes commands from game processes through a Messenger whose handler runs on
 * the main looper. For each message that has a replyTo, the sender's binder is linked to a death
 * recipient once, and the process info from the bundle is stored against that binder, so the
 * window of a game that dies is removed. The message code then selects a FloatingViewManager
 * action: show the window, hide it when a game task comes forward, remove it for a game, or run a
 * pending task. onUnbind unlinks every recipient.
 */
package com.xiaomi.minigame.gameplatformlib.floating;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingViewManager;
import com.xiaomi.minigame.gameplatformlib.floating.model.GameProcessInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class FloatingService
        extends Service {
    /**
     * The shared manager is fetched in onCreate, and the handler reaches it through the service
     * for every command.
     */
    public FloatingViewManager viewManager;
    public final Handler handler;
    /**
     * Wraps the handler, and its binder is what onBind returns, so client messages are handled one
     * at a time on the main thread.
     */
    public final Messenger messenger;
    /**
     * Holds one recipient per client binder; because the map is keyed by binder, each client is
     * linked only on its first message.
     */
    public final ConcurrentHashMap<IBinder, IBinder.DeathRecipient> deathRecipients;
    /**
     * Holds the latest info each live client sent, which the death recipient reads to know which
     * game's window to remove.
     */
    public final ConcurrentHashMap<IBinder, GameProcessInfo> processInfos;

    public FloatingService() {
        this.deathRecipients = new ConcurrentHashMap<>();
        this.processInfos = new ConcurrentHashMap<>();
        this.handler = new FloatingHandler(this);
        this.messenger = new Messenger(this.handler);
    }

    public IBinder onBind(Intent n) {
        return this.messenger.getBinder();
    }

    public void onCreate() {
        super.onCreate();
        this.viewManager = FloatingViewManager.getInstance();
    }

    /**
     * Once the recipients are unlinked, deaths of those clients no longer remove windows;
     * processInfos entries are left in place.
     */
    public boolean onUnbind(Intent n) {
        for (IBinder iBinder : this.deathRecipients.keySet()) {
            IBinder.DeathRecipient deathRecipient = this.deathRecipients.get(iBinder);
            if (deathRecipient != null) {
                iBinder.unlinkToDeath(deathRecipient, 0);
            }
        }
        this.deathRecipients.clear();
        return super.onUnbind(n);
    }

    public static class FloatingHandler
            extends Handler {
        /**
         * The weak reference lets the service be collected while messages are still queued; those
         * messages are then dropped.
         */
        public final WeakReference<FloatingService> serviceRef;

        public FloatingHandler(FloatingService service) {
            super(Looper.getMainLooper());
            this.serviceRef = new WeakReference<>(service);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            FloatingService floatingService = this.serviceRef.get();
            if (floatingService == null) {
                LogUtils.e("FloatingService", "Handler FloatingService ref already null, ignore message");
                return;
            }

            final Bundle bundle = message.getData();
            // Set when the sender is already gone: nothing is stored or shown for it.
            boolean senderDead = false;
            Messenger messenger = message.replyTo;
            if (messenger != null) {
                IBinder iBinder = messenger.getBinder();
                if (iBinder != null) {
                    if (!floatingService.deathRecipients.containsKey(iBinder)) {
                        try {
                            IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                                @Override
                                public final void binderDied() {
                                    // If the client never sent parsable info, info is null here
                                    // and removeForGame is still called with null.
                                    GameProcessInfo info = floatingService.processInfos.getOrDefault(iBinder, null);
                                    if (DebugUtils.isDebug()) {
                                        LogUtils.i("FloatingService", "game process died: " + info);
                                    }
                                    // binderDied runs on a binder thread, so the view change is
                                    // posted to the UI executor while the map cleanup happens
                                    // right away.
                                    Executors.ui().execute(() -> floatingService.viewManager.removeForGame(info));
                                    floatingService.processInfos.remove(iBinder);
                                    floatingService.deathRecipients.remove(iBinder);
                                }
                            };
                            // linkToDeath throws RemoteException when the remote process has
                            // already died; nothing is then stored, and senderDead blocks both
                            // saving the info and showing a window.
                            iBinder.linkToDeath(deathRecipient, 0);
                            floatingService.deathRecipients.put(iBinder, deathRecipient);
                        } catch (RemoteException e) {
                            LogUtils.e("FloatingService", "registerDeathRecipient error", e);
                            senderDead = true;
                        }
                    }

                    // Each message from a live sender refreshes the stored info, so the death
                    // handler sees the newest value; when fromJson yields null, the previous entry
                    // stays.
                    final GameProcessInfo info2 = GameProcessInfo.fromJson(bundle.getString("service_process_info"));
                    if (info2 != null && !senderDead) {
                        floatingService.processInfos.put(iBinder, info2);
                    }
                }
            }

            // This parse does not depend on replyTo, so commands sent without a reply Messenger
            // still act on their info.
            final GameProcessInfo info = GameProcessInfo.fromJson(bundle.getString("service_process_info"));
            if (DebugUtils.isDebug()) {
                LogUtils.i("FloatingService", "Floating Service receive messages = " + message.what + ", info = " + info);
            }

            switch (message.what) {
                case 100101 -> {
                    // A show request is skipped only when both flags end up false. A bundle with
                    // neither key defaults to true and false, so the window is shown; only an
                    // explicit false for user activation with no auto floating is ignored.
                    boolean isUserActivated = bundle.getBoolean("service_is_user_activated", true);
                    boolean isAutoFloating = bundle.getBoolean("service_is_auto_floating", false);
                    if (info == null) {
                        LogUtils.e("FloatingService", "createFloatingView info is null");
                    } else if (senderDead) {
                        LogUtils.i("FloatingService", "The sender is already gone. Ignore this call");
                    } else if (!isUserActivated && !isAutoFloating) {
                        LogUtils.i("FloatingService", "It is neither triggered by the user nor automatically floating. Ignore this call");
                    } else {
                        floatingService.viewManager.showFloatingWindow(info);
                    }
                }
                case 100102 -> {
                    // 游戏任务回到前台：隐藏悬浮窗
                    FloatingViewManager viewManager = floatingService.viewManager;
                    if (info == null) {
                        Log.w("FloatingViewManager", "resumeInfo is null, onTaskToForeground skip");
                    } else {
                        // When the game is in another process than this service, currentInfo is
                        // dropped even if no view exists.
                        if (!ApplicationGame.getInstance().getCurrentProcessName().equals(info.getProcessName())) {
                            viewManager.currentInfo = null;
                        }
                        View floatingView = viewManager.floatingView;
                        if (floatingView == null) {
                            Log.w("FloatingViewManager", "mFloatingView is null, onTaskToForeground skip");
                        } else {
                            // The view is hidden only while attached; the tag and currentInfo are
                            // cleared either way.
                            if (floatingView.getParent() != null) {
                                viewManager.floatingView.setVisibility(View.GONE);
                            }
                            // The process tag and currentInfo are reset even when the view is
                            // detached and left as it is.
                            viewManager.floatingView.setTag(R.id.process_name, null);
                            viewManager.currentInfo = null;
                        }
                    }
                }
                // info is passed unchecked, including null when the bundle carried none.
                case 100103 -> floatingService.viewManager.removeForGame(info);
                // Ignores the info, and codes other than these four fall through with no action
                // after the bookkeeping above.
                case 100104 -> floatingService.viewManager.runPendingTask();
            }
        }
    }
}
