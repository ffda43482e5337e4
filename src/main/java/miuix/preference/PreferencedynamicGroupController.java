/*
 * Exposes one integer group type for implementers to report.
 */
package miuix.preference;

public interface PreferencedynamicGroupController {
    int getGroupType();
}
