package com.u3d.webglhost.video;

import com.xiaomi.minigame.gamefeaturelib.internal.video.GameVideoView;
import com.xiaomi.minigame.gamefeaturelib.internal.video.VideoImplFeature;

// Applies a playback rate either to a Video (opcode 0) or to a feature instance's video view.
public final class VideoSpeedTask implements Runnable {
    public final int opcode;
    public final Object target;
    public final double rate;

    public VideoSpeedTask(Object target, double rate, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.rate = rate;
    }

    @Override
    public final void run() {
        // Opcode 0 expects a Video. Any other opcode expects a VideoImplFeature.Instance, and a
        // mismatch throws ClassCastException.
        switch (this.opcode) {
            case 0:
                Video.setPlaybackRate((Video) this.target, this.rate);
                return;
            default:
                GameVideoView gameVideoView = ((VideoImplFeature.Instance) this.target).videoView;
                // With no video view attached the rate is dropped without an error.
                if (gameVideoView != null) {
                    // NaN also fails the greater-than-zero test and becomes 1.0f. A rate of 1.5 is
                    // passed through as 1.5f.
                    double speed = this.rate;
                    // Non-positive rates fall back to normal speed
                    gameVideoView.setSpeed(speed > 0.0d ? (float) speed : 1.0f);
                }
                return;
        }
    }
}
