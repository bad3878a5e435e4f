package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellanor.hakimshoes.android.Activities.ActivityLogin;
import com.tellanor.hakimshoes.android.Activities.ActivitySplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void englishCardShowsAfterIntroAndOpensLogin() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1f, splash.findViewById(R.id.card_uk).getAlpha(), 0.01f);
        splash.findViewById(R.id.card_uk).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
    }
}
