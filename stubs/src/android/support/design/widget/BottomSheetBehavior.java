// Stand-in for the design library's BottomSheetBehavior: keeps a sheet at the bottom of its parent,
// collapsed to its first child (the top strip) or expanded to its full height.
package android.support.design.widget;

import android.view.View;
import android.view.ViewGroup;

public class BottomSheetBehavior {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);
    }

    private int state = STATE_COLLAPSED;
    private BottomSheetCallback callback;

    private final View sheet;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
        sheet.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> sheet.setTranslationY(offset(state)));
    }

    /** Attaches a behaviour to the sheet, collapsed. */
    public static BottomSheetBehavior from(View sheet) {
        // Any view is accepted, unlike the library, which throws unless the sheet sits in a
        // CoordinatorLayout with this behaviour.
        return new BottomSheetBehavior(sheet);
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    /** Moves the sheet to the state and tells the callback. */
    public void setState(int state) {
        this.state = state;
        sheet.animate().translationY(offset(state)).start();
        if (callback != null) {
            callback.onStateChanged(sheet, state);
        }
    }

    private float offset(int state) {
        View strip = ((ViewGroup) sheet).getChildAt(0);
        return state == STATE_EXPANDED ? 0 : sheet.getHeight() - strip.getBottom();
    }
}
