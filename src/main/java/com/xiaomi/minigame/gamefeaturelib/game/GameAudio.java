/*
 * Exposes call-interruption events to game script as the feature "system.game.audio". The
 * constructor posts to the UI thread to create a PhoneStateListener that tracks the call state and
 * fires begin or end callbacks when a call starts or ends. handleRequest adds or removes a
 * callback context per event, and those contexts set or clear the two interrupt flags. The
 * listener is registered with TelephonyManager once while either flag is set, and unregistered
 * once both are clear; an AtomicBoolean keeps register and unregister paired.
 */
package com.xiaomi.minigame.gamefeaturelib.game;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThreadUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContext;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import java.util.concurrent.atomic.AtomicBoolean;

import util.UtilHelpers;

/**
 * 游戏音频管理类
 */
@FeatureExtensionAnnotation
public class GameAudio extends CallbackHybridFeature {

    /**
     * Stays null until the runnable posted by the constructor has run on the UI thread.
     */
    public PhoneStateListener phoneStateListener;
    /**
     * Set by InterruptBeginContext.onActivate and cleared by its onDeactivate; the listener
     * reports a call start only while this is true.
     */
    public volatile boolean interruptBegan;
    /**
     * Set by InterruptEndContext.onActivate and cleared by its onDeactivate; the listener reports
     * a call end only while this is true.
     */
    public volatile boolean interruptEnded;
    /**
     * Call state from the previous callback, compared with the new state to detect edges.
     */
    public boolean inCall;

    /**
     * Flipped only by compareAndSet, so LISTEN_CALL_STATE is requested once per start and
     * LISTEN_NONE once per stop.
     */
    public final AtomicBoolean listening = new AtomicBoolean(false);

    @Override
    public final String getName() {
        return "system.game.audio";
    }

    public GameAudio() {
        if (DebugUtils.isDebug()) {
            LogUtils.d("GameAudio", "GameAudio=" + ThreadUtils.isMainThread());
        }
        // The listener is created on the UI thread, so its callbacks run on that thread's looper.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public final void onCallStateChanged(int state, String incomingNumber) {
                        // Example: IDLE to RINGING gives oldInCall false and inCall true, which
                        // fires begin. RINGING to OFFHOOK keeps both true and fires nothing.
                        // OFFHOOK to IDLE fires end.
                        final boolean oldInCall = inCall;
                        if (state == TelephonyManager.CALL_STATE_IDLE) { // 无来电
                            inCall = false;
                        } else {
                            inCall = true;
                        }

                        if (interruptBegan) {
                            if (!oldInCall && inCall) { // 通话开始，通知中断开始
                                // The listener sends Response.SUCCESS as the payload, which
                                // onResult casts back to Response.
                                runCallbackContext("__oninterruptionbegin", 0, Response.SUCCESS);
                            }
                        }

                        if (interruptEnded) {
                            if (oldInCall && !inCall) {  // 通话结束，通知中断结束
                                runCallbackContext("__oninterruptionend", 0, Response.SUCCESS);
                            }
                        }
                        Log.v("GameAudio", "onCallStateChanged state:" + state);
                    }
                };
            }
        });
    }

    @Override
    public final Response handleRequest(Request request) {
        Context context = UtilHelpers.getAppContext();
        String event = request.action;
        // A valid callback means subscribe; otherwise the event's context is removed. An unknown
        // action with a valid callback adds no context but can still start listening if a flag is
        // already set.
        if (request.callback.isValid()) {
            if ("__oninterruptionbegin".equals(event)) {
                putCallbackContext(new InterruptBeginContext(this, request));
            } else if ("__oninterruptionend".equals(event)) {
                putCallbackContext(new InterruptEndContext(this, request));
            }

            if (interruptBegan || interruptEnded) {
                if (listening.compareAndSet(false, true)) {
                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Posted to the UI thread so it runs after the listener has been created there.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        }
                    });
                }
            }
        } else {
            // Listening stops only when both flags are clear, so removing one event while the
            // other is still active keeps the listener registered.
            removeCallbackContext(event);
            if (!interruptBegan && !interruptEnded) {
                if (listening.compareAndSet(true, false)) {
                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        }
                    });
                }
            }
        }
        // Success is returned for every request, whether it subscribes or unsubscribes.
        return Response.SUCCESS;
    }

    /**
     * Context for the begin event; its activation state drives interruptBegan.
     */
    public class InterruptBeginContext extends CallbackContext {

        public InterruptBeginContext(GameAudio audio, Request request) {
            super(audio, request.action, request, false);
        }

        @Override
        public final void onActivate() {
            super.onActivate();
            interruptBegan = true;
        }

        @Override
        public final void onDeactivate() {
            super.onDeactivate();
            interruptBegan = false;
        }

        @Override
        public final void onResult(int requestReturnCode, Object payload) {
            // The payload must be a Response for this cast to succeed; the listener passes
            // Response.SUCCESS.
            request.callback.callback((Response) payload);
        }
    }

    /**
     * Context for the end event; its activation state drives interruptEnded.
     */
    public class InterruptEndContext extends CallbackContext {

        public InterruptEndContext(GameAudio audio, Request request) {
            super(audio, request.action, request, false);
        }

        @Override
        public final void onActivate() {
            super.onActivate();
            interruptEnded = true;
        }

        @Override
        public final void onDeactivate() {
            super.onDeactivate();
            interruptEnded = false;
        }

        @Override
        public final void onResult(int requestReturnCode, Object payload) {
            request.callback.callback((Response) payload);
        }
    }
}
