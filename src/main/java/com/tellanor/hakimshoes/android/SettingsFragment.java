package com.tellanor.hakimshoes.android;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.g;
import android.support.v7.preference.PreferenceManager;

public final class SettingsFragment extends g {

    public SettingsFragment() {
        this.e = R.xml.preferences;
    }

    /**
     * Makes the child screen named by key the root, or the whole inflated screen when key is null.
     * This must run after super.onCreate.
     */
    @Override
    public final void b(String key) {
        if (this.a == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        PreferenceScreen prefScreen = this.a.a(this.e);
        PreferenceScreen newRoot;
        if (key != null) {
            Preference preference = prefScreen.c(key);
            if(!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
            }

            newRoot = (PreferenceScreen)preference;
        } else {
            newRoot = prefScreen;
        }

        PreferenceManager preferenceManager = this.a;
        boolean rootChanged = false;
        // The old root gets n() before it is replaced. Passing the same root changes nothing and
        // posts nothing.
        if(newRoot != preferenceManager.c) {
            if(preferenceManager.c != null) {
                preferenceManager.c.n();
            }

            preferenceManager.c = newRoot;
            rootChanged = true;
        }

        if(rootChanged && newRoot != null) {
            this.c_3 = true;
            // Message 1 is posted only when d_3 is set and none is queued, so repeated calls do
            // not stack messages.
            if(this.d_3 && !this.f_2.hasMessages(1)) {
                this.f_2.obtainMessage(1).sendToTarget();
            }
        }

    }
}
