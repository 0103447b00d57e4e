/*
 * Adapts Retrofit's Callback to two abstract hooks. onResponse passes a successful reply with a
 * body to success; an HTTP error or a missing body goes through ErrorUtils.parseError to failure.
 * onFailure turns a network or parsing exception into an APIError with code 900. Built with an
 * activity and the flags, it shows a blocking loader from construction until the first callback,
 * and an alert with the error message before failure runs.
 */
package com.mellabex.retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a reply to success, or its error to failure; optionally shows a loader while the call
 * runs and the error message when it fails.
 */
public abstract class ResponseResolver<T> implements Callback<T> {
    private Activity activity;
    private boolean showError;
    private ProgressDialog loader;

    /**
     * With no activity, no loader or alert is ever shown, and only the hooks run.
     */
    public ResponseResolver() {
    }

    /**
     * The loader appears as soon as the resolver is built, so create the resolver right when
     * enqueuing the call. Null flags count as false, and the loader cannot be cancelled by the
     * user.
     */
    public ResponseResolver(Activity activity, Boolean showLoading, Boolean showError) {
        this.activity = activity;
        this.showError = showError != null && showError;
        // A finishing activity gets no loader, since showing a dialog on it can fail.
        if (activity != null && showLoading != null && showLoading && !activity.isFinishing()) {
            loader = ProgressDialog.show(activity, null, "Loading...", true, false);
        }
    }

    public abstract void success(T t);

    public abstract void failure(APIError error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        hideLoader();
        // A 2xx reply with no body, such as 204, goes to failure instead of calling success with
        // null.
        if (response.isSuccessful() && response.body() != null) {
            success(response.body());
        } else {
            fail(ErrorUtils.parseError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        hideLoader();
        // Code 900 marks a failure with no HTTP status. An exception without a message gets a
        // fixed text instead.
        fail(new APIError(900, TextUtils.isEmpty(t.getMessage())
                ? "Something went wrong. Please try again later" : t.getMessage()));
    }

    private void fail(APIError error) {
        // The alert is shown only while the activity is alive, and it appears before failure runs.
        if (showError && activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(error.getMessage())
                    .setPositiveButton(android.R.string.ok, null).show();
        }
        failure(error);
    }

    private void hideLoader() {
        if (loader != null && loader.isShowing()) {
            // dismiss can throw when the activity's window is already gone, so the exception is
            // printed and ignored.
            try {
                loader.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the loader was not showing, so later calls skip the dismiss.
        loader = null;
    }
}
