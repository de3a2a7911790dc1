/*
 * An ArrayAdapter over the caller's list of strings. The delete control on each row removes that
 * item from the same list object, tells the OnListChange listener, and then refreshes the view.
 */
package net.ralleria.wereldhaveshoppinglibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;

/**
 * The shopping list: a row per item with a control that deletes it
 */
public class ListeCoursesAdapter extends ArrayAdapter<String> {
    private List<String> items;
    private OnListChange listener;

    public ListeCoursesAdapter(Context context, List<String> items, OnListChange listener, Activity activity) {
        // The activity is the adapter's context. Because the same list object goes to ArrayAdapter
        // and to items, removing from items changes what the adapter shows.
        super(activity, R.layout.item_course, R.id.item_title, items);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class fills item_title with the item's text, and a new listener then replaces
        // the one on the recycled row.
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound. The refresh that
                // follows rebinds the rows, so the next click uses current positions.
                items.remove(position);
                // The listener is called after the removal and before the refresh, so it sees the
                // list already shortened.
                listener.OnListChange();
                notifyChangement();
            }
        });
        return row;
    }

    public void notifyChangement() {
        notifyDataSetChanged();
    }
}
