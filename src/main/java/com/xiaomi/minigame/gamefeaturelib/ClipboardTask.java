/*
 * Runs a clipboard request in two steps. Mode 0 fetches the system clipboard service into the
 * shared Clipboard object if it is missing, then schedules a mode 1 copy of this task on the io
 * executor. There the request is handed to the Clipboard, and any exception becomes an error
 * response on the request's callback.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.content.ClipboardManager;
import android.content.Context;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.bridge.AbstractExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

/**
 * Mode 0 prepares the clipboard manager and hands the request to the io executor,
 * any other mode handles the request.
 */
public final class ClipboardTask implements Runnable {

    public final int mode;
    public final Clipboard clipboard;
    public final Request request;

    public ClipboardTask(Clipboard clipboard, Request request, int mode) {
        this.mode = mode;
        this.clipboard = clipboard;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The manager is cached on the Clipboard, so only the first request looks it up
                // and later ones reuse it.
                if (clipboard.clipboardManager == null) {
                    GameResourceManager.getInstance();
                    clipboard.clipboardManager =
                            (ClipboardManager) GameResourceManager.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // Every mode other than 0 takes the handling branch; 1 is the value used here.
                Executors.io().execute(new ClipboardTask(clipboard, request, 1));
                break;
            default:
                try {
                    clipboard.handleRequest(request);
                } catch (Exception e) {
                    // Failures do not reach the executor; the caller gets an exception response
                    // built from the request's action name instead.
                    request.callback.onResult(AbstractExtension.getExceptionResponse(request.action, e));
                }
                break;
        }
    }
}
