package com.cynera.sdk.core.landingPage;

/**
 * 应用状态枚举，定义应用程序的各种可能状态。
 * <p>
 * 此枚举描述应用程序在安装、下载和使用过程中的状态，包括：
 * <ul>
 *   <li>安装状态 - 已卸载、已安装</li>
 *   <li>下载状态 - 开始下载、下载中、下载成功、下载失败、下载取消</li>
 *   <li>安装过程状态 - 开始安装、安装中、安装成功、安装失败</li>
 *   <li>任务状态 - 等待中、任务已存在、未知状态</li>
 * </ul>
 */
public enum AppStatus {
    /**
     * Reordering or inserting constants changes ordinal() and compareTo() results for every later
     * constant.
     */
    UNINSTALLED,
    INSTALLED,
    DOWNLOAD_START,
    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAIL,
    DOWNLOAD_CANCEL,
    INSTALL_START,
    INSTALLING,
    INSTALL_SUCCESS,
    INSTALL_FAIL,
    TASK_EXIST,
    UNKNOWN,
    WAITING
}
