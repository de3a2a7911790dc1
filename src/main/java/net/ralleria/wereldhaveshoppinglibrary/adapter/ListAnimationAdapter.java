/*
 * Shows each Animation in the shared picture list, using its small picture and its title.
 */
package net.ralleria.wereldhaveshoppinglibrary.adapter;

import android.content.Context;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.object.Animation;

public class ListAnimationAdapter extends ListPictureAdapter<Animation> {

    public ListAnimationAdapter(Context context, List<Animation> items) {
        super(context, items);
    }

    @Override
    protected String getPicture(Animation item) {
        // The small picture URL, not a large one, is used for the list row.
        return item.getUrlSmallPict();
    }

    @Override
    protected String getText(Animation item) {
        return item.getTitle();
    }
}
