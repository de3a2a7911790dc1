/*
 * Stand-in for the Google Maps renderer, written for this project (called members only):
 * a marker's picture, a drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
