/*
 * A TextView that sets the ArialRoundedBold font from the assets each time it is constructed.
 */
package net.ralleria.wereldhaveshoppinglibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text in the ArialRoundedBold typeface of the assets
 */
public class ArialRoundedBold extends TextView {

    /**
     * Only the constructor that takes attributes exists, so the view is built by layout inflation
     * or with an AttributeSet.
     */
    public ArialRoundedBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createFromAsset throws if the font file is missing. The typeface is loaded again for
        // each view rather than shared.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ArialRoundedBold.ttf"));
    }
}
