/*
 * Stand-in for GestureImageView (an image view with pinch zoom), written for this project:
 * the screens only declare it, so a plain ImageView serves.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
