/*
 * Shadow helper that blurs the shadow paint with a mask filter sized by the converted blur radius
 * and shifts its bounds by the converted offsets.
 */
package miuix.graphics.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;

public class DropShadowMaskHelper extends DropShadowHelper {
    protected DropShadowMaskHelper(Context context, DropShadowConfig config, boolean darkMode) {
        super(context, config, darkMode);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Shifts after the size is set: 100x50 with offsets (0, 8) spans 0,8 to 100,58.
        this.bounds.offset(this.offsetX, this.offsetY);
    }

    @Override
    public final void updateFromConfig(float radius, DropShadowConfig config) {
        super.updateFromConfig(radius, config);
        BlurMaskFilter maskFilter = new BlurMaskFilter(this.blurRadius, config.blurStyle);
        this.shadowPaint.setMaskFilter(maskFilter);
    }
}
