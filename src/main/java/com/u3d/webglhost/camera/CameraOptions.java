/*
 * Holds the requested camera layout and choices. A null camera position or flash passed to the
 * constructor falls back to BACK and AUTO. After construction, only the camera position can be
 * changed.
 */
package com.u3d.webglhost.camera;

/**
 * The camera element the game asks for: position and size in dp, which camera, and the flash.
 */
public class CameraOptions {
    private int x;
    private int y;
    private int width;
    private int height;
    private DevicePosition devicePosition = DevicePosition.BACK;
    private Flash flash = Flash.AUTO;

    public CameraOptions(int x, int y, int width, int height, DevicePosition devicePosition, Flash flash) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Each null check keeps the field's default, so a freshly built object never returns null
        // from getDevicePosition or getFlash.
        if (devicePosition != null) {
            this.devicePosition = devicePosition;
        }
        if (flash != null) {
            this.flash = flash;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DevicePosition getDevicePosition() {
        return devicePosition;
    }

    /**
     * Unlike the constructor, this stores the argument as given, null included.
     */
    public void setDevicePosition(DevicePosition devicePosition) {
        this.devicePosition = devicePosition;
    }

    public Flash getFlash() {
        return flash;
    }

    public enum Flash {
        AUTO, ON, OFF
    }
}
