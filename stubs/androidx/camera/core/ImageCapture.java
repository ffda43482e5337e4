/*
 * Output options exist here only in their file form. The flash mode set on the use case is never
 * read when a picture is taken, unlike CameraX, which fires the flash according to that mode.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Rational;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's still-capture use case (CameraX is not served; the camera device is not rebuilt):
 * a bound capture saves a plain grey JPEG of the crop's aspect ratio to the requested file; an unbound one
 * reports an error.
 */
public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    private int flashMode = FLASH_MODE_OFF;
    private Rational cropAspectRatio;

    private ImageCapture() {
    }

    /**
     * Any value is stored here, unlike CameraX, whose setter throws IllegalArgumentException for
     * an unknown flash mode.
     */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void setCropAspectRatio(Rational aspectRatio) {
        this.cropAspectRatio = aspectRatio;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (!isBound()) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
            return;
        }
        int width = 640;
        int height = cropAspectRatio == null || cropAspectRatio.getNumerator() <= 0
                ? 480 : Math.max(1, width * cropAspectRatio.getDenominator() / cropAspectRatio.getNumerator());
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        File file = options.getFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(file))));
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        public final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }

    public static final class Metadata {
        /** The stand-in camera saves pictures as the sensor sees them, never mirrored. */
        public boolean isReversedHorizontal() {
            return false;
        }
    }

    public static final class OutputFileOptions {
        private final File file;
        private final Metadata metadata = new Metadata();

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }
}
