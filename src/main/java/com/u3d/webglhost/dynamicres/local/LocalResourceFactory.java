/*
 * Each getter returns a new store with no fields of its own, so instances share data only through
 * the preferences they write.
 */
package com.u3d.webglhost.dynamicres.local;

public class LocalResourceFactory implements LocalResourceProvider{

    @Override
    public ResourceInfoStore getInfoStore() {
        return new LocalResourceInfoStore();
    }

    @Override
    public ResourceStateStore getStateStore() {
        return new LocalResourceStateStore();
    }
}
