/*
 * Shows a map centred on the device's live location, lets the user store the current position as
 * the parked car's place, and then hands over to CarFindActivity. onCreate wires the MapView and a
 * location listener that updates the latitude and longitude fields on each fix. onClick later
 * reads those same fields and writes them, with the floor text and a save date, to the default
 * SharedPreferences. The stored coordinates are read back on the first fix to place a single car
 * marker. The lifecycle callbacks forward to the MapView, and each exit starts another screen and
 * finishes this one.
 */
package net.ralleria.shoppinggenk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import net.ralleria.shoppinggenk.R;
import net.ralleria.shoppinggenk.UtilsClones;
import net.ralleria.wereldhaveshoppinglibrary.activity.MainAbstractActivity;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.view.MyriadProRegular;

public class GetEmplacementActivity extends MainAbstractActivity implements View.OnClickListener {

    private GoogleMap gMap;

    /**
     * MapView needs its lifecycle forwarded by the host activity; the onResume, onPause, onDestroy
     * and onLowMemory overrides below do that.
     */
    private MapView map;
    /**
     * Both hold 0.0 until the first location callback sets them, which is what the save check in
     * onClick relies on.
     */
    private double latitude;
    private double longitude;

    private AppMonitor monitor;
    private TextView btUnderOne;
    private MyriadProRegular getCarPlace;
    private MyriadProRegular btSave;
    private MyriadProRegular lastSave;

    /**
     * Floor text loaded from preferences in onCreate; it stays null when no floor was saved, and
     * onClick writes it back unchanged.
     */
    private String floorString;
    private Marker carMarker;

    private boolean isZero = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private LinearLayout layoutSet;
    private LinearLayout layoutGet;


    public void onResume(){
        map.onResume();
        super.onResume();

    }

    public void onPause(){
        map.onPause();
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_get_emplacement_genk;
    }

    public void onDestroy(){
        super.onDestroy();
        map.onDestroy();
    }


    public void onLowMemory(){
        super.onLowMemory();
        map.onLowMemory();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.monitor = AppMonitor.getInstance();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        btUnderOne = (TextView) findViewById(R.id.carSet_underOne);
        lastSave = (MyriadProRegular)findViewById(R.id.car_LastSave);
        lastSave.setText(this.sharedPreferences.getString("dateLastSave",""));

        //mapview
        map = (MapView) findViewById(R.id.map);
        // Must run before getMap so that the view's map is created, restoring from the saved state
        // when there is one.
        map.onCreate(savedInstanceState);
        gMap = map.getMap();
        gMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Turns on the location layer whose fixes feed the listener below, while the built-in
        // recentre button stays hidden because the listener recentres the camera itself.
        gMap.setMyLocationEnabled(true);


        // Initialised before the listener is set, so CameraUpdateFactory and
        // BitmapDescriptorFactory are ready when the listener uses them.
        MapsInitializer.initialize(this);
        gMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

                latitude = location.getLatitude();
                longitude = location.getLongitude();

                //On definit l'endroit ou sera zoomé sur la map , et le zoom
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17F);
                //On applique cette position a la vue de la carte
                gMap.animateCamera(update);

                // The saved car position is stored as the raw bits of the double
                double voiturelat = Double.longBitsToDouble(sharedPreferences.getLong("latitude",0));
                // Read on every fix but used only for the first marker; with nothing saved,
                // getLong returns 0, whose bits decode to 0.0.
                double voiturelong = Double.longBitsToDouble(sharedPreferences.getLong("longitude",0));

                // The null check keeps later fixes from adding another marker, so there is one car
                // marker once the first fix has arrived.
                if (carMarker == null) {
                    carMarker = gMap.addMarker(new MarkerOptions()
                            .position(new LatLng(voiturelat,voiturelong))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                }
            }
        });

        if(sharedPreferences.contains("floor")){
            floorString = sharedPreferences.getString("floor", "");
            btUnderOne.setText(floorString);
        }
    }


    @Override
    public void onBackPressed(){
        // Back goes explicitly to MainActivity and finishes this screen instead of popping the
        // back stack.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.car_save:
                if (latitude == 0 && longitude == 0) {
                    // no location fix yet: the car's place is not known
                    Toast.makeText(this, R.string.car_noLocation, Toast.LENGTH_SHORT).show();
                    break;
                }
                Calendar now = Calendar.getInstance();
                editor = sharedPreferences.edit();
                editor.putString("floor", floorString);
                // Calendar.MONTH is zero-based, hence the +1: day 5 of month index 2 is stored as
                // 5/3/ followed by the year, with no zero padding.
                editor.putString("dateLastSave",
                        now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR));
                // Keeps the exact bit pattern of each double in a long, preserving the full
                // precision that putFloat would lose; onCreate reverses it with longBitsToDouble.
                editor.putLong("latitude", Double.doubleToRawLongBits(latitude));
                editor.putLong("longitude", Double.doubleToRawLongBits(longitude));
                // commit writes synchronously, so the values are stored before CarFindActivity
                // starts and reads them.
                editor.commit();
                Intent set = new Intent(this, CarFindActivity.class);
                startActivity(set);
                finish();
        }
    }


    @Override
    protected void goToNavDrawerItem(int numMenu) {
        // Drawer navigation is shared with the other screens through UtilsClones, which receives
        // this activity as its context.
        UtilsClones.goToNavDrawerItem(numMenu, this);
    }
}
