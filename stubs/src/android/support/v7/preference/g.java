// Stand-in for the support library's PreferenceFragmentCompat (shortened to g): the framework
// PreferenceFragment shows the screen.
package android.support.v7.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceFragment;

public abstract class g extends PreferenceFragment {

    /** The preference manager, made in onCreate. */
    public PreferenceManager a;
    /** The preferences XML. */
    public int e;
    /** A root screen is set. */
    public boolean c_3;
    /** The fragment's view is ready. */
    public boolean d_3;
    /** Message 1 shows the root's preferences. */
    public final Handler f_2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showRoot();
            }
        }
    };

    /** Sets the root screen, by key or the whole screen when key is null. */
    public abstract void b(String key);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new PreferenceManager(this);
        b(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d_3 = true;
        if (c_3) {
            showRoot();
        }
    }

    private void showRoot() {
        setPreferenceScreen((android.preference.PreferenceScreen) a.c.preference);
    }
}
