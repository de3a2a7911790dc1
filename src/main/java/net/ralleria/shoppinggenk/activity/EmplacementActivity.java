/*
 * Stores where the car is parked. A MapView follows the device's location, a spinner picks the
 * floor, and the save button writes the floor, the date and the coordinates to the default
 * SharedPreferences before returning to CarFindActivity. The location listener keeps latitude and
 * longitude current and onClick reads them, so a save succeeds only after at least one fix has
 * arrived. Each activity lifecycle call is forwarded to the MapView by the overrides below.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import net.ralleria.shoppinggenk.R;
import net.ralleria.shoppinggenk.UtilsClones;
import net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;

public class EmplacementActivity extends MainAbstractActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private MapView map;
    private GoogleMap gMap;
    /**
     * Both coordinates stay 0.0 until the first location callback, and onClick treats exactly 0,0
     * as having no fix, so a real fix at that point would also be refused.
     */
    private double latitude;
    private double longitude;
    private MyriadProRegular btSave;
    private MyriadProRegular getCarPlace;
    private MyriadProRegular lastSave;
    private LinearLayout layoutSet;
    private LinearLayout layoutGet;
    private ImageView btUnderOne;
    private ImageView btZero;
    private boolean isZero = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private Spinner spinner;
    /**
     * Default floor until the spinner reports a selection; onItemSelected replaces it with the
     * selected entry's text.
     */
    private String stringFloor="1";

    @Override
    public void onResume() {
        // The MapView needs the lifecycle events forwarded; here the map resumes before the
        // activity and pauses before it.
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
        return R.layout.activity_emplacement_genk;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed after the parent's teardown has run.
        map.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        map.onLowMemory();
    }

    private AppMonitor monitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        monitor = AppMonitor.getInstance();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        btSave = (MyriadProRegular) findViewById(R.id.car_save);
        btSave.setOnClickListener(this);
        map = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state in its own onCreate before getMap is called on
        // it.
        map.onCreate(savedInstanceState);
        gMap = map.getMap();
        gMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Enabling the my-location layer is what makes the map deliver fixes to the listener
        // below. It needs location permission at run time, and the built-in locate button is
        // hidden.
        gMap.setMyLocationEnabled(true);
        MapsInitializer.initialize(this);
        gMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                // Each fix overwrites the stored coordinates and recentres the camera at zoom 17.
                // The saved place is therefore the latest fix, not wherever the user panned the
                // map.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17);
                gMap.animateCamera(cameraUpdate);
            }
        });
        spinner = (Spinner) findViewById(R.id.floor);
        //Create an ArrayAdapter using the string array and a spinner layout
        String[] floorArray = getResources().getStringArray(R.array.floor);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_spinner_genk,floorArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_genk);
        //Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_save:
                if (latitude == 0 && longitude == 0) {
                    // no location fix yet: the car's place is not known
                    Toast.makeText(this, R.string.car_noLocation, Toast.LENGTH_SHORT).show();
                    break;
                }
                Calendar rightNow = Calendar.getInstance();
                editor = sharedPreferences.edit();
                editor.putString("floor", stringFloor);
                // The date is stored as day/month/year without padding. Calendar.MONTH counts from
                // zero, so day 5 with MONTH 2 is written as "5/3/" followed by the year.
                // CarFindActivity only checks whether this key exists.
                editor.putString("dateLastSave", rightNow.get(Calendar.DAY_OF_MONTH) + "/" + (rightNow.get(Calendar.MONTH) + 1) + "/" + rightNow.get(Calendar.YEAR));
                // SharedPreferences has no double type, so each coordinate is stored as its raw
                // IEEE 754 bits in a long. Any reader must convert it back with
                // Double.longBitsToDouble.
                editor.putLong("latitude", Double.doubleToLongBits(latitude));
                editor.putLong("longitude", Double.doubleToLongBits(longitude));
                // commit writes on this thread before the screen switches to CarFindActivity.
                editor.commit();
                Intent intent = new Intent(this, CarFindActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to CarFindActivity without saving anything.
        Intent intent = new Intent(this, CarFindActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the text of the chosen entry from the floor array; it is written as "floor" on the
        // next save.
        stringFloor = (String)parent.getItemAtPosition(position);
    }

    /**
     * When the selection is cleared, stringFloor keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void goToNavDrawerItem(int item) {
        UtilsClones.goToNavDrawerItem(item,this);
    }
}
