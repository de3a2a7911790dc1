/*
 * Stand-in for the Google Maps renderer, written for this project (called members only):
 * makes the markers' pictures.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
