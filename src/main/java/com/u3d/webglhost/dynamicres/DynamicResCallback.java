package com.u3d.webglhost.dynamicres;

import com.u3d.webglhost.dynamicres.entity.ResourceBundle;
import com.u3d.webglhost.dynamicres.preload.PreloadState;

/**
 * 动态资源回调。
 */
public interface DynamicResCallback {

    /**
     * 预加载动态资源失败后回调。
     *
     * @param e 错误
     */
    void onFailure(Throwable e);

    /**
     * 预加载动态资源成功后回调。
     *
     * @param bundle 资源集合
     */
    void onSuccess(ResourceBundle bundle);

    /**
     * 预加载动态资源进度回调。
     *
     * @param progress 进度
     */
    void onDownloading(int progress);

    /**
     * 预加载动态资源状态回调。
     *
     * @param result 预加载动态资源状态
     */
    void onStateChanged(PreloadState result);
}
