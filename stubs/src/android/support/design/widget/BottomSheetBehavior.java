// Stand-in for the design library's BottomSheetBehavior: keeps a sheet at the bottom of its parent,
// collapsed to its first child (the top strip) or expanded to its full height.
package android.support.design.widget;

import android.view.View;
import android.view.ViewGroup;

public class BottomSheetBehavior {

    /** State callback: a(newState) after the sheet moves. */
    public interface a_2 {
        void a(int newState);
    }

    /** The state: 3 expanded, 4 collapsed. */
    public int e = 4;
    /** The callback, or null. */
    public a_2 j;

    private final View sheet;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> sheet.setTranslationY(offset(e)));
    }

    /** Attaches a behaviour to the sheet, collapsed. */
    public static BottomSheetBehavior a(View sheet) {
        return new BottomSheetBehavior(sheet);
    }

    /** Moves the sheet to the state and tells the callback. */
    public void b(int state) {
        e = state;
        sheet.animate().translationY(offset(state)).start();
        if (j != null) {
            j.a(state);
        }
    }

    private float offset(int state) {
        View strip = ((ViewGroup) sheet).getChildAt(0);
        return state == 3 ? 0 : sheet.getHeight() - strip.getBottom();
    }
}
