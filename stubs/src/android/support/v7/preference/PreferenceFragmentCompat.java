// Stand-in for the support library's PreferenceFragmentCompat: the framework PreferenceFragment
// shows the screen.
package android.support.v7.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceFragment;

/**
 * Unlike the library's, which is a support-library Fragment, this extends the framework
 * PreferenceFragment.
 */
public abstract class PreferenceFragmentCompat extends PreferenceFragment {

    protected static final int MSG_BIND_PREFERENCES = 1;

    /** The preference manager, made in onCreate. */
    public PreferenceManager mPreferenceManager;
    /** A root screen is set. */
    public boolean mHavePrefs;
    /** The fragment's view is ready. */
    public boolean mInitDone;
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BIND_PREFERENCES) {
                bindPreferences();
            }
        }
    };

    /** Sets the root screen, by key or the whole screen when rootKey is null. */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager(this);
        onCreatePreferences(savedInstanceState, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInitDone = true;
        if (mHavePrefs) {
            bindPreferences();
        }
    }

    private void bindPreferences() {
        setPreferenceScreen((android.preference.PreferenceScreen) mPreferenceManager.mPreferenceScreen.preference);
    }
}
