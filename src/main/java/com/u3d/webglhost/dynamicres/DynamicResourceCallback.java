/*
 * Gives onStateChanged and onDownloading empty default bodies, so implementers need not override
 * these two methods.
 */
package com.u3d.webglhost.dynamicres;

import com.u3d.webglhost.dynamicres.preload.PreloadState;

public interface DynamicResourceCallback extends DynamicResCallback {

    @Override
    default void onStateChanged(PreloadState result) {
        // 可选实现
    }

    @Override
    default void onDownloading(int progress) {
        // 可选实现
    }

}
