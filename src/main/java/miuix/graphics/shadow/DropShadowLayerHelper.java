/*
 * Shadow helper that re-sets the paint's shadow layer every time converted values are recomputed;
 * applyConfig has already stored the new shadowColor by then, so the layer gets the current color.
 */
package miuix.graphics.shadow;

import android.content.Context;

public class DropShadowLayerHelper extends DropShadowHelper {
    public DropShadowLayerHelper(Context context, DropShadowConfig dropShadowConfig, boolean useDarkShadow) {
        super(context, dropShadowConfig, useDarkShadow);
    }

    @Override
    public final void updateFromConfig(float density, DropShadowConfig dropShadowConfig) {
        super.updateFromConfig(density, dropShadowConfig);
        float blurRadius = this.blurRadius;
        float offsetX = this.offsetX;
        float offsetY = this.offsetY;
        int shadowColor = this.shadowColor;
        this.shadowPaint.setShadowLayer(blurRadius, offsetX, offsetY, shadowColor);
    }
}
