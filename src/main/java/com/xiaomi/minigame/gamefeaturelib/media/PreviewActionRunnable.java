/*
 * Defers one of two outcomes to whoever runs it: a save-failed toast on the preview dialog's
 * context, or a 201 "permission denied" reply through a request's callback. The action code fixed
 * at construction picks the branch and also decides how target is cast, so the two must be set as
 * a matching pair.
 */
package com.xiaomi.minigame.gamefeaturelib.media;

import android.widget.Toast;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamefeaturelib.R;

public final class PreviewActionRunnable implements Runnable {

    /**
     * Either a preview ImageSaver or a bridge Request; a target that does not match action throws
     * ClassCastException inside run.
     */
    public final Object target;
    public final int action;

    public PreviewActionRunnable(Object object, int action) {
        this.action = action;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (action) {
            // 0: the target is the save callback, any other value: the target is a request denied by permission
            case 0:
                PreviewImageDialog.ImageViewPagerAdapter.ImageSaver saveCallback = (PreviewImageDialog.ImageViewPagerAdapter.ImageSaver) this.target;
                // The context is reached through saver, then adapter, then dialog; a null link
                // anywhere on that path throws here.
                Toast.makeText(saveCallback.adapter.dialog.context, R.string.preview_save_failed, Toast.LENGTH_SHORT).show();
                break;
            default:
                Request mRequest = (Request) this.target;
                CommonHelpers.q(201, "permission denied", mRequest.callback);
                break;
        }
    }
}
