/*
 * Checks the Settings preference screen: country and city summaries read from the
 * "Search.Settings" preferences, the clicks that open LocationSearch in a mode, and the email,
 * website, rating and publisher links. click() calls a preference's own click listener and returns
 * the next activity the screen started, or null when it started none. In that case the test reads
 * the latest toast for the reason. Turning on checkActivities(true) makes Robolectric refuse
 * intents that no registered activity resolves, which is how the "nothing can handle this"
 * branches are reached.
 */
package uyg.kiblepusulasi.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import uyg.kiblepusulasi.activty.LocationSearch;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Settings> controller;
    private Settings settings;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the summaries are already filled from the
        // stored country and city.
        controller = Robolectric.buildActivity(Settings.class).setup();
        settings = controller.get();
    }

    private Intent click(String key) {
        // Throws NullPointerException if the key is not on the screen or its preference has no
        // click listener.
        Preference preference = settings.getPreferenceScreen().findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Lets only the web browser handle intents; anything else is not found. */
    private void onlyBrowser() {
        // With activity checking on, only the store's https details URL for this package resolves,
        // to an invented browser activity. Market intents and any other web URL find nothing.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=uyg.kiblepusulasi.com")), browser);
    }

    @Test
    public void summariesShowTheSavedCountryAndCityAndFollowAPick() {
        assertEquals("TURKIYE", settings.getPreferenceScreen().findPreference("ulke").getSummary().toString());
        assertEquals("ISTANBUL", settings.getPreferenceScreen().findPreference("sehir").getSummary().toString());
        // commit() writes synchronously, so the new names are stored before the activity resumes.
        app.getSharedPreferences("Search.Settings", 0).edit().putString("ulkeadi", "ALMANYA").putString("sehiradi", "BERLIN").commit();
        // Settings.needsReload is set before the pause and resume cycle; the summary checks below
        // rely on the summaries being read again then.
        Settings.needsReload = true;
        controller.pause().resume();
        assertEquals("ALMANYA", settings.getPreferenceScreen().findPreference("ulke").getSummary().toString());
        assertEquals("BERLIN", settings.getPreferenceScreen().findPreference("sehir").getSummary().toString());
    }

    @Test
    public void countryAndCityOpenTheSearchInTheirModes() {
        assertEquals(LocationSearch.class.getName(), click("ulke").getComponent().getClassName());
        // The click also sets the static LocationSearch.searchMode, 0 for the country list and 1
        // for the city list.
        assertEquals(0, LocationSearch.searchMode);
        assertEquals(LocationSearch.class.getName(), click("sehir").getComponent().getClassName());
        assertEquals(1, LocationSearch.searchMode);

        // A countryCode of 0 stands for no chosen country. The city click then starts nothing and
        // only shows the no_country toast.
        settings.countryCode = 0;
        assertNull(click("sehir"));
        assertEquals(app.getString(R.string.no_country), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailAndWebsiteOpenTheirAppsOrSayNoneCan() {
        // The email intent is SENDTO with a mailto address and a fixed subject extra.
        Intent email = click("email_developer");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@publisher.example", email.getDataString());
        assertEquals("[Kıble Pusulası Geri Bildirim]", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.facebook.com/ExamplePublisher", click("website").getDataString());

        // With checking on and nothing registered, the email intent resolves to nothing, so no
        // activity starts and the no_application toast appears.
        shadowOf(app).checkActivities(true);
        assertNull(click("email_developer"));
        assertEquals(app.getString(R.string.no_application), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingAndPublisherAppsTryTheMarketThenTheWeb() {
        // Without activity checking every intent counts as handled, so both clicks stop at their
        // market: URI.
        assertEquals("market://details?id=uyg.kiblepusulasi.com", click("yorum").getDataString());
        assertEquals("market://search?q=pub:Example Publisher", click("uygulamalar").getDataString());

        // After onlyBrowser the rating click falls back to the https store page, which resolves.
        // The publisher search has no resolvable fallback, so nothing starts and no_market is
        // shown.
        onlyBrowser();
        assertEquals("https://play.google.com/store/apps/details?id=uyg.kiblepusulasi.com", click("yorum").getDataString());
        assertNull(click("uygulamalar"));
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeFinishes() {
        // The home button in the action bar finishes the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
