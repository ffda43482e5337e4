/*
 * Persists each resource's LocalResourceStateInfo as JSON in the separate
 * "host_dynamic_resource_state" preferences, keyed by resource id, mirroring the info store.
 */
package com.u3d.webglhost.dynamicres.local;

import com.u3d.webglhost.dynamicres.entity.LocalResourceStateInfo;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.SharedPrefsHelper;
import com.u3d.webglhost.util.StringUtils;

public class LocalResourceStateStore implements ResourceStateStore{

    @Override
    public void saveState(String resourceId, LocalResourceStateInfo info) {
        // A null state is logged and skipped; the previous entry for the id stays.
        if (info == null) {
            ULog.error("Host_Dynamic_Loader", "LocalResourceStateInfo is null");
            return;
        }

        String json = info.toJson3();
        SharedPrefsHelper.get("host_dynamic_resource_state").prefs.edit().putString(resourceId, json).apply();
    }

    @Override
    public void removeState(String resourceId) {
        // Deletes only the state entry; the info entry for the same id lives in another
        // preferences file and is untouched.
        SharedPrefsHelper.get("host_dynamic_resource_state").prefs.edit().remove(resourceId).apply();
    }

    @Override
    public LocalResourceStateInfo getState(String resourceId) {
        String json = SharedPrefsHelper.get("host_dynamic_resource_state").prefs.getString(resourceId, "");
        // Ids never saved, or removed, return null after a debug log.
        if (StringUtils.isEmpty(json)) {
            ULog.debug("Host_Dynamic_Loader", "LocalResourceStateInfo JSON for resource id " + resourceId + " is empty");
            return null;
        }
        return LocalResourceStateInfo.fromJson3(json);
    }
}
