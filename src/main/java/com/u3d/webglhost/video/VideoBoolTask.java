/*
 * Holds a Video, a boolean and an opcode in final fields so that one boolean call can be handed
 * off as a Runnable and made later by whoever runs it.
 */
package com.u3d.webglhost.video;

// Runs a boolean-valued operation on a Video; the opcode selects which one.
public final class VideoBoolTask implements Runnable {
    public final boolean flag;
    public final int opcode;
    public final Video video;

    public VideoBoolTask(Video video, boolean flag, int opcode) {
        this.opcode = opcode;
        this.video = video;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                Video.setControls(this.video, this.flag);
                return;
            case 1:
                Video.setLooping(this.video, this.flag);
                return;
            // Every opcode other than 0 and 1, negative ones included, lands here.
            default:
                Video.setMutedState(this.video, this.flag);
                return;
        }
    }
}
