/*
 * A builder with no use cases builds an empty group here, unlike CameraX, which throws
 * IllegalArgumentException.
 */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for CameraX's use case group (CameraX is not served): use cases bound together under one view port.
 */
public final class UseCaseGroup {
    public final List<UseCase> useCases;
    public final ViewPort viewPort;

    private UseCaseGroup(List<UseCase> useCases, ViewPort viewPort) {
        this.useCases = Collections.unmodifiableList(useCases);
        this.viewPort = viewPort;
    }

    public static final class Builder {
        private final List<UseCase> useCases = new ArrayList<>();
        private ViewPort viewPort;

        public Builder addUseCase(UseCase useCase) {
            useCases.add(useCase);
            return this;
        }

        public Builder setViewPort(ViewPort viewPort) {
            this.viewPort = viewPort;
            return this;
        }

        public UseCaseGroup build() {
            return new UseCaseGroup(new ArrayList<>(useCases), viewPort);
        }
    }
}
