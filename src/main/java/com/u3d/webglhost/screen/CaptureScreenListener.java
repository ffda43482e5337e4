/*
 * Registers a media-store observer whose callbacks run on the main thread and inspect each changed
 * image row. When the row's display name or relative path contains "screenshot" in any case, the
 * current Host, if there is one, is told that the user captured the screen. Calls to register and
 * unregister pair up, and register does nothing while an observer is already set.
 */
package com.u3d.webglhost.screen;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.u3d.webglhost.Host;

import java.util.Locale;

/**
 * Watches new images in the media store and tells the running game when one is a screenshot
 * (its name or folder says "screenshot").
 */
public class CaptureScreenListener {
    private final Context context;
    /**
     * Non-null only between register and unregister, so it also serves as the already-registered
     * flag.
     */
    private ContentObserver observer;

    public CaptureScreenListener(Context context) {
        this.context = context;
    }

    public void register() {
        if (context == null || observer != null) {
            return;
        }
        // The main-looper handler makes onChange, and so the media query and the host call, run on
        // the UI thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri != null && isScreenshot(uri)) {
                    Host host = Host.getCurrentHost();
                    if (host != null) {
                        host.onUserScreenCapture();
                    }
                }
            }
        };
        // Passing true also watches descendant URIs, so a newly inserted image reports its own row
        // URI.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unregister() {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        // Cleared even when there is no context, so a later register can start afresh.
        observer = null;
    }

    private boolean isScreenshot(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String value = cursor.getString(i);
                if (value != null) {
                    // The columns are joined with '/'; for example,
                    // "Screenshot_1.png/Pictures/Screenshots/" contains "screenshot" after
                    // lower-casing.
                    text.append(value).append('/');
                }
            }
            return text.toString().toLowerCase(Locale.ROOT).contains("screenshot");
        } catch (RuntimeException e) {
            return false;
        }
    }
}
