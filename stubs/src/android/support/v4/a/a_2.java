// Stand-in for the support library's ContextCompat (shortened to a.a_2): a(context, permission) is
// checkSelfPermission.
package android.support.v4.a;

import android.content.Context;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
