/*
 * Persists each resource's LocalResourceInfo as JSON in the "host_dynamic_resource" preferences,
 * keyed by resource id.
 */
package com.u3d.webglhost.dynamicres.local;

import com.u3d.webglhost.dynamicres.entity.LocalResourceInfo;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.SharedPrefsHelper;
import com.u3d.webglhost.util.StringUtils;

public class LocalResourceInfoStore implements ResourceInfoStore {

    @Override
    public void saveInfo(String resourceId, LocalResourceInfo info) {
        // A null info is logged and ignored, leaving any earlier entry for the id in place.
        if (info == null) {
            ULog.error("Host_Dynamic_Loader", "LocalResourceInfo is null");
            return;
        }
        String json = info.toJson2();
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following getInfo already sees the value.
        SharedPrefsHelper.get("host_dynamic_resource").prefs.edit().putString(resourceId, json).apply();
    }

    @Override
    public void removeInfo(String resourceId) {
        SharedPrefsHelper.get("host_dynamic_resource").prefs.edit().remove(resourceId).apply();
    }

    @Override
    public LocalResourceInfo getInfo(String resourceId) {
        String json = SharedPrefsHelper.get("host_dynamic_resource").prefs.getString(resourceId, "");
        // A missing key yields the empty default, so ids never saved, or removed, return null.
        if (StringUtils.isEmpty(json)) {
            ULog.debug("Host_Dynamic_Loader", "LocalResourceInfo JSON for resource id " + resourceId + " is empty");
            return null;
        }
        return LocalResourceInfo.fromJson2(json);
    }
}
