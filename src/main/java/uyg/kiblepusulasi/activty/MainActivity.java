/*
 * Hosts the app's drawer and fragment navigation, and on creation colors the status bar, sends a
 * version request carrying the app's signing-certificate hash, and may start a version-check task.
 * onCreate runs these steps in order: window setup, the network request, the toolbar, the drawer
 * and its toggle, and then the NavController, which must exist before the action bar and the
 * drawer menu are wired to it. The NavController and AppBarConfiguration built here are reused by
 * onSupportNavigateUp. A preference flag makes the drawer open by itself only on the first launch.
 */
package uyg.kiblepusulasi.activty;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import task.VersionCheckTask;

import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.util.Utils;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it is reachable without a reference to the activity; each onCreate replaces it
     * with a new instance.
     */
    public static Utils utils;
    public static CoordinatorLayout rootLayout;
    public MainActivity activity;
    public AppBarConfiguration appBarConfiguration;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Preferences file and key read in onCreate to decide whether the version-check task runs.
     */
    public final String prefsName = "uyg.kiblepusulasi.comVer", prefsKey = "Ver";
    public NavController navController;

    /**
     * Guards the version-check task so this instance starts it at most once.
     */
    public boolean versionChecked = false;

    // Navigates up: opens the drawer on top-level destinations, otherwise pops the back stack
    @Override
    public final boolean onSupportNavigateUp() {
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // setStatusBarColor exists only from API 21, so older devices keep the theme's status
            // bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }

        } catch (Exception ee) {
        }

        activity = this;
        utils = new Utils();
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Stays empty if the package lookup or digest fails, so the request is then sent with
            // an empty word.
            String hash = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
                // Each signature overwrites hash, so with several signers only the last one is
                // sent.
                for (Signature signature : packageInfo.signatures) {
                    // "SHA" is the standard alias for SHA-1.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // Base64.DEFAULT ends the output with a newline, which the trim below removes.
                    hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                }
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            }
            // the signing certificate hash is sent along with the version request
            String param = "?word=" + hash.trim();
            Utils.versionUrl = "http://www.vendor.example/android/ver.asp" + param;
            Utils.versionUrl.replace(" ", "%20");
            // Base64 output can contain '+', which a query string would read as a space, so it is
            // encoded as %2B.
            String url = Utils.versionUrl.replace("+", "%2B");

            // The reply is handed to storeVersion on the main thread; network errors are dropped.
            requestQueue.add(new StringRequest(url, answer -> utils.storeVersion(this, answer), error -> { }));
        } catch (Exception ignored) {
        }
        rootLayout = findViewById(R.id.cl_root);


        // Falls back to "0" when the key was never written, which also lets the version check run.
        String verName = this.getSharedPreferences(prefsName, MODE_PRIVATE).getString(prefsKey, "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // install the toolbar as the support action bar
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Destinations in this set show the drawer icon instead of an Up arrow.
        int[] topLevelIds = {R.id.nav_prayer, R.id.nav_settigns, R.id.nav_help, R.id.nav_cikis};
        HashSet topLevelDestinations = new HashSet();
        for (int i = 0; i < topLevelIds.length; i++) {
            topLevelDestinations.add(topLevelIds[i]);
        }

        // Passing the drawer lets navigateUp open it from a top-level destination.
        appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).setOpenableLayout(drawerLayout).build();

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // sync the toggle indicator with the current drawer state
        drawerToggle.syncState();
        // The local variable shadows the field and is the one captured by the item listener below.
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()");
        } else {
            this.navController = navController;

            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

            NavigationUI.setupWithNavController(navigationView, navController);

            boolean menu = this.getSharedPreferences("islamiuyg.util", MODE_PRIVATE).getBoolean("menu", false);
            // commit writes synchronously, so the flag is stored before the activity goes on.
            if (drawerLayout != null && !menu) {
                drawerLayout.openDrawer(GravityCompat.START);
                SharedPreferences.Editor editor = this
                        .getSharedPreferences("islamiuyg.util", MODE_PRIVATE)
                        .edit();
                editor.putBoolean("menu", true);
                editor.commit();
            }
            // This replaces the listener set above: exit finishes, every other item navigates to
            // its destination, and the drawer closes.
            navigationView.setNavigationItemSelectedListener(item -> {

                switch (item.getItemId()) {
                    case R.id.nav_cikis:
                        finish();
                        break;
                    default:
                        NavigationUI.onNavDestinationSelected(item, navController);
                }
                drawerLayout.closeDrawer(GravityCompat.START);

                // Returning false leaves the tapped item unmarked as selected in the navigation
                // view.
                return false;
            });
            // Only a stored value other than "400" triggers the check.
            if (!verName.equals("400")) {
                if (!versionChecked) {
                    versionChecked = true;
                    new VersionCheckTask(this).execute();
                }
            }
        }
    }
}
