package net.ralleria.wereldhaveshoppinglibrary.adapter;

/**
 * Told when a list adapter has changed the list it shows
 */
public interface OnListChange {
    void OnListChange();
}
