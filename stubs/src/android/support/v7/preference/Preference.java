// Stand-in for the support library's Preference: holds the framework preference.
package android.support.v7.preference;

/**
 * Only wraps the framework preference; it has none of the library's getters or setters.
 */
public class Preference {

    final android.preference.Preference preference;

    Preference(android.preference.Preference preference) {
        this.preference = preference;
    }
}
