/*
 * Runs the settings, location list, location search and help screens under Robolectric. It checks
 * what lands in the "Search.Settings" preferences, which screen gets started, and how the ads bar
 * behaves online and offline. The adapters, the selection, the search mode and the save flags are
 * static, so setUp clears the flags before each test and each test sets searchMode itself. Lists
 * fill through background tasks, so each test hands Start.waitFor the condition it needs before it
 * reads them.
 */
package uyg.kiblepusulasi.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import model.LocationData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.com.Settings;
import uyg.kiblepusulasi.com.Start;

@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences saved;

    @Before
    public void setUp() {
        // The same preference file that SaveLocationTask writes and the screens read.
        saved = app.getSharedPreferences("Search.Settings", 0);
        LocationData.inProgress = false;
        Settings.needsReload = false;
    }

    /** Taps the row that shows the name, after the list has laid it out. */
    private static void tap(RecyclerView list, String name) {
        // A RecyclerView only has child rows after measure and layout, and 4000 pixels of height
        // fits every row of these short lists, so each row is a child that can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(android.R.id.text1)).getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        // Fails the test when no laid-out row's text1 equals the name exactly.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void ayarlarShowsTheSavedCityInTheChosenLanguageAndOpensTheLocationList() {
        // sehiradi holds the name shown by default and sehiradi_en the name for the other
        // language.
        saved.edit().putString("sehiradi", "ANKARA").putString("sehiradi_en", "Ankara (en)").commit();
        Ayarlar ayarlar = Robolectric.buildActivity(Ayarlar.class).setup().get();
        assertEquals(app.getString(R.string.menu_ayarlar), ayarlar.getTitle().toString());
        Preference city = ((Ayarlar.SettingsFragment) ayarlar.getSupportFragmentManager().findFragmentById(R.id.container)).findPreference("sehir");
        assertEquals("ANKARA", city.getSummary().toString());
        // Clicking the city preference starts the Location screen.
        city.performClick();
        assertEquals(Location.class.getName(), shadowOf(ayarlar).getNextStartedActivity().getComponent().getClassName());

        // Setting "dilsecimi" to "2" in the default preference file switches the city summary to
        // sehiradi_en.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("dilsecimi", "2").commit();
        ayarlar = Robolectric.buildActivity(Ayarlar.class).setup().get();
        city = ((Ayarlar.SettingsFragment) ayarlar.getSupportFragmentManager().findFragmentById(R.id.container)).findPreference("sehir");
        assertEquals("Ankara (en)", city.getSummary().toString());
    }

    @Test
    public void locationListSavesTheSelectedPlaceAndTheCompassUsesIt() throws Exception {
        Location location = Robolectric.buildActivity(Location.class).setup().get();
        // The default country code 1 gives ten places.
        Start.waitFor(() -> Location.adapter.getItemCount() == 10);
        assertEquals(View.GONE, location.headerProgress.getVisibility());
        tap(Location.recyclerView, "ANKARA");
        // While a save is marked in progress the save menu item does nothing, so the screen stays
        // open.
        LocationData.inProgress = true;
        shadowOf(location).clickMenuItem(R.id.menu_save);
        assertFalse(location.isFinishing());
        LocationData.inProgress = false;
        shadowOf(location).clickMenuItem(R.id.menu_save);
        // The second save runs SaveLocationTask, which writes ANKARA's coordinates, raises
        // Settings.needsReload and finishes the screen.
        Start.waitFor(location::isFinishing);
        assertTrue(location.isFinishing());
        assertEquals("39.9334", saved.getString("enlem", ""));
        assertEquals("32.8597", saved.getString("boylam", ""));
        assertTrue(Settings.needsReload);

        Start.device();
        // A fresh MainActivity then shows the saved country, place and coordinates.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("TURKIYE - ANKARA", ((TextView) home.findViewById(R.id.compass_text_address)).getText().toString());
        assertEquals("39.9334 - 32.8597", ((TextView) home.findViewById(R.id.compass_text_coords)).getText().toString());
    }

    @Test
    public void locationListButtonSearchesTheSavedCountry() {
        // The saved country code is what the list's button hands to LocationSearch as its mode.
        saved.edit().putInt("ukod", 2).commit();
        Location location = Robolectric.buildActivity(Location.class).setup().get();
        location.findViewById(R.id.btn_location).performClick();
        assertEquals(LocationSearch.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, LocationSearch.searchMode);
    }

    private static SearchView searchView(Activity activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        return (SearchView) menu.findItem(R.id.menu_search).getActionView();
    }

    @Test
    public void locationSearchFiltersByNameAndStoresTheTappedPlace() throws Exception {
        // Mode 2 lists the three places of country code 2, and the search view starts expanded.
        LocationSearch.searchMode = 2;
        LocationSearch search = Robolectric.buildActivity(LocationSearch.class).setup().get();
        Start.waitFor(() -> LocationSearch.searchAdapter.getItemCount() == 3);
        assertFalse(searchView(search).isIconified());
        // "mun" matches only MUNIH, which is lowered under Turkish rules to "munıh".
        searchView(search).setQuery("mun", false);
        Start.waitFor(() -> LocationSearch.searchAdapter.getItemCount() == 1);
        assertEquals(1, LocationSearch.searchAdapter.getItemCount());
        // A tap in a non-zero mode stores a place, so its coordinates and sehiradi_en are written
        // along with the country name.
        tap(search.recyclerView, "MUNIH");
        Start.waitFor(search::isFinishing);
        assertEquals("ALMANYA", saved.getString("ulkeadi", ""));
        assertEquals("MUNIH", saved.getString("sehiradi_en", ""));
        assertEquals("11.5820", saved.getString("boylam", ""));
    }

    @Test
    public void aCountryPickKeepsTheSavedPlaceAndCollapsingCloses() throws Exception {
        saved.edit().putString("sehiradi", "ANKARA").commit();
        // Mode 0 lists six countries, and a tap stores only the country.
        LocationSearch.searchMode = 0;
        LocationSearch search = Robolectric.buildActivity(LocationSearch.class).setup().get();
        Start.waitFor(() -> LocationSearch.searchAdapter.getItemCount() == 6);
        tap(search.recyclerView, "ALMANYA");
        Start.waitFor(search::isFinishing);
        assertEquals(2, saved.getInt("ukod", 0));
        assertEquals("ALMANYA", saved.getString("ulkeadi", ""));
        assertEquals("ANKARA", saved.getString("sehiradi", ""));
        // The place name saved earlier survives, and no coordinates are written.
        assertFalse(saved.contains("enlem"));

        search = Robolectric.buildActivity(LocationSearch.class).setup().get();
        // Collapsing the search view finishes the screen through SearchExpandListener.
        shadowOf(search).getOptionsMenu().findItem(R.id.menu_search).collapseActionView();
        assertTrue(search.isFinishing());
    }

    @Test
    public void adsFillTheBarOnlineAndHideOffline() {
        Yardim online = Robolectric.buildActivity(Yardim.class).setup().get();
        // Idling the main looper runs the work posted while the screen was set up, which fills the
        // ads bar with one child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((LinearLayout) online.findViewById(R.id.ads)).getChildCount());

        // Without an active network, every one of the four screens hides both ads containers.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : java.util.List.of(Ayarlar.class, Location.class, LocationSearch.class, Yardim.class)) {
            Activity offline = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, offline.findViewById(R.id.ads).getVisibility());
            assertEquals(View.GONE, offline.findViewById(R.id.ads_tmp).getVisibility());
        }
    }
}
