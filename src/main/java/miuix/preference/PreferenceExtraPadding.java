package miuix.preference;

/**
 * A interface which declares that subclass is a preference which has list item, and can
 * receive its parent's extra padding to adjust its padding.
 */
public interface PreferenceExtraPadding {
    /**
     * Implements this method in your preference,
     * set the offset value together to your own padding,
     * to set the padding of your view in this method.
     *
     * @param extraPadding offset value requested by parent
     */
    void setExtraPadding(int extraPadding);
}
