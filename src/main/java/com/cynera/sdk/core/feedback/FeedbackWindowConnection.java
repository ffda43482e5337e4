/*
 * Once the service is bound, wraps the returned binder as an IAdFeedbackService and asks that
 * service to show its feedback window and track the result. Disconnection is ignored.
 */
package com.cynera.sdk.core.feedback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.xiaomi.ad.feedback.IAdFeedbackService;

class FeedbackWindowConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Any exception, including a RemoteException from the binder call, is caught and logged
        // under the DislikeManager tag instead of leaving the callback.
        try {
            IAdFeedbackService.Stub.asInterface(service).showFeedbackWindowAndTrackResult(null, null, null, null);
        } catch (Exception e) {
            Log.e("DislikeManager", "show dislike window exception", e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
