/*
 * Shows a dialog listing saved replies fetched from the server, lets the user filter them by
 * typing, and hands the chosen reply back through a Callback. show() builds the views, attaches an
 * adapter over the shared cannedList, displays the dialog and, 300 ms later, starts the request in
 * apiGetCannedMessages(). On success the request refills cannedList in place and repeats any
 * search already typed, so text entered before loading finished still filters the loaded replies.
 * Picking an item dismisses the dialog before calling back, while the close icon calls onCancel
 * first and then dismisses.
 */
package com.mellabex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.FuguBaseActivity;
import com.mellabex.adapters.CannedMessageAdapter;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.model.CannedMessageResponse;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.Log;
import com.mellabex.utils.filelogger.Logger;

import java.util.ArrayList;

import retrofit2.Call;

public class CannedDialog {
    private CannedMessageAdapter cannedMessageAdapter;
    private Dialog dialog;
    /**
     * Full list from the server; it is only cleared and refilled, never reassigned, because the
     * first adapter built in show() keeps a reference to this very list.
     */
    private ArrayList<CannedMessageResponse.Data> cannedList = new ArrayList<>();
    /**
     * Rebuilt from nothing on every text change and holds copies, not the Data objects of
     * cannedList.
     */
    private ArrayList<CannedMessageResponse.Data> filteredCannedList;
    private Callback callback;
    /**
     * Made visible only when the list is still empty after a response has been handled.
     */
    TextView tvSavedData;
    /**
     * Must be a FuguBaseActivity, and so an Activity, because apiGetCannedMessages() casts it to
     * both.
     */
    private Context context;
    private ProgressBar pbLoadReply;

    public CannedDialog(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns the shown dialog, or null when any setup step throws; if that happens before the
     * fetch is scheduled, no request is ever made.
     */
    public Dialog show() {

        try {
            dialog = new Dialog(context, R.style.AppTheme);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogBottomIn;
            dialog.setContentView(R.layout.dialog_show_agents);
            dialog.getWindow().getAttributes().dimAmount = 0.6f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvSavedData = dialog.findViewById(R.id.tvSavedData);
            tvTitle.setText(context.getResources().getString(R.string.saved_replies));
            pbLoadReply = dialog.findViewById(R.id.pbLoadReply);
            // Hidden again in success() only after a response with the complete status code.
            pbLoadReply.setVisibility(View.VISIBLE);
            ImageView ivClose = dialog.findViewById(R.id.ivClose);
            EditText etSearch = dialog.findViewById(R.id.etSearch);
            RecyclerView rvAgents = dialog.findViewById(R.id.rvAgents);
            rvAgents.setLayoutManager(new LinearLayoutManager(context));
            rvAgents.setItemAnimator(new DefaultItemAnimator());
            rvAgents.setHasFixedSize(false);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Case-insensitive substring match on message or title. An empty query matches
                    // every item, so clearing the box shows the full list again as copies; for
                    // example "ref" matches a title "Refund policy".
                    filteredCannedList = new ArrayList<>();

                    for (int i = 0; i < cannedList.size(); i++) {
                        if (cannedList.get(i).getMessage().toLowerCase().contains(s.toString().toLowerCase()) || cannedList.get(i).getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                            // Only message, id, sku and title are copied, so the callback receives
                            // this copy holding those four values rather than the item from
                            // cannedList.
                            CannedMessageResponse.Data filterItem = new CannedMessageResponse.Data();
                            filterItem.setMessage(cannedList.get(i).getMessage());
                            filterItem.setMessageId(cannedList.get(i).getMessageId());
                            filterItem.setSku(cannedList.get(i).getSku());
                            filterItem.setTitle(cannedList.get(i).getTitle());
                            filteredCannedList.add(filterItem);
                        }

                    }
                    // A fresh adapter is attached on each edit instead of updating the existing
                    // one; its item click behaves the same as the initial adapter's.
                    cannedMessageAdapter = new CannedMessageAdapter(context, filteredCannedList, new CannedMessageAdapter.Callback() {
                        @Override
                        public void onClick(int position, CannedMessageResponse.Data message) {
                            // The dialog is closed before the caller hears of the choice, so the
                            // callback runs with it already dismissed.
                            dialog.dismiss();
                            callback.onClick(position, message);
                        }
                    });
                    rvAgents.setAdapter(cannedMessageAdapter);

                }
            });

            // This adapter holds cannedList itself, so notifyDataSetChanged() in success() picks
            // up the loaded items. Once a search has replaced it, success() runs the search again.
            cannedMessageAdapter = new CannedMessageAdapter(context, cannedList, new CannedMessageAdapter.Callback() {
                @Override
                public void onClick(int position, CannedMessageResponse.Data message) {
                    dialog.dismiss();
                    callback.onClick(position, message);

                }
            });

            rvAgents.setAdapter(cannedMessageAdapter);

            // Unlike item clicks, the close icon tolerates a null callback.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dialog.dismiss();
                }
            });


            dialog.show();

            // The request starts 300 ms after the dialog is shown and runs its start on the thread
            // whose looper this Handler was created on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    apiGetCannedMessages();
                }
            }, 300);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dialog;
    }

    /**
     * Sends the stored access token as the only parameter. Without a network it just shows a
     * toast, leaving the spinner visible and the list empty.
     */
    private void apiGetCannedMessages() {
        if (((FuguBaseActivity) context).isNetworkAvailable()) {

            CommonParams commonParams = new CommonParams.Builder()
                    .add("access_token", MyApplication.getInstance().getUserData().getAccessToken())
                    .build();

            Logger.INSTANCE.apiRequest("/api/business/getCannedMessages", commonParams.getMap());
            Call<CannedMessageResponse> responseCall = RestClient.getApiInterface().getCannedMessages(commonParams.getMap());

            responseCall.enqueue(new ResponseResolver<CannedMessageResponse>((Activity) context, false, true) {
                @Override
                public void success(CannedMessageResponse cannedMessageResponse) {
                    Logger.INSTANCE.apiResponse("/api/business/getCannedMessages", "");
                    try {
                        // Only a status code equal to ACTION_COMPLETE's ordinal replaces the list;
                        // any other code leaves cannedList as it was.
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == cannedMessageResponse.getStatuscode()) {
                            cannedList.clear();
                            cannedList.addAll(cannedMessageResponse.getData());
                            pbLoadReply.setVisibility(View.GONE);
                            cannedMessageAdapter.notifyDataSetChanged();
                            // A search typed while the replies loaded is run again over them.
                            EditText etSearch = dialog.findViewById(R.id.etSearch);
                            if (etSearch.length() > 0) {
                                // Setting the text to itself fires afterTextChanged, which builds
                                // a filtered adapter from the newly loaded cannedList; setText
                                // puts the cursor at the start, so it is moved back to the end.
                                etSearch.setText(etSearch.getText());
                                etSearch.setSelection(etSearch.length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.INSTANCE.apiFailed("/api/business/getCannedMessages", e.getLocalizedMessage());
                    }
                    // Runs whether the status matched, did not match or threw, so any response
                    // that leaves the list empty shows the empty label.
                    if (cannedList.size() < 1) {
                        tvSavedData.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void failure(APIError error) {
                    // A failed request is only logged; the spinner and empty label keep their
                    // current state.
                    Logger.INSTANCE.apiFailed("/api/business/getCannedMessages", error.getMessage());
                    Log.e("error", "error");
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position passed to onClick is within whichever list the attached adapter holds, so after
     * a search it indexes filteredCannedList, not cannedList.
     */
    public interface Callback {
        public void onClick(int position, CannedMessageResponse.Data message);

        public void onCancel();
    }
}
