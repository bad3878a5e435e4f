/*
 * Checks the main screen's image slider, its dot indicator and its menu buttons. The slider test
 * logs in first and opens the screen with the intent the login produced, then uses Store.waitFor
 * until the server's images load. The button test opens the screen from an empty intent, because
 * it only inspects the intents each click starts. Native graphics mode is needed so bitmaps and
 * drawn indicator pixels hold real values.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellanor.hakimshoes.android.Activities.ActivityHardware;
import com.tellanor.hakimshoes.android.Activities.ActivityMain;
import com.tellanor.hakimshoes.android.Activities.ActivitySuggest;
import com.tellanor.hakimshoes.android.Activities.ActivitySupport;
import com.tellanor.hakimshoes.android.Activities.ActivityWarranty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Resource id that Robolectric recorded for the image's current drawable, used to tell which
     * placeholder a slide shows.
     */
    private static int resOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sliderShowsTheServersImagesAndDotsFollowASwipe() {
        ActivityMain main = Store.open(ActivityMain.class, Store.login());
        ViewGroup pager = main.findViewById(R.id.pager);
        // Four slides come from the server's answer. The fourth one's image never loads, so it
        // starts on the download placeholder and must end on the error icon.
        assertEquals(4, pager.getChildCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.image);
        ImageView missing = pager.getChildAt(3).findViewById(R.id.image);
        assertEquals(R.drawable.ic_file_download_black_24dp, resOf(missing));

        // Both conditions must hold in one wait: the first slide holds the 320 px server bitmap,
        // and the fourth has switched to the error icon.
        Store.waitFor(() -> Store.showsServerImage(first) && resOf(missing) == R.drawable.ic_error_outline_black_24dp);
        // A non-transparent pixel shows the bitmap was decoded with content and not only sized.
        assertNotEquals(0, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(10, 10));

        View indicator = main.findViewById(R.id.indicator);
        assertEquals(true, Store.dotFilled(indicator, 0, 4));
        // Dragging left from x 250 to x 50 moves to the second slide, so dot 1 must fill and dot 0
        // must empty.
        Store.swipe(pager, 250, 50);
        assertEquals(false, Store.dotFilled(indicator, 0, 4));
        assertEquals(true, Store.dotFilled(indicator, 1, 4));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        ActivityMain main = Store.open(ActivityMain.class, new Intent());
        // The two arrays are paired by index. btn_warranty and btn_old both open ActivityWarranty
        // and differ only in PAGE_KEY, 0 and 1 respectively; the -1 default makes a missing extra
        // fail the check.
        int[] buttons = {R.id.btn_support, R.id.btn_warranty, R.id.btn_old, R.id.btn_suggest, R.id.btn_hardware};
        Class<?>[] screens = {ActivitySupport.class, ActivityWarranty.class, ActivityWarranty.class, ActivitySuggest.class, ActivityHardware.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == ActivityWarranty.class) {
                assertEquals(buttons[i] == R.id.btn_old ? 1 : 0, next.getIntExtra("PAGE_KEY", -1));
            }
        }
    }
}
