/*
 * Once the service is bound, wraps the returned binder as an IAdFeedbackService and calls its
 * multi-ad variant, which shows the feedback window and tracks the result for several ads.
 * Disconnection is ignored.
 */
package com.cynera.sdk.core.feedback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.xiaomi.ad.feedback.IAdFeedbackService;

class PassbackWindowConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Any exception, including a RemoteException from the binder call, is logged under the
        // DislikeManager tag rather than rethrown.
        try {
            IAdFeedbackService.Stub.asInterface(service).showFeedbackWindowAndTrackResultForMultiAds(null, null, null, null);
        } catch (Exception e) {
            Log.e("DislikeManager", "show dislike window with passbacks exception", e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
