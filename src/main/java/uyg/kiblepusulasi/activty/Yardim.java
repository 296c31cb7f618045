/*
 * Shows help entries in a two-column grid, with a banner ad and a search action in the toolbar.
 * onCreate prepares the list and the ad area and then starts a background load task. The list,
 * view and adapter fields are static, so code outside this class can reach them. The options menu
 * restyles the search box and connects its query text to whichever adapter is current at query
 * time.
 */
package uyg.kiblepusulasi.activty;

import android.app.SearchManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.HelpAdapter;

import ads.BannerAd;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import listener.SearchQueryListener;

import task.LoadHelpTask;

import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.util.Utils;

public class Yardim extends BaseActivity {

    public static ArrayList items = new ArrayList();
    public static RecyclerView recyclerView;
    /**
     * The search listener reads this through a supplier, so a query uses the adapter assigned at
     * that moment, not the one present when the menu was built.
     */
    public static HelpAdapter adapter;
    public LinearLayout adsLayout;
    /**
     * Public so the loading task can reach the progress header.
     */
    public RelativeLayout headerProgress;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yardim);

        setToolbarTitle(getResources().getString(R.string.menu_yardim));
        headerProgress = findViewById(R.id.header_prog);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.scrollToPosition(0);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adsLayout = findViewById(R.id.ads);
        LinearLayout tmp = findViewById(R.id.ads_tmp);

        // Offline, both ad containers are hidden so they take no space.
        if (!Utils.isOnline(this)) {
            adsLayout.setVisibility(View.GONE);
            tmp.setVisibility(View.GONE);
        } else {
            // post defers the banner load to a later UI-thread message, after the current layout
            // work.
            adsLayout.post(() -> BannerAd.loadInto(adsLayout));
        }

        // Started after the list and its layout manager are set up, so loaded items have a view to
        // go into.
        new LoadHelpTask(this).execute();

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_help, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this the expanded search view would be capped at its default width instead of
        // filling the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getResources().getString(R.string.menu_search));
        try {
            // These are internal AppCompat view ids; any failure is caught so the menu still
            // appears with default styling.
            ImageView icon = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            icon.setImageResource(R.drawable.ic_close_white_24dp);
        } catch (Exception ignored) {
        }
        try {

            AutoCompleteTextView searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);

            searchEditText.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                searchEditText.setTextCursorDrawable(R.drawable.cursor);
            } else {
                // below API 29 the cursor drawable can only be set through reflection
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                // The field is private in TextView, so access must be forced before it can be set.
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchEditText, R.drawable.cursor);
            }

        } catch (Exception ignored) {
        }


// listening to search query text change
        searchView.setOnQueryTextListener(new SearchQueryListener(() -> adapter));

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The SearchView action view expands itself, so the click is only consumed here.
            case R.id.menu_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
