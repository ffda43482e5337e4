package miuix.preference;

/**
 * Stand-in for the vendor UI kit's (miuix) preference fragment: AndroidX's.
 */
public abstract class PreferenceFragment extends androidx.preference.PreferenceFragmentCompat {
}
