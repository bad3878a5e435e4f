// Stand-in for the support library's PagerAdapter (shortened to p).
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p {

    /** The number of pages. */
    public abstract int a();

    /** Makes the page at position in container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes the page with the key from container. */
    public abstract void a(ViewGroup container, Object object);

    /** Whether view is the page with the key. */
    public abstract boolean a(View view, Object object);
}
