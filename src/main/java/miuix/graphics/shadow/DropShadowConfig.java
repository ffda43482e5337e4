/*
 * Plain holder of drop shadow settings: a color for dark mode and one for light mode, x and y
 * offsets, blur radius and spread, read by DropShadowHelper, which passes offsets and radius to
 * dpToPx with the display density. Blur style is always NORMAL and enabled starts true. Builder
 * makes a config either from a blur radius with defaults or from a MaterialConfig.ShadowConfig.
 */
package miuix.graphics.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;

import miuix.core.util.MaterialConfig;

public class DropShadowConfig {
    public int darkColor;
    public final BlurMaskFilter.Blur blurStyle;
    public final float blurRadius;
    public float offsetY;
    public float offsetX;
    public int lightColor;
    public boolean enabled;
    public float spread;

    public DropShadowConfig(int darkColor, int lightColor, float offsetX, float offsetY, float blurRadius, float spread) {
        BlurMaskFilter.Blur blur = BlurMaskFilter.Blur.NORMAL;
        this.enabled = true;
        this.darkColor = darkColor;
        this.lightColor = lightColor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.blurRadius = blurRadius;
        this.spread = spread;
        this.blurStyle = blur;
    }

    public static class Builder {
        public final DropShadowConfig config;

        /**
         * Zero offsets, spread 1, and low-alpha black and white colors for dark and light mode.
         */
        public Builder(float blurRadius) {
            BlurMaskFilter.Blur blur = BlurMaskFilter.Blur.NORMAL;
            int darkColor = Color.parseColor("#0D000000");
            int lightColor = Color.parseColor("#0DFFFFFF");
            this.config = new DropShadowConfig(darkColor, lightColor, 0.0F, 0.0F, blurRadius, 1.0F);
        }

        /**
         * Uses the one shadow color for both modes, so dark mode makes no difference to the color.
         */
        public Builder(MaterialConfig.ShadowConfig shadowConfig) {
            int color = shadowConfig.color;
            float spread = shadowConfig.spread;
            BlurMaskFilter.Blur blur = BlurMaskFilter.Blur.NORMAL;
            float offsetX = shadowConfig.offsetX;
            float offsetY = shadowConfig.offsetY;
            float blurRadius = shadowConfig.blurRadius;
            this.config = new DropShadowConfig(color, color, offsetX, offsetY, blurRadius, spread);
        }
    }
}
