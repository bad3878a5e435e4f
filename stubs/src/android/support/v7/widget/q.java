// Stand-in for the support library's view class under PageIndicator (shortened to q): a plain View.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class q extends android.view.View {

    public q(Context context) {
        super(context);
    }

    public q(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public q(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
