/*
 * Captures the current activity's window as a stream of base64 PNG frames and hands each one to
 * the host as a JSON screencast event. startScreencast allocates the per-session buffers, finds
 * the decor view, fixes a scale and schedules one ScreencastTask on a single thread. Each run
 * draws texture and surface view content from the capture thread, then has the main thread draw
 * the whole hierarchy on top while it waits. The frame is then scaled, encoded and passed to
 * sendFrame, which serializes it into a reusable direct buffer. Bitmaps are shared across frames
 * through a static size-matched pool guarded by one lock, and stopScreencast shuts the scheduler
 * down and clears running.
 */
package com.u3d.webglhost.inspector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.u3d.webglhost.Host;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScreencastCapturer {
    /**
     * startScreencast multiplies this by 20, so frames are scheduled with a 100 ms delay between
     * runs.
     */
    private static final long minFrameInterval = 5; // 最小帧间隔 ms
    /**
     * Lower bound applied in computeScale, so frames are never shrunk below 40% of the view size.
     */
    private static final float minScale = 0.4f; // 最小缩放倍数

    /**
     * Hard cap of 8 MiB on frameBuffer growth; ensureWritable throws for any frame that needs
     * more.
     */
    private static final int FRAME_BUFFER_MAX_CAPACITY = 8 * 1024 * 1024;
    /**
     * Below this 4 MiB size the buffer grows to powers of two; above it, growth goes in 4 MiB
     * steps.
     */
    private static final int FRAME_BUFFER_CAPACITY_THRESHOLD = 4 * 1024 * 1024;

    private static final Object bitmapPoolLock = new Object();

    /**
     * The keys of the WeakHashMap are weak, so a pooled bitmap can still be garbage collected. The
     * set is touched only while holding bitmapPoolLock.
     */
    private static final Set<Bitmap> bitmapPool = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());

    /**
     * One task instance is reused for every scheduled run.
     */
    private final ScreencastTask captureTask = new ScreencastTask();
    private ScheduledExecutorService scheduler; // 抓图调度器
    private Page.ScreencastParams params; // 抓图参数

    private View captureView;

    /**
     * Set by startScreencast and stopScreencast; while it is false, a scheduled run returns
     * without capturing.
     */
    private boolean running;

    /**
     * Fixed once per session from the view size at start time; captureFrame skips scaling when it
     * equals 1.
     */
    private float scale;

    private Paint paint;

    private ByteArrayOutputStream encodedBytes;

    /**
     * Starts as a 512 KiB direct buffer in startScreencast and may be replaced by a larger one in
     * sendFrame.
     */
    private ByteBuffer frameBuffer;
    private Gson gson;
    private StringBuilder jsonBuilder;

    /**
     * Both objects are overwritten and resent for every frame instead of being allocated anew.
     */
    private Page.ScreencastFrameEvent frameEvent = new Page.ScreencastFrameEvent();
    private Page.ScreencastFrameEventMetadata frameMetadata = new Page.ScreencastFrameEventMetadata();

    /**
     * Read once at construction and copied into every frame's metadata.
     */
    private final int deviceWidth = DisplayUtil.getScreenWidth();

    private final int deviceHeight = DisplayUtil.getScreenHeight();

    public void stopScreencast() {
        ULog.log("Host_Inspector", "Stopping screencast");
        // A second call finds the scheduler already shut down and only resets the fields below.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();

            try {
                // Allows a capture in progress up to 10 seconds to finish before running tasks are
                // interrupted.
                if (!scheduler.awaitTermination(10, TimeUnit.SECONDS)) {
                    // 强制关闭
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
                // Restores the interrupt status that awaitTermination cleared.
                Thread.currentThread().interrupt();
            }
        }
        running = false;

        // Only these two are dropped; gson, jsonBuilder and frameBuffer stay allocated until the
        // next start replaces them.
        encodedBytes = null;
        paint = null;
    }

    /**
     * Runs on the scheduler thread and captures captureView whenever running is still true.
     */
    public class ScreencastTask implements Runnable {

        private ScreencastTask() {
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }

            captureFrame(captureView);
        }
    }


    /**
     * Returns null when there is no current host or no current activity; otherwise returns the
     * activity window's top-level view.
     */
    private View findDecorView() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return null;
        }

        Activity activity = host.getCurrentActivity();
        if (activity == null) {
            return null;
        }

        return activity.getWindow().getDecorView();
    }

    public void startScreencast(Page.ScreencastParams params) {
        ULog.log("Host_Inspector", "Starting screencast");
        this.params = params;
        // running and the buffers are set before the view lookup, so when no view is found the
        // flag stays true but no scheduler is created.
        running = true;

        encodedBytes = new ByteArrayOutputStream();
        paint = createPaint();
        gson = new Gson();
        jsonBuilder = new StringBuilder();
        frameBuffer = ByteBuffer.allocateDirect(1024 * 512);

        captureView = findDecorView();
        if (captureView == null) {
            ULog.error("Host_Inspector", "The view to be captured is null");
            return;
        }

        computeScale(captureView);

        // 单线程而不用线程池
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, the 100 ms pause starts after each capture ends, so slow frames push
        // later ones back rather than overlapping.
        scheduler.scheduleWithFixedDelay(captureTask, 0, minFrameInterval * 20, TimeUnit.MILLISECONDS);
    }

    /**
     * Anti-aliasing, filtering and dithering smooth bitmaps drawn under scale or rotation.
     */
    private static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        return paint;
    }

    private static void drawBackground(Canvas canvas, View view, float alpha) {
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {
            // Alpha maps to a layer opacity of 0 to 255, e.g. 0.5 rounds to 128.
            canvas.saveLayerAlpha(null, Math.round(alpha * 255));
            bgDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Skips children that are not VISIBLE and dispatches by type, so texture and surface views are
     * copied as bitmaps rather than drawn through View.draw.
     */
    private static void drawChildren(Canvas canvas, ViewGroup vg, Paint paint, float alpha) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View childView = vg.getChildAt(i);

            if (childView.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (childView instanceof TextureView) {
                drawTextureView(canvas, (TextureView) childView, paint, alpha);
            } else if (childView instanceof SurfaceView) {
                drawSurfaceView(canvas, (SurfaceView) childView, paint, alpha);
            } else {
                drawView(canvas, childView, paint, alpha);
            }
        }
    }

    // Draws a view with its own alpha multiplied by the parent's, recursing into view groups
    private static void drawView(Canvas canvas, View view, Paint paint, float parentAlpha) {
        // Alpha compounds down the tree, e.g. a 0.5 view inside a 0.8 parent draws at 0.4.
        float alpha = view.getAlpha() * parentAlpha;
        // Each save here is paired with the restore at the end, so the matrix and clip changes
        // stay within this view.
        canvas.save();
        applyViewMatrix(canvas, view);

        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            int scrollX = scrollView.getScrollX();
            int scrollY = scrollView.getScrollY();
            // Limits drawing to the visible window of the scrolled content, e.g. scrollY 300 with
            // height 800 keeps y from 300 to 1100.
            canvas.clipRect(scrollX, scrollY, scrollView.getWidth() + scrollX, scrollView.getHeight() + scrollY);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            drawBackground(canvas, view, alpha);
            drawChildren(canvas, vg, paint, alpha);
        } else {
            drawViewLayer(canvas, view, paint, alpha);
        }
        canvas.restore();
    }

    private static void drawViewLayer(Canvas canvas, View view, Paint paint, float alpha) {
        canvas.saveLayerAlpha(null, Math.round(alpha * 255));
        view.draw(canvas);
        canvas.restore();
    }

    /**
     * Allocates a fresh ARGB_8888 bitmap on each call rather than taking one from the pool.
     */
    private static void drawTextureView(Canvas canvas, TextureView textureView, Paint paint, float alpha) {
        textureView.setOpaque(false);

        Bitmap bitmap = Bitmap.createBitmap(textureView.getWidth(), textureView.getHeight(), Bitmap.Config.ARGB_8888);

        bitmap = textureView.getBitmap(bitmap);

        canvas.save();
        applyViewMatrix(canvas, textureView);
        paint.setAlpha(Math.round(alpha * 255));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * Returns when the surface is not valid. Otherwise it asks PixelCopy for the pixels, delivers
     * the result on the main thread and waits up to 5 seconds. If the request throws, it draws the
     * view's drawing cache instead.
     */
    private static void drawSurfaceView(Canvas canvas, SurfaceView surfaceView, Paint paint, float alpha) {
        if (surfaceView == null || !surfaceView.getHolder().getSurface().isValid()) {
            return;
        }

        final CountDownLatch latch = new CountDownLatch(1);

        final Bitmap bitmap = obtainBitmap(surfaceView.getWidth(), surfaceView.getHeight());
        try {
            PixelCopy.request(surfaceView, bitmap, copyResult -> onSurfaceCopied(canvas, surfaceView, paint, alpha, bitmap, latch, copyResult), new Handler(Looper.getMainLooper()));

            // If this ran on the main thread, the callback posted to the main looper could not run
            // until the wait ended.
            latch.await(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            ULog.logException("Host_Inspector", "Cannot PixelCopy for " + surfaceView, e);
            drawSurfaceCache(canvas, surfaceView, paint, alpha);
        }
    }

    /**
     * Runs on the main thread; it draws the copied pixels at the view's position, returns the
     * bitmap to the pool and then releases the waiting thread.
     */
    private static void onSurfaceCopied(Canvas canvas, SurfaceView surfaceView, Paint paint, float alpha, Bitmap bitmap, CountDownLatch latch, int copyResult) {
        canvas.save();
        applyViewMatrix(canvas, surfaceView);
        paint.setAlpha(Math.round(alpha * 255));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
        poolBitmap(bitmap);
        latch.countDown();
    }

    private static void drawSurfaceCache(Canvas canvas, SurfaceView surfaceView, Paint paint, float alpha) {
        // Nothing is drawn when the view has no drawing cache.
        Bitmap cacheBitmap = surfaceView.getDrawingCache();

        if (cacheBitmap != null) {
            canvas.save();
            applyViewMatrix(canvas, surfaceView);
            paint.setAlpha(Math.round(alpha * 255));
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    /**
     * Translates the canvas to the view's position (including padding and scroll)
     * and then applies the view's own transformation matrix.
     */
    private static void applyViewMatrix(Canvas canvas, @NonNull View view) {
        Matrix viewMatrix = view.getMatrix();

        Matrix m = new Matrix();

        // E.g. left 10, paddingLeft 4 and scrollX 2 give an x translation of 12.
        m.setTranslate(view.getLeft() + view.getPaddingLeft() - view.getScrollX(), view.getTop() + view.getPaddingTop() - view.getScrollY());

        canvas.concat(m);

        canvas.concat(viewMatrix);
    }

    /**
     * Returns only leaf views, in depth-first child order; groups themselves are left out, and an
     * empty group contributes nothing.
     */
    private List<View> collectViews(@NonNull View view) {
        if (!(view instanceof ViewGroup)) {
            List<View> list = new ArrayList<>();
            list.add(view);
            return list;
        }
        List<View> list = new ArrayList<>();
        ViewGroup vg = (ViewGroup) view;
        for (int i = 0; i < vg.getChildCount(); i++) {
            list.addAll(collectViews(vg.getChildAt(i)));
        }
        return list;
    }

    /**
     * First pass: texture and surface leaves are copied into the canvas on the calling thread.
     * Second pass: the main thread draws the whole tree in a layer over them, so ordinary views
     * end up on top of the copied pixels.
     */
    private void drawViewHierarchy(Canvas canvas, View vg, final Paint paint) {

        for (final View v : collectViews(vg)) {
            if (v instanceof TextureView) {
                if (v.getVisibility() != View.VISIBLE) {
                    continue;
                }

                TextureView textureView = (TextureView) v;
                textureView.setOpaque(false);

                // The pooled bitmap is sized to the view, and getBitmap fills it in place.
                Bitmap bitmap = textureView.getBitmap(obtainBitmap(v.getWidth(), v.getHeight()));

                final int count = canvas.save();
                // buildViewMatrix leaves one unrestored save per ancestor level, so restoreToCount
                // to the count taken above is what undoes them all.
                buildViewMatrix(canvas, vg, v);

                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.restoreToCount(count);
                poolBitmap(bitmap);
            } else if (v instanceof SurfaceView) {
                SurfaceView sv = (SurfaceView) v;

                final CountDownLatch latch = new CountDownLatch(1);

                // 需要根据surfaceView缩放
                final Bitmap bitmap = obtainBitmap(v.getWidth(), v.getHeight());

                try {
                    PixelCopy.request(sv, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            // Locking on the same latch as the capture thread means the callback
                            // either draws completely or not at all.
                            synchronized (latch) {
                                // Skipped when the capture thread has stopped waiting.
                                if (latch.getCount() == 0) {
                                    return;
                                }
                                final int count = canvas.save();
                                buildViewMatrix(canvas, vg, v);

                                canvas.drawBitmap(bitmap, 0, 0, paint);

                                canvas.restoreToCount(count);
                                recycleBitmap(bitmap);

                                latch.countDown();
                            }
                        }
                    }, new Handler(Looper.getMainLooper()));

                    // 阻塞，等待完成
                    latch.await(5, TimeUnit.SECONDS);
                    // Counting down under the lock after the wait, whether it completed or timed
                    // out, makes a late callback return without touching the canvas.
                    synchronized (latch) {
                        latch.countDown();
                    }
                } catch (Exception e) {
                    // Exceptions from the request or an interrupted wait are logged, and that
                    // surface is left out of the frame.
                    ULog.logException("Host_Inspector", "Cannot PixelCopy for " + sv, e);
                }
            }

        }

        // The hierarchy is drawn on the main thread while this thread waits.
        final CountDownLatch drawLatch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (drawLatch) {
                if (drawLatch.getCount() == 0) {
                    return;
                }
                // saveLayer with the paint draws the tree offscreen; restore then composites it
                // onto the canvas.
                canvas.saveLayer(null, paint);
                vg.draw(canvas);
                canvas.restore();
                drawLatch.countDown();
            }
        });
        try {
            // There is no timeout, so this waits for as long as the main thread takes to run the
            // posted draw.
            drawLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (drawLatch) {
            // If the wait was interrupted, this count-down makes a later main-thread run skip the
            // draw.
            drawLatch.countDown();
        }
    }

    /**
     * view must be a descendant of root, because the parent walk stops only on reaching root. The
     * chain is reversed so that transforms apply from the outermost ancestor inward. Each level is
     * applied to the canvas and mirrored into the returned matrix.
     */
    private Matrix buildViewMatrix(Canvas canvas, @NonNull View root, @NonNull View view) {
        Matrix m = new Matrix();

        LinkedList<View> queue = new LinkedList<>();
        View v = view;

        do {
            queue.add(v);
            v = (View) v.getParent();
        } while (v != root);

        Collections.reverse(queue);
        for (View v2 : queue) {
            // These saves are not restored here; the caller's restoreToCount removes them.
            canvas.save();

            // Padding is not added, since each view's position already includes its parent's padding.
            final float xc = v2.getLeft() + v2.getTranslationX();
            final float yc = v2.getTop() + v2.getTranslationY();
            canvas.translate(xc, yc);

            canvas.rotate(v2.getRotation(), v2.getPivotX(), v2.getPivotY());
            canvas.scale(v2.getScaleX(), v2.getScaleY());

            m.postTranslate(xc, yc);
            m.postRotate(v2.getRotation(), v2.getPivotX(), v2.getPivotY());
            m.postScale(v2.getScaleX(), v2.getScaleY());
        }

        return m;
    }

    /**
     * Throws for a zero-sized view, and a scheduled task that throws gets no further runs from the
     * executor. A valid view passes through drawing, optional scaling, encoding to base64 PNG and
     * sending.
     */
    private void captureFrame(@NonNull final View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        if (width <= 0 || height <= 0) {
            throw new RuntimeException("Impossible to snapshot the view: view is invalid");
        }

        // 缩放,转为RGB_565
        Bitmap canvasBitmap = obtainBitmap(width, height);
        Canvas canvas = new Canvas(canvasBitmap);

        // 使用RGB_565编码, 需要支持透明就用ARGB
        drawViewHierarchy(canvas, view, paint);

        Bitmap bitmap;

        // E.g. scale 0.5 on a 1080x2340 view yields a new 540x1170 bitmap; at scale 1 the canvas
        // bitmap is encoded directly.
        if (this.scale != 1) {
            Matrix matrix = new Matrix();

            matrix.postScale(scale, scale);

            bitmap = Bitmap.createBitmap(canvasBitmap, 0, 0, width, height, matrix, true);
        } else {
            bitmap = canvasBitmap;
        }

        encodedBytes.reset();
        // NO_WRAP keeps the base64 text free of line breaks, and close() flushes the final padded
        // group.
        Base64OutputStream base64OutputStream = new Base64OutputStream(encodedBytes, Base64.NO_WRAP);
        // PNG is lossless, so params.quality does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, params.quality, base64OutputStream);
        try {
            base64OutputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Pooled once encoded, so the next frame of the same size reuses it.
        poolBitmap(bitmap);

        // 发送截屏图像
        frameEvent.data = encodedBytes.toString();
        frameMetadata.pageScaleFactor = 1;// scale放在图片编码处理
        frameMetadata.deviceWidth = deviceWidth;
        frameMetadata.deviceHeight = deviceHeight;
        // Integer division gives whole seconds, e.g. 12345 ms becomes 12.
        frameMetadata.timestamp = System.currentTimeMillis() / 1000;
        frameEvent.metadata = frameMetadata;

        sendFrame(frameEvent);
    }

    /**
     * Returns silently when there is no current host, or when gson is null because no session has
     * started.
     */
    private void sendFrame(Page.ScreencastFrameEvent frame) {

        Host host = Host.getCurrentHost();
        if (host == null || gson == null) {
            return;
        }

        // 重置
        jsonBuilder.setLength(0);

        // Gson appends to the StringBuilder, which was emptied above so that only this frame is
        // present.
        gson.toJson(frame, jsonBuilder);

        byte[] frameBytes = jsonBuilder.toString().getBytes();

        frameBuffer.clear();
        // The check runs after clear, so it counts only this frame's length.
        frameBuffer = ensureWritable(frameBuffer, frameBytes.length);

        // If ensureWritable replaced the buffer, the new one is empty at position 0, so the put
        // begins at the start either way.
        frameBuffer.put(frameBytes);
        // After the put, the position sits at the end, so the offset 0 and the length are passed
        // explicitly.
        host.emitPageScreencastFrame(host.getHostPtr(), frameBuffer, 0, frameBytes.length);
    }

    // Returns the given buffer if it can take the bytes after its position, otherwise a larger new direct buffer
    private static ByteBuffer ensureWritable(ByteBuffer buffer, int minWritableBytes) {
        if (buffer == null) {
            throw new IllegalArgumentException("byte buffer is null");
        }
        if (minWritableBytes <= 0) {
            throw new IllegalArgumentException("minWritableBytes must be non-negative");
        }

        int writerIndex = buffer.position();
        int minNewCapacity = writerIndex + minWritableBytes;
        // The common case: the existing buffer is returned unchanged.
        if (minNewCapacity <= buffer.capacity()) {
            return buffer;
        }

        if (minNewCapacity > FRAME_BUFFER_MAX_CAPACITY) {
            throw new IndexOutOfBoundsException(String.format("writerIndex(%d) + minWritableBytes(%d) exceeds maxCapacity(%d): %s",
                    writerIndex, minWritableBytes, FRAME_BUFFER_MAX_CAPACITY, buffer));
        }
        if (minNewCapacity < 0) {
            throw new IllegalArgumentException("minNewCapacity : " + minNewCapacity + " (expected: >= 0)");
        }
        if (minNewCapacity > FRAME_BUFFER_MAX_CAPACITY) {
            throw new IllegalArgumentException(String.format("minNewCapacity: %d (expected: not greater than maxCapacity(%d)",
                    minNewCapacity, FRAME_BUFFER_MAX_CAPACITY));
        }

        int newCapacity;
        // A request of exactly 4 MiB gets exactly 4 MiB.
        if (minNewCapacity == FRAME_BUFFER_CAPACITY_THRESHOLD) {
            newCapacity = FRAME_BUFFER_CAPACITY_THRESHOLD;
        } else if (minNewCapacity > FRAME_BUFFER_CAPACITY_THRESHOLD) {
            // grow in threshold steps above the threshold
            int steps = minNewCapacity / FRAME_BUFFER_CAPACITY_THRESHOLD * FRAME_BUFFER_CAPACITY_THRESHOLD;
            if (steps > FRAME_BUFFER_MAX_CAPACITY - FRAME_BUFFER_CAPACITY_THRESHOLD) {
                newCapacity = FRAME_BUFFER_MAX_CAPACITY;
            } else {
                newCapacity = steps + FRAME_BUFFER_CAPACITY_THRESHOLD;
            }
        } else {
            // next power of two, at least 64
            int size = Math.max(minNewCapacity, 64);
            assert size > Integer.MIN_VALUE && size < 0x40000000;
            // Rounds up to a power of two, e.g. 600,000 bytes becomes 1,048,576, and anything up
            // to 64 becomes 64.
            newCapacity = Math.min(1 << (32 - Integer.numberOfLeadingZeros(size - 1)), FRAME_BUFFER_MAX_CAPACITY);
        }
        // The old contents are not copied, which is fine because sendFrame clears the buffer
        // before asking.
        return ByteBuffer.allocateDirect(newCapacity);
    }

    private static void recycleBitmap(Bitmap bitmap) {
        poolBitmap(bitmap);
    }

    private static void poolBitmap(@NonNull Bitmap bitmap) {
        synchronized (bitmapPoolLock) {
            // Adding a bitmap that is already pooled leaves a single entry, because the pool is a
            // set.
            bitmapPool.add(bitmap);
        }
    }

    // Reuses a pooled bitmap of the same size, else creates a new RGB_565 one
    @NonNull
    private static Bitmap obtainBitmap(int width, int height) {
        // Width and height are the only match criteria; the config of a pooled bitmap is not
        // compared.
        synchronized (bitmapPoolLock) {
            Bitmap tgtBitmap = null;

            for (Bitmap bitmap : bitmapPool) {
                if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    tgtBitmap = bitmap;
                    break;
                }
            }

            if (tgtBitmap != null) {
                // Removing the bitmap from the pool means two callers never share it, and
                // eraseColor clears the previous frame's pixels.
                bitmapPool.remove(tgtBitmap);
                tgtBitmap.eraseColor(0);
                return tgtBitmap;
            } else {
                return Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
        }
    }

    // 最小宽高取缩放
    private void computeScale(@NonNull View view) {
        if (params == null) {
            scale = 1;
            return;
        }

        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();

        float scaleX = params.maxWidth / (float) viewWidth;
        float scaleY = params.maxHeight / (float) viewHeight;

        scale = Math.max(Math.min(scaleX, scaleY), minScale);
    }
}
