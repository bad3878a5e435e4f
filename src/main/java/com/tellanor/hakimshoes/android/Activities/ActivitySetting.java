/*
 * Hosts SettingsFragment as the whole content view and reacts to changes in the default shared
 * preferences. On every change it reads pref_lang, makes that language the default locale and the
 * base context's locale, then recreates the activity so the new language takes effect. The
 * listener is registered in onCreate and removed in onDestroy. Back always starts ActivityMain and
 * finishes this screen.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import com.tellanor.hakimshoes.android.SettingsFragment;

import java.util.Locale;

public class ActivitySetting extends BaseActivity {
    SharedPreferences preferences;
    /**
     * Held in a field so the same instance can be unregistered in onDestroy; SharedPreferences
     * keeps listeners only weakly, so a listener with no other reference could be collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display the fragment as the main content.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Fires for every changed key, not just the language, and each time it reapplies the
        // stored language and recreates the screen.
        prefListener = (sharedPreferences, key) -> {
            // Falls back to "en" when no language has been saved yet.
            String locale = preferences.getString("pref_lang", "en");
            String font = preferences.getString("pref_font", "iranyekanweblight.ttf");
            Log.i("***mss", "setLocale: " + locale);
            Locale locale1 = new Locale(locale);
            Locale.setDefault(locale1);
            Configuration configuration = new Configuration();
            configuration.locale = locale1;
            getBaseContext().getResources().updateConfiguration(configuration,
                    getBaseContext().getResources().getDisplayMetrics());
            // Recreating rebuilds the activity and its fragment, so their strings load again under
            // the new locale.
            recreate();
        };
        preferences.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops a finished instance from being called on
        // later preference changes.
        preferences.unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to ActivityMain rather than the previous screen, because the drawer
        // opens settings with the task cleared and there may be nothing behind it.
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }
}
