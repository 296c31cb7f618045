/*
 * Lists search results by name in a one-line row, and a tap starts a SaveLocationTask for that
 * item on the search activity, which stores the item and then finishes the screen.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import task.SaveLocationTask;

import uyg.kiblepusulasi.activty.LocationSearch;
import uyg.kiblepusulasi.util.Search_data;

/**
 * The countries or places of the location search; a tap stores the pick and closes the search.
 */
public class LocationSearchAdapter extends FilteredAdapter<Search_data> {
    private final LocationSearch activity;

    public LocationSearchAdapter(LocationSearch activity) {
        super(android.R.layout.simple_list_item_1);
        this.activity = activity;
    }

    @Override
    String text(Search_data item) {
        return item.getSehirAdi();
    }

    @Override
    void bind(View row, Search_data item) {
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getSehirAdi());
        // The pick counts as a country only when LocationSearch.searchMode is 0, and any other
        // mode stores it as a place with its coordinates.
        row.setOnClickListener(v -> new SaveLocationTask(activity, item, LocationSearch.searchMode == 0).execute());
    }
}
