package com.mellabex.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a paged list that its loading row at the end was added or removed. position is the
 * list's size after the change.
 */
public class ProgressBarDisplayRunnable implements Runnable {
    private final RecyclerView.Adapter<?> adapter;
    private boolean insert;
    private int position;

    public ProgressBarDisplayRunnable(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void run() {
        // With 5 rows after an insert, the loader is row 4; after a removal leaving 5, it was row
        // 5.
        if (insert) {
            adapter.notifyItemInserted(position - 1);
        } else {
            adapter.notifyItemRemoved(position);
        }
    }
}
