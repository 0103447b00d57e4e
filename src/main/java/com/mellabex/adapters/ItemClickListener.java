/*
 * Callback for a click that reports the clicked view along with a second view.
 */
package com.mellabex.adapters;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, View tag);
}
