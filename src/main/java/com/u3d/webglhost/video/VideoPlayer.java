/*
 * Maps each native host pointer to one Video in a static HashMap and exposes every operation as a
 * static method keyed by that pointer. createVideo builds the Video from its arguments and stores
 * it. Every other method first checks the map, logs a warning when the key is absent, and
 * otherwise forwards to the stored Video. For an absent key, getters fall back to false, 0, an
 * empty string or a playback rate of 1.0, so callers get the same value whether the video is
 * missing or really holds that value. A key becomes usable with createVideo and stops being usable
 * after destroy.
 */
package com.u3d.webglhost.video;

import com.u3d.webglhost.log.ULog;

import java.util.HashMap;

public class VideoPlayer {
    /**
     * The only state in this class: every method reads or changes it through the host pointer key,
     * so each pointer maps to at most one Video at a time.
     */
    private static HashMap<Long , Video> videos = new HashMap<>();

    /**
     * A repeat call with the same pointer overwrites the stored entry, and nothing in this method
     * destroys the Video it displaces.
     */
    public static void createVideo(VideoArgs videoArgs , long hostptr){
        Video video = new Video(videoArgs,hostptr);
        videos.put(hostptr,video);
    }
    /**
     * Unknown pointers, including ones already destroyed, only log and return, so calling destroy
     * twice reaches the Video's destroy only once.
     */
    public static void destroy(long hostPtr){
        if (!videos.containsKey(hostPtr))
        {
            // Every lookup failure in this class logs this same tag and text, without the pointer
            // value.
            ULog.warn("java_video","video not created");
            return;
        }

	// The Video is released before removal because once the entry is gone this class has no way
	// left to reach it.
	videos.get(hostPtr).destroy();
        videos.remove(hostPtr);
    }
    /**
     * A missing pointer logs and returns, and restoreFullScreenState is not reached.
     */
    public static void exitFullScreen(long hostPtr){
        if (!videos.containsKey(hostPtr))
        {
            ULog.warn("java_video","video not created");
            return;
        }

        videos.get(hostPtr).restoreFullScreenState();
    }
    /**
     * Returns false both when the Video's autoplay flag is off and when no Video is registered for
     * the pointer.
     */
    public static boolean getAutoplay(long hostPtr){
        if (!videos.containsKey(hostPtr))
        {
            ULog.warn("java_video","video not created");
            return false;
        }

	return videos.get(hostPtr).isAutoplay();
    }
    /**
     * A missing pointer yields an empty string rather than null, so this branch never hands back
     * null.
     */
    public static String getBackgroundColor(long hostPtr){
if(videos.containsKey(hostPtr)){
	return videos.get(hostPtr).getBackgroundColor();
}else{
ULog.warn("java_video","video not created");
return "";}
    }
    public static  boolean getControls(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isControls();}else{ULog.warn("java_video","video not created");return false;}
    }
    public static  boolean getEnablePlayGesture(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isEnablePlayGesture();}else{ULog.warn("java_video","video not created"); return false;}}
    public static  boolean getEnableProgressGesture(long hostPtr){
if(videos.containsKey(hostPtr)){
	return videos.get(hostPtr).isEnableProgressGesture();
}else{
	ULog.warn("java_video","video not created");
	return false;
}
    }
    /**
     * Integer getters give 0 for a missing pointer; for example, getHeight(42) with nothing
     * created under 42 logs the warning and returns 0.
     */
    public static  int getHeight(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getHeight();}else{ULog.warn("java_video","video not created");return 0;}
    }
    public static  int getInitialTime(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getInitialTime();}else{ULog.warn("java_video","video not created");return 0;}
    }
    public static  boolean getLive(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isLive();}else{ULog.warn("java_video","video not created");return false;}
    }
    public static  boolean getLoop(long hostPtr){if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isLoop();}else{ULog.warn("java_video","video not created");return false;}
    }
    public static  String getObjectFit(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getObjectFit();}else{ULog.warn("java_video","video not created");return "";}
    }
    /**
     * Unlike the other getters, the fallback here is 1.0 rather than 0.
     */
    public static  double getPlaybackRate(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getPlaybackRate();}else{ULog.warn("java_video","video not created");return 1.0;}
    }
    public static  String getPoster(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getPoster();}else{ULog.warn("java_video","video not created");return "";}
    }
    public static  boolean getShowCenterPlayBtn(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isShowCenterPlayBtn();}else{ULog.warn("java_video","video not created");return false;}
    }
    public static  boolean getShowProgress(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isShowProgress();}else{ULog.warn("java_video","video not created");return false;}
    }
    public static  boolean getShowProgressInControlMode(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isShowProgressInControlMode();}else{ULog.warn("java_video","video not created");return false;}
    }
    /**
     * The empty-string fallback here is the same one used by the poster, objectFit and background
     * colour getters.
     */
    public static  String getSrc(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getSrc();}else{ULog.warn("java_video","video not created");return "";}
    }
    public static  boolean getUnderGameView(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isUnderGameView();}else{ULog.warn("java_video","video not created");return false;}
    }
    public static  int getWidth(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getWidth();}else{ULog.warn("java_video","video not created");return 0;}
    }
    /**
     * X is read from the Video's left margin, and setX writes through setLeftMargin, so the two
     * form a pair.
     */
    public static  int getX(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getLeftMargin();}else{ULog.warn("java_video","video not created");return 0;}
    }
    /**
     * Y pairs with the Video's top margin the same way X pairs with the left margin.
     */
    public static  int getY(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).getTopMargin();}else{ULog.warn("java_video","video not created");return 0;}
    }
    public static  boolean isMuted(long hostPtr){
if(videos.containsKey(hostPtr)){return videos.get(hostPtr).isMuted();}else{ULog.warn("java_video","video not created");return false;}
    }
    public static  void pause(long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).onHostForeground();
    }
    public static  void play(long hostPtr){
if(!videos.containsKey(hostPtr)){
ULog.warn("java_video","video not created");
return;}
videos.get(hostPtr).onHostBackground();
    }
    public static  void requestFullScreen(int direction , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setZOrder(direction);
    }
    public static  void seek(int pos , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setVolumeLevel(pos);
    }
    /**
     * Setters all share one shape: a missing pointer logs and returns before any Video is touched,
     * so the value passed in is dropped.
     */
    public static  void setAutoplay(boolean boolValue , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setAutoplay(boolValue);}
    /**
     * The colour string is forwarded to setBackgroundColorValue as given; no parsing or checking
     * happens at this level.
     */
    public static  void setBackgroundColor(String backgroundColor , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setBackgroundColorValue(backgroundColor);
    }
    public static  void setControls(boolean boolValue , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setControls(boolValue);
    }
    public static  void setEnablePlayGesture(boolean boolValue, long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setEnablePlayGesture(boolValue);
    }
    public static  void setEnableProgressGesture(boolean boolValue, long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setEnableProgressGesture(boolValue);
    }
    /**
     * Height is forwarded as an int with no bounds check, so 0 or negative sizes reach the Video
     * as given.
     */
    public static  void setHeight(int height , long hostPtr){
if(!videos.containsKey(hostPtr)){
	ULog.warn("java_video","video not created");
	return;
}
videos.get(hostPtr).setHeight(height);
    }
    /**
     * The int is forwarded to the Video's setInitialTime without conversion.
     */
    public static  void setInitialTime(int second , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setInitialTime(second);
    }
    public static  void setLive(boolean boolValue , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setLive(boolValue);
    }
    public static  void setLoop(boolean boolValue , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setLoop(boolValue);
    }
    public static  void setMuted(boolean boolValue, long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setMuted(boolValue);
    }
    /**
     * objectFit is passed through as an arbitrary string, with no check against a fixed set of
     * modes here.
     */
    public static  void setObjectFit(String objectFit , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setObjectFit(objectFit);
    }
    /**
     * The double is forwarded unchanged; there is no range check here, so 0 or negative values
     * reach the Video as given.
     */
    public static  void setPlaybackRate(double speed , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setPlaybackRate(speed);
    }
    public static  void setPoster(String poster , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setPoster(poster);
    }
    public static  void setShowCenterPlayBtn(boolean boolValue , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setShowCenterPlayBtn(boolValue);
    }
    public static  void setShowProgress(boolean boolValue, long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setShowProgress(boolValue);
    }
    public static  void setShowProgressInControlMode(boolean boolValue , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setShowProgressInControlMode(boolValue);
    }
    /**
     * The path is forwarded as given, with no null or existence check in this method.
     */
    public static  void setSrc(String filePath , long hostPtr){
if(!videos.containsKey(hostPtr)){
	ULog.warn("java_video","video not created");
	return;
}
videos.get(hostPtr).setSrc(filePath);
    }
    public static  void setUnderGameView(boolean boolValue , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
	videos.get(hostPtr).setUnderGameView(boolValue);
    }
    /**
     * Width takes the same unchecked path as setHeight and is read back through getWidth.
     */
    public static  void setWidth(int width , long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setWidth(width);
    }
    public static  void setX(int value, long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setLeftMargin(value);
    }
    public static  void setY(int value, long hostPtr){
if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
videos.get(hostPtr).setTopMargin(value);
    }
    public static  void stop(long hostPtr){
	if(!videos.containsKey(hostPtr)){ULog.warn("java_video","video not created");return;}
	videos.get(hostPtr).onHostDestroyed();
    }
}
