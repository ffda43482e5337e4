/*
 * Holds a Video, a string and an opcode in final fields so that one string call can be deferred as
 * a Runnable; the string reference is passed on as given, null included.
 */
package com.u3d.webglhost.video;

// Runs a string-valued operation on a Video; the opcode selects which one.
public final class VideoStringTask implements Runnable {
    public final int opcode;
    public final String text;
    public final Video video;

    public VideoStringTask(Video video, String text, int opcode) {
        this.opcode = opcode;
        this.video = video;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                Video.loadPoster(this.video, this.text);
                return;
            case 1:
                Video.setObjectFitMode(this.video, this.text);
                return;
            case 2:
                Video.setBackgroundColor(this.video, this.text);
                return;
            // Every opcode other than 0, 1 or 2 reaches setVideoSource.
            default:
                Video.setVideoSource(this.video, this.text);
                return;
        }
    }
}
