/*
 * Robolectric shadows that route the native methods of Host, Video and CameraController into
 * WebGLHostNative. Host natives receive the host pointer directly, and the two sensor callbacks
 * become named events carrying their values in order. Video and CameraController callbacks receive
 * no host pointer. They look up the current host and forward a named event with their arguments,
 * so these events go to whichever host Host.getCurrentHost returns when they fire.
 */
package com.u3d.webglhost;

import android.content.res.AssetManager;
import android.os.Bundle;

import com.u3d.webglhost.camera.CameraController;
import com.u3d.webglhost.script.GameInfo;
import com.u3d.webglhost.video.Video;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Binds the native methods of the WebGL host (libwebglhost.so) to its stand-in, WebGLHostNative (named with
 * instrumentedPackages=com.u3d.webglhost in src/test/resources/robolectric.properties). Natives not listed keep
 * Robolectric's default (no effect, default value).
 */
public final class WebGLHostShadows {

    /**
     * Holds only the nested shadow classes; no instance is created.
     */
    private WebGLHostShadows() {
    }

    /**
     * Gives 0 when no host is current, so video and camera events carry 0 in that case instead of
     * failing on null.
     */
    private static long currentHostPtr() {
        Host host = Host.getCurrentHost();
        return host == null ? 0 : host.getHostPtr();
    }

    /**
     * Extending ShadowViewGroup keeps the view-group shadow behaviour for the methods Host
     * inherits while only the listed natives are replaced.
     */
    @Implements(Host.class)
    public static class ShadowHost extends ShadowViewGroup {
        @RealObject
        private Host host;

        @Implementation
        protected long createHost(AssetManager assetManager, boolean reportPerf, boolean lazyCompile) {
            // The asset manager and both flags are dropped; WebGLHostNative decides the pointer
            // the host keeps.
            return WebGLHostNative.createHost(host);
        }

        @Implementation
        protected void destroyHost(long hostPtr) {
            WebGLHostNative.destroyHost(hostPtr);
        }

        @Implementation
        protected void setBootstrapInfo(long hostPtr, GameInfo info) {
            WebGLHostNative.setBootstrapInfo(hostPtr, info);
        }

        @Implementation
        protected void buildGameScript(String gameCodePath, long hostPtr) {
            WebGLHostNative.buildGameScript(gameCodePath, hostPtr);
        }

        @Implementation
        protected boolean checkScript(long hostPtr) {
            // The boolean comes from WebGLHostNative, so a test controls whether the script check
            // passes.
            return WebGLHostNative.checkScript(hostPtr);
        }

        @Implementation
        protected boolean mainloop(long hostPtr) {
            // The result of each main-loop step is whatever WebGLHostNative returns for this
            // pointer.
            return WebGLHostNative.mainloop(hostPtr);
        }

        @Implementation
        protected boolean isGameFirstFramePresented(long hostPtr) {
            return WebGLHostNative.isGameFirstFramePresented(hostPtr);
        }

        @Implementation
        protected void dispatchOnShow(long hostPtr) {
            WebGLHostNative.dispatchOnShow(hostPtr);
        }

        @Implementation
        protected void dispatchOnHide(long hostPtr) {
            WebGLHostNative.dispatchOnHide(hostPtr);
        }

        @Implementation
        protected void dispatchOnSensorChanged(long hostPtr, float azimuth, float pitch, float roll) {
            // Orientation values go out as a "deviceMotion" event in azimuth, pitch, roll order.
            WebGLHostNative.event(hostPtr, "deviceMotion", azimuth, pitch, roll);
        }

        @Implementation
        protected void dispatchOnAccelerometerChangeCallback(long hostPtr, float x, float y, float z) {
            // Accelerometer values go out as an "accelerometer" event in x, y, z order.
            WebGLHostNative.event(hostPtr, "accelerometer", x, y, z);
        }

        /**
         * The real method is static, so its shadow is static too.
         */
        @Implementation
        protected static void runCustomScriptInternal(long hostPtr, String script, long scriptId) {
            WebGLHostNative.runCustomScriptInternal(hostPtr, script, scriptId);
        }

        @Implementation
        protected static Bundle runCustomScriptSyncInternal(long hostPtr, String script) {
            // The Bundle from WebGLHostNative is returned unchanged as the synchronous script
            // result.
            return WebGLHostNative.runCustomScriptSyncInternal(hostPtr, script);
        }

        @Implementation
        protected static void onJavaResult(long hostPtr, int requestId, boolean success, int code, String message) {
            WebGLHostNative.onJavaResult(hostPtr, requestId, success, code, message);
        }
    }

    @Implements(Video.class)
    public static class ShadowVideo {
        @Implementation
        protected void invokeOnProgress(long id, int percent, float duration) {
            // Video event names start with "video.", and the player id comes before the other
            // arguments.
            WebGLHostNative.event(currentHostPtr(), "video.progress", id, percent, duration);
        }

        @Implementation
        protected void invokeOnEnded(long id) {
            WebGLHostNative.event(currentHostPtr(), "video.ended", id);
        }

        @Implementation
        protected void invokeOnTimeUpdate(long id, float currentTime, float duration) {
            WebGLHostNative.event(currentHostPtr(), "video.timeupdate", id, currentTime, duration);
        }

        @Implementation
        protected void invokeOnWaiting(long id) {
            WebGLHostNative.event(currentHostPtr(), "video.waiting", id);
        }

        @Implementation
        protected void invokeOnError(long id, String err) {
            WebGLHostNative.event(currentHostPtr(), "video.error", id, err);
        }
    }

    @Implements(CameraController.class)
    public static class ShadowCameraController {
        @Implementation
        protected static void invokeTakePhotoSuccessPromise(String tempPath, int width, int height, long cbId) {
            // The photo event carries path, width and height, with the callback id last; every
            // other camera event below puts the callback id first.
            WebGLHostNative.event(currentHostPtr(), "camera.photo", tempPath, width, height, cbId);
        }

        @Implementation
        protected static void invokeStartRecordSuccessPromise(long cbId) {
            WebGLHostNative.event(currentHostPtr(), "camera.recordStarted", cbId);
        }

        @Implementation
        protected static void invokeStartRecordFailPromise(long cbId) {
            WebGLHostNative.event(currentHostPtr(), "camera.recordStartFailed", cbId);
        }

        @Implementation
        protected static void invokeStopRecordSuccessPromise(long cbId, String thumbnail, String video) {
            // A stop-record event carries the callback id first, then the thumbnail and then the
            // video.
            WebGLHostNative.event(currentHostPtr(), "camera.recordStopped", cbId, thumbnail, video);
        }

        @Implementation
        protected static void invokeStopRecordFailPromise(long cbId) {
            WebGLHostNative.event(currentHostPtr(), "camera.recordStopFailed", cbId);
        }

        @Implementation
        protected static void invokeOnStopCallback(long cbId) {
            WebGLHostNative.event(currentHostPtr(), "camera.stopped", cbId);
        }
    }
}
