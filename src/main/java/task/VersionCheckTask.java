/*
 * Fetches one line from Utils.versionUrl on a worker thread. On the main thread, any answer other
 * than a null, empty or "400" one opens a dialog whose confirm button views the app's store page,
 * found by its package name.
 */
package task;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import uyg.kiblepusulasi.activty.MainActivity;
import uyg.kiblepusulasi.com.R;
import uyg.kiblepusulasi.util.Utils;

/**
 * Asks the version server for the latest version name and, when it names another version than
 * this build's, tells the user and offers the app's store page.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, String> {
    private final MainActivity activity;

    public VersionCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The plus sign is escaped as %2B so the server does not decode it as a space.
            HttpURLConnection connection = (HttpURLConnection) new URL(Utils.versionUrl.replace("+", "%2B")).openConnection();
            // Connecting and reading each give up after ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String answer = reader.readLine();
                // Only the first line counts, trimmed, and an empty body gives null.
                return answer == null ? null : answer.trim();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including a timeout or an HTTP error status that makes getInputStream
            // throw, yields null and so no dialog.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latest) {
        // A finishing activity is skipped, so no dialog is opened over a closing screen.
        if (latest == null || latest.isEmpty() || latest.equals("400") || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.new_version)
                .setMessage(R.string.new_version_message)
                .setPositiveButton(R.string.update, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
