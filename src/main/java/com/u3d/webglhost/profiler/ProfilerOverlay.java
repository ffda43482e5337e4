/*
 * Builds a wrap-content text view, green on translucent black and pinned to the top-start corner,
 * for the caller to add to a frame layout. It starts gone. showLoadTime posts its text through the
 * view so the text is set on the UI thread. After release, showLoadTime and toggleVisibility do
 * nothing.
 */
package com.u3d.webglhost.profiler;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text panel over the game that shows the load time; hidden until toggled.
 */
public class ProfilerOverlay {
    private TextView overlayView;

    public ProfilerOverlay(Context context) {
        overlayView = new TextView(context);
        overlayView.setTextColor(Color.GREEN);
        // In ARGB, 0x80 alpha makes the black background about half transparent.
        overlayView.setBackgroundColor(0x80000000);
        overlayView.setTextSize(12);
        overlayView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        overlayView.setVisibility(View.GONE);
    }

    public View getOverlayView() {
        return overlayView;
    }

    public void showLoadTime(long loadTimeMillis) {
        if (overlayView != null) {
            overlayView.post(() -> {
                // This is checked again because release may run between the post and this
                // runnable.
                if (overlayView != null) {
                    overlayView.setText("load: " + loadTimeMillis + " ms");
                }
            });
        }
    }

    public void toggleVisibility() {
        if (overlayView != null) {
            // The view only flips between visible and gone; an invisible view becomes visible.
            overlayView.setVisibility(overlayView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows or hides a view of the debug panel (the button that opens it, for example).
     */
    public void showOrHideView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void release() {
        // Only a ViewGroup parent can remove the view; an unattached view is just dropped.
        if (overlayView != null && overlayView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        overlayView = null;
    }
}
