/*
 * Stand-in for the Google Maps renderer, written for this project (called members only):
 * the map's controls; the plain renderer draws none of them.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
