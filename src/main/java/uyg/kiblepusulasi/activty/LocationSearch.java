/*
 * Search screen for choosing a location. onCreate stores itself in the static instance field,
 * builds a LocationSearchAdapter bound to it, sets up the RecyclerView and an online-only banner,
 * and then starts LoadSearchTask. The options menu opens a SearchView at once, restyles its text,
 * hint and cursor, and sends typed queries to the static adapter through SearchQueryListener. What
 * is listed follows searchMode, which Location sets before starting this screen.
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

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.LocationSearchAdapter;

import ads.BannerAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

import listener.SearchExpandListener;
import listener.SearchQueryListener;

import model.SearchResult;

import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.util.Utils;

public class LocationSearch extends BaseActivity {
    /** 0 lists countries; any other value is the country code whose places are listed. */
    public static int searchMode;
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
        // instance must be assigned first because the adapter on the next lines is constructed
        // with it.
        instance = this;
        searchActive = false;
        searchAdapter = new LocationSearchAdapter(instance);
        rootLayout = findViewById(R.id.cl_root);
        headerProgress = findViewById(R.id.header_prog);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.scrollToPosition(0);

        adsContainer = findViewById(R.id.ads);
        View v = findViewById(R.id.ads_tmp);
        if (!Utils.isOnline(this)) {
            adsContainer.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        } else {
            adsContainer.post(() -> BannerAd.loadInto(adsContainer));
        }
        new LoadSearchTask(this).execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_help, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action view is cast to the AppCompat SearchView, so the menu XML must declare that
        // class or the cast throws ClassCastException.
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Expanding at once shows the search field already open when the screen appears, even
        // though the view is iconified by default.
        menu.findItem(R.id.menu_search).expandActionView();
        searchView.setQueryHint(getResources().getString(R.string.menu_search));
        // Clearing the close button's image hides it; if the view is missing, the exception is
        // ignored so the menu is still built.
        try {
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageDrawable(null);
        } catch (Exception e) {
        }
        try {
            AutoCompleteTextView textView = searchView.findViewById(R.id.search_src_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            textView.setHintTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            // From API 29 TextView has a public setTextCursorDrawable. Older versions keep the
            // cursor resource only in the private field mCursorDrawableRes, which is set by
            // reflection. Any failure leaves the default look.
            if (Build.VERSION.SDK_INT >= 29)
            {
                textView.setTextCursorDrawable(R.drawable.cursor);
            } else {
                Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursor.setAccessible(true);
                cursor.set(textView, R.drawable.cursor);
            }
        } catch (Exception e2) {
        }
        // The listener gets a lambda that reads the static searchAdapter on each call, so it sees
        // an adapter that a later onCreate put in its place.
        searchView.setOnQueryTextListener(new SearchQueryListener(() -> searchAdapter));
        menu.findItem(R.id.menu_search).setOnActionExpandListener(new SearchExpandListener(this));
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is consumed here, and it returns true with no further action
        // because the action view handles expanding.
        if (item.getItemId() != R.id.menu_search) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
