/*
 * Lists places by name in the platform's activated row. A row is drawn activated when its item is
 * in the static Location.selectedItems, and a tap empties that list before adding the row's item,
 * so at most one place is selected.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import uyg.kiblepusulasi.activty.Location;
import uyg.kiblepusulasi.util.Search_data;

/**
 * The places of the location list; a tap makes the row the one selection in Location.selectedItems.
 */
public class LocationAdapter extends FilteredAdapter<Search_data> {

    public LocationAdapter() {
        super(android.R.layout.simple_list_item_activated_1);
    }

    @Override
    String text(Search_data item) {
        return item.getSehirAdi();
    }

    @Override
    void bind(View row, Search_data item) {
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getSehirAdi());
        row.setActivated(Location.selectedItems.contains(item));
        row.setOnClickListener(v -> {
            Location.selectedItems.clear();
            Location.selectedItems.add(item);
            // Rebinds every row, so the row that was activated before loses its highlight.
            notifyDataSetChanged();
        });
    }
}
