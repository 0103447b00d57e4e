/* Stand-in for Google Play Core in-app updates (not served): no store here, so no update is ever available. */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
