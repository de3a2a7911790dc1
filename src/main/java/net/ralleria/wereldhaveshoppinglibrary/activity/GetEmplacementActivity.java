/*
 * Remembers where the user parked. A MapView follows the device location, centres the camera on
 * each location fix and adds a car marker at the last saved position. The two car buttons only
 * toggle images and the in-memory isZero flag. Saving writes that flag, the day's date and the
 * current coordinates to default SharedPreferences, then opens the car-finding screen. MapView
 * requires each activity lifecycle event to be forwarded to it, which the overrides do.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Calendar;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;

public abstract class GetEmplacementActivity extends MainAbstractActivity implements View.OnClickListener {
	private ImageView btUnderOne;
	private ImageView btZero;
	private MyriadProRegular btSave;
	private MyriadProRegular getCarPlace;
	private MyriadProRegular lastSave;
	private LinearLayout layoutSet;
	private LinearLayout layoutGet;
	private MapView map;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Kept in memory only and written to preferences on save.
	 */
	private boolean isZero = false;
	private AppMonitor monitor;
	private GoogleMap gMap;
	/**
	 * Both stay 0 until the first location fix; the save branch tests for this.
	 */
	private double latitude,longitude;
	/**
	 * Created at most once, on the first location fix.
	 */
	private Marker carMarker;
	
	
	@Override
	public void onResume() {
		// MapView must receive the lifecycle calls of its host activity, or the map does not
		// resume or release its resources correctly.
		map.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		map.onPause();
		super.onPause();
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_get_emplacement;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		map.onDestroy();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		map.onLowMemory();
	}
	protected abstract void gotoMainActivity();
	protected abstract void gotoCarFindActivity();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		monitor = AppMonitor.getInstance();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		btUnderOne = (ImageView) findViewById(R.id.carSet_underOne);
		btUnderOne.setOnClickListener(this);
		btZero = (ImageView) findViewById(R.id.carSet_zero);
		lastSave = (MyriadProRegular) findViewById(R.id.car_LastSave);
		// Shows an empty text when nothing has been saved yet.
		lastSave.setText(sharedPreferences.getString("dateLastSave", ""));		
		
		map = (MapView) findViewById(R.id.map);
		// The saved state must reach MapView.onCreate before getMap is called.
		map.onCreate(savedInstanceState);
		gMap = map.getMap();
		gMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Enabling the location layer is what makes the location listener below fire.
		gMap.setMyLocationEnabled(true);
		MapsInitializer.initialize(this);
		//listener du layer google map 
		gMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			
			@Override
			public void onMyLocationChange(Location location) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17);
				gMap.animateCamera(cameraUpdate);
				// Coordinates are stored as raw long bits; when nothing has been saved, the
				// default 0 bits read back as 0.0.
				double lati = Double.longBitsToDouble(sharedPreferences.getLong("latitude", 0));
				double lngi = Double.longBitsToDouble(sharedPreferences.getLong("longitude", 0));
				// The marker is placed only once, so a save made later in the same session does
				// not move it while this screen is open.
				if (carMarker == null) {
					carMarker = gMap.addMarker(new MarkerOptions().position(new LatLng(lati,lngi)).icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
				}
			}
		});
		//modification de l'image seulement si on a des sharredpreference avec le nbre de voiture
		if(sharedPreferences.getBoolean("isZero",false)){
			
			btUnderOne.setImageResource(R.drawable.zero_car);
		}else{
			btUnderOne.setImageResource(R.drawable.one_car);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Selecting a button swaps both images so that only the chosen one appears selected.
		if (id == R.id.carSet_underOne) {
			btUnderOne.setImageDrawable(getResources().getDrawable(R.drawable.one_seleted_car));
			btZero.setImageDrawable(getResources().getDrawable(R.drawable.zero_car));
			isZero = false;
		}
		else if (id == R.id.carSet_zero) {
			btUnderOne.setImageDrawable(getResources().getDrawable(R.drawable.one_car));
			btZero.setImageDrawable(getResources().getDrawable(R.drawable.zero_selected_car));
			isZero = true;
		}
		else if (id == R.id.car_save) {
			// Both coordinates at 0 mean no location fix has arrived yet.
			if (latitude == 0 && longitude == 0) {
				// no location fix yet: the car's place is not known
				Toast.makeText(this, R.string.car_noLocation, Toast.LENGTH_SHORT).show();
				return;
			}
			//je recupere la date du jour
			Calendar rightNow = Calendar.getInstance();
			
			//pour memoriser le nbr de voiture
			editor = sharedPreferences.edit();
			editor.putBoolean("isZero", isZero);
			// Calendar.MONTH is zero-based, so a month index of 2 is written as 3; the fields are
			// joined with slashes and have no zero padding.
			editor.putString("dateLastSave", rightNow.get(Calendar.DAY_OF_MONTH)+"/"+(rightNow.get(Calendar.MONTH)+1)+"/"+rightNow.get(Calendar.YEAR));
			// stored as raw bits, read back with Double.longBitsToDouble
			editor.putLong("latitude", Double.doubleToRawLongBits(latitude));
			editor.putLong("longitude", Double.doubleToRawLongBits(longitude));
			
			// commit writes synchronously, so the values are stored before the car-finding screen
			// opens.
			editor.commit();
			gotoCarFindActivity();
		}
		
	}

	@Override
	public void onBackPressed() {
		gotoMainActivity();
	}

}
