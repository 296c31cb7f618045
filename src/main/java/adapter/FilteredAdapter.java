/*
 * Keeps a full item list and a shown sublist for a RecyclerView whose rows all come from one
 * layout, and subclasses supply each item's searchable text and how the item fills a row. The
 * Filter from getFilter scans the full list on a worker thread and passes the matches to
 * publishResults, which swaps the shown list and redraws. Counting and binding read only the shown
 * list, so positions always index into the current filter result.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A list of rows made from one platform row layout, whose shown part a filter narrows to the
 * items whose text contains the typed words.
 */
public abstract class FilteredAdapter<T> extends RecyclerView.Adapter<FilteredAdapter.Holder> implements Filterable {
    /**
     * The query and each item's text are both lowered with this locale, so case folds under the
     * same rules on both sides; for example "MUNIH" becomes "munıh", which the query "mun" still
     * matches.
     */
    private static final Locale TURKISH = new Locale("tr", "TR");
    private final int rowLayout;
    private List<T> all = new ArrayList<>();
    List<T> shown = new ArrayList<>();

    FilteredAdapter(int rowLayout) {
        this.rowLayout = rowLayout;
    }

    /**
     * Both fields take the given list itself, so any earlier filter result is dropped and every
     * item shows until the next query.
     */
    public void setItems(List<T> items) {
        all = items;
        shown = items;
        notifyDataSetChanged();
    }

    /** The text that the filter searches. */
    abstract String text(T item);

    abstract void bind(View row, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, shown.get(position));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // An empty or blank query trims to an empty needle, which every text contains, so
                // clearing the search shows the whole list again.
                String needle = query.toString().trim().toLowerCase(TURKISH);
                List<T> matches = new ArrayList<>();
                for (T item : all) {
                    if (text(item).toLowerCase(TURKISH).contains(needle)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Replaces the shown list as a whole rather than editing it, then redraws every
                // row.
                shown = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View row) {
            super(row);
        }
    }
}
