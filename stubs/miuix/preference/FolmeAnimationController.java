package miuix.preference;

/**
 * Stand-in for the vendor UI kit's (miuix) contract of a preference whose row animates on touch:
 * isAnimationDisabled() tells whether it should not.
 */
public interface FolmeAnimationController {
    boolean isAnimationDisabled();
}
