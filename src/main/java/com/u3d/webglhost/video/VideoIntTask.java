/*
 * Holds a Video, an int and an opcode in final fields so that one int-valued call can be deferred
 * as a Runnable. The same int goes unchanged to whichever setter the opcode picks, so its meaning
 * depends on that target.
 */
package com.u3d.webglhost.video;

// Runs an int-valued operation on a Video; the opcode selects which one.
public final class VideoIntTask implements Runnable {
    public final int opcode;
    public final int value;
    public final Video video;

    public VideoIntTask(Video video, int value, int opcode) {
        this.opcode = opcode;
        this.video = video;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                Video.setHeight(this.video, this.value);
                return;
            case 1:
                Video.seekTo(this.video, this.value);
                return;
            case 2:
                Video.setTopMargin(this.video, this.value);
                return;
            case 3:
                Video.requestFullScreenMode(this.video, this.value);
                return;
            case 4:
                Video.setWidth(this.video, this.value);
                return;
            // Every opcode outside 0 to 4, negative ones included, reaches setLeftMargin.
            default:
                Video.setLeftMargin(this.video, this.value);
                return;
        }
    }
}
