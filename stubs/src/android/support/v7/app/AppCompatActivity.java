// Stand-in for the support library's AppCompatActivity: the members the app calls, handed on to the
// framework Activity (its action bar and its fragment manager).
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Hands back the framework fragment manager, not the support library's.
     */
    public final FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
