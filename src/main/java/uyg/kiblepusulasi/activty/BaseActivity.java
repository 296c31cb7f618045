/*
 * Gives the AppCompat screens setToolbarTitle, which sets the activity title that the theme's
 * action bar displays.
 */
package uyg.kiblepusulasi.activty;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens; the theme's action bar carries the page title.
 */
public class BaseActivity extends AppCompatActivity {

    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
