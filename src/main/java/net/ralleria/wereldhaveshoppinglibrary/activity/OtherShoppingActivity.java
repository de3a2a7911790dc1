/*
 * Shows the shopping centres on a Google map and offers to start navigation to one of them.
 * onCreate asks the map fragment for its map asynchronously. onMapReady parses each centre's
 * coordinates from string resources, moves the camera and adds one titled marker per centre, then
 * registers this activity for marker clicks. onMarkerClick matches the tapped marker's title
 * against the same resources to choose a logo and address, and askAddElement shows a popup whose
 * button hands that address to a navigation app.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import net.ralleria.wereldhaveshoppinglibrary.R;

/**
 * The other shopping class displays a map showing the different shopping Centers. Managing all markers with all Centers.
 * With a click on a marker the user can navigate with 'Google Navigate' to access the Center
 */
public abstract class OtherShoppingActivity extends MainAbstractActivity implements
        OnMarkerClickListener, OnMapReadyCallback
{

    /**
     * Set only in onMapReady, so it stays null until the asynchronous map request completes.
     */
    private GoogleMap gMap = null;
    public MapView map = null;

    /**
     * Marker handles kept from onMapReady; clicks are matched by title, not by these references.
     */
    private Marker niv;
    private Marker belle;
    private Marker bast;
    private Marker genk;
    private Marker kortrijk;

    /**
     * Called when the activity is first created.
     * This is where we get the map fragment and request the google map asynchronously.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a SupportMapFragment with id map; otherwise findFragmentById
        // returns null and the next call throws NullPointerException.
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so markers and camera are set up there rather than
        // here.
        mapFragment.getMapAsync(this);
    }

    /**
     * In this event, we add Marker and camera to our google map.
     * @param googleMap Google Map Application
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        MapsInitializer.initialize(this);

        // Coordinates are kept as string resources and parsed here. A value that is not a valid
        // decimal makes parseDouble throw NumberFormatException and stops the map setup.
        double latNiv = Double.parseDouble(getResources().getString(R.string.Lat_Nivelles)); // latitude
        double lonNiv = Double.parseDouble(getResources().getString(R.string.Long_Nivelles)); // longitude
        double latBast = Double.parseDouble(getResources().getString(R.string.Lat_Bastions)); // latitude
        double lonBast = Double.parseDouble(getResources().getString(R.string.Long_Bastions)); // longitude
        double latBelle = Double.parseDouble(getResources().getString(R.string.Lat_BelleIle)); // latitude
        double lonBelle = Double.parseDouble(getResources().getString(R.string.Long_BelleIle)); // longitude
        double latGenk = Double.parseDouble(getResources().getString(R.string.Lat_Genk)); // latitude
        double lonGenk = Double.parseDouble(getResources().getString(R.string.Long_Genk)); // longitude
        double latKort = Double.parseDouble(getResources().getString(R.string.Lat_Kortrijk)); // latitude
        double lonKort = Double.parseDouble(getResources().getString(R.string.Long_Kortrijk)); // longitude

        // latitude and longitude
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latNiv, lonNiv), 7);

        // The camera is animated rather than moved, so it glides from its current view to the
        // first centre at zoom level 7.
        gMap.animateCamera(cameraUpdate);

        // add Markers

        niv = gMap.addMarker(new MarkerOptions()
                .position(new LatLng(latNiv, lonNiv))
                .title(getResources().getString(R.string.title_nivelle))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pinnivelles_map)));

        // Each title comes from the same resource that onMarkerClick compares against, so the
        // marker and its popup stay paired through that one string; two centres with equal titles
        // would both open the first matching popup.
        belle = gMap.addMarker(new MarkerOptions()
                .position(new LatLng(latBelle, lonBelle))
                .title(getResources().getString(R.string.title_belleile))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pinbelleile_map)));

        bast = gMap.addMarker(new MarkerOptions()
                .position(new LatLng(latBast, lonBast))
                .title(getResources().getString(R.string.title_bastion))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pinbastions_map)));

        genk = gMap.addMarker(new MarkerOptions()
                .position(new LatLng(latGenk, lonGenk))
                .title(getResources().getString(R.string.title_genk))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pingenk_map)));

        kortrijk = gMap.addMarker(new MarkerOptions()
                .position(new LatLng(latKort, lonKort))
                .title(getResources().getString(R.string.title_kortrijk))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pinkortrijk_map)));
        // add OnMarkerClickListener to the map
        gMap.setOnMarkerClickListener(this);

    }

    /**
     * Override when the activity is destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Override when the system is running low on memory
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * onCreate looks up the map fragment in this layout by the id map.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_othershopping;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Titles are compared with equals in a fixed order, and the first matching branch chooses
        // the logo, name and address.
        if (marker.getTitle().equals(getResources().getString(R.string.title_nivelle))) {
            askAddElement(getResources().getDrawable(R.drawable.logo_nivelles),
                    getResources().getString(R.string.title_nivelle),
                    getResources().getString(R.string.adresse_nivelles));
        }
        else if (marker.getTitle().equals(getResources().getString(R.string.title_belleile))) {
            askAddElement(getResources().getDrawable(R.drawable.logo_belleile),
                    getResources().getString(R.string.title_belleile),
                    getResources().getString(R.string.adresse_belleile));
        }
        else if (marker.getTitle().equals(getResources().getString(R.string.title_bastion))) {
            askAddElement(getResources().getDrawable(R.drawable.logo_bastions),
                    getResources().getString(R.string.title_bastion),
                    getResources().getString(R.string.adresse_bastions));
        }
        else if (marker.getTitle().equals(getResources().getString(R.string.title_genk))) {
            askAddElement(getResources().getDrawable(R.drawable.logo_genk),
                    getResources().getString(R.string.title_genk),
                    getResources().getString(R.string.adresse_genk));
        }
        else if (marker.getTitle().equals(getResources().getString(R.string.title_kortrijk))) {
            askAddElement(getResources().getDrawable(R.drawable.logo_kortrijk),
                    getResources().getString(R.string.title_kortrijk),
                    getResources().getString(R.string.adresse_kortrijk));
        }

        // The click listener can return a boolean if it has consumed the event.
        // In that case, the default action for marker clicks is disabled.
        // If there is no consuming, then the default action will be triggered,
        // moving the camera. In that case, any listener will also receive the event.
        // For default behaviour to occur (moving the camera) the listener simply has to return
        // false.
        return false;
    }

    /**
     * Builds a dialog with no title bar from popup_traveltoothershopping, showing the centre's
     * name and logo. The address is final because the go button's listener captures it.
     */
    private void askAddElement(Drawable logo, String nameShopping, final String adresse) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.popup_traveltoothershopping);

        TextView name = (TextView)alert.findViewById(R.id.travel_name);
        name.setText(nameShopping);

        ImageView pict = (ImageView)alert.findViewById(R.id.travel_pictShopping);
        pict.setImageDrawable(logo);

        ImageView close = (ImageView)alert.findViewById(R.id.closePopup);
        RelativeLayout gotoShop = (RelativeLayout)alert.findViewById(R.id.bt_gotoTravel);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        gotoShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw address text follows q= in a google.navigation URI; if no installed app
                // handles that scheme, startActivity throws ActivityNotFoundException.
                Intent myIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + adresse));

                // The launch goes through the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(myIntent);

                alert.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Subclasses supply the main screen, which Back opens in place of the default finish.
     */
    protected abstract void gotoMainActivity();

    @Override
    public void onBackPressed() {
        gotoMainActivity();
    }

}
