// Stand-in for the support library's PreferenceManager: the framework's preferences do the work.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;

/**
 * Holds the fragment, not a Context as the library's does; inflation goes through the framework
 * fragment's manager.
 */
public class PreferenceManager {

    /** The root screen that the fragment shows. */
    public PreferenceScreen mPreferenceScreen;

    private final PreferenceFragment fragment;

    PreferenceManager(PreferenceFragment fragment) {
        this.fragment = fragment;
    }

    /** Inflates the preferences XML resId into a new screen. */
    public PreferenceScreen inflateFromResource(Context context, int resId, PreferenceScreen rootPreferences) {
        return new PreferenceScreen(fragment.getPreferenceManager().inflateFromResource(context, resId,
                rootPreferences == null ? null : (android.preference.PreferenceScreen) rootPreferences.preference));
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The name of the default preferences file. */
    public static String c(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferencesName(context);
    }
}
