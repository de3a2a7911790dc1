/*
 * Records where the user parked: a map follows the device's location, the user picks one of two
 * level buttons, and saving stores the choice, the date and the coordinates. The location listener
 * set up in onCreate keeps latitude and longitude current and recentres the camera on each fix.
 * onClick handles the level toggles and the save. Saving writes to the default SharedPreferences
 * and then hands off to the subclass through gotoCarFindActivity, which is also where the back key
 * leads.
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
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;

public abstract class EmplacementActivity extends MainAbstractActivity implements View.OnClickListener {

    private AppMonitor monitor;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    private ImageView btUnderOne;
    private ImageView btZero;
    private MyriadProRegular btSave;
    /**
     * Latitude and longitude stay at 0.0 until the first location fix, so the pair 0/0 is how a
     * save with no fix is detected.
     */
    private double latitude;
    private double longitude;
    private MapView map;
    private GoogleMap gMap;
    /**
     * Only the zero button sets this to true and only the other level button resets it; the value
     * is saved exactly as it stands when save is pressed.
     */
    private boolean isZero = false;

    private MyriadProRegular getCarPlace;
    private MyriadProRegular lastSave;

    private LinearLayout layoutGet;
    private LinearLayout layoutSet;

    @Override
    public void onResume() {
        // MapView needs its host's lifecycle calls forwarded to it, so each lifecycle callback
        // here passes the matching call on to the map.
        map.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        map.onPause();
        super.onPause();
    }

    @Override
    protected int getLayoutResource(){
        return R.layout.activity_emplacement;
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

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.monitor = AppMonitor.getInstance();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //SET
        btSave = (MyriadProRegular) findViewById(R.id.car_save);
        btSave.setOnClickListener(this);
        btUnderOne = (ImageView) findViewById(R.id.carSet_underOne);
        btUnderOne.setOnClickListener(this);
        btZero = (ImageView) findViewById(R.id.carSet_zero);
        btZero.setOnClickListener(this);

        map = (MapView) findViewById(R.id.map);
        // The map has to receive onCreate with the saved state before getMap is asked for the
        // GoogleMap.
        map.onCreate(savedInstanceState);
        gMap = map.getMap();
        gMap.getUiSettings().setMyLocationButtonEnabled(false);
       // Turning on the my-location layer is what makes the listener below receive fixes, while
       // the built-in recentre button stays hidden.
       gMap.setMyLocationEnabled(true);
        MapsInitializer.initialize(this);
        gMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // Zoom level 17 frames the area around the current fix; the camera follows every
                // new fix.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17);
                gMap.animateCamera(cameraUpdate);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.carSet_underOne) {
            // The two level buttons behave as a pair: choosing one shows it selected and the other
            // unselected.
            btUnderOne.setImageDrawable(getResources().getDrawable(R.drawable.one_seleted_car));
            btZero.setImageDrawable(getResources().getDrawable(R.drawable.zero_car));
            isZero =false;
        } else if (id == R.id.carSet_zero) {
            btUnderOne.setImageDrawable(getResources().getDrawable(R.drawable.one_car));
            btZero.setImageDrawable(getResources().getDrawable(R.drawable.zero_selected_car));
            isZero =true;
        } else if (id == R.id.car_save) {
            if (latitude == 0 && longitude == 0) {
                // no location fix yet: the car's place is not known
                Toast.makeText(this, R.string.car_noLocation, Toast.LENGTH_SHORT).show();
                return;
            }
            Calendar now = Calendar.getInstance();

            this.editor = this.sharedPreferences.edit();
            this.editor.putBoolean("isZero", isZero);
            // Calendar.MONTH counts from zero, hence the +1; for example DATE 5 and MONTH 2 give
            // "5/3/" followed by the year, with no zero padding.
            this.editor.putString("dateLastSave", now.get(Calendar.DATE)+"/"+(now.get(Calendar.MONTH)+1)+"/"+now.get(Calendar.YEAR));
            // SharedPreferences has no double type, so each coordinate is stored as its raw bits
            // and must be read back with Double.longBitsToDouble.
            this.editor.putLong("latitude", Double.doubleToLongBits(latitude));
            this.editor.putLong("longitude", Double.doubleToLongBits(longitude));
            // commit writes synchronously, so the values are stored before the next screen starts.
            editor.commit();
            this.gotoCarFindActivity();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never simply closes this screen; it always goes to the car-finding screen.
        this.gotoCarFindActivity();
    }

    protected abstract void gotoCarFindActivity();
}
