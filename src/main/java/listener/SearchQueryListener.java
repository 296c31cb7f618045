/*
 * Passes every query change and every submit to the Filter of whatever adapter the supplier
 * returns at that moment, and ignores the query while the supplier returns null.
 */
package listener;

import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;

import java.util.function.Supplier;

/**
 * Filters a screen's list as the user types; the list's adapter is read at each change, since it
 * may be made after the menu.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final Supplier<Filterable> adapter;

    public SearchQueryListener(Supplier<Filterable> adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Filterable current = adapter.get();
        if (current != null) {
            current.getFilter().filter(query);
        }
        // False leaves the SearchView to carry out its own default handling as well.
        return false;
    }
}
