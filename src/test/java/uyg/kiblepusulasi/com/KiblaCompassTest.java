/*
 * Drives the compass screen of MainActivity under Robolectric. It covers the saved place with its
 * distance and qibla angle, the rotations that sensor events start, the intro and GPS dialogs with
 * their never-again boxes, and a GPS fix with and without an address. It also covers refreshing,
 * opening the map, the about dialog on a device without an orientation sensor, and
 * KiblaDirectionCalculator at places in every quadrant. Start.device runs before each test, and
 * tests reach the KiblaCompass fragment through the navigation host to read or change its fields.
 */
package uyg.kiblepusulasi.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import uyg.kiblepusulasi.activty.MainActivity;
import uyg.kiblepusulasi.util.KiblaDirectionCalculator;

@RunWith(RobolectricTestRunner.class)
public class KiblaCompassTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        Start.device();
        app = RuntimeEnvironment.getApplication();
        // Kept so that tests can enable the GPS provider and feed it fixes through its shadow.
        locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
    }

    private static KiblaCompass compass(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The compass is the primary navigation fragment inside the host's child fragment manager.
        return (KiblaCompass) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void sendSensor(int type, float... values) {
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Builds an event for the default sensor of the given type and delivers it to every
        // registered listener, as the hardware would.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
    }

    @Test
    public void savedPlaceIsShownAndSensorsTurnTheImagesToTheQibla() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a GPS fix, the saved place fills the texts, and the Kaaba coordinates are shown
        // to six decimals.
        assertEquals("TURKIYE - ISTANBUL", text(activity, R.id.compass_text_address));
        assertEquals("41.012 - 28.974", text(activity, R.id.compass_text_coords));
        assertEquals("2401 km", text(activity, R.id.compass_text_distance_kaaba));
        assertEquals("21.423333 - 39.823333", text(activity, R.id.compass_text_kaaba_coords));

        // Before any sensor reading, the pointer has no animation.
        assertNull(activity.findViewById(R.id.imageViewKaaba).getAnimation());
        sendSensor(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        sendSensor(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f);
        // Held flat and facing north, the pointer turns by the qibla angle of Istanbul (151.6).
        assertNotNull(activity.findViewById(R.id.imageViewKaaba).getAnimation());
        // The dial and the surrounding layout turn as well.
        assertNotNull(activity.findViewById(R.id.imageViewDial).getAnimation());
        assertNotNull(activity.findViewById(R.id.RelativeLayout4).getAnimation());
        KiblaCompass compass = compass(activity);
        // qiblaDirection holds the Istanbul angle that the pointer turned by.
        assertEquals(151.6, compass.qiblaDirection, 0.1);
    }

    @Test
    public void savedPlaceIsReadUnderALocaleWithOtherDigits() {
        // Under Arabic (Egypt), numbers are formatted with other digits by default, yet the saved
        // coordinates must still be read and shown with ASCII digits and give the same angle.
        Locale.setDefault(new Locale("ar", "EG"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("41.012 - 28.974", text(activity, R.id.compass_text_coords));
        assertEquals(151.6, compass(activity).qiblaDirection, 0.1);
    }

    @Test
    public void introThenGpsDialogEachHonourTheirNeverAgainBox() {
        // The first launch shows the intro dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) intro.findViewById(R.id.checkBoxNever)).setChecked(true);
        // Confirming the intro with its box ticked saves "yardim" as 1 and then opens the GPS
        // dialog.
        intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog that is showing means the GPS prompt followed the intro.
        assertTrue(gps != intro && gps.isShowing());
        assertEquals(app.getString(R.string.gps_want_turnon), ((TextView) gps.findViewById(R.id.textViewGPS)).getText().toString());
        // Confirming the GPS dialog opens the location source settings and, with its box left
        // clear, keeps "gps_ac" at 0.
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, app.getSharedPreferences("Search.Settings", 0).getInt("yardim", 0));
        assertEquals(0, app.getSharedPreferences("Search.Settings", 0).getInt("gps_ac", 0));

        // Intro is not shown again; the GPS dialog is, until its box is ticked and it is cancelled.
        Robolectric.buildActivity(MainActivity.class).setup();
        gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gps_want_turnon), ((TextView) gps.findViewById(R.id.textViewGPS)).getText().toString());
        ((CheckBox) gps.findViewById(R.id.checkBoxNever)).setChecked(true);
        // Cancelling with the box ticked still records "gps_ac" as 1.
        gps.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.getSharedPreferences("Search.Settings", 0).getInt("gps_ac", 0));
        // Clearing the recorded dialogs lets the null check show that the third launch opens none.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private MainActivity startWithGps(Location location) throws Exception {
        // With GPS enabled and a fix simulated, the screen uses the fix instead of the saved
        // place.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The address lookup reads the last known fix on its background thread.
        Start.waitFor(() -> !text(activity, R.id.compass_text_address).equals(app.getString(R.string.locationing)));
        return activity;
    }

    /** A geocoder that knows one address, whatever the place. */
    @Implements(Geocoder.class)
    public static class JakartaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setCountryName("Endonezya");
            address.setAdminArea("Jakarta");
            address.setAddressLine(0, "Jl. Medan Merdeka");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = JakartaGeocoder.class)
    public void gpsFixGivesCoordinatesDistanceQiblaAndAddressAndRefreshAsksAgain() throws Exception {
        MainActivity activity = startWithGps(fix(-6.2088, 106.8456));
        // The address text joins the country and admin area with " - " and puts the address line
        // below.
        assertEquals("Endonezya - Jakarta\nJl. Medan Merdeka", text(activity, R.id.compass_text_address));
        assertEquals("-6.2088 - 106.8456", text(activity, R.id.compass_text_coords));
        assertEquals("7923 km", text(activity, R.id.compass_text_distance_kaaba));
        // The stored angle is negative here, about -64.85, so adding 360 gives the bearing 295.15.
        assertEquals(295.15, compass(activity).qiblaDirection + 360, 0.1);

        shadowOf(locationManager).simulateLocation(fix(-6.2, 106.8));
        // Refresh resets the address to the locating text and looks up the new fix again.
        shadowOf(activity).clickMenuItem(R.id.compass_menu_refresh);
        assertEquals(app.getString(R.string.locationing), text(activity, R.id.compass_text_address));
        Start.waitFor(() -> text(activity, R.id.compass_text_address).startsWith("Endonezya"));
        // Coordinates are shown without padding, so -6.2 stays -6.2.
        assertEquals("-6.2 - 106.8", text(activity, R.id.compass_text_coords));
    }

    @Test
    public void gpsFixWithoutAddressSaysAddressFailed() throws Exception {
        // Without the JakartaGeocoder shadow no address comes back for New York, so the failure
        // text is shown, while the angle is still computed from the fix.
        MainActivity activity = startWithGps(fix(40.7128, -74.006));
        assertEquals(app.getString(R.string.address_failed), text(activity, R.id.compass_text_address));
        assertEquals(58.48, compass(activity).qiblaDirection, 0.1);
    }

    @Test
    public void refreshWithoutGpsShowsTheSavedPlaceAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KiblaCompass compass = compass(activity);
        // Spoiling the compass fields shows that refresh, with GPS off, restores them from the
        // saved place.
        compass.latitude = 1;
        compass.qiblaDirection = 0;
        shadowOf(activity).clickMenuItem(R.id.compass_menu_refresh);
        assertEquals("41.012 - 28.974", text(activity, R.id.compass_text_coords));
        assertEquals(151.6, compass.qiblaDirection, 0.1);
    }

    @Test
    public void mapOpensHaritaOnlineAndOtherwiseExplainsWhyNot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a saved place and a network, the map item starts Harita.
        shadowOf(activity).clickMenuItem(R.id.compass_menu_map);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Harita.class.getName(), map.getComponent().getClassName());
        // Building Harita with the started intent loads the map of the saved Istanbul coordinates
        // at six decimals.
        Harita harita = Robolectric.buildActivity(Harita.class, map).setup().get();
        assertEquals("https://www.openstreetmap.org/?mlat=41.012000&mlon=28.974000#map=15/41.012000/28.974000",
                shadowOf((android.webkit.WebView) harita.findViewById(R.id.webview)).getLastLoadedUrl());

        // Offline, the map item shows a toast instead of starting Harita.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.compass_menu_map);
        assertEquals(app.getString(R.string.maps_unavailable), ShadowToast.getTextOfLatestToast());
        // With latitude 0, the no-location message is the one shown, even though the device is
        // still offline.
        compass(activity).latitude = 0;
        shadowOf(activity).clickMenuItem(R.id.compass_menu_map);
        assertEquals(app.getString(R.string.currentlocation_cantdis), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutOrientationSensorTheAboutDialogExplains() {
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Removing the orientation sensor makes the launch show the about dialog, whose body is a
        // TextView inside a ScrollView.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION));
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        TextView body = (TextView) ((android.widget.ScrollView) shadowOf(about).getView()).getChildAt(0);
        // The body is the version line followed by the compass-unavailable text.
        assertEquals("Version: 4.0.0\n" + app.getString(R.string.compass_unavalaible), body.getText().toString());
    }

    @Test
    public void qiblaAngleIsTheBearingToTheKaabaInEveryQuadrant() {
        // Each row holds longitude, latitude and the expected bearing in degrees, in the order
        // that calculateQiblaAngle takes them.
        double[][] places = {
                {28.974, 41.012, 151.62},   // Istanbul: north-west
                {51.39, 35.69, 218.40},     // Tehran: north-east
                {18.42, -33.92, 23.36},     // Cape Town: south-west
                {106.8456, -6.2088, 295.15},// Jakarta: south-east
                {-74.006, 40.7128, 58.48},  // New York: far west
                {-157.86, 21.3, 336.88},    // Honolulu: past the antimeridian
                {39.57, 24.52, 175.60},     // Medina: due north
        };
        for (double[] place : places) {
            // Adding 360 and taking the remainder maps negative results into 0 to 360, so
            // Jakarta's -64.85 becomes 295.15.
            double angle = (KiblaDirectionCalculator.calculateQiblaAngle(place[0], place[1]) + 360) % 360;
            assertEquals(place[2], angle, 0.1);
        }
    }
}
