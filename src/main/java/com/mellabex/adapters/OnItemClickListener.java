/*
 * Callback for a click reported as a single integer argument.
 */
package com.mellabex.adapters;

public interface OnItemClickListener {
    void onClickItem(int Source);
}
