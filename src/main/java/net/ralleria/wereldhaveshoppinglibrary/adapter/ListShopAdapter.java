/*
 * Shows each Shop in the shared picture list, using its icon picture and its name.
 */
package net.ralleria.wereldhaveshoppinglibrary.adapter;

import android.content.Context;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.object.Shop;

public class ListShopAdapter extends ListPictureAdapter<Shop> {

    public ListShopAdapter(Context context, List<Shop> items) {
        super(context, items);
    }

    @Override
    protected String getPicture(Shop item) {
        // The icon picture is used rather than the small one that promotions and animations use.
        return item.getUrlIconPict();
    }

    @Override
    protected String getText(Shop item) {
        return item.getName();
    }
}
