/*
 * Stand-in for Google Play services (the device's services), written for this project:
 * the result code that GoogleApiAvailability answers.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
