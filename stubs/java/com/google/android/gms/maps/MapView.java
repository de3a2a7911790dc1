/*
 * Stand-in for the Google Maps renderer, written for this project (called members only):
 * a plain surface on which its GoogleMap lays the markers; paused, its map takes no locations.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8F5E9);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onDestroy() {
        map.stop();
    }

    public void onLowMemory() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeMarkers();
    }
}
