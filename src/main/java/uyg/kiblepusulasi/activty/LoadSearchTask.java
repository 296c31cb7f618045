/*
 * Does for LocationSearch what LoadLocationsTask does for Location, but reads the mode from the
 * static LocationSearch.searchMode, which must be set before the task starts.
 */
package uyg.kiblepusulasi.activty;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * Loads the places of LocationSearch.searchMode for the location search.
 */
public class LoadSearchTask extends AsyncTask<Void, Void, ArrayList> {
    private final LocationSearch activity;

    public LoadSearchTask(LocationSearch activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.headerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return LoadLocationsTask.load(activity, LocationSearch.searchMode);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        // allItems keeps the whole unfiltered result beside the adapter, which the filter may
        // narrow.
        LocationSearch.allItems = result;
        LocationSearch.searchAdapter.setItems(result);
        activity.recyclerView.setAdapter(LocationSearch.searchAdapter);
        activity.headerProgress.setVisibility(View.GONE);
    }
}
