package com.u3d.webglhost.dynamicres;

import com.u3d.webglhost.dynamicres.preload.PreloadResult2;

/**
 * Narrows DynamicResCallback so implementers can skip state and progress callbacks, which default
 * to no-ops.
 */
public interface DynamicResourceCallback extends DynamicResCallback {

    @Override
    default void onStateChanged(PreloadResult2 result) {
        // 可选实现
    }

    @Override
    default void onDownloading(int progress) {
        // 可选实现
    }

}
