package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.dynamicres.entity.ResourceEntity;

/**
 * The outcome of a preload run: SUCCESS with its resource, or FAILURE with its error.
 */
public class PreloadResult {
    private final PreloadState state;
    private final ResourceEntity entity;
    private final Throwable error;

    public PreloadResult(PreloadState state, ResourceEntity entity, Throwable error) {
        this.state = state;
        this.entity = entity;
        this.error = error;
    }

    public PreloadState getState() {
        return state;
    }

    public ResourceEntity getEntity() {
        return entity;
    }

    public Throwable getError() {
        return error;
    }
}
