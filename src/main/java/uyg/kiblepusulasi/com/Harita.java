/*
 * Loads an OpenStreetMap page into the layout's BaseWebView, centred and marked on the static
 * latitude and longitude, which must be set before the activity is created.
 */
package uyg.kiblepusulasi.com;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldador.sdk.util.BaseWebView;

import java.util.Locale;

/**
 * Shows a web map of the coordinates the compass hands over in latitude and longitude.
 */
public class Harita extends AppCompatActivity {
    public static double latitude;
    public static double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harita);
        BaseWebView map = findViewById(R.id.webview);
        // Locale.US keeps the decimal point a dot, six decimals turn 41.012 into 41.012000, and
        // the map opens at zoom 15.
        map.loadUrl(String.format(Locale.US, "https://www.openstreetmap.org/?mlat=%.6f&mlon=%.6f#map=15/%.6f/%.6f",
                latitude, longitude, latitude, longitude));
    }
}
