/*
 * Stand-in for the Google Maps renderer, written for this project (called members only):
 * told when the map of a SupportMapFragment is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
