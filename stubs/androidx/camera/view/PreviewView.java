package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Rational;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.ViewPort;

/**
 * Stand-in for CameraX's preview view (CameraX is not served; the camera device is not rebuilt): an empty
 * frame whose surface provider the stand-in camera sends no frames, and whose view port is its own size.
 */
public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public ViewPort getViewPort(int targetRotation) {
        return new ViewPort(new Rational(getWidth(), getHeight()), targetRotation);
    }
}
