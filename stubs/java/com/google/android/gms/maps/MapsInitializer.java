/*
 * Stand-in for the Google Maps renderer, written for this project (called members only):
 * the renderer needs no set-up.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
