/*
 * Drives the settings screen. Picking the second language in the dialog stores "fa" under
 * pref_lang and recreates the screen, after which later screens and the server's error messages
 * come out in Persian. The second test checks that back leads to the main screen and finishes
 * settings. The main looper is run between steps because the dialog and the recreation happen as
 * posted work.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.tellanor.hakimshoes.android.Activities.ActivityLogin;
import com.tellanor.hakimshoes.android.Activities.ActivityMain;
import com.tellanor.hakimshoes.android.Activities.ActivitySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choosingPersianSavesItAndLaterScreensAndRequestsUseIt() {
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
        // Drains posted work so the preference list has its rows before the first one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ActivitySetting first = controller.get();
        ListView list = controller.get().findViewById(android.R.id.list);
        assertEquals("Language", ((android.preference.Preference) list.getItemAtPosition(0)).getTitle().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("فارسی", choices.getItemAtPosition(1).toString());
        // The first pause lets the dialog settle before a choice is clicked. The second lets the
        // choice be saved and the screen be recreated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        choices.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("fa", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("pref_lang", null));
        // controller.get() now returns a new instance built after the language change, so the
        // string below is read in the new locale.
        assertTrue(first.isDestroyed());
        assertEquals("تنظیمات", controller.get().getString(R.string.setting));

        assertEquals("پشتیبانی", Store.open(ActivityMain.class, new Intent()).getString(R.string.support));

        // Saves a single id that the server does not know, and position 1 of the spinner selects
        // it. The refusal message must arrive already in Persian, which shows the request carries
        // the chosen language.
        Store.saveIds("9999");
        ActivityLogin login = Store.open(ActivityLogin.class, new Intent());
        ((Spinner) login.findViewById(R.id.login_spinner)).setSelection(1);
        assertEquals("دستگاهی با این شناسه پیدا نشد.", shadowOf(Store.waitForAlert()).getMessage().toString());
    }

    @Test
    public void backOpensTheMainScreen() {
        ActivitySetting settings = Store.open(ActivitySetting.class, new Intent());
        // Back must start ActivityMain and also finish the settings screen, not merely return to
        // it.
        settings.onBackPressed();
        assertEquals(ActivityMain.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
