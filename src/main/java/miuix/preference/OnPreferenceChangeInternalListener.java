package miuix.preference;

/**
 * An interface which include two callback methods that will be called when receive the change events from an BaseCheckBoxPreference.
 */
interface OnPreferenceChangeInternalListener {
    /**
     * Called when a Preference has been changed by the user. This is called before the state
     * of the Preference is about to be updated.
     *
     * @param preference The changed Preference.
     * @param newValue   The new value of the Preference.
     * @return True to update the state of the Preference with the new value.
     */
    boolean onPreferenceChange(BaseCheckBoxPreference preference, Object newValue);

    /**
     * Called when a preference has notified that it changed.
     *
     * @param preference The preference has been updated.
     */
    void onPreferenceUpdated(BaseCheckBoxPreference preference);
}
