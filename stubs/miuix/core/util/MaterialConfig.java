package miuix.core.util;

/**
 * Stand-in for the vendor UI kit's (miuix) material config: ShadowConfig holds the drop-shadow parameters (colour,
 * offsets, blur radius and spread, in dp) that DropShadowConfig.Builder reads.
 */
public class MaterialConfig {
    public static class ShadowConfig {
        public int color;
        public float offsetX;
        public float offsetY;
        public float blurRadius;
        public float spread;
    }
}
