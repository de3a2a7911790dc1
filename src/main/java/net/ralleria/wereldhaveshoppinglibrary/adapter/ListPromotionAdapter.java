/*
 * Shows each Promotion in the shared picture list, using its small picture and its title.
 */
package net.ralleria.wereldhaveshoppinglibrary.adapter;

import android.content.Context;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.object.Promotion;

public class ListPromotionAdapter extends ListPictureAdapter<Promotion> {

    public ListPromotionAdapter(Context context, List<Promotion> items) {
        super(context, items);
    }

    @Override
    protected String getPicture(Promotion item) {
        // The small picture is used here; the detail screen uses the large one.
        return item.getUrlSmallPict();
    }

    @Override
    protected String getText(Promotion item) {
        return item.getTitle();
    }
}
