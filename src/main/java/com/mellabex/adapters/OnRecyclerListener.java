/*
 * Callbacks for taps and long presses on list rows, reporting the views and the row position.
 */
package com.mellabex.adapters;

import android.view.View;

public interface OnRecyclerListener {
    void onItemClick(View view, View layoutView, int position);
    void onItemLongClick(View view, View layoutView,
                         int position, boolean isOnTouch);
}
