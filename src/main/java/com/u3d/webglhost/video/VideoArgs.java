package com.u3d.webglhost.video;

/**
 * The attributes of a video element as the game creates it; position and size are in dp.
 */
public class VideoArgs {
    public int x;
    public int y;
    public int width;
    public int height;
    public String objectFit = "contain";
    public boolean muted;
    public boolean autoplay;
    public boolean loop;
    public boolean controls = true;
    public double playbackRate = 1.0;
    public String src = "";
    public String poster = "";
    public int initialTime;
    public boolean live;
    public boolean showProgress = true;
    public boolean showProgressInControlMode = true;
    public String backgroundColor = "";
    public boolean enableProgressGesture = true;
    public boolean enablePlayGesture;
    public boolean showCenterPlayBtn = true;
    public boolean underGameView;
}
