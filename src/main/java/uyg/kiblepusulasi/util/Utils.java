/*
 * Holds the static version URL, reports whether an active connected network exists, and stores a
 * version answer in the activity's preferences under its prefsKey.
 */
package uyg.kiblepusulasi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import uyg.kiblepusulasi.activty.MainActivity;

/**
 * The version request's address and answer, and the online check of the screens with ads.
 */
public class Utils {
    /** The version request's URL, with the signing certificate hash as its query. */
    public static String versionUrl;

    public static boolean isOnline(Context context) {
        // No active network gives null, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Stores the version server's answer, the latest version name. */
    public void storeVersion(MainActivity activity, String answer) {
        // answer must not be null, and apply writes the value in the background.
        activity.getSharedPreferences(activity.prefsName, Context.MODE_PRIVATE).edit().putString(activity.prefsKey, answer.trim()).apply();
    }
}
