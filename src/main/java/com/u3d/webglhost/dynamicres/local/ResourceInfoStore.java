/*
 * Contract for saving, removing and reading a resource's stored info by resource id.
 */
package com.u3d.webglhost.dynamicres.local;

import com.u3d.webglhost.dynamicres.entity.LocalResourceInfo;

public interface ResourceInfoStore {
    void saveInfo(String resourceId, LocalResourceInfo info);
    void removeInfo(String resourceId);
    LocalResourceInfo getInfo(String resourceId);
}
