/*
 * Notified when an item is removed at a position or when one is added.
 */
package com.mellabex.callback;

public interface OnItemOpertionListener{
    void onItemRemoved(int position);
    void onItemAdded();
}
