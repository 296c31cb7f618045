/*
 * Starts the Location activity from the settings fragment's host activity when the city preference
 * is clicked.
 */
package uyg.kiblepusulasi.activty;

import android.content.Intent;

import androidx.preference.Preference;

/**
 * Opens the location list when the city preference of the settings screen is tapped.
 */
public class CityPreferenceClickListener implements Preference.OnPreferenceClickListener {
    private final Ayarlar.SettingsFragment fragment;

    public CityPreferenceClickListener(Ayarlar.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(fragment.getActivity(), Location.class));
        // True marks the click as handled, so the preference takes no default action of its own.
        return true;
    }
}
