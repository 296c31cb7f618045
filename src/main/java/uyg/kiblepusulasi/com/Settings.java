/*
 * Backs the settings screen: it loads the preference items from R.xml.settings, styles the window
 * and action bar, and attaches a click handler to each item. The country and city items start the
 * LocationSearch activity, and the mode they pass is set through the static
 * LocationSearch.searchMode field. The feedback, website, rating and more-apps items hand an
 * intent to another app through tryStartActivity, which shows a toast when no app can take it.
 * onResume fills in the country and city summaries from the "Search.Settings" preferences, but
 * only while the static needsReload flag is set.
 */
package uyg.kiblepusulasi.com;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.Toast;

import android.app.ActionBar;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import uyg.kiblepusulasi.activty.LocationSearch;

@SuppressLint("SdCardPath")
public class Settings extends PreferenceActivity {
	/**
	 * Name of the private SharedPreferences file that onResume reads the saved country code,
	 * country name and city name from.
	 */
	private String prefsName = "Search.Settings";

	/**
	 * Saved country code; it stays 0 only until onResume has loaded it, and while it is 0 the city
	 * item shows a toast instead of opening the search.
	 */
	int countryCode = 0;
	private String countryName = "";
	private String cityName = "";
	/**
	 * Keys of the preference entries in R.xml.settings; onCreate looks each one up once to attach
	 * its click handler.
	 */
	private static String countryKey = "ulke";
	private static String cityKey = "sehir";
	private static String commentKey = "yorum";
	private static String appsKey = "uygulamalar";
	private static String emailKey = "email_developer";
	private static String websiteKey = "website";
	static String emailUri = "mailto:feedback@publisher.example";
	/**
	 * onCreate replaces this with a subject built from string resources before any click can use
	 * it.
	 */
	static String emailSubject = "K\u0131ble Pusulas\u0131 Geri Bildirim]";
	static String facebookUrl = "http://www.facebook.com/ExamplePublisher";

	private Preference countryPref;
	private Preference cityPref;
	private Preference commentPref;
	private Preference appsPref;
	private Preference emailPref;
	private Preference websitePref;
	/**
	 * Public and static, so it can be set from outside this activity before it next resumes;
	 * onResume reloads the summaries only when it is true and then clears it.
	 */
	public static boolean needsReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the preference views are inflated with this
		// style.
		setTheme(R.style.PreferenceStyle);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
		setTheme(R.style.PreferenceStyleApp);

		// A cache color hint of 0 (transparent) lets the window background drawable show through
		// the list while it scrolls.
		getListView().setCacheColorHint(0);

		// For example, an app title "T" and emailtxt "E" give the subject "[T E]".
		emailSubject = "[" + getString(R.string.app_title) + " "
				+ getString(R.string.emailtxt) + "]";

		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.header_background));
		// The up arrow reports android.R.id.home, which onOptionsItemSelected handles.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.settings));

		countryPref = getPreferenceScreen().findPreference(
				countryKey);
		cityPref = getPreferenceScreen().findPreference(cityKey);
		commentPref = getPreferenceScreen().findPreference(
				commentKey);
		appsPref = getPreferenceScreen().findPreference(appsKey);
		emailPref = getPreferenceScreen().findPreference(emailKey);
		websitePref = getPreferenceScreen().findPreference(
				websiteKey);

		// Forces the first onResume after creation to read the saved selection and show it as
		// summaries.
		needsReload = true;

		countryPref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						// 0 uses the same encoding as the selectMode of
						// DatabaseManager.loadLocations, where 0 means list all countries.
						LocationSearch.searchMode = 0;

						Intent i = new Intent(Settings.this, LocationSearch.class);
						startActivity(i);

						return (true);
					}
				});
		cityPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// A city list needs a country, so the search is refused until a nonzero country
				// code has been loaded.
				if (countryCode == 0) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.no_country),
							Toast.LENGTH_SHORT).show();
				} else {
					// A country code as the mode matches loadLocations, which lists that country's
					// cities for any nonzero value.
					LocationSearch.searchMode = countryCode;

					Intent i = new Intent(Settings.this, LocationSearch.class);
					startActivity(i);
				}

				return (true);
			}
		});

		emailPref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						// ACTION_SENDTO with a mailto: URI is offered only to apps that handle
						// email.
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse(emailUri));
						intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
						if (!tryStartActivity(intent)) {
							Toast.makeText(
									Settings.this,
									getResources().getString(
											R.string.no_application),
									Toast.LENGTH_SHORT).show();
						}
						return (true);
					}
				});

		websitePref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(facebookUrl));
						if (!tryStartActivity(intent)) {
							Toast.makeText(
									Settings.this,
									getResources().getString(
											R.string.no_application),
									Toast.LENGTH_SHORT).show();
						}
						return (true);
					}
				});

		commentPref
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {

						Intent intent = new Intent(Intent.ACTION_VIEW);

						String appPackageName = "uyg.kiblepusulasi.com";
						// The market: URI opens the Play Store app directly; if no app takes it,
						// the https store page is tried, and the toast appears only if both fail.
						intent.setData(Uri.parse("market://details?id="
								+ appPackageName));
						if (!tryStartActivity(intent)) {
							intent.setData(Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ appPackageName));
							if (!tryStartActivity(intent)) {
								Toast.makeText(
										Settings.this,
										getResources().getString(
												R.string.no_market),
										Toast.LENGTH_SHORT).show();
							}
						}
						return (true);
					}
				});
		appsPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent intent = new Intent(Intent.ACTION_VIEW);

			    // The same two-step fallback as the rating item, here searching the store for the
			    // publisher's apps.
			    intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
			    if (!tryStartActivity(intent)) {
			        intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:Example Publisher"));
			        if (!tryStartActivity(intent)) {
						Toast.makeText(
								Settings.this,
								getResources().getString(
										R.string.no_market),
								Toast.LENGTH_SHORT).show();
			        }
			    }
				return (true);
			}
		});
	}

	/**
	 * Returns false, instead of throwing, when no installed activity can handle the intent, so
	 * callers can try a fallback URI or show a toast.
	 */
	final boolean tryStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation simply finishes this activity and returns to the one below it on the back
		// stack.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reading the preferences only when flagged keeps the summaries from being reloaded on
		// every resume.
		if (needsReload) {
			needsReload = false;

			// Get user preference for country and city

			SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
			// Without saved values the screen shows country code 1 with "TURKIYE" and "ISTANBUL".
			countryCode = settings.getInt("ukod", 1);
			countryName = settings.getString("ulkeadi", "TURKIYE");
			cityName = settings.getString("sehiradi", "ISTANBUL");

			countryPref.setSummary(countryName);
			cityPref.setSummary(cityName);
		}
	}
}
