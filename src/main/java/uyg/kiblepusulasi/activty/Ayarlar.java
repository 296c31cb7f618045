package uyg.kiblepusulasi.activty;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.e_2;
import androidx.activity.f;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.l0_2;
import androidx.fragment.app.v_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.android.exoplayer2.ui.n_2;

import o1.m_2;
import o1.p_2;
import o1.q_2;

import uyg.kiblepusulasi.com.R;

public class Ayarlar extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public LinearLayout adsContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setToolbarTitle(getResources().getString(R.string.menu_ayarlar));

        j.a(this, new c0_2(this,2));

        l0_2 fm = ((v_2)t.a).y;
        fm.getClass();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fm);
        fragmentTransaction.h(R.id.container, new SettingsFragment());
        fragmentTransaction.e(false);

        adsContainer = findViewById(R.id.ads);
        View v = findViewById(R.id.ads_tmp);
        if (!n_2.c(this)) {
            // No ads: hide both ad containers
            adsContainer.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            // Returning here means nothing is posted to adsContainer.
            return;
        }
        // Posted to the view's queue, so it runs after onCreate returns.
        adsContainer.post(new e_2(20, this));
    }

    public static class SettingsFragment extends m_2 {
        public FragmentActivity activity;
        public final String prefsName = "Search.Settings";
        public final String cityKey = "sehir";
        public Preference cityPreference;
        public String cityName = "";
        public static boolean pendingReload = false;

        // Inflates the preference hierarchy from XML and installs it as this fragment's screen
        @Override
        public final void Z(String s) {
            q_2 manager = this.a0;
            if (manager == null)
                throw new RuntimeException("This should be called after super.onCreate.");
            Context context = R();
            // The flag is true only while the hierarchy is inflated and attached; it is cleared
            // after pending editor changes are applied.
            manager.e = true;
            p_2 inflater = new p_2(context, manager);
            XmlResourceParser parser = context.getResources().getXml(uyg.kiblepusulasi.com.R.xml.preferences);
            PreferenceGroup group;
            try {
                group = inflater.c(parser);
            }
            finally{
                parser.close();
            }
            // The XML root must be a PreferenceScreen, or this cast throws ClassCastException.
            PreferenceScreen root = (PreferenceScreen) group;
            Preference preference = root;
            preference.j(manager);
            SharedPreferences.Editor editor = manager.d;
            if (editor != null)
                editor.apply();
            manager.e = false;
            // A null key shows the root; otherwise the nested preference with that key must itself
            // be a PreferenceScreen.
            if (s != null){
                preference = root.x(s);
                if (!(preference instanceof PreferenceScreen))
                    throw new IllegalArgumentException(f.i("Preference object with key ",s," is not a PreferenceScreen"));
            }
            PreferenceScreen screen = (PreferenceScreen) preference;
            q_2 manager2 = this.a0;
            PreferenceGroup screen2 = manager2.g;
            // Setting the same screen again is skipped, and the old one gets m() before it is
            // replaced. At most one message 1 is queued.
            if (screen != screen2) {
                if (screen2 != null)
                    screen2.m();
                manager2.g = screen;
                this.c0 = true;
                if (this.d0){
                    Handler handler = this.f0;
                    if (!handler.hasMessages(1))
                        handler.obtainMessage(1).sendToTarget();
                }
            }
            activity = h();
            // preferences.xml must contain a preference keyed "sehir"; the click listener is
            // attached to it.
            this.cityPreference = this.a0.g.x(cityKey);
            pendingReload = false;
            this.cityPreference.h = new CityPreferenceClickListener(this);
        }

        @Override
        public final void I() {
            super.I();
            if (pendingReload) {
                pendingReload = false;
            }

            // activity is only set in Z, so this relies on Z having run before the fragment
            // resumes.
            SharedPreferences prefs = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
            prefs.getInt("ukod", 1);

            // Language 1 reads "sehiradi" with default "İstanbul"; any other value reads
            // "sehiradi_en" with default "Istanbul".
            if (getLanguage(activity)==1) {
                cityName = prefs.getString("sehiradi", "İstanbul");
            }
            else {
                cityName = prefs.getString("sehiradi_en", "Istanbul");
            }
            cityPreference.u(cityName);
        }
        /**
         * Parses the "dilsecimi" string from "<package>_preferences", defaulting to
         * R.string.dil_secim. For example "1" gives 1, while a non-numeric value throws
         * NumberFormatException.
         */
        public static int getLanguage(Context cntx) {
            return Integer.parseInt(cntx.getSharedPreferences(cntx.getPackageName() + "_preferences", MODE_PRIVATE).getString("dilsecimi",
                    cntx.getResources().getString(uyg.kiblepusulasi.com.R.string.dil_secim)));
        }
    }
}
