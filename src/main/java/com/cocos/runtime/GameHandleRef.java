package com.cocos.runtime;

import java.lang.ref.WeakReference;

public class GameHandleRef {
    public final WeakReference gameHandleRef;

    public GameHandleRef(CancelableTask gameHandle) {
        this.gameHandleRef = new WeakReference(gameHandle);
    }
}
