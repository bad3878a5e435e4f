/*
 * Opens the hardware screen and, for each sensor button, checks which activity was started. It
 * then opens that screen from the very same intent, taps its layout for the feature toast, and
 * leaves through the back icon.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tellanor.hakimshoes.android.Activities.ActivityHardware;
import com.tellanor.hakimshoes.android.Activities.ActivityMagnetic;
import com.tellanor.hakimshoes.android.Activities.ActivityPressure;
import com.tellanor.hakimshoes.android.Activities.ActivityTemperat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HardwareTest {

    @Test
    public void sensorButtonsOpenScreensThatAnswerATapAndGoBack() throws Exception {
        ActivityHardware hardware = Store.open(ActivityHardware.class, new Intent());
        // buttons, layouts and screens are parallel by index: magnetic, temperature, pressure.
        int[] buttons = {R.id.btn_magnetic, R.id.btn_temp, R.id.btn_pressure};
        int[] layouts = {R.id.layout_magnetic, R.id.layout_temperat, R.id.layout_pressure};
        Class<?>[] screens = {ActivityMagnetic.class, ActivityTemperat.class, ActivityPressure.class};
        for (int i = 0; i < buttons.length; i++) {
            hardware.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(hardware).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());

            // The screen is loaded from the intent's class name, so the test follows what the
            // button really started rather than the expected class.
            Activity sensor = Store.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            sensor.findViewById(layouts[i]).performClick();
            assertEquals("This feature is not available yet", ShadowToast.getTextOfLatestToast());
            sensor.findViewById(R.id.img_toolbar_back).performClick();
            // isFinishing shows that the back icon closed the sensor screen.
            assertTrue(sensor.isFinishing());
        }
    }
}
