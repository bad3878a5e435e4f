// Stand-in for the support library's TextView (shortened to aa), under JustifiedTextView: the framework TextView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class aa extends android.widget.TextView {

    public aa(Context context) {
        super(context);
    }

    public aa(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public aa(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
