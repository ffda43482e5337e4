/*
 * Holds a Video and an opcode so that one argument-free Video call can be deferred as a Runnable.
 * run picks that call with a switch and returns straight after, so each run makes exactly one
 * call.
 */
package com.u3d.webglhost.video;

// Runs a parameterless operation on a Video; the opcode selects which one.
public final class VideoStateTask implements Runnable {
    public final int opcode;
    public final Video video;

    public VideoStateTask(Video video, int opcode) {
        this.opcode = opcode;
        this.video = video;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                Video.syncVisibilityOnRequest(this.video);
                return;
            case 1:
                Video.applyUnderGameView(this.video);
                return;
            case 2:
                Video.forceApplyVisibility(this.video);
                return;
            case 3:
                Video.playVideo(this.video);
                return;
            case 4:
                Video.pausePlayback(this.video);
                return;
            case 5:
                Video.stopPlayback(this.video);
                return;
            case 6:
                Video.exitFullScreen(this.video);
                return;
            case 7:
                Video.destroy(this.video);
                return;
            // Every opcode outside 0 to 7, negative ones too, falls through to syncVisibility, so
            // no opcode value is ignored.
            default:
                Video.syncVisibility(this.video);
                return;
        }
    }
}
