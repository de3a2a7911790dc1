/*
 * Text view that draws in the MyriadPro semibold font from the app assets; its only constructor,
 * the one layout inflation calls, loads the font for each view.
 */
package net.ralleria.wereldhaveshoppinglibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text in the MyriadProSemiBold typeface of the assets
 */
public class MyriadProSemiBold extends TextView {

    public MyriadProSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.ttf"));
    }
}
