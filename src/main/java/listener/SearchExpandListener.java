/*
 * Lets the search item expand and collapse freely, and finishes the location search activity when
 * the search view collapses, so leaving the search also leaves the screen.
 */
package listener;

import android.view.MenuItem;

import uyg.kiblepusulasi.activty.LocationSearch;

/**
 * Closes the location search when its search view is collapsed.
 */
public class SearchExpandListener implements MenuItem.OnActionExpandListener {
    private final LocationSearch activity;

    public SearchExpandListener(LocationSearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.finish();
        return true;
    }
}
