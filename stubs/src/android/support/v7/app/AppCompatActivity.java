// Stand-in for the support library's AppCompatActivity: the members the app calls, handed on to the
// framework Activity (its action bar and its fragment manager).
package android.support.v7.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The fragment manager: a() begins a transaction. */
    public final Fragments d() {
        return new Fragments();
    }

    public final class Fragments {
        public Transaction a() {
            return new Transaction(getFragmentManager().beginTransaction());
        }
    }

    /** a(fragment) puts the fragment in the content view; b() commits. */
    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(Fragment fragment) {
            transaction.replace(android.R.id.content, fragment);
            return this;
        }

        public int b() {
            return transaction.commit();
        }
    }
}
