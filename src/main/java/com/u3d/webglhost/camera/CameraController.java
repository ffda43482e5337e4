/*
 * Drives a CameraX camera for the host: it inflates a preview view into the host layer, binds
 * preview, still-capture and video use cases, and reports results to native code through the
 * static native invoke methods, keyed by a callback id. All state lives in static fields shared by
 * every method, so startCamera must run first, and most other entry points return early or report
 * back while those fields are still null. View and binding work is posted to the main looper, so
 * it runs after the calling method returns. A recording is stopped by first taking a thumbnail
 * photo and then closing the recording, and the recorder's Finalize event delivers the final
 * result.
 */
package com.u3d.webglhost.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.u3d.webglhost.Host;
import com.u3d.webglhost.HostManager;
import com.u3d.webglhost.R;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

public class CameraController {
    /**
     * Shared by all methods: startCamera fills these, setDevicePosition replaces videoCapture, and
     * destroy drops the capture use cases.
     */
    public static LinearLayout previewLayout;
    public static Preview preview;
    public static ImageCapture imageCapture;
    public static VideoCapture<Recorder> videoCapture;
    public static ProcessCameraProvider cameraProvider;
    public static CameraSelector cameraSelector;
    public static CameraOptions cameraOptions;

    /**
     * Request code passed to ActivityCompat.requestPermissions when startCamera finds the camera
     * permission missing.
     */
    public static final int cameraPermissionRequestCode = 100;
    /**
     * Path, relative to the user temp directory, of the thumbnail taken by the last stopRecord; it
     * is empty when no image capture was available.
     */
    private static String photoPath;

    public static String getVideoPath() {
        return videoPath;
    }

    /**
     * Path, relative to the user temp directory, of the latest recording file, set by startRecord
     * and reported when the recording finalizes.
     */
    private static String videoPath;
    public static void applyFlashMode(ImageCapture imageCapture, CameraOptions cameraOptions) {
        setFlashMode(imageCapture, cameraOptions);
    }

    public static CameraSelector getCameraSelector(CameraOptions cameraOptions) {
        return buildCameraSelector(cameraOptions);
    }
    /**
     * BACK and any other value pick the default back camera, so only FRONT selects the front one.
     */
    private static CameraSelector buildCameraSelector(CameraOptions cameraOptions) {
        CameraSelector cameraSelector;
        switch (cameraOptions.getDevicePosition()) {
            case FRONT:
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                break;
            case BACK:
            default:
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                break;
        }
        return cameraSelector;
    }
    public static String getPhotoPath() {
        return photoPath;
    }
    /**
     * Active recording handle, set to null once stopRecord has closed it or after a failed
     * finalize; the Finalize handler uses this to tell those cases apart.
     */
    private static Recording recording;
    /**
     * True from startRecord until the recording is stopped or fails, and it blocks a second
     * startRecord.
     */
    private static boolean isRecording;
    /**
     * Callback id of the pending stopRecord, read later by the Finalize handler in startRecord's
     * listener.
     */
    private static long stopCbId;
    public static Recording setRecording(Recording recording1){
        recording = recording1;
        return recording;
    }
    /**
     * Returns the value it stores, not the previous state.
     */
    public static boolean setRecordingState(boolean recording1){
        isRecording = recording1;
        return recording1;
    }

    /**
     * ON and OFF map directly, and any other flash setting falls back to automatic flash.
     */
    private static void setFlashMode(ImageCapture imageCapture, CameraOptions cameraOptions) {
        switch (cameraOptions.getFlash()) {
            default:
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                break;
            case ON:
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                break;
            case OFF:
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                break;
        }
    }
    public static Recording getRecording(){
        return recording;
    }
    /**
     * Does nothing if the camera was never started. Otherwise the teardown runs later on the main
     * thread: it detaches the preview layout, unbinds all use cases, drops the capture use cases
     * and detaches the preview surface, while previewLayout and preview themselves stay set.
     */
    public static void destroy() {
        if(previewLayout == null){
            return;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup)previewLayout.getParent();
                if(parent != null)
                    parent.removeView(previewLayout);
                if(cameraProvider != null)
                    cameraProvider.unbindAll();
                if(imageCapture != null)
                    imageCapture = null;
                if(videoCapture != null)
                    videoCapture = null;
                preview.setSurfaceProvider(null);
            }
        });
    }

    /**
     * Implemented in native code; each reports the outcome of the request identified by cbId, and
     * the paths passed in are relative to the user temp directory.
     */
    public static native void invokeTakePhotoSuccessPromise(String tempPath, int width, int height, long cbId);

    public static native void invokeStartRecordSuccessPromise(long cbId);

    public static native void invokeStartRecordFailPromise(long cbId);

    public static native void invokeStopRecordSuccessPromise(long cbId, String thumbnail, String video);

    public static native void invokeStopRecordFailPromise(long cbId);

    public static native void invokeOnStopCallback(long cbId);

    /**
     * Only "back" or "front" are accepted; any other string is logged and leaves the position
     * unchanged, so no rebind happens. It returns early until startCamera has set up the capture,
     * or when there is no current activity.
     */
    public static void setDevicePosition(String devicePosition) {
        if(cameraProvider == null || imageCapture == null){
            return;
        }
        Activity activity = Host.getCurrentHost().getCurrentActivity();
        if(activity == null)
            return;
        DevicePosition devicePositionD1 = cameraOptions.getDevicePosition();
        if (devicePosition.equals("back")) {
            devicePositionD1 = DevicePosition.BACK;
        }
        else if(devicePosition.equals("front")) {
            devicePositionD1 = DevicePosition.FRONT;
        }else{
            ULog.info("java_camera", "unknown camera devicePosition");
        }
        // Example: the camera is on BACK and "front" arrives, so the option becomes FRONT and a
        // fresh VideoCapture is created before the rebind; passing the current position skips all
        // of this.
        if(devicePositionD1 != cameraOptions.getDevicePosition()){
            cameraOptions.setDevicePosition(devicePositionD1);

            videoCapture = VideoCapture.withOutput(new Recorder.Builder().build());
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // destroy may have cleared the use cases before this posted task runs.
                    if(imageCapture == null || videoCapture == null)
                        return;
                    CameraSelector cameraSelector = getCameraSelector(cameraOptions);
                    cameraProvider.unbindAll();
                    // Rebinds the use cases one by one, without the UseCaseGroup viewport that
                    // startCamera sets.
                    cameraProvider.bindToLifecycle((LifecycleOwner) activity, cameraSelector, preview, imageCapture, videoCapture);
                }
            });
        }
    }
    /**
     * Coordinates arrive in logical units and are scaled by the host pixel ratio: with a ratio of
     * 2.0, x=10 and w=150 give a left margin of 20 and a width of 300 pixels. The cast truncates,
     * so a ratio of 2.5 with y=3 gives 7.
     */
    public static void setPositionAndSize(int x, int y, int w, int h) {
        if(previewLayout == null){
            return;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
                layoutParams.leftMargin = (int) (x * HostManager.getPixelRatio());
                layoutParams.topMargin = (int) (y * HostManager.getPixelRatio());
                layoutParams.width = (int) (w * HostManager.getPixelRatio());
                layoutParams.height = (int) (h * HostManager.getPixelRatio());
                previewLayout.setLayoutParams(layoutParams);
            }
        });
    }
    /**
     * Returns false when there is no context or activity. It also returns false after requesting
     * the permission when the camera is not granted, though cameraOptions has already been
     * replaced by then. True only means the setup was posted to the main thread; binding finishes
     * later and its errors are only printed.
     */
    @SuppressLint("RestrictedApi")
    public static boolean startCamera(CameraOptions cameraOptions1) {
        if (Host.getCurrentHost().getContext() == null) {
            return false;
        }
        Activity activity = Host.getCurrentHost().getCurrentActivity();
        if (activity == null){
            return false;
        }
        cameraOptions = cameraOptions1;
        if(!HostManager.getCameraGranted()){
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, cameraPermissionRequestCode);
            ULog.info("java_camera", "don't hava camera permissions");
            return false;
        }

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imageCapture = new ImageCapture.Builder()
                        .build();
                applyFlashMode(imageCapture, cameraOptions1);
                // Crops stills to the requested width-to-height ratio, e.g. 300 by 150 gives 2:1.
                imageCapture.setCropAspectRatio(new Rational(cameraOptions1.getWidth(), cameraOptions1.getHeight()));
                videoCapture = VideoCapture.withOutput(new Recorder.Builder().build());
                imageCapture.setCropAspectRatio(new Rational(cameraOptions1.getWidth(), cameraOptions1.getHeight()));
                LinearLayout content = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.camera_view, null);
                PreviewView previewView = (PreviewView)content.findViewById(R.id.previewView);
                // The view is sized and placed from the options in dp converted to pixels, unlike
                // setPositionAndSize, which scales by the host pixel ratio.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(cameraOptions1.getWidth()), DensityUtil.dpToPx(cameraOptions1.getHeight()));
                layoutParams.leftMargin = DensityUtil.dpToPx(cameraOptions1.getX());
                layoutParams.topMargin = DensityUtil.dpToPx(cameraOptions1.getY());
                content.setLayoutParams(layoutParams);
                // Removes any layout left by an earlier start so that repeated calls do not stack
                // preview views.
                if(previewLayout != null && previewLayout.getParent() != null)
                    ((ViewGroup)previewLayout.getParent()).removeView(previewLayout);
                Host.getCurrentHost().addViewToHostLayer(content);

                preview = new Preview.Builder()
                        .build();
                previewLayout = content;
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Grouping the three use cases with the preview view's viewport gives them one
                // shared crop that matches what the preview shows.
                UseCaseGroup useCaseGroup = new UseCaseGroup.Builder()
                        .addUseCase(preview)
                        .addUseCase(imageCapture)
                        .addUseCase(videoCapture)
                        .setViewPort(previewView.getViewPort(preview.getTargetRotation()))
                        .build();

                CameraSelector cameraSelector = getCameraSelector(cameraOptions1);

                // The provider arrives asynchronously; the listener runs on the main executor and
                // replaces any earlier binding with this group.
                ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
                cameraProviderFuture.addListener(()->{
                    try {
                        cameraProvider = cameraProviderFuture.get();
                        cameraProvider.unbindAll();
                        cameraProvider.bindToLifecycle((LifecycleOwner) activity, cameraSelector, useCaseGroup);
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }, ContextCompat.getMainExecutor(activity));
            }
        });
        return true;
    }

    /**
     * Ignored, with no callback, before the camera has started or while a recording is active. The
     * file is named from a timestamp to the second, and videoPath is stored relative to the user
     * temp directory.
     */
    public static void startRecord(long cbId) {
        if(videoCapture == null || isRecording){
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        File imageDir = new File(Host.getCurrentHost().gameInfo.userTempPath + "/camera/videos/");
        if (!imageDir.exists())
            imageDir.mkdirs();

        File imageFile = new File(imageDir, dateFormat.format(new Date()) + ".mp4");
        videoPath = "/camera/videos/" + imageFile.getName();
        FileOutputOptions fileOutputOptions = new FileOutputOptions.Builder(imageFile).build();
        // Events arrive on the main executor. Start resolves the start request. Finalize settles
        // either the stop request, using stopCbId and the thumbnail path, or the start request
        // when it ends with an error while recording is still set. Any event other than Start,
        // Finalize, Status, Pause or Resume counts as a start failure.
        recording = videoCapture.getOutput().prepareRecording(Host.getCurrentHost().getContext(), fileOutputOptions).start(ContextCompat.getMainExecutor(Host.getCurrentHost().getContext()),new Consumer<VideoRecordEvent>() {
            // Records whether Start was seen, so that a finalize error before it counts as a
            // failed start.
            private boolean started;

            @Override
            public void accept(VideoRecordEvent videoRecordEvent) {
                if (videoRecordEvent instanceof VideoRecordEvent.Start) {
                    started = true;
                    invokeStartRecordSuccessPromise(cbId);
                } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
                    VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) videoRecordEvent;
                    if (!finalizeEvent.hasError()) {
                        invokeStopRecordSuccessPromise(stopCbId, getPhotoPath(), getVideoPath());
                    } else if (getRecording() == null) {
                        invokeStopRecordFailPromise(stopCbId);
                        invokeOnStopCallback(stopCbId);
                    } else {
                        // The recording ended with an error on its own; clearing the state lets a
                        // new startRecord proceed.
                        setRecording(null);
                        setRecordingState(false);
                        if (!started)
                            invokeStartRecordFailPromise(cbId);
                        invokeOnStopCallback(cbId);
                    }
                }else if (!(videoRecordEvent instanceof VideoRecordEvent.Status || videoRecordEvent instanceof VideoRecordEvent.Pause || videoRecordEvent instanceof VideoRecordEvent.Resume)){
                    invokeStartRecordFailPromise(cbId);
                    invokeOnStopCallback(cbId);
                }
                if (videoRecordEvent instanceof VideoRecordEvent.Status) {
                    VideoRecordEvent.Status statusEvent = (VideoRecordEvent.Status) videoRecordEvent;
                }
            }
        });
        // Set right after start and before the Start event arrives, so a quick second call is
        // rejected.
        isRecording = true;
    }

    /**
     * Fails at once when nothing is recording. Otherwise it first takes a JPEG thumbnail into the
     * videos directory and closes the recording only after that image is saved; the outcome then
     * arrives through the Finalize event in startRecord's listener.
     */
    public static void stopRecord(long cbId) {
        if(recording == null || isRecording == false){
            invokeStopRecordFailPromise(cbId);
            invokeOnStopCallback(cbId);
            return;
        }
        File imageDir = new File(Host.getCurrentHost().gameInfo.userTempPath + "/camera/videos/");
        if (!imageDir.exists())
            imageDir.mkdirs();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        File photoFile = new File(imageDir, dateFormat.format(new Date()) + ".jpg");
        photoPath = "/camera/videos/" + photoFile.getName();
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        // Stored before the capture so the Finalize handler can report to this request.
        stopCbId = cbId;
        if(imageCapture != null) {
            imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(Host.getCurrentHost().getContext()), new ImageCapture.OnImageSavedCallback() {
                @Override
                public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                    // The recording may have ended with an error while the photo was taken.
                    if (getRecording() == null) {
                        invokeStopRecordFailPromise(cbId);
                        invokeOnStopCallback(cbId);
                        return;
                    }
                    // Closing triggers the Finalize event; clearing recording here makes that
                    // handler treat an error as a failed stop.
                    getRecording().close();
                    setRecording(null);
                    setRecordingState(false);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    invokeStopRecordFailPromise(cbId);
                    invokeOnStopCallback(cbId);
                }
            });
        } else {
            // Without image capture there is no thumbnail, so the recording is closed directly and
            // an empty thumbnail path is reported.
            photoPath = "";
            getRecording().close();
            setRecording(null);
            setRecordingState(false);
        }
    }

    /**
     * Without options nothing is reported; with options but no image capture it resolves with an
     * empty path. The reported width and height always come from the options, not from the saved
     * image.
     */
    public static void takePhoto(String quality, long cbId) {
        if(cameraOptions == null){
            return;
        }
        if(imageCapture == null){
            invokeTakePhotoSuccessPromise("",cameraOptions.getWidth(), cameraOptions.getHeight(), cbId);
            return;
        }
        // Create time-stamped output file to hold the image
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // 设置图片保存目录
        File imageDir = new File(Host.getCurrentHost().gameInfo.userTempPath + "/camera/images/");
        if (!imageDir.exists())
            imageDir.mkdirs();

        // 创建图片文件
        final File photoFile = new File(imageDir, dateFormat.format(new Date()) + ".jpg");
        ULog.info("java_camera", photoFile.getAbsolutePath());

        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(Host.getCurrentHost().getContext()), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                // Front-camera shots are mirrored by decoding the saved file, flipping it with a
                // scale of -1 on x and rewriting it in place as a JPEG at quality 100, unless the
                // output metadata already marks it as reversed.
                if(cameraOptions.getDevicePosition() == DevicePosition.FRONT){
                    if(!outputOptions.getMetadata().isReversedHorizontal()) {
                        Bitmap originalBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                        // 检查Bitmap是否为空
                        if (originalBitmap == null) {
                            // Throwing here ends the callback before the success promise is sent.
                            throw new IllegalArgumentException("Original bitmap is null");
                        }
                        // 创建一个新的Matrix对象，并设置镜像翻转
                        Matrix matrix = new Matrix();
                        matrix.postScale(-1, 1);

                        // 创建一个新的Bitmap对象，该对象是原始Bitmap的镜像翻转结果
                        Bitmap mirrorBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                        // 检查Bitmap和文件是否为空
                        if (mirrorBitmap == null || photoFile == null) {
                            ULog.error("BitmapUtils","Bitmap or file is null");
                        } else {
                            FileOutputStream fos = null;
                            try {
                                // 创建文件输出流
                                fos = new FileOutputStream(photoFile);

                                // 将Bitmap压缩为JPEG格式，并写入文件
                                mirrorBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                // 强制刷新输出流，确保数据写入文件
                                fos.flush();

                            } catch (IOException e) {
                                ULog.error("BitmapUtils","Error saving bitmap to file", e);
                            } finally {
                                // 关闭流，释放资源
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        ULog.error("BitmapUtils","Error closing file output stream", e);

                                    }
                                }
                            }
                        }
                    }
                }
                // The path is relative to the user temp directory; failures while rewriting the
                // mirrored file are only logged, so success is still reported.
                invokeTakePhotoSuccessPromise("/camera/images/" + photoFile.getName(), cameraOptions.getWidth(), cameraOptions.getHeight(), cbId);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // A failed capture only sends the stop callback, and no take-photo promise is
                // resolved.
                invokeOnStopCallback(cbId);
            }
        });
    }
}
