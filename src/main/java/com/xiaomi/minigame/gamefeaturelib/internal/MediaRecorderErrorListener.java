/*
 * Logs a MediaRecorder failure, fails the pending "start" request with event 1 on its callback
 * context, then reports error code 1 to any registered "__onerror" listener.
 */
package com.xiaomi.minigame.gamefeaturelib.internal;

import android.media.MediaRecorder;
import android.util.Log;

public final class MediaRecorderErrorListener implements MediaRecorder.OnErrorListener{
    private final RecordFeature feature;

    public MediaRecorderErrorListener(RecordFeature feature){
        this.feature = feature;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        Log.e("RecordFeature", "Error occurs when record, what="
                + what + ", extra=" + extra);
        feature.runCallbackContext("start", 1, null);
        feature.reportError(1, "");
    }
}
