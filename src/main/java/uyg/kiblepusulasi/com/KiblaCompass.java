/*
 * Shows a compass screen that points toward a fixed target point, using GPS or network fixes when
 * GPS is on and otherwise a place saved in shared preferences. onCreateView picks the source. The
 * GPS path polls fetchLastKnownLocation on a background task until it has a non-zero position,
 * then reverse-geocodes it into the address text. Every location source writes the shared
 * latitude, longitude and qiblaDirection fields. onSensorChanged turns accelerometer and
 * magnetometer readings into a heading and rotates three views from those fields. refreshDisplay
 * prints the coordinates and the distance to the target.
 */
package uyg.kiblepusulasi.com;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import uyg.kiblepusulasi.util.KiblaDirectionCalculator;
import uyg.kiblepusulasi.util.UserConfig;

@SuppressLint("InflateParams")
public class KiblaCompass extends androidx.fragment.app.Fragment implements SensorEventListener, LocationListener {
	
	/**
	 * Static so the OK listener built inside showAboutDialog can dismiss the dialog that is
	 * created after the listener is attached.
	 */
	static AlertDialog infoDialog;
	private RelativeLayout pointerLayout;

	LocationManager locationManager;

	private Location currentLocation;
	private SensorManager sensorManager;
	
	private Sensor accelerometer;
	
	private Sensor magnetometer;
	
	TextView locationText;
	
	private TextView kaabaCoordsText;
	
	TextView distanceText;
	
	TextView coordinatesText;
	
	private Location kaabaLocation;
	
	/**
	 * True only when onCreateView found an orientation sensor; onDestroy and onStop unregister
	 * only when it is set.
	 */
	private boolean sensorRegistered;
	/**
	 * Latest sensor readings, copied by onSensorChanged; both must be non-null before a heading
	 * can be computed.
	 */
	private float[] accelerometerValues;
	private float[] magnetometerValues;
	
	AsyncTask lookupTask;
	
	String fullAddress;
	
	String regionName;
	String countryName;
	Geocoder geocoder;
	LocationListener locationListener;
	/**
	 * Every preference read and write in this fragment uses this store, including the "yardim" and
	 * "gps_ac" flags read through getFlag.
	 */
	String prefsName="Search.Settings";
	/**
	 * Raw strings from the last loadPreferences; onResume compares the coordinate pair with the
	 * store to detect a change.
	 */
	private String savedCountry="";
	private String savedCity="";
	private String savedLatitude="";
	private String savedLongitude="";

	/**
	 * End angle of the last animation on each view, so the next animation starts where the
	 * previous one stopped.
	 */
	private float lastKaabaAngle = 0.0f;
	private float lastDialAngle = 0.0f;
	private float lastPointerAngle = 0.0f;
	
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	
	/**
	 * Written with the coordinates on every location update and read by onSensorChanged on each
	 * event, so the views follow the newest position without a refresh.
	 */
	float qiblaDirection=0;
	double longitude=0.0;
	double latitude=0.0;

	private ImageView kaabaImage;
	
	private ImageView dialImage;
	
	List addresses=null;
	
	/**
	 * Cleared when no orientation sensor exists; onCreateView then shows only the exit dialog.
	 */
	private boolean compassAvailable=true;
	
	/**
	 * Rebuilt by every loadPreferences call; name and email hold the saved country and city, and
	 * phone and city hold formatted longitude and latitude.
	 */
	private UserConfig userConfig=new UserConfig();
	 
	/**
	 * Builds the view, then picks a location source. With no orientation sensor it shows the exit
	 * dialog. With GPS on it reads the last fix and starts the geocode task. Otherwise it uses the
	 * saved place and may chain the help and settings dialogs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.home_fragment, container, false);
		setHasOptionsMenu(true);
		loadPreferences();
	    
	    locationText=rootView.findViewById(R.id.compass_text_address);
	    kaabaCoordsText=rootView.findViewById(R.id.compass_text_kaaba_coords); 
	    distanceText=rootView.findViewById(R.id.compass_text_distance_kaaba);
	    coordinatesText=rootView.findViewById(R.id.compass_text_coords);
	    
	    locationText.setText(userConfig.getUserName() + "/"+userConfig.getUserEmail());
	    
	    kaabaCoordsText.setText("21.423333" + " - " + "39.823333");
	    // The target is fixed; refreshDisplay measures every distance to this point.
	    kaabaLocation=new Location("kabah");
	    kaabaLocation.setLatitude(21.423333);
	    kaabaLocation.setLongitude(39.823333);
	    
	    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
	    
	    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Orientation events reach the default branch of onSensorChanged and are ignored there;
        // this registration mainly decides sensorRegistered and compassAvailable.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensors.size() > 0) {
            sensorManager.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_NORMAL);
            sensorRegistered = true;
        } else {
        	sensorRegistered = false;
        	compassAvailable=false;
        }    
               
        kaabaImage=rootView.findViewById(R.id.imageViewKaaba);
        dialImage=rootView.findViewById(R.id.imageViewDial); 
        pointerLayout=rootView.findViewById(R.id.RelativeLayout4) ;
        
        kaabaImage.setDrawingCacheEnabled(true);
        dialImage.setDrawingCacheEnabled(true);
        pointerLayout.setDrawingCacheEnabled(true);
        
        refreshDisplay();
        
        coordinatesText.setText(String.valueOf(latitude) + " - " +String.valueOf(longitude));
        
        // On a first creation latitude and longitude are still 0.0, so this starting location and
        // angle are for 0 - 0 until one of the branches below replaces them.
        currentLocation=new Location("actualLocation");
        currentLocation.setLongitude(longitude);
        currentLocation.setLatitude(latitude);
        qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
        
        
        locationManager = ((LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE));
        locationListener=this;
        if (!compassAvailable){
		    showAboutDialog();
	      }
        else if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
        {
        // Reads any cached fix before the task starts, but the task's onPreExecute zeroes the
        // coordinates again, so the task always waits for a new non-zero pair.
        fetchLastKnownLocation(locationManager);
        refreshDisplay();
		startGeocodeTask();
		
		
        
        }else {
        	locationText.setText(userConfig.getUserName() + " - "+userConfig.getUserEmail());
        	// loadPreferences stores longitude in the phone field and latitude in the city field,
        	// so these names are swapped on purpose.
        	longitude = Double.parseDouble((userConfig.getUserPhone()).replace(",", ".") );
        	latitude= Double.parseDouble((userConfig.getUserCity()).replace(",", ".") );
        	qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
        	// No fix without GPS: the distance is measured from the saved place, not from 0 - 0.
        	currentLocation=null;
        	
        	refreshDisplay();
        	      	
        	// A flag of 0 means the box has never been ticked; ticking it stores 1 and this help
        	// dialog is skipped from then on.
        	if (getFlag("yardim")==0){
    	    	
   	   	     AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
   	   	     
   	   	     LayoutInflater dialogInflater = LayoutInflater.from(getActivity());   
   	   	              
   	         final View dialogLayout = dialogInflater.inflate(R.layout.gps_dialog, null);   
   	   	     final CheckBox checkBoxNever =dialogLayout.findViewById(R.id.checkBoxNever);
   	   	    
   	   	     dialogLayout.setBackgroundColor( getResources().getColor(R.color.borderColor));
   	   	     builder.setView(dialogLayout);

   	   	     builder.setTitle(getResources().getString(R.string.gps_turn_on)); 
   			 builder.setIcon(R.drawable.shaadikaabeh_250p);
   			 
   	   	     builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {  
                	
                	if(checkBoxNever.isChecked())
               		{
               			SharedPreferences.Editor editor = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE).edit();
            			editor.putInt("yardim", 1);
            			editor.commit();
               		}
                	
                	// The settings prompt is chained only while its own "gps_ac" flag is still 0.
                	if(getFlag("gps_ac")==0){
                    	showLocationSettingsDialog();
                    }
               }
             });
   	   	    
   	   	   // Back or an outside tap follows the same path as OK, so the flag is saved and the
   	   	   // settings prompt still follows.
   	   	   builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
   	   			
   			@Override
   			public void onCancel(DialogInterface dialog) {
   				 if(checkBoxNever.isChecked())
            		{
            			SharedPreferences.Editor editor = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE).edit();
            			editor.putInt("yardim", 1);
            			editor.commit();
            		}
   				 if(getFlag("gps_ac")==0){
                     	showLocationSettingsDialog();
                     }
   				
   			}
   		});
   	   	   
   	     builder.show(); 
   	  
    	}
    	else{
    		 // With the help dialog suppressed, control goes straight to the settings prompt,
    		 // which has its own suppress flag.
    		 if(getFlag("gps_ac") == 0) {
    			 showLocationSettingsDialog();
             }
    	}
        
       }
        return rootView;
	}
	
	/**
	 * Creates a new task on each call and overwrites lookupTask, so onStop can cancel only the
	 * most recent one.
	 */
	private void startGeocodeTask() {
         
          lookupTask = new AsyncTask<Void, Void, Location>() {
				
				@Override
				protected Location doInBackground(Void... arg0) {
				return geocodeInBackground();
				}
				
				
				@Override
				protected void onProgressUpdate(Void... values) {}
				
				@Override
				protected void onPostExecute(Location result) {
					// Runs on the UI thread after the background loop has non-zero coordinates, so
					// the angle matches the fix that was geocoded.
					qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
					String addrText = "";
					
					// Builds the text from the non-blank parts in order. For country "C", region
					// "R" and address "A" it gives "C - R" and "A" on a second line; with only "A"
					// it gives "A".
					if(countryName!= null && countryName.trim().length() > 0)
						addrText = countryName;
					
					if(regionName!= null  && regionName.trim().length() > 0)
					{
						if(addrText.trim().length() > 0)
							addrText = addrText + " - " + regionName;
						else
							addrText = regionName;
					}
					if(fullAddress!= null  && fullAddress.trim().length() > 0)
					{
						if(addrText.trim().length() > 0)
							addrText = addrText + "\n" + fullAddress;
						else
							addrText = fullAddress;
					}
			
					
					// All three parts blank, as after a geocoding exception, shows the failure
					// string.
					if(addrText.trim().length() == 0)
						addrText= getResources().getString(R.string.address_failed);
					
					locationText.setText(addrText);
					refreshDisplay();
				
				}
				
				@Override
				protected void onPreExecute() {
					// Zeroing both coordinates is what keeps the background loop polling until a
					// new fix arrives.
					longitude=0;
					latitude=0;
					coordinatesText.setText("");
					distanceText.setText("");					
					locationText.setText(getResources().getString(R.string.locationing));
					
				}
				@Override
				protected void onCancelled()
				{
					// Besides stopping the task, this removes the location updates that the
					// polling loop registered.
					lookupTask.cancel(true);
					locationManager.removeUpdates(locationListener);
				
				}
   		  
				private Location geocodeInBackground() {
					
					// Spins until both coordinates are non-zero, re-running fetchLastKnownLocation
					// on each pass. onLocationChanged can also end the loop by writing the fields
					// from the main looper. A fix exactly on the equator or prime meridian keeps
					// it spinning until cancelled.
					while(  longitude==0 || latitude==0 )
					{
					fetchLastKnownLocation(locationManager);
					if (isCancelled( ))
						break;
					}
					try{
					   geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
					   // Asks for at most one result.
					   addresses= geocoder.getFromLocation(latitude, longitude, 1);
					   // An empty result list throws here, and the catch clears all three text
					   // fields.
					   Address address  =(Address) addresses.get(0);
					   
					   // Missing address lines count as empty, not as the text "null".
					   fullAddress= (Objects.toString(address.getAddressLine(0), "") + " " + Objects.toString(address.getAddressLine(1), "") + " " + Objects.toString(address.getAddressLine(2), "")).trim();
					   // With admin area "X" and sub-admin area "Y" the region becomes "X/Y"; with
					   // only one of them it is that one.
					   if (address.getAdminArea()!=null) regionName=address.getAdminArea();
					   
					   if (address.getSubAdminArea() != null)
					   {
						   if(address.getAdminArea() == null || address.getAdminArea().trim().length() == 0)
							   regionName = address.getSubAdminArea();
						   else
							   regionName = address.getAdminArea() + "/" + address.getSubAdminArea();
					   }
					   countryName=address.getCountryName();
					   
					   
	   		       }
					catch(Exception e)
				   {
					// Any failure, including a null activity after detach, leaves blank text,
					// which onPostExecute turns into the failure message.
					fullAddress="";
				    countryName="";
					regionName="";
					}
					return null;
				}
			};
          lookupTask.execute(new Void[0]);
    }
	/**
	 * Registers this fragment for network and GPS updates, then reads each provider's cached fix.
	 * Network runs first and GPS second, so when both are on the GPS pass sets currentLocation,
	 * null included. Callers here read the fields, not the return value.
	 */
	public final Location fetchLastKnownLocation(LocationManager locationManager){
		
		try{
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
			// First get location from Network Provider
			if (networkEnabled) {
				// Registers this fragment for updates every 60000 ms or 10 m. onLocationChanged
				// then feeds the coordinates the geocode loop waits for.
				// Updates arrive on the main looper, so this also works from the geocode loop's thread.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this, Looper.getMainLooper());
				if (locationManager != null) {
					currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (currentLocation != null) {
						// The coordinates are copied before the zero test, so a cached 0 - 0 fix
						// still reaches the fields and keeps the geocode loop waiting.
						latitude = currentLocation.getLatitude();
						longitude = currentLocation.getLongitude();
						if (longitude != 0 && latitude != 0)
						{
							latitude = currentLocation.getLatitude();
							longitude = currentLocation.getLongitude();
						    qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
						}
						else{
							currentLocation = null;
						}
					}else {
						currentLocation = null;
					}
				}
			}

			// Same steps as the network pass. Its fix, or its null, replaces what the network pass
			// stored in currentLocation.
			if (gpsEnabled){
				locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 60000, 10, this, Looper.getMainLooper());
				if (locationManager != null) {
					currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (currentLocation != null) {
						latitude = currentLocation.getLatitude();
						longitude = currentLocation.getLongitude();
						if (longitude != 0 && latitude != 0)
						{
							latitude = currentLocation.getLatitude();
							longitude = currentLocation.getLongitude();
						    qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
						}
						else{
							currentLocation = null;
						}
					}else {
						currentLocation = null;
					}

				}
			}
		}
		catch(Exception e)
		{
			// Any provider exception, such as a refused location permission, is reported as no
			// fix; the fields keep their previous values.
			currentLocation = null;
		}
		return currentLocation;
			
	}

	/**
	 * Stores the newest accelerometer or magnetometer reading and ignores every other sensor type.
	 * Once both readings exist, it rotates the target image, the dial and the pointer from their
	 * last angles to new ones.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		
	    switch (sensorEvent.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            // Cloned because the framework can reuse the event's array for later events.
            accelerometerValues = sensorEvent.values.clone();
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            magnetometerValues = sensorEvent.values.clone();
            break;
        default: return;
        }
	    if(accelerometerValues ==null ) return; 
	    if(magnetometerValues==null) return;
	    
	 // Arkadaki küçük pusulamızı açıyoruz..
        float[] inR = new float[9];
        float[] inclineMatrix = new float[9];

        // getRotationMatrix returns false for unusable readings, such as free fall; the views then
        // keep their last pose.
        if (SensorManager.getRotationMatrix(inR, inclineMatrix, accelerometerValues, magnetometerValues)) {
            // Pusula dönüş açısını alıyoruz..
            float[] orientation = new float[3];
            // orientation[0] is the azimuth in radians, from -π to π; the next line converts it to
            // rounded degrees. For example, 1.5708 × 360 / 6.28318 ≈ 90.0003, which rounds to 90.
            SensorManager.getOrientation(inR, orientation);

            // Sensör verisini dereceye çeviriyoruz..180-180
            float angle = Math.round(orientation[0]*360.0/6.28318f); 
            // İlk animasyon , ikinci animasyon küçük pusulayı ve pusula başlangıcını döndürüyor..
            RotateAnimation kaabaRotationAnimation = new RotateAnimation(
            		                 lastKaabaAngle, 
                                     -qiblaDirection,
                                     RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                     RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
            // setFillAfter keeps each view at its end angle. Saving that angle below lets the next
            // animation start there instead of snapping back to the start.
            kaabaRotationAnimation.setInterpolator(new LinearInterpolator()); 
            kaabaRotationAnimation.setDuration(1000);
            kaabaRotationAnimation.setFillAfter(true);
            kaabaImage.startAnimation(kaabaRotationAnimation); 
            lastKaabaAngle=-qiblaDirection;
            
            // The dial turns with the device heading, in degrees like the other two.
            float dialDegrees=angle;
            
            RotateAnimation dialRotationAnimation = new RotateAnimation(
            					lastDialAngle, 
            					-dialDegrees,
            					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            					RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
            dialRotationAnimation.setInterpolator(new LinearInterpolator()); 
            dialRotationAnimation.setDuration(1000);
            dialRotationAnimation.setFillAfter(true);
            dialImage.startAnimation(dialRotationAnimation); 
            lastDialAngle=-dialDegrees;
            
            // With a heading of 90 and a qiblaDirection of 150, pointerDegrees is -60 and the
            // pointer turns to +60, while the dial turns to -90 and the target image to -150.
            float pointerDegrees=angle-qiblaDirection;
            
            RotateAnimation pointerRotationAnimation = new RotateAnimation(
					lastPointerAngle,
        			-pointerDegrees,
        			RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        			RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
            pointerRotationAnimation.setInterpolator(new LinearInterpolator()); 
            pointerRotationAnimation.setDuration(1000);
            pointerRotationAnimation.setFillAfter(true);
            pointerLayout.startAnimation(pointerRotationAnimation);
            lastPointerAngle=-pointerDegrees;
          
        }

	}

	@Override
	public void onLocationChanged(Location location) {
		 // Only the fields change here; the pointer follows on the next sensor event, while the
		 // address and distance texts wait for the next refreshDisplay.
		 currentLocation=location;
		 
		 longitude=location.getLongitude();
		 latitude=location.getLatitude(); 
		 
		 qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
		 	
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * unregisterListener(this) removes this listener from every sensor it was registered with.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (sensorRegistered) sensorManager.unregisterListener(this);
	}
	/**
	 * Registers the two sensors that onSensorChanged uses. The orientation sensor from
	 * onCreateView is not registered again after onPause.
	 */
	@Override
	public void onResume(){
		super.onResume();
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        // Without GPS, reloads the saved place if the store changed while the fragment was hidden,
        // for example after returning from the settings screen.
        if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
        {
        	SharedPreferences settings = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE);
        	String enlemText = settings.getString("enlem","41.012");
        	String boylamText = settings.getString("boylam","28.974");
        	// The defaults match loadPreferences, so a store with no saved coordinates counts as
        	// unchanged.
        	boolean unchanged=savedLatitude.equals(enlemText) && savedLongitude.equals(boylamText);
        	if (!unchanged){
        		loadPreferences();
        		locationText.setText(userConfig.getUserName() + " - "+userConfig.getUserEmail());
        		longitude = Double.parseDouble((userConfig.getUserPhone()).replace(",", ".") );
        		latitude= Double.parseDouble((userConfig.getUserCity()).replace(",", ".") );
            	qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
            	refreshDisplay();
        	}
        } 
	}
	@Override
	public void onPause(){
		super.onPause();
		// Removes this listener from all sensors, so no compass events arrive while paused.
		sensorManager.unregisterListener(this);
	}
	@Override
	public void onStop() {
		super.onStop();
	
		try {
			// When lookupTask was never created, this call throws, and the empty catch ends the
			// method. The next two calls then run only after a geocode task has been started.
			lookupTask.cancel(true);
			locationManager.removeUpdates(locationListener);
			if (sensorRegistered)sensorManager.unregisterListener(this);
		 }
		catch(Exception e)
		{
		 }
	}
	/**
	 * Shown when the device has no orientation sensor. Both OK and cancel end the process with
	 * System.exit(0). If the package lookup fails, no dialog appears and null is returned.
	 */
	private Dialog showAboutDialog() {
        Dialog dialog = null;
    	
    	try {
    		Context context = getActivity();
    		String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
			String Title = context.getString(R.string.app_name);
			String Version = String.format("Version: %s", versionName);
			String Body = context.getString(R.string.compass_unavalaible);
	        ScrollView scrollMsg = new ScrollView(context);
	        SpannableString message = new SpannableString(Body);
	        TextView textView = new TextView(context);
	        textView.setPadding(5, 5, 5, 5);
	        textView.setText(Version+"\n"+message);
	        textView.setTextSize(15);
	        textView.setSingleLine(false);
	        scrollMsg.addView(textView);
	
	        // Turns web addresses, e-mail addresses, phone numbers and map addresses in the text
	        // into links.
	        Linkify.addLinks(textView, Linkify.ALL);
	        AlertDialog.Builder infoBox = new AlertDialog.Builder(context);
	        infoBox.setTitle(Title);
	        infoBox.setCancelable(true);
	        infoBox.setIcon(R.drawable.shaadikaabeh_250p);
	        infoBox.setView(scrollMsg).create();
	        infoBox.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {  
					infoDialog.dismiss();
	                System.exit(0);
	           }
	         });
	        infoBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					 System.exit(0);
		           }
				   }  
			    );     
	        infoDialog = infoBox.create();
	        infoDialog.show();
	        dialog = infoDialog;
	        
		} catch (PackageManager.NameNotFoundException e) {
		}
    	
        return dialog;
    }



/**
 * Reloads preferences first, which rebuilds userConfig, then prints the coordinates and the
 * distance in whole kilometres to the fixed target.
 */
final void refreshDisplay() {
		loadPreferences();
		Location kaabaloc=new Location("aktif");
		kaabaloc.setLatitude(latitude);
		kaabaloc.setLongitude(longitude);
		
		Integer mesafe=0;		
		try{
			// A live fix is used when present, otherwise the latitude and longitude fields. For
			// example, 2,345,678 m gives 2345.678, which rounds to 2346 km. Any exception shows 0.
			mesafe=Math.round(((currentLocation!= null ) ? currentLocation.distanceTo(kaabaLocation) : kaabaloc.distanceTo(kaabaLocation)) / 1000); 
		}
		catch(Exception e){
			mesafe=0;		
		}
		
		coordinatesText.setText(String.valueOf(latitude) + " - " +String.valueOf(longitude));
        distanceText.setText(String.valueOf(mesafe) + " " + "km");			
			
		}
/**
 * Reads country, city and coordinate strings, falling back to built-in defaults, and copies them
 * into a new UserConfig. A stored value that cannot be parsed as a number throws
 * NumberFormatException out of this method and out of its callers.
 */
private void loadPreferences()
{
	SharedPreferences settings = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE);
	savedCountry = settings.getString("ulkeadi","TURKIYE");
	savedCity = settings.getString("sehiradi","ISTANBUL");
    savedLatitude = settings.getString("enlem","41.012");
    savedLongitude = settings.getString("boylam","28.974");
    
    userConfig=new UserConfig();
    
    userConfig.setUserName(savedCountry);
    userConfig.setUserEmail(savedCity);
    // "##0.00##" keeps 2 to 4 decimals: 41.0 becomes "41.00", 28.974 becomes "28.974", 21.4233333
    // becomes "21.4233". US symbols give a point and Latin digits in every locale, so the readers'
    // Double.parseDouble can read it back.
    DecimalFormat df=new DecimalFormat("##0.00##", DecimalFormatSymbols.getInstance(Locale.US));
    // Commas are turned into points first, so "28,974" parses as 28.974.
    double boylam= Double.parseDouble(savedLongitude.replace(",", ".") );
    double enlem = Double.parseDouble(savedLatitude.replace(",", ".") );
	userConfig.setUserCity(df.format(enlem));
	userConfig.setUserPhone(df.format(boylam));
}

/**
 * Called only because onCreateView set setHasOptionsMenu(true).
 */
@Override
public void onCreateOptionsMenu(android.view.Menu menu, 
		android.view.MenuInflater inflater) {
	inflater.inflate(R.menu.compass_menu, menu);
}
	
@Override
public boolean onOptionsItemSelected(android.view.MenuItem item) {
	super.onOptionsItemSelected(item);
	switch (item.getItemId()) {
	case R.id.compass_menu_refresh:
		// With GPS on, refresh starts a new geocode task. Otherwise it rereads the saved place
		// held in userConfig.
		if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )){
			        fetchLastKnownLocation(locationManager);
					startGeocodeTask();
		}
		else
		{
			locationText.setText(userConfig.getUserName() + " - "+userConfig.getUserEmail());
			longitude = Double.parseDouble((userConfig.getUserPhone()).replace(",", ".") );
        	latitude= Double.parseDouble((userConfig.getUserCity()).replace(",", ".") );
			qiblaDirection=KiblaDirectionCalculator.calculateQiblaAngle(longitude,latitude);
        	refreshDisplay();
        	
		}
	
		
		 
		break;
		
	case R.id.compass_menu_map:
		double x,y;
		// x and y get latitude and longitude from the live fields with GPS on, or from the saved
		// strings otherwise.
		if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )){
			    x=latitude;
			    y=longitude;
				
		}
		else {
				x = Double.parseDouble((userConfig.getUserCity()).replace(",", ".") );
	        	y= Double.parseDouble((userConfig.getUserPhone()).replace(",", ".") );
		}
		
		// This check reads the latitude and longitude fields; while a geocode task is waiting they
		// are 0, so the not-available toast is shown.
		if (latitude != 0 && longitude != 0)
		{
		       ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		  	   NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		  	   boolean connected=false;
		  	   // getActiveNetworkInfo returns null when no network is active.
		  	   if (netInfo != null && netInfo.isConnected()) {
		  		   connected=true;
		  	   }
		  	   
		  	   if (connected)
		  	   {
		  		
		  		  // The coordinates go through static fields of Harita before the activity starts.
		  		  Harita.latitude = x;
	  	     	  Harita.longitude = y;
		  	      startActivity(new Intent(getActivity(), Harita.class));
		  	    
		  	  }else {
		  		  Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.maps_unavailable), Toast.LENGTH_LONG).show();
		  	  }
		}
		else{
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.currentlocation_cantdis), Toast.LENGTH_LONG).show();
		}
		
		 
		break;
	
	}
      return true;
      
	}

/**
 * Asks whether to open the location settings. A ticked box stores "gps_ac" as 1 on OK, on Cancel
 * and on back, so the onCreateView paths stop offering this dialog.
 */
final void showLocationSettingsDialog() {
	
	 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	   	     
	     LayoutInflater inflater = LayoutInflater.from(getActivity());   
	              
	     final View dialogLayout = inflater.inflate(R.layout.gps_dialog, null);   
	   	     
	     final CheckBox checkBoxNever =dialogLayout.findViewById(R.id.checkBoxNever);
	     TextView textviewMsg= dialogLayout.findViewById(R.id.textViewGPS)  ;
	     textviewMsg.setText(getResources().getString(R.string.gps_want_turnon)); 
	     dialogLayout.setBackgroundColor( getResources().getColor(R.color.borderColor));
	     builder.setView(dialogLayout);

	     builder.setTitle(getResources().getString(R.string.gps_turn_on)); 
		 builder.setIcon(R.drawable.shaadikaabeh_250p);
		 
	     builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {                        		
            	if(checkBoxNever.isChecked())
           		{
           			SharedPreferences.Editor editor = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE).edit();
        			editor.putInt("gps_ac", 1);
        			editor.commit();
           		}
            	// Request code 0. The user comes back through onResume, which reloads the saved
            	// place if GPS is still off.
            	startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS ), 0);
            	
     	  }
       });
	        
	   
	   builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 if(checkBoxNever.isChecked())
            		{
            			SharedPreferences.Editor editor = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE).edit();
            			editor.putInt("gps_ac", 1);
            			editor.commit();
            		}
			}
		});
	   
	   builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				 if(checkBoxNever.isChecked())
       		     {
       			  SharedPreferences.Editor editor = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE).edit();
       			  editor.putInt("gps_ac", 1);
       			  editor.commit();
       		    }
				
			}
		});
	   builder.show();
	   
}

/**
 * Returns 0 for a key that was never written, which both dialog flags treat as not suppressed.
 */
private int getFlag(String key) {
	SharedPreferences settings = getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE);
	return settings.getInt(key, 0);
}





}
