/*
 * Supplies the info and state stores used for locally downloaded resources.
 */
package com.u3d.webglhost.dynamicres.local;

public interface LocalResourceProvider {
    ResourceInfoStore getInfoStore();
    ResourceStateStore getStateStore();
}
