/*
 * Runnable that passes a font Uri to FontFileManager.load with a null local Uri, using the
 * FontFileHolder's manager field.
 */
package com.xiaomi.minigame.gamefeaturelib.game;

import android.net.Uri;

public final class FontUriTask implements Runnable {


    public final FontFileHolder manager;
    public final Uri uri;
    public final int mode;

    public FontUriTask(FontFileHolder manager, Uri uri,int mode) {
        super();
        this.mode = mode;
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public final void run() {

        // Both branches make the same call, so any mode value, 0 or otherwise, ends in load with a
        // null local Uri.
        switch (this.mode){
            case 0:
                FontFileManager.load(manager.manager, uri, null);
                break;
            default:
                FontFileManager.load(manager.manager, uri, null);
                break;
        }

    }

}
