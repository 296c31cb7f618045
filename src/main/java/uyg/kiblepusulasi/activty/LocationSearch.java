package uyg.kiblepusulasi.activty;

import android.app.SearchManager;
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

import androidx.activity.e_2;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.c0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.LocationSearchAdapter;

import com.google.android.exoplayer2.ui.n_2;

import e0.j_2;

import h2.o0_2;

import java.lang.reflect.Field;
import java.util.ArrayList;

import listener.SearchExpandListener;

import model.SearchResult;

import o0.u1_2;

import q1.h_2;

import uyg.kiblepusulasi.com.R;

public class LocationSearch extends BaseActivity {
    public boolean searchActive = false;
    public static ArrayList allItems = new ArrayList();
    public static LocationSearchAdapter searchAdapter;
    public static SearchResult searchResults;
    public static CoordinatorLayout rootLayout;
    public static LocationSearch instance;
    public RelativeLayout headerProgress;
    public RecyclerView recyclerView;
    public LinearLayout adsContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yardim);
        setToolbarTitle(getResources().getString(R.string.konum_search));
        j.a(this, new c0_2(this,4));
        // instance points at the most recently created activity and is handed to the new adapter.
        instance = this;
        searchActive = false;
        searchAdapter = new LocationSearchAdapter(instance);
        rootLayout = findViewById(R.id.cl_root);
        headerProgress = findViewById(R.id.header_prog);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setItemAnimator(new h_2());
        recyclerView.f0(0);

        adsContainer = findViewById(R.id.ads);
        View v = findViewById(R.id.ads_tmp);
        if (!n_2.c(this)) {
            adsContainer.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        } else {
            adsContainer.post(new e_2(22, this));
        }
        // Search data loads on every onCreate, independent of the ad check.
        new LoadSearchTask(this).execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_help, menu);

        // "search" is the value of Context.SEARCH_SERVICE.
        SearchManager searchManager = (SearchManager) getSystemService("search");
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removes the width cap so the expanded field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Expanded right away so the screen opens in search mode even though the view is iconified
        // by default.
        menu.findItem(R.id.menu_search).expandActionView();
        searchView.setQueryHint(getResources().getString(R.string.menu_search));
        // Clears the close button icon; a missing view or a failed cast is silently ignored.
        try {
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageDrawable(null);
        } catch (Exception e) {
        }
        // Styling is best effort: any exception is swallowed and the search view still works with
        // whatever was applied before it.
        try {
            AutoCompleteTextView textView = searchView.findViewById(R.id.search_src_text);
            textView.setTextColor(j_2.c(this, R.color.text_color_white));
            textView.setHintTextColor(j_2.c(this, R.color.text_color_white));
            // From API 29 the cursor is set without reflection; below that, the private
            // mCursorDrawableRes field is written directly.
            if (Build.VERSION.SDK_INT >= 29)
            {
                u1_2.m(textView);
            } else {
                Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursor.setAccessible(true);
                cursor.set(textView, R.drawable.cursor);
            }
        } catch (Exception e2) {
        }
        searchView.setOnQueryTextListener(new o0_2(24,this));
        menu.findItem(R.id.menu_search).setOnActionExpandListener(new SearchExpandListener(this));
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_search is consumed here.
        if (item.getItemId() != R.id.menu_search) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
