/*
 * device() builds the fake device that MainActivityTest also sets up before each test. waitFor()
 * alternates idling the main looper with real sleeps so work on other threads can finish and post
 * back. shoot() draws a laid-out view into a bitmap and writes it as a PNG. start() waits the
 * whole timeout, shoots the screen before and after closing the drawer, and prints the compass
 * texts and the stored version.
 */
package uyg.kiblepusulasi.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import uyg.kiblepusulasi.activty.MainActivity;

/**
 * The app's start, not a test (it asserts nothing, and the test command leaves it out): runs
 * MainActivity as a device would have it (orientation, accelerometer and magnetometer sensors,
 * GPS off so the saved place is used, location permission granted, a signing certificate), prints
 * what the compass home shows and leaves PNGs of the first screen in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Makes this host look like a device; the tests start from the same device. */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // The orientation, accelerometer and magnetic field sensors are registered so that
        // SensorManager lookups for these types find one.
        for (int type : new int[]{Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        // Only the GPS provider is switched off; other providers keep whatever state Robolectric
        // gives them.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both fine and coarse location are granted in advance, so the app meets no permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The package info returned for the app itself gets this one Signature, so code reading
        // the signing certificates finds exactly one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
    }

    /** Runs the main looper until the condition holds, while background tasks and servers answer. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of one idle and a 50 ms sleep, about 10 s. The loop stops as soon as
        // the condition holds and throws nothing on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void shoot(View view, String name) throws Exception {
        // The view must already be laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and mkdirs creates the folder
        // when it is missing.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        device();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is never true, so this always waits the full timeout, giving background
        // work the most time to finish.
        waitFor(() -> false);
        View screen = activity.getWindow().getDecorView();
        shoot(screen, "start");
        // Closing without animation means the single idle after it is enough to settle the screen
        // for the second shot.
        activity.drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        shoot(screen, "compass");
        for (int id : new int[]{R.id.compass_text_address, R.id.compass_text_coords, R.id.compass_text_distance_kaaba, R.id.compass_text_kaaba_coords}) {
            System.out.println("compass: " + ((TextView) activity.findViewById(id)).getText());
        }
        // Prints "none" when no version was ever stored.
        System.out.println("stored latest version: " + activity.getSharedPreferences(activity.prefsName, 0).getString(activity.prefsKey, "none"));
    }
}
