/*
 * An ArrayAdapter over the card strings that shows only the name part of each card in the row.
 */
package net.ralleria.wereldhaveshoppinglibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;

/**
 * The loyalty cards, each kept as "name/@/code/@/format": a row per card with its name
 */
public class ListeFidelityCardAdapter extends ArrayAdapter<String> {

    public ListeFidelityCardAdapter(Context context, List<String> cards, Activity activity) {
        super(activity, R.layout.item_fidelitycard, R.id.item_title, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs item_fidelitycard to be a TextView at its root.
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Only the text before the first "/@/" is shown. For example, "Shop/@/123/@/EAN" shows
        // "Shop", and a string without the separator is shown whole.
        row.setText(getItem(position).split("/@/")[0]);
        return row;
    }

    public void notifyChangement() {
        notifyDataSetChanged();
    }
}
