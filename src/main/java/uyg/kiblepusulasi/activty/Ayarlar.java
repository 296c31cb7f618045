/*
 * Settings screen: the activity hosts a preference fragment and shows a banner ad only when the
 * device is online. On every resume the fragment reads the chosen city from the "Search.Settings"
 * preferences and shows it as the city entry's summary, so a city saved elsewhere appears when the
 * user comes back. Which key is read depends on the language that getLanguage returns.
 */
package uyg.kiblepusulasi.activty;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import ads.BannerAd;

import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.util.Utils;

public class Ayarlar extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public LinearLayout adsContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setToolbarTitle(getResources().getString(R.string.menu_ayarlar));

        // replace() swaps out any fragment already in R.id.container, including one restored after
        // recreation, for a fresh SettingsFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();

        adsContainer = findViewById(R.id.ads);
        View v = findViewById(R.id.ads_tmp);
        if (!Utils.isOnline(this)) {
            // No ads: hide both ad containers
            adsContainer.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            return;
        }
        // The load is posted to the view's message queue, so it runs after onCreate returns.
        adsContainer.post(() -> BannerAd.loadInto(adsContainer));
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        public FragmentActivity activity;
        public final String prefsName = "Search.Settings";
        public final String cityKey = "sehir";
        public Preference cityPreference;
        public String cityName = "";
        public static boolean pendingReload = false;

        // Inflates the preference hierarchy from XML and installs it as this fragment's screen
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String s) {
            setPreferencesFromResource(R.xml.preferences, s);
            activity = getActivity();
            this.cityPreference = findPreference(cityKey);
            pendingReload = false;
            // The click listener is given this fragment.
            this.cityPreference.setOnPreferenceClickListener(new CityPreferenceClickListener(this));
        }

        @Override
        public final void onResume() {
            super.onResume();
            if (pendingReload) {
                pendingReload = false;
            }

            // activity is only set in onCreatePreferences, so this relies on it having run before the fragment
            // resumes.
            SharedPreferences prefs = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
            prefs.getInt("ukod", 1);

            // Language 1 reads key sehiradi, defaulting to İstanbul; any other value reads
            // sehiradi_en, defaulting to Istanbul.
            if (getLanguage(activity)==1) {
                cityName = prefs.getString("sehiradi", "İstanbul");
            }
            else {
                cityName = prefs.getString("sehiradi_en", "Istanbul");
            }
            cityPreference.setSummary(cityName);
        }
        /**
         * Reads the dilsecimi string from the app's default preferences file (package name plus
         * "_preferences"), falling back to the R.string.dil_secim resource, and parses it as an
         * int; a non-numeric value throws NumberFormatException.
         */
        public static int getLanguage(Context cntx) {
            return Integer.parseInt(cntx.getSharedPreferences(cntx.getPackageName() + "_preferences", MODE_PRIVATE).getString("dilsecimi",
                    cntx.getResources().getString(R.string.dil_secim)));
        }
    }
}
