/*
 * Contract for fetching a URL into a named file, reporting through a listener.
 */
package com.u3d.webglhost.dynamicres.download;

import androidx.annotation.NonNull;

public interface Downloader {
    /**
     * 下载文件到指定路径
     * @param url 文件下载地址
     */
    public void download(@NonNull String url, @NonNull String filename, DownloadListener listener);
}
