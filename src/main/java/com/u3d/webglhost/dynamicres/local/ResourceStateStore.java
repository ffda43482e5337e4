/*
 * Contract for saving, removing and reading a resource's recorded state by resource id.
 */
package com.u3d.webglhost.dynamicres.local;

import com.u3d.webglhost.dynamicres.entity.LocalResourceStateInfo;

public interface ResourceStateStore {
    void saveState(String resourceId, LocalResourceStateInfo info);
    void removeState(String resourceId);
    LocalResourceStateInfo getState(String resourceId);
}
