/*
 * Static entry points that post host events onto named observables obtained from BusFactory. The
 * game-handle overloads all narrow to one GameHandleCallback object. That object is posted only
 * after sendEvent(true) has enabled delivery; otherwise it is dropped. Orientation and status-bar
 * events are posted on every call, whatever the flag says.
 */
package com.u3d.webglhost.runtime.event;

import com.u3d.webglhost.bus.EventBus;
import com.u3d.webglhost.bus.BusFactory;
import com.u3d.webglhost.runtime.HostError;

public final class HostScopeBus {
    /**
     * 发送游戏句柄事件，默认错误信息为 HostError.SUCCESS
     *
     * @param handle 游戏句柄
     */
    public static void sendGameHandleCallback(int handle) {
        HostScopeBus.sendGameHandleCallback(handle, HostError.SUCCESS);
    }

    /**
     * 发送游戏句柄事件
     *
     * @param handle: 游戏句柄
     * @param code:   错误码
     */
    public static void sendGameHandleCallback(int handle, int code) {
        // An unknown code is still delivered, keeping the raw number with the message "Unknown
        // error code" instead of being dropped.
        HostError error = HostError.getByCode(code);
        if (error != null) {
            HostScopeBus.sendGameHandleCallback(handle, error);
        } else {
            HostScopeBus.sendGameHandleCallback(handle, code, "Unknown error code");
        }
    }

    /**
     * 发送游戏句柄事件
     *
     * @param handle: 游戏句柄
     * @param error:  HostError 错误对象
     */
    public static void sendGameHandleCallback(int handle, HostError error) {
        // error must not be null, since its code and message are read directly.
        HostScopeBus.sendGameHandleCallback(handle, error.getCode(), error.getMessage());
    }

    /**
     * 发送游戏句柄事件
     *
     * @param handle: 游戏句柄
     * @param code:   错误码
     * @param error:  错误消息
     */
    public static void sendGameHandleCallback(int handle, int code, String error) {
        HostScopeBus.sendGameHandleCallback(new GameHandleCallback(handle, code, error));
    }


    /**
     * 发送游戏句柄
     *
     * @param value 游戏句柄
     */
    public static void sendGameHandleCallback(GameHandleCallback value) {
        if (eventEnabled) {
            // Subscribers must ask for the same channel name and GameHandleCallback type to
            // receive this value.
            BusFactory.getObservableByType("GameHandleCallback", GameHandleCallback.class).post(value);
        }
    }

    /**
     * Starts false, so handle callbacks sent before sendEvent(true) are discarded and never
     * queued.
     */
    private static boolean eventEnabled = false;

    /**
     * 是否启用订阅事件
     *
     * @return 是否启用
     */
    public static boolean eventEnabled() {
        return eventEnabled;
    }

    /**
     * 移除消息
     */
    public static void removeCallbacksAndMessages() {
        // A null token clears every pending callback and message on the EventBus main handler, not
        // just those posted by this class.
        EventBus.getInstance()
                .getMainHandler()
                .removeCallbacksAndMessages(null);
    }

    /**
     * 启用订阅事件
     *
     * @param eventEnabled 是否启用
     */
    public static void sendEvent(boolean eventEnabled) {
        // Only stores the flag; nothing is posted.
        HostScopeBus.eventEnabled = eventEnabled;
    }

    /**
     * 发送屏幕方向改变
     */
    public static void sendScreenOrientationChanged(int orientation) {
        // Unlike handle callbacks, this post does not check eventEnabled.
        BusFactory.getObservableByType("GameScreenOrientationChanged", Integer.class).post(orientation);
    }

    /**
     * 发送ShowStatusBar
     */
    public static void sendShowStatusBar(boolean show) {
        BusFactory.getObservableByType("GameWindowShowStatusBar", Boolean.class).post(show);
    }


}
