/*
 * Inflates R.xml.preferences and installs one of two roots in the fragment's preference manager,
 * detaching any previous root: the whole inflated screen, or the nested PreferenceScreen named by
 * key. When the root actually changes, it marks the fragment as having preferences. Once
 * initialisation is done, it also posts one bind message to the fragment's handler.
 */
package com.tellanor.hakimshoes.android;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;

public final class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String key) {
        // Must run after the base onCreate has set mPreferenceManager; otherwise it fails fast
        // with a RuntimeException.
        if (this.mPreferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        PreferenceScreen prefScreen = this.mPreferenceManager.inflateFromResource(getActivity(), R.xml.preferences, null);
        PreferenceScreen newRoot;
        if (key != null) {
            Preference preference = prefScreen.findPreference(key);
            // A key that matches nothing gives null, which also fails instanceof, so both a
            // missing key and a plain preference throw IllegalArgumentException.
            if(!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
            }

            newRoot = (PreferenceScreen)preference;
        } else {
            newRoot = prefScreen;
        }

        PreferenceManager preferenceManager = this.mPreferenceManager;
        boolean rootChanged = false;
        // The old root gets onDetached() before it is replaced. Passing the same root changes nothing
        // and posts nothing.
        if(newRoot != preferenceManager.mPreferenceScreen) {
            if(preferenceManager.mPreferenceScreen != null) {
                preferenceManager.mPreferenceScreen.onDetached();
            }

            preferenceManager.mPreferenceScreen = newRoot;
            rootChanged = true;
        }

        if(rootChanged && newRoot != null) {
            this.mHavePrefs = true;
            // MSG_BIND_PREFERENCES is posted only when mInitDone is set and none is queued, so repeated
            // calls do not stack messages.
            if(this.mInitDone && !this.mHandler.hasMessages(MSG_BIND_PREFERENCES)) {
                this.mHandler.obtainMessage(MSG_BIND_PREFERENCES).sendToTarget();
            }
        }

    }
}
