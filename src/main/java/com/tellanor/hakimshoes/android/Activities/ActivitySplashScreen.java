/*
 * Runs the intro animation and lets the user choose the app language. onCreate forces English,
 * inflates the layout, hides the logo, titles and language controls, then chains animations: the
 * left card's animation ends, the roman card and logo animate in, and when that ends the titles
 * grow and the language cards fade in. Tapping a language card saves and applies a locale, then
 * opens the login screen and finishes this one.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.R;

import java.util.Locale;

public class ActivitySplashScreen extends BaseActivity {

    boolean recreated = false;

    /**
     * Applies the language in two places: it becomes the JVM default locale and the base context's
     * resource locale. It is also saved as My_Lang in the private "Settings" file; apply() writes
     * that to disk asynchronously.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    /**
     * Maps the flag to a language code: true gives "fa" and false gives "en". Both branches
     * assign, so the initial value never survives. The choice is then applied, and the login
     * screen replaces this one.
     */
    public final void selectLanguage(boolean isFa) {
        String lang_final = "fa";
        if (isFa) {
            lang_final = "fa";
        } else {
            Log.i("***mss", "lang=uk");
            lang_final = "en";
        }
        setLocale(lang_final);
        // go to next activity -----------------------------------------------------
        startActivity(new Intent(ActivitySplashScreen.this, ActivityLogin.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // English is set before setContentView, so this layout always inflates with English
        // strings, whatever was chosen before.
        setLocale("en");
        setContentView(R.layout.activity_splash_screen);

        //**************************************************    Animation
        ImageView logo = findViewById(R.id.img_logo_sp);
        TextView bottom_lang_1 = findViewById(R.id.txt_bottom_lang1);
        TextView bottom_lang_2 = findViewById(R.id.txt_bottom_lang2);
        TextView top_title_1 = findViewById(R.id.txt_top_title);
        TextView top_title_2 = findViewById(R.id.txt_top_title2);
        CardView card_fa = findViewById(R.id.card_fa);
        CardView card_uk = findViewById(R.id.card_uk);
        card_fa.setOnClickListener(v -> selectLanguage(true));
        // This card's result depends on the stored pref_lang: "en" or no value (default "en")
        // gives selectLanguage(false), which applies English, while "fa" gives
        // selectLanguage(true), which applies Persian.
        card_uk.setOnClickListener(v -> {
            String st = PreferenceManager.getDefaultSharedPreferences(ActivitySplashScreen.this).getString("pref_lang", "en");
            assert st != null;
            selectLanguage(!st.equals("en")); // true --->>> fa
        });

        Log.i("****mss", "onCreate: recreate=" + recreated);

        // The language texts and cards start fully transparent. They are faded in below, at the end
        // of the sequence.
        bottom_lang_1.setAlpha(0f);
        bottom_lang_2.setAlpha(0f);
        card_fa.setAlpha(0f);
        card_uk.setAlpha(0f);

        CardView card_roman = findViewById(R.id.card_black_roman);
        TextView left_card = findViewById(R.id.left_card);
        TextView right_card = findViewById(R.id.right_card);
        final Animation roman_animation = AnimationUtils.loadAnimation(this, R.anim.roman);
        final Animation left_animation = AnimationUtils.loadAnimation(this, R.anim.left);
        final Animation right_animation = AnimationUtils.loadAnimation(this, R.anim.right);
        // The roman card and logo stay hidden and both titles are scaled to zero until the
        // animation chain reveals them.
        card_roman.setVisibility(View.INVISIBLE);
        logo.setVisibility(View.INVISIBLE);
        top_title_1.setScaleX(0f);
        top_title_1.setScaleY(0f);
        top_title_2.setScaleX(0f);
        top_title_2.setScaleY(0f);
        left_card.startAnimation(left_animation);
        right_card.startAnimation(right_animation);

        // Only the left animation has a listener, so its end, not the right card's, starts the
        // next stage.
        left_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are made visible first, since they were hidden above and would
                // otherwise run their animation unseen.
                card_roman.setVisibility(View.VISIBLE);
                logo.setVisibility(View.VISIBLE);
                card_roman.startAnimation(roman_animation);
                logo.startAnimation(roman_animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // When the roman animation ends, both titles grow back to full size and the language cards
        // and texts fade in, each over 400 ms.
        roman_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                top_title_1.animate().scaleY(1f).scaleX(1f).setDuration(400).start();
                top_title_2.animate().scaleY(1f).scaleX(1f).setDuration(400).start();
                card_uk.animate().alpha(1f).setDuration(400).start();
                card_fa.animate().alpha(1f).setDuration(400).start();
                bottom_lang_1.animate().alpha(1f).setDuration(400).start();
                bottom_lang_2.animate().alpha(1f).setDuration(400).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
