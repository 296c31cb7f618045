/*
 * Shows the saved locations. onCreate builds the RecyclerView with a new LocationAdapter, shows a
 * banner only when online, and starts LoadLocationsTask. The list data, adapter, RecyclerView and
 * root layout are static fields, shared across instances. The location button opens LocationSearch
 * after copying the stored ukod value into its searchMode, and the save menu item runs
 * SaveLocationTask.
 */
package uyg.kiblepusulasi.activty;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.LocationAdapter;

import ads.BannerAd;

import callback.LocationCallback;

import java.util.ArrayList;

import model.LocationData;

import task.SaveLocationTask;

import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.util.Utils;

public class Location extends BaseActivity implements LocationCallback {
    public static ArrayList cities = new ArrayList();
    public static ArrayList selectedItems = new ArrayList();
    public final String prefsName = "Search.Settings";
    public static LocationAdapter adapter;
    public static RecyclerView recyclerView;
    public static LocationData loadedData;
    public static CoordinatorLayout rootLayout;
    public Dialog dialog = null;
    public RelativeLayout headerProgress;
    public LinearLayout adsContainer;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_list);
        setToolbarTitle(getResources().getString(R.string.konum));

        // Each creation replaces the static adapter with a new one.
        adapter = new LocationAdapter();
        rootLayout = findViewById(R.id.cl_root);
        headerProgress = findViewById(R.id.header_prog);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.scrollToPosition(0);
        findViewById(R.id.btn_location).setOnClickListener(v -> {
            // ukod defaults to 1. LocationSearch lists countries when searchMode is 0, so with the
            // default it lists the places of country code 1.
            LocationSearch.searchMode = getSharedPreferences(prefsName, MODE_PRIVATE).getInt("ukod", 1);
            startActivity(new Intent(this, LocationSearch.class));
        });

        adsContainer = findViewById(R.id.ads);
        View v = findViewById(R.id.ads_tmp);
        if (!Utils.isOnline(this)) {
            adsContainer.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        } else {
            adsContainer.post(() -> BannerAd.loadInto(adsContainer));
        }

        LoadLocationsTask task = new LoadLocationsTask(this);
        task.execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_location, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than save is passed to the superclass.
        if (item.getItemId() != R.id.menu_save) {
            return super.onOptionsItemSelected(item);
        }
        // While LocationData.inProgress is set, tapping save starts no new task, but the click is
        // still reported as handled.
        if (!LocationData.inProgress) {
            new SaveLocationTask(this).execute();
        }
        return true;
    }
}
