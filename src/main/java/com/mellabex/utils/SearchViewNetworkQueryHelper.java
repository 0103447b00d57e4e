/*
 * Turns typing in an EditText into debounced search requests. Each text change cancels any pending
 * query and shows a loader when the text is non-empty. Once the text reaches the count threshold,
 * performQuery is scheduled after the wait threshold; shorter text triggers showAllData instead.
 * The Handler, the last posted Runnable and both thresholds carry state between calls, and both
 * thresholds stay zero until set.
 */
package com.mellabex.utils;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SearchViewNetworkQueryHelper implements TextWatcher {

    private Handler mHandler;
    private Runnable mPerformSearchRunnable;
    private int mSuggestCountThreshold;
    private int mSuggestWaitThreshold;
    private EditText mEditTextView;
    private SearchCallbacks mSearchCallbacks;

    public SearchViewNetworkQueryHelper(EditText editTextView, SearchCallbacks searchCallbacks) {
        this.mEditTextView = editTextView;
        this.mSearchCallbacks = searchCallbacks;
        // The no-arg Handler binds to the constructing thread's Looper, so construct this on such
        // a thread (e.g. the UI thread); queries then run there.
        this.mHandler = new Handler();
        this.mEditTextView.addTextChangedListener(this);
    }

    public void removeTextChanged() {
        this.mEditTextView.removeTextChangedListener(this);
    }

    public void addTextChanged() {
        this.mEditTextView.addTextChangedListener(this);
    }

    public int getSuggestCountThreshold() {
        return mSuggestCountThreshold;
    }

    public void setSuggestCountThreshold(int suggestCountThreshold) {
        this.mSuggestCountThreshold = suggestCountThreshold;
    }

    public int getSuggestWaitThreshold() {
        return mSuggestWaitThreshold;
    }

    /**
     * Milliseconds handed to postDelayed; zero still defers the query to a later message-loop
     * pass.
     */
    public void setSuggestWaitThreshold(int suggestWaitThreshold) {
        this.mSuggestWaitThreshold = suggestWaitThreshold;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if ((this.mSearchCallbacks != null) && (s != null && s.length() > 0)) {
            this.mSearchCallbacks.showLoader();
        }
        // Cancelling first means only the query for the latest text can ever fire.
        removeAnyCallbacks();
        if (s != null && (s.length() >= this.mSuggestCountThreshold)) {
            // Debounce: run the query only after the wait threshold passes without further typing
            this.mPerformSearchRunnable = searchClickRunnable(s.toString());
            this.mHandler.postDelayed(this.mPerformSearchRunnable, this.mSuggestWaitThreshold);
        } else {
            // Equal length takes the first branch, so this only covers shorter text: with
            // threshold 3, "ab" shows all data and "abc" schedules a query.
            if (this.mSearchCallbacks != null && s != null && (s.length() <= this.mSuggestCountThreshold)) {
                this.mSearchCallbacks.showAllData();
            }
        }
    }

    private void removeAnyCallbacks() {
        if (this.mPerformSearchRunnable != null)
            this.mHandler.removeCallbacks(this.mPerformSearchRunnable);
    }

    /**
     * Takes a String snapshot, so later edits don't change the scheduled query.
     */
    private Runnable searchClickRunnable(final String query) {
        return new Runnable() {
            @Override
            public void run() {
                if (mSearchCallbacks != null)
                    mSearchCallbacks.performQuery(query);
            }
        };
    }

    public interface SearchCallbacks {
        void performQuery(String query);
        void showLoader();
        void showAllData();
    }
}
