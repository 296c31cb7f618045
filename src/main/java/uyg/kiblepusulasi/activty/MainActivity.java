package uyg.kiblepusulasi.activty;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.c0_2;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.exoplayer2.ui.n_2;
import com.google.android.material.navigation.NavigationView;

import a0.f;

import d2.l_2;

import e.g0_2;
import e.q0_2;
import e.v0;

import e2.g_2;

import e7.h_2;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import k1.t_2;
import k1.u_2;
import k1.v_2;
import k1.x_2;
import k1.z_2;

import k7.d_2;
import k7.k_2;

import task.VersionCheckTask;

import uyg.kiblepusulasi.com.R;

import w0.e_2;

public class MainActivity extends AppCompatActivity {

    public static n_2 utils;
    public static CoordinatorLayout rootLayout;
    public MainActivity activity;
    public n1.b_2 appBarConfiguration;
    public DrawerLayout drawerLayout;
    public e.b_2 drawerToggle;
    public final String prefsName = "uyg.kiblepusulasi.comVer", prefsKey = "Ver";
    public z_2 navController;

    public boolean versionChecked = false;

    // Navigates up: opens the drawer on top-level destinations, otherwise rebuilds the back stack for deep links or pops it
    @Override
    public final boolean o() {
        View view;
        if (Build.VERSION.SDK_INT >= 28) {
            view = (View) c0.c_2.a(this, R.id.nav_host_fragment);
        } else {
            view = findViewById(R.id.nav_host_fragment);
            if (view == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        h_2.d("requireViewById<View>(activity, viewId)", view);
        k_2 navControllers = new k_2(k7.h_2.i0(view, k1.b_2.l), k1.b_2.m, 1);
        d_2 foundControllers = new d_2(0, navControllers);
        k7.c_2 it = new k7.c_2(foundControllers);
        // Only the first controller found is used. Finding none throws, so the layout must keep
        // the nav host view.
        z_2 navController = (z_2) (!it.hasNext() ? null : it.next());
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131362201");
        }
        n1.b_2 configuration = this.appBarConfiguration;
        h_2.e("configuration", configuration);
        e_2 openable = (e_2) configuration.f;
        v_2 currentDestination = navController.g();
        HashSet topLevelDestinations = (HashSet) configuration.e;
        // On a top-level destination, up opens the openable instead of navigating. The destination
        // set is the one built in onCreate.
        if (openable != null && currentDestination != null && y1.a_2.L(currentDestination, topLevelDestinations)) {
            openable.a();
            return true;
        }
        Activity activity = navController.b;
        if (navController.h() == 1) {
            Intent launchIntent;
            Bundle launchExtras;
            if (activity != null && (launchIntent = activity.getIntent()) != null) {
                launchExtras = launchIntent.getExtras();
            } else {
                launchExtras = null;
            }
            if ((launchExtras != null ? launchExtras.getIntArray("android-support-nav:controller:deepLinkIds") : null) == null) {
                v_2 destination = navController.g();
                h_2.b(destination);
                int i = destination.k;
                for (x_2 parent = destination.e; parent != null; parent = parent.e) {
                    // Parents whose o equals the id of the node just below are skipped. The walk
                    // stops at the first parent that differs and restarts navigation there.
                    if (parent.o != i) {
                        Bundle bundle = new Bundle();
                        // The launch intent is forwarded only when it carries data, with the
                        // arguments of any matching deep link merged in.
                        if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                            bundle.putParcelable("android-support-nav:controller:deepLinkIntent", activity.getIntent());
                            x_2 graph = navController.c;
                            h_2.b(graph);
                            Intent intent = activity.getIntent();
                            h_2.d("activity!!.intent", intent);
                            u_2 deepLinkMatch = graph.f(new androidx.activity.result.a_2(intent));
                            if (deepLinkMatch != null) {
                                Bundle arguments = deepLinkMatch.d.c(deepLinkMatch.e);
                                bundle.putAll(arguments);
                            }
                        }
                        f builder = new f(navController);
                        int l = parent.k;
                        ArrayList destinations = (ArrayList) builder.f;
                        // The list is cleared so the rebuilt task holds only this parent.
                        destinations.clear();
                        destinations.add(new t_2(l, null));
                        if ((x_2) builder.g != null) {
                            builder.E();
                        }
                        ((Intent) builder.e).putExtra("android-support-nav:controller:deepLinkExtras", bundle);
                        builder.g().c();
                        // True is returned even without an activity, so the super call is not
                        // reached.
                        if (activity == null) {
                            return true;
                        }
                        activity.finish();
                        return true;
                    }
                    i = parent.k;
                }
            } else if (navController.f_2) {
                h_2.b(activity);
                Intent intent = activity.getIntent();
                Bundle extras = intent.getExtras();
                h_2.b(extras);
                int[] intArray = extras.getIntArray("android-support-nav:controller:deepLinkIds");
                h_2.b(intArray);
                ArrayList parcelableArrayList = extras.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");
                ArrayList deepLinkIds = new ArrayList(intArray.length);
                for (int id : intArray) {
                    deepLinkIds.add(Integer.valueOf(id));
                }
                // An empty id array throws NoSuchElementException rather than returning false.
                if (deepLinkIds.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                // The last id is popped and compared with the current destination below; the ids
                // left over are the back stack to rebuild. For example, ids [A, B, C] become
                // target C and stack [A, B].
                int intValue = ((Number) deepLinkIds.remove(v6.e_2.r(deepLinkIds))).intValue();
                if (parcelableArrayList != null) {
                    if (parcelableArrayList.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    // The last argument bundle is dropped too, so bundles stay aligned with
                    // deepLinkIds by index. A non-null but empty list throws here.
                    Bundle parcelable = (Bundle) parcelableArrayList.remove(v6.e_2.r(parcelableArrayList));
                }
                // With only one id there is nothing to rebuild, so control falls through to the
                // super call.
                if (!deepLinkIds.isEmpty()) {
                    v_2 node = z_2.e(navController.i(), intValue);
                    // When the id names a graph, the id of the node returned for it is compared
                    // instead of the graph's own.
                    if (node instanceof x_2) {
                        int ignored = x_2.q;
                        intValue = android.support.v4.media.session.h_2.v((x_2) node).k;
                    }
                    v_2 current = navController.g();
                    if (current != null && intValue == current.k) {
                        f upBuilder = new f(navController);
                        Bundle extrasBundle = l4.a_2.c(new u6.c_2("android-support-nav:controller:deepLinkIntent", intent));
                        Bundle deepLinkExtras = extras.getBundle("android-support-nav:controller:deepLinkExtras");
                        if (deepLinkExtras != null) {
                            extrasBundle.putAll(deepLinkExtras);
                        }
                        ((Intent) upBuilder.e).putExtra("android-support-nav:controller:deepLinkExtras", extrasBundle);
                        Iterator idIterator = deepLinkIds.iterator();
                        int index = 0;
                        while (idIterator.hasNext()) {
                            Object next = idIterator.next();
                            if (index < 0) {
                                throw new ArithmeticException("Index overflow has happened.");
                            }
                            int destinationId = ((Number) next).intValue();
                            // Arguments are paired with ids by position, so a non-null
                            // parcelableArrayList must be at least as long as deepLinkIds.
                            Bundle arguments = parcelableArrayList != null ? (Bundle) parcelableArrayList.get(index) : null;
                            ((ArrayList) upBuilder.f).add(new t_2(destinationId, arguments));
                            if ((x_2) upBuilder.g != null) {
                                upBuilder.E();
                            }
                            index++;
                        }
                        upBuilder.g().c();
                        activity.finish();
                        return true;
                    }
                }
            }
        } else if (!navController.g.isEmpty()) {
            v_2 destination = navController.g();
            h_2.b(destination);
            if (navController.n(destination.k, true, false) && navController.c()) {
                return true;
            }
        }
        if (!super.o()) {
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Status bar colouring is best effort; any failure is ignored.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }

        } catch (Exception ee) {
        }
        j.a(this, new c0_2(this, 5));

        activity = this;
        utils = new n_2();
        try {
            l_2 requestQueue = android.support.v4.media.session.h_2.R(this);
            // If the package or digest lookup fails, hash stays empty and the request is still
            // sent.
            String hash = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
                // With several signing certificates, only the last one's digest is kept.
                for (Signature signature : packageInfo.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // Base64.DEFAULT ends the text with a newline, which the trim below removes.
                    hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                }
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            }
            // the signing certificate hash is sent along with the version request
            String param = "?word=" + hash.trim();
            n_2.c = "http://www.vendor.example/android/ver.asp" + param;
            n_2.c.replace(" ", "%20");
            // A '+' from Base64 would be read as a space in a query string, so it is
            // percent-encoded.
            String url = n_2.c.replace("+", "%2B");

            // Any failure while building or queueing the request is swallowed, so startup
            // continues.
            requestQueue.a(new g_2(url, new n1.b_2(utils, this, 21, false), new o.a_2(27)));
        } catch (Exception ignored) {
        }
        rootLayout = findViewById(R.id.cl_root);


        // Defaults to "0" when nothing is stored yet. It is compared with "400" at the end of this
        // method.
        String verName = this.getSharedPreferences(prefsName, 0).getString(prefsKey, "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // install the toolbar as the support action bar
        g0_2 delegate = (g0_2) l();
        // The toolbar is installed only for an Activity host. An action bar from the window decor
        // makes this throw, so the theme must disable windowActionBar.
        if (delegate.m instanceof Activity) {
            delegate.D();
            l4.a_2 actionBar = delegate.r;
            if (actionBar instanceof v0) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.s = null;
            if (actionBar != null) {
                actionBar.R();
            }
            delegate.r = null;
            if (toolbar != null) {
                Object host = delegate.m;
                q0_2 toolbarActionBar = new q0_2(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.t,
                        delegate.p);
                delegate.r = toolbarActionBar;
                delegate.p.e = toolbarActionBar.g;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.p.e = null;
            }
            delegate.b();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        int[] topLevelIds = {R.id.nav_prayer, R.id.nav_settigns, R.id.nav_help, R.id.nav_cikis};
        HashSet topLevelDestinations = new HashSet();
        // The loop bound must match the length of topLevelIds.
        for (int i = 0; i < 4; i++) {
            topLevelDestinations.add(topLevelIds[i]);
        }

        appBarConfiguration = new n1.b_2(topLevelDestinations, 0, drawerLayout);

        drawerToggle = new e.b_2(this, drawerLayout, toolbar);
        // The listener list is created lazily on first use.
        if (drawerLayout.w == null) {
            drawerLayout.w = new ArrayList();
        }
        drawerLayout.w.add(drawerToggle);
        // sync the toggle indicator with the current drawer state
        DrawerLayout toggleDrawer = drawerToggle.b;
        View startDrawer = toggleDrawer.f(8388611);
        // The toggle starts at 1.0 if the drawer is already open and at 0.0 otherwise.
        if (startDrawer != null ? DrawerLayout.n(startDrawer) : false) {
            drawerToggle.a(1.0F);
        } else {
            drawerToggle.a(0.0F);
        }
        g.h_2 arrowDrawable = drawerToggle.c;
        View openDrawer = toggleDrawer.f(8388611);
        int descriptionRes = (openDrawer != null ? DrawerLayout.n(openDrawer) : false) ? drawerToggle.e : drawerToggle.d;
        e.a_2 toggleDelegate = drawerToggle.a;
        // Setting f means the warning is logged only once.
        if (!drawerToggle.f && !toggleDelegate.l()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            drawerToggle.f = true;
        }
        toggleDelegate.f(arrowDrawable, descriptionRes);
        // Throws if the nav host fragment has no controller yet, so this must run after
        // setContentView.
        z_2 navController = ((NavHostFragment) ((androidx.fragment.app.v_2) t.a).y.A(R.id.nav_host_fragment)).Z;
        if (navController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()");
        } else {
            this.navController = navController;

            n1.b_2 configuration = this.appBarConfiguration;
            h_2.e("configuration", configuration);
            navController.b(new n1.a_2(this, configuration));

            z_2 controller = this.navController;
            h_2.e("navigationView", navigationView);
            h_2.e("navController", controller);
            navigationView.setNavigationItemSelectedListener(new g2.c_2(controller, 2, navigationView));
            WeakReference weakReference = new WeakReference(navigationView);
            controller.b(new n1.c_2(weakReference, controller));

            // Runs only until the "menu" flag is stored. commit writes it synchronously, so later
            // starts skip this block.
            boolean menu = this.getSharedPreferences("islamiuyg.util", 0).getBoolean("menu", false);
            if (drawerLayout != null && !menu) {
                drawerLayout.q(3);
                SharedPreferences.Editor editor = this
                        .getSharedPreferences("islamiuyg.util", 0)
                        .edit();
                editor.putBoolean("menu", true);
                editor.commit();
            }
            // This replaces the listener set above as the only item-selected listener. Only the
            // exit item acts, and false is returned for every item.
            navigationView.setNavigationItemSelectedListener(item -> {

                switch (item.getItemId()) {
                    case R.id.nav_cikis:
                        finish();
                        break;
                }

                return false;
            });
            // Skipped when the stored name is "400". versionChecked stops this instance from
            // starting a second check.
            if (!verName.equals("400")) {
                if (!versionChecked) {
                    versionChecked = true;
                    new VersionCheckTask(this).execute();
                }
            }
        }
    }
}
