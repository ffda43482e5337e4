/*
 * Names three camera sizes: small, medium and large.
 */
package com.u3d.webglhost.camera;

enum CameraSize {
    small,
    medium,
    large,
}
