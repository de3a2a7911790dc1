/*
 * Base adapter for picture lists. Each subclass says which picture URL and which text to take from
 * an item, and getView puts them into a recycled item_list row. All rows share one Universal Image
 * Loader, set up in the constructor, and one set of display options that caches in memory and on
 * disc.
 */
package net.ralleria.wereldhaveshoppinglibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;

/**
 * A list of the feed's items, one row each with its picture and its text
 */
abstract class ListPictureAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    ListPictureAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        // This runs each time an adapter is built, and it uses the context that was passed in.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory().cacheOnDisc().build();
    }

    protected abstract String getPicture(T item);

    protected abstract String getText(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Android passes back a row that has scrolled out of view, and it is reused. A new row is
        // inflated only when there is none to reuse, and inflating with attach false keeps it out
        // of the parent.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        }
        T item = items.get(position);
        ((TextView) row.findViewById(R.id.item_title)).setText(getText(item));
        // resetViewBeforeLoading clears a reused row's old picture, so it does not show briefly
        // before the new one arrives.
        imageLoader.displayImage(getPicture(item), (ImageView) row.findViewById(R.id.item_pict), options);
        return row;
    }
}
