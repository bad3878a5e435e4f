// Stand-in for the support library's CardView: a plain FrameLayout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Draws no rounded corners or shadow, unlike the library's CardView.
 */
public class CardView extends android.widget.FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
