package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.dynamicres.entity.ResourceEntity;

/**
 * The outcome of a preload run: SUCCESS with its resource, or FAILURE with its error.
 */
public class PreloadResult {
    private final PreloadResult2 state;
    private final ResourceEntity entity;
    private final Throwable error;

    public PreloadResult(PreloadResult2 state, ResourceEntity entity, Throwable error) {
        this.state = state;
        this.entity = entity;
        this.error = error;
    }

    public PreloadResult2 getState() {
        return state;
    }

    public ResourceEntity getEntity() {
        return entity;
    }

    public Throwable getError() {
        return error;
    }
}
