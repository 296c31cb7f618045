/*
 * Shows Location's progress view and loads places on a worker thread for the country code saved
 * under "ukod". It then stores them in Location's static fields, clears any selection and hands
 * them to the static adapter and list. Location.adapter must already exist when the task finishes.
 */
package uyg.kiblepusulasi.activty;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import uyg.kiblepusulasi.util.DatabaseManager;

/**
 * Loads the saved country's places from the database for the location list.
 */
public class LoadLocationsTask extends AsyncTask<Void, Void, ArrayList> {
    private final Location activity;

    public LoadLocationsTask(Location activity) {
        this.activity = activity;
    }

    /**
     * Reads the places of one mode (0 countries, 1 Turkish provinces, else a country code).
     */
    static ArrayList load(Context context, int selectMode) {
        // Makes sure the database is in place and open before reading, and closes it in finally
        // even when the read throws; LoadSearchTask reuses this method for its own modes.
        DatabaseManager database = new DatabaseManager(context);
        database.ensureDatabase();
        database.openDatabase();
        try {
            return database.loadLocations(selectMode);
        } finally {
            database.close();
        }
    }

    @Override
    protected void onPreExecute() {
        activity.headerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        // With no saved country the default 1 loads the Turkish provinces.
        return load(activity, activity.getSharedPreferences(activity.prefsName, Context.MODE_PRIVATE).getInt("ukod", 1));
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        Location.cities = result;
        // Dropping the old selection keeps a place from the previous list from being saved by the
        // next save.
        Location.selectedItems.clear();
        Location.adapter.setItems(result);
        Location.recyclerView.setAdapter(Location.adapter);
        activity.headerProgress.setVisibility(View.GONE);
    }
}
