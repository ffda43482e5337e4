/*
 * Holds a CancelableTask only weakly, so this holder doesn't keep it reachable.
 */
package com.cocos.runtime;

import java.lang.ref.WeakReference;

public class GameHandleRef {
    public final WeakReference ref;

    public GameHandleRef(CancelableTask gameHandle) {
        this.ref = new WeakReference(gameHandle);
    }
}
