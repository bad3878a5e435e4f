// Stand-in for the support library's PreferenceManager (shortened to j): the framework's preferences
// do the work.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;

public class PreferenceManager {

    /** The root screen that the fragment shows. */
    public PreferenceScreen c;

    private final PreferenceFragment fragment;

    PreferenceManager(PreferenceFragment fragment) {
        this.fragment = fragment;
    }

    /** Inflates the preferences XML xmlRes into a new screen. */
    public PreferenceScreen a(int xmlRes) {
        return new PreferenceScreen(fragment.getPreferenceManager().inflateFromResource(fragment.getActivity(), xmlRes, null));
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The name of the default preferences file. */
    public static String c(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferencesName(context);
    }
}
