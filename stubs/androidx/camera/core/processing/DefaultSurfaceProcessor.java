package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX's GL surface processor (CameraX is not served; no renderer is rebuilt): initialising it
 * keeps the shader provider and completes.
 */
public class DefaultSurfaceProcessor {
    ShaderProvider shaderProvider;

    /** The processor's initialisation with a shader provider, completing the given completer. */
    public static void c(DefaultSurfaceProcessor processor, ShaderProvider shaderProvider,
                         CallbackToFutureAdapter.Completer completer) {
        processor.shaderProvider = shaderProvider;
        completer.set(null);
    }
}
