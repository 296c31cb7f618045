/*
 * Raises LocationData.inProgress for the length of a save and writes the pick to the
 * "Search.Settings" preferences on a worker thread through store. It then lowers the flag and
 * finishes the given activity. The flag is set in onPreExecute and cleared in onPostExecute, both
 * on the main thread.
 */
package task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import model.LocationData;

import uyg.kiblepusulasi.activty.Location;
import uyg.kiblepusulasi.com.Settings;
import uyg.kiblepusulasi.util.Search_data;

/**
 * Stores a picked country or place as the compass's saved place, then closes the screen it was
 * picked on.
 */
public class SaveLocationTask extends AsyncTask<Void, Void, Void> {
    private final Activity activity;
    private final Search_data pick;
    private final boolean country;

    /** Stores the place selected in the location list, if any. */
    public SaveLocationTask(Location activity) {
        // With nothing selected the pick is null, and the task then stores nothing but still
        // finishes the screen.
        this(activity, Location.selectedItems.isEmpty() ? null : (Search_data) Location.selectedItems.get(0), false);
    }

    public SaveLocationTask(Activity activity, Search_data pick, boolean country) {
        this.activity = activity;
        this.pick = pick;
        this.country = country;
    }

    /**
     * A country writes its code and name; a place also writes its name (for both languages) and
     * its coordinates.
     */
    public static void store(Context context, Search_data pick, boolean country) {
        // Any caller of store, whether this task or not, writes to the same private preference
        // file that the screens read.
        SharedPreferences.Editor editor = context.getSharedPreferences("Search.Settings", Context.MODE_PRIVATE).edit();
        editor.putInt("ukod", pick.getUkod());
        editor.putString("ulkeadi", pick.getUlkeAdi());
        // A country pick leaves any saved place name and coordinates as they were.
        if (!country) {
            editor.putString("sehiradi", pick.getSehirAdi());
            editor.putString("sehiradi_en", pick.getSehirAdi());
            editor.putString("enlem", pick.getEnlem());
            editor.putString("boylam", pick.getBoylam());
        }
        // commit writes synchronously, so the values are on disk before onPostExecute finishes the
        // screen.
        editor.commit();
        // Raised only after the commit returns, so whoever reads the flag finds the new values
        // already written.
        Settings.needsReload = true;
    }

    @Override
    protected void onPreExecute() {
        LocationData.inProgress = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (pick != null) {
            store(activity, pick, country);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        LocationData.inProgress = false;
        activity.finish();
    }
}
