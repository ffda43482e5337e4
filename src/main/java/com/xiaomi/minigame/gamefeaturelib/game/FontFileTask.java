/*
 * Runnable that passes a font Uri, plus a file Uri built from the given File, to
 * FontFileManager.load using the FontFileHolder's manager field.
 */
package com.xiaomi.minigame.gamefeaturelib.game;

import android.net.Uri;

import java.io.File;

public final class FontFileTask implements Runnable {

    public final FontFileHolder manager;
    public final Uri uri;
    public final File file;

    public FontFileTask(FontFileHolder manager, Uri uri,File file) {
        super();
        this.manager=manager;
        this.uri=uri;
        this.file=file;
    }

    @Override
    public final void run() {
        Uri localUri=null;
        // A null file leaves localUri null, so load then receives null as its third argument.
        if (this.file != null){
            localUri=Uri.fromFile(this.file);
        }
        FontFileManager.load(this.manager.manager, this.uri,localUri);
    }

}
