/*
 * showDislikeDialog binds to the feedback service by its descriptor action, limited to
 * FEEDBACK_SERVICE_PACKAGE. Once connected, it asks for the window, unbinds and reports the code.
 * The listener gets -1 at once when the activity is null, when the bind fails, or when it throws
 * SecurityException.
 */
package com.xiaomi.minigame.gamead.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.ad.feedback.IAdFeedbackService;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Shows the system ad feedback ("dislike") window for an ad, through the system ad app's feedback
 * service. The listener gets 0 once the window has been asked for, -1 when the service cannot be
 * reached.
 */
public class AdDislikeHelper {
    private static final String TAG = "AdDislikeHelper";
    static final String FEEDBACK_SERVICE_PACKAGE = "com.miui.systemAdSolution";

    public interface IFeedbackListener {
        void onFinished(int code);
    }

    public static void showDislikeDialog(Activity activity, final IFeedbackListener listener, final String packageName, final String ex) {
        if (activity == null) {
            // The listener is used without a null check, so callers must pass one.
            listener.onFinished(-1);
            return;
        }
        // Binding on the application context lets the unbind below use the same context.
        final Context context = activity.getApplicationContext();
        Intent intent = new Intent(IAdFeedbackService.DESCRIPTOR).setPackage(FEEDBACK_SERVICE_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                int code = 0;
                try {
                    IAdFeedbackService.Stub.asInterface(service).showFeedbackWindowAndTrackResult(packageName, null, ex, null);
                } catch (Exception e) {
                    LogUtils.e(TAG, "show dislike window exception", e);
                    code = -1;
                }
                // Unbinds before reporting, whether or not the call threw, so the connection is
                // not held.
                context.unbindService(this);
                listener.onFinished(code);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            LogUtils.e(TAG, "bind feedback service failed", e);
        }
        // bindService returning false means onServiceConnected will not be called, so the failure
        // is reported here.
        if (!bound) {
            listener.onFinished(-1);
        }
    }
}
