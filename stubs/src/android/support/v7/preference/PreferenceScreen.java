// Stand-in for the support library's PreferenceScreen: holds the framework screen.
package android.support.v7.preference;

public class PreferenceScreen extends Preference {

    PreferenceScreen(android.preference.PreferenceScreen screen) {
        super(screen);
    }

    /** Finds the preference with the key, or null. */
    public Preference findPreference(String key) {
        android.preference.Preference found = ((android.preference.PreferenceScreen) preference).findPreference(key);
        if (found instanceof android.preference.PreferenceScreen) {
            return new PreferenceScreen((android.preference.PreferenceScreen) found);
        }
        // Each call makes a new wrapper, unlike the library, which returns the same preference
        // object.
        return found == null ? null : new Preference(found);
    }

    /** Detaches the screen when it stops being the root; the framework screen holds nothing to release. */
    public void onDetached() {
    }
}
