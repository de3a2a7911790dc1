/*
 * Stand-in for the Google Maps renderer, written for this project (called members only):
 * the map of a MapView; its markers are image views laid on the MapView around the camera's
 * target, a click on one calls the marker-click listener, and with my-location enabled the
 * device's GPS locations from LocationManager reach the OnMyLocationChangeListener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<ImageView> markerViews = new ArrayList<ImageView>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean myLocationEnabled;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            // Enabling only subscribes to GPS updates for the listener and draws no location dot,
            // unlike the Maps API's my-location layer.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        } else {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The camera jumps at once and markers move on the next layout; the Maps API animates the
     * move.
     */
    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.requestLayout();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition(), options.getTitle());
        ImageView markerView = new ImageView(view.getContext());
        if (options.getIcon() != null) {
            markerView.setImageResource(options.getIcon().resourceId);
        }
        markerView.setContentDescription(marker.getTitle());
        markerView.setTag(marker.getPosition());
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    // The return value is ignored here; in the Maps API, false also centres the
                    // camera on the marker and opens its info window.
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(markerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        markerViews.add(markerView);
        return marker;
    }

    void stop() {
        setMyLocationEnabled(false);
    }

    void pause() {
        ((LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    void resume() {
        setMyLocationEnabled(myLocationEnabled);
    }

    // places each marker around the view's centre, the camera's target, in a plain projection
    void placeMarkers() {
        // Latitude gets the same linear scale as longitude here, while the Maps API uses a
        // Mercator projection.
        double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360 * view.getResources().getDisplayMetrics().density;
        for (ImageView markerView : markerViews) {
            LatLng position = (LatLng) markerView.getTag();
            markerView.setTranslationX((float) (view.getWidth() / 2 + (position.longitude - target.longitude) * pixelsPerDegree - markerView.getWidth() / 2));
            markerView.setTranslationY((float) (view.getHeight() / 2 - (position.latitude - target.latitude) * pixelsPerDegree - markerView.getHeight()));
        }
    }
}
