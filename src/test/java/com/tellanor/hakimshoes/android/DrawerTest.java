/*
 * Drives the navigation drawer of six screens. For each, checkDrawer opens a fresh instance and
 * taps every item through the toolbar icon, checking the started intent or the already-here toast.
 * It then answers the exit dialog both ways and finally checks the two items that clear the task.
 * Intents are read with getNextStartedActivity, which also removes them, so each tap is judged
 * alone.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.Activities.ActivityHardware;
import com.tellanor.hakimshoes.android.Activities.ActivityLogin;
import com.tellanor.hakimshoes.android.Activities.ActivityMagnetic;
import com.tellanor.hakimshoes.android.Activities.ActivityMain;
import com.tellanor.hakimshoes.android.Activities.ActivityPressure;
import com.tellanor.hakimshoes.android.Activities.ActivitySetting;
import com.tellanor.hakimshoes.android.Activities.ActivitySuggest;
import com.tellanor.hakimshoes.android.Activities.ActivitySupport;
import com.tellanor.hakimshoes.android.Activities.ActivityWarranty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {
    /**
     * Parallel to TARGETS by index. Warranty and Worn product both open ActivityWarranty and
     * differ only in PAGE_KEY.
     */
    private static final String[] ITEMS = {"Hardware", "Support", "Warranty", "Worn product", "Suggestions"};
    private static final Class<?>[] TARGETS = {ActivityHardware.class, ActivitySupport.class, ActivityWarranty.class, ActivityWarranty.class, ActivitySuggest.class};
    /**
     * Every screen is opened with this intent, so ActivityWarranty has a page extra to read.
     */
    private static final Intent WARRANTY_PAGE = new Intent().putExtra("PAGE_KEY", 0);

    /** Opens the drawer with the toolbar's icon and taps the item with the name. */
    private static void tap(Activity screen, String name) {
        screen.findViewById(R.id.img_toolbar_drawer).performClick();
        // The drawer panel is taken as the header's grandparent, which ties the test to the
        // drawer's view nesting.
        ViewGroup panel = (ViewGroup) header(screen).getParent().getParent();
        assertTrue(panel.isShown());
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive containment. The first match's parent row gets the click,
        // not the label.
        panel.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private static TextView header(Activity screen) {
        return screen.findViewById(R.id.material_drawer_account_header_email);
    }

    private static void answerExit(Activity screen, int button) {
        tap(screen, "Exit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling lets the dialog's dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Every item of the screen's drawer; current is the item that stands for the screen itself. */
    private static void checkDrawer(Class<? extends Activity> screenClass, String current) {
        Activity screen = Store.open(screenClass, WARRANTY_PAGE);
        assertEquals("Device : " + Store.ID, header(screen).getText().toString());
        assertEquals(Color.WHITE, header(screen).getCurrentTextColor());
        for (int i = 0; i < ITEMS.length; i++) {
            tap(screen, ITEMS[i]);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (ITEMS[i].equals(current)) {
                // Tapping the screen's own item starts nothing and only shows a toast.
                assertNull(next);
                assertEquals("You are already on this page", ShadowToast.getTextOfLatestToast());
            } else {
                // The message names both the screen and the item, so a failure shows which pair
                // went wrong.
                assertEquals(screenClass.getSimpleName() + " " + ITEMS[i], TARGETS[i].getName(), next.getComponent().getClassName());
                if (TARGETS[i] == ActivityWarranty.class) {
                    assertEquals(ITEMS[i].equals("Warranty") ? 0 : 1, next.getIntExtra("PAGE_KEY", -1));
                }
            }
        }
        // No must keep the screen and yes must finish it, so yes comes last. The task-clearing
        // items below each get a fresh instance.
        answerExit(screen, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        answerExit(screen, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        String[] clearing = {"Settings", "New login"};
        Class<?>[] targets = {ActivitySetting.class, ActivityLogin.class};
        for (int i = 0; i < clearing.length; i++) {
            Activity fresh = Store.open(screenClass, WARRANTY_PAGE);
            tap(fresh, clearing[i]);
            Intent next = shadowOf(fresh).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Both items start their screen on a new, cleared task and finish the current one.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
            assertTrue(fresh.isFinishing());
        }
    }

    @Test
    public void everyDrawerItemOnEveryScreenDoesWhatItsListenerSays() {
        Store.login();
        // Main, Magnetic and Pressure have no item of their own, so every tap on them must start
        // an activity.
        checkDrawer(ActivityMain.class, null);
        checkDrawer(ActivityHardware.class, "Hardware");
        checkDrawer(ActivityMagnetic.class, null);
        checkDrawer(ActivityPressure.class, null);
        checkDrawer(ActivitySuggest.class, "Suggestions");
        checkDrawer(ActivityWarranty.class, "Warranty");
    }
}
