package miuix.preference;

/**
 *  For preferences to specify whether if will be disable accessibility.
 */
public interface PreferenceAccessibility {
    /**
     *  @return Whether the preference is accessibility enable.
     */
    boolean isAccessibilityEnabled();
}
