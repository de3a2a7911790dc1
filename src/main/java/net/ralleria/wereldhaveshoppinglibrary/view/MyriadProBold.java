package net.ralleria.wereldhaveshoppinglibrary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text in the MyriadProBold typeface of the assets
 */
public class MyriadProBold extends TextView {

    public MyriadProBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.ttf"));
    }
}
