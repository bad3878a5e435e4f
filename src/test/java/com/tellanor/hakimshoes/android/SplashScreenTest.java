/*
 * Checks the splash screen's language choice. After five seconds of looper time the intro has
 * faded both cards and both bottom texts fully in, and tapping a card starts ActivityLogin. Each
 * test opens that intent as a real screen and reads a string resource to see which language took
 * effect. The Persian test also checks that a later screen keeps it.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellanor.hakimshoes.android.Activities.ActivityLogin;
import com.tellanor.hakimshoes.android.Activities.ActivityMain;
import com.tellanor.hakimshoes.android.Activities.ActivitySplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the app's splash screen, lets the intro run and taps the card; returns the login screen it opens. */
    private static ActivityLogin tapCard(int card) {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // Five seconds of fake time lets the intro animations finish; an alpha still below 0.99 on
        // any of the four views fails the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int view : new int[]{R.id.card_uk, R.id.card_fa, R.id.txt_bottom_lang1, R.id.txt_bottom_lang2}) {
            assertEquals(1f, splash.findViewById(view).getAlpha(), 0.01f);
        }
        splash.findViewById(card).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // The started intent is opened as an activity so that its resources reflect the locale the
        // card chose.
        return Store.open(ActivityLogin.class, next);
    }

    @Test
    public void englishCardShowsAfterIntroAndOpensLoginInEnglish() {
        assertEquals("Log in", tapCard(R.id.card_uk).getString(R.string.btn_login));
    }

    @Test
    public void persianCardOpensLoginAndTheNextScreensInPersian() {
        assertEquals("ورود", tapCard(R.id.card_fa).getString(R.string.btn_login));
        assertEquals("پشتیبانی", Store.open(ActivityMain.class, new Intent()).getString(R.string.support));
    }
}
