package com.xiaomi.minigame.gamefeaturelib.internal.video;

/**
 * The game video player. Only its instance's video view is used in this tree (VideoSpeedTask sets its
 * playback rate); no game action of the player is named anywhere, so none is written.
 */
public class VideoImplFeature {

    /** One video of a game: the view it plays in (null until one is attached). */
    public static class Instance {
        public GameVideoView videoView;
    }
}
