package miuix.preference;

/**
 * Preference contract that adds the card background choice to animation control.
 */
public interface PreferenceStyle extends FolmeAnimationController {
    /**
     * Whether the prefrerence should show card background.
     */
    boolean isCardStyle();
}
