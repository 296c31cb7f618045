/*
 * Drives MainActivity under Robolectric on the device that Start.device() prepares before each
 * test. The tests check the start screen, the drawer's menu actions and the version check. For the
 * version tests, startAgainst points the JVM's HTTP proxy at a local VersionServer that always
 * answers with one given version. It then waits until MainActivity has saved that version in its
 * shared preferences, and versionDialog looks among all shown dialogs for the AlertDialog that
 * offers the store page. The proxy properties are cleared and the server stopped before any test
 * inspects the activity.
 */
package uyg.kiblepusulasi.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uyg.kiblepusulasi.activty.MainActivity;
import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Start.device();
    }

    @Test
    public void startShowsCompassHomeAndDrawerOpensOnFirstStartOnly() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home destination is nav_prayer, and the compass address text must be visible on it.
        assertEquals(R.id.nav_prayer, first.navController.getCurrentDestination().getId());
        assertTrue(first.findViewById(R.id.compass_text_address).isShown());
        assertTrue(first.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The drawer starts open only for the first activity built in this test; the second build
        // sees it closed.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(second.drawerLayout.isDrawerOpen(GravityCompat.START));

        NavigationView drawer = second.findViewById(R.id.nav_view);
        // Flags 0 run the item's normal selection handling. getNextStartedActivity takes each
        // started intent off the queue, so the next assertion sees only the next one.
        drawer.getMenu().performIdentifierAction(R.id.nav_settigns, 0);
        assertEquals("uyg.kiblepusulasi.activty.Ayarlar", shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);
        assertEquals("uyg.kiblepusulasi.activty.Yardim", shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertFalse(second.isFinishing());
        // The exit item finishes the activity rather than starting another.
        drawer.getMenu().performIdentifierAction(R.id.nav_cikis, 0);
        assertTrue(second.isFinishing());
    }

    /**
     * Returns the first AlertDialog among every dialog shown so far, skipping other Dialog types,
     * or null when none was shown.
     */
    private static AlertDialog versionDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static MainActivity startAgainst(String latest) throws Exception {
        // Port 0 lets the server take any free port; the proxy properties then carry that port, so
        // the app's plain HTTP request reaches this server.
        HttpServer server = VersionServer.start(0, latest);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The wait ends once the stored version equals the served one and, unless it is "400",
            // an AlertDialog is shown. These tests expect "400" to bring no dialog. waitFor gives
            // up silently after about 10 s, so a timeout shows only in the assertions.
            Start.waitFor(() -> latest.equals(activity.getSharedPreferences(activity.prefsName, 0).getString(activity.prefsKey, ""))
                    && (latest.equals("400") || versionDialog() != null));
            // A further half second and a looper idle let late background results be posted before
            // the finally block stops the server.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    public void newerVersionIsStoredAndOffersTheStorePage() throws Exception {
        // "401" is expected to bring the dialog; its positive button must start an ACTION_VIEW
        // intent for the store details page of this package.
        MainActivity activity = startAgainst("401");
        assertTrue(MainActivity.utils != null && versionDialog().isShowing());
        versionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=uyg.kiblepusulasi.com"));
    }

    @Test
    public void sameVersionIsStoredWithoutOffer() throws Exception {
        MainActivity activity = startAgainst("400");
        assertEquals("400", activity.getSharedPreferences(activity.prefsName, 0).getString(activity.prefsKey, ""));
        assertNull(versionDialog());
        // The activity must still be intact after a check that offered nothing.
        assertNotNull(activity.navController);
    }
}
