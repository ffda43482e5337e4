/*
 * Carries the outcome of an image save so it can be reported later as a toast, either success or
 * failure, shown on the context of the dialog reached through the saver's adapter.
 */
package com.xiaomi.minigame.gamefeaturelib.media;

import android.widget.Toast;

import com.xiaomi.minigame.gamefeaturelib.R;

public final class PreviewSaveResultRunnable implements Runnable {

    public final PreviewImageDialog.ImageViewPagerAdapter.ImageSaver saveCallback;
    public final boolean mSuccess;

    public PreviewSaveResultRunnable(PreviewImageDialog.ImageViewPagerAdapter.ImageSaver saveCallback, boolean success) {
        this.saveCallback = saveCallback;
        this.mSuccess = success;
    }

    @Override
    public final void run() {
        PreviewImageDialog dialog = saveCallback.adapter.dialog;
        // The flag only chooses the message string; both branches show the same short toast on the
        // same context.
        if (mSuccess) {
            Toast.makeText(dialog.context, R.string.preview_save_successfully, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(dialog.context, R.string.preview_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
