// Stand-in for the support library's PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's, destroyItem here takes no page position.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Makes the page at position in container and returns its key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page with the key from container. */
    public abstract void destroyItem(ViewGroup container, Object object);

    /** Whether view is the page with the key. */
    public abstract boolean isViewFromObject(View view, Object object);
}
