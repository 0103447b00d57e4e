/*
 * Shows one broadcast handed in as an intent extra, then loads the users it went to, page by page,
 * from the broadcast status endpoint. onCreate fills the header fields, sets up the list, asks for
 * offset 0, and installs two scroll listeners that both ask for the next page using the current
 * list size as the offset. getBroadcastStatusList shares hasMorePages, isPagingApiInProgress and
 * broadcastUsers with those listeners: the first page replaces the list and later pages append to
 * it. Tapping a user who has a reply channel opens a chat for that channel.
 */
package com.mellabex.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.adapters.BroadcastDetailAdapter;
import com.mellabex.adapters.OnItemClickListener;
import com.mellabex.databinding.ActivityBroadcastDetailsBinding;
import com.mellabex.datastructure.FuguAppConstant;
import com.mellabex.datastructure.MessageMode;
import com.mellabex.model.BroadCastObjectModel;
import com.mellabex.model.BroadcastResponse;
import com.mellabex.model.BroadcastUser;
import com.mellabex.model.Conversation;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.DateUtils;
import com.mellabex.utils.Utils;
import com.mellabex.utils.filelogger.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;

public class BroadcastDetailsActivity extends FuguBaseActivity implements FuguAppConstant, OnItemClickListener {

    private static final String TAG = "BroadcastDetailsActivity";
    private ActivityBroadcastDetailsBinding detailsBinding;
    private BroadCastObjectModel objectModel;
    private BroadcastDetailAdapter detailAdapter;
    /**
     * Holds every user loaded so far across pages. Its size is the offset for the next request,
     * and the same list is handed to the adapter on each update.
     */
    private ArrayList<BroadcastUser> broadcastUsers = new ArrayList<BroadcastUser>();
    /**
     * Scroll measurements, recomputed inside each scroll callback before the load-more check.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * hasMorePages stays false until the first response sets it, so no paging starts before page
     * one arrives. isPagingApiInProgress is raised only for offsets above 0 and blocks a second
     * request while one is pending.
     */
    private boolean hasMorePages, isPagingApiInProgress;
    /**
     * Pattern for the UTC creation time: an ISO timestamp with milliseconds and a literal Z.
     * OUTPUT_FORMAT renders it as month abbreviation, day, year and 12-hour time with AM/PM.
     */
    private String STANDARD_DATE_FORMAT_TZ = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private String OUTPUT_FORMAT = "MMM dd, yyyy, hh:mm a";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsBinding = DataBindingUtil.setContentView(this, R.layout.activity_broadcast_details);
        setSupportActionBar(detailsBinding.myToolbar);
        setToolbar(detailsBinding.myToolbar, getResources().getString(R.string.broadcast_detail));
        // The caller must put a BroadCastObjectModel under "objectModel", since every header line
        // below reads from it.
        objectModel = (BroadCastObjectModel) getIntent().getSerializableExtra("objectModel");

        detailsBinding.textViewFromValue.setText(objectModel.getFullName());

        // Converts the UTC creation time into the device's zone for display.
        String localConvertedTime = DateUtils.getInstance().convertToLocal(objectModel.getCreatedAt(), STANDARD_DATE_FORMAT_TZ, OUTPUT_FORMAT);
        detailsBinding.textViewDateValue.setText(localConvertedTime);
        detailsBinding.textViewTitleValue.setText(objectModel.getBroadcastTitle());
        Utils.setColor(this, detailsBinding.textViewMsgValue, objectModel.getMessage());

        // The fallback row appears only for non-empty text; both null and "" hide it.
        if (!TextUtils.isEmpty(objectModel.getFallbackText())) {
            detailsBinding.textViewFallbackValue.setText(objectModel.getFallbackText());
            detailsBinding.rlFallback.setVisibility(View.VISIBLE);
        } else {
            detailsBinding.rlFallback.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(objectModel.getBroadcastType())) {
            detailsBinding.layoutType.setVisibility(View.VISIBLE);
            // The check ignores case, so "EMAIL" is labelled Email, while any other non-empty
            // type, such as "sms", is labelled In App.
            if (objectModel.getBroadcastType().equalsIgnoreCase("email")) {
                detailsBinding.textViewTypeValue.setText("Email");
            } else {
                detailsBinding.textViewTypeValue.setText("In App");
            }
        } else {
            detailsBinding.layoutType.setVisibility(View.GONE);
        }

        // The activity is passed as the click listener, so row taps arrive at onClickItem.
        detailAdapter = new BroadcastDetailAdapter(detailsBinding.recyclerView, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BroadcastDetailsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailsBinding.recyclerView.setLayoutManager(layoutManager);
        detailsBinding.recyclerView.setAdapter(detailAdapter);
        // The first page uses offset 0, which shows the blocking dialog instead of the footer
        // spinner.
        getBroadcastStatusList(0);

        // Both this listener and the RecyclerView listener below run the same guarded check.
        // Whichever fires first starts the request, and the in-progress flag then blocks the other
        // until the reply arrives.
        detailsBinding.nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View viewChild = view.getChildAt(view.getChildCount() - 1);
            if (viewChild != null) {
                // Bottom reached means the scroll offset has hit the last child's height minus the
                // viewport height. For example, with a 2000 px child and an 800 px viewport, it
                // fires at scrollY 1200 or more, and only while scrolling down.
                if ((scrollY >= (viewChild.getMeasuredHeight() - view.getMeasuredHeight())) &&
                        scrollY > oldScrollY) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (!isPagingApiInProgress && hasMorePages) {
                        // For example, 10 rows visible starting at position 10 of 20 loaded gives
                        // 10 + 10 >= 20, so the next page is requested at offset 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getBroadcastStatusList(broadcastUsers.size());
                        }
                    }
                }
            }
        });

        detailsBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!isPagingApiInProgress && hasMorePages) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getBroadcastStatusList(broadcastUsers.size());
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Returns true for every item, so all menu selections are consumed here.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickItem(int position) {
        // The reply channel id arrives as a string. Only users with a non-empty value open a chat,
        // and Integer.parseInt throws on a non-numeric value.
        String channelID = broadcastUsers.get(position).getRepliedOn();
        if (!TextUtils.isEmpty(channelID)) {
            Conversation conversation = new Conversation();
            conversation.setChannelId(Integer.parseInt(channelID));
            conversation.setUserId(broadcastUsers.get(position).getUserId());
            conversation.setUnreadCount(broadcastUsers.get(position).getUnreadCount());
            // The conversation opens with the OPEN_CHAT status ordinal and a disable-reply flag of
            // 0.
            conversation.setStatus(MessageMode.OPEN_CHAT.getOrdinal());
            conversation.setDisableReply(0);

            Intent intent = new Intent(this, FuguChatActivity.class);
            // The chat screen receives the conversation as Gson JSON under the "conversation" key.
            intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
            startActivityForResult(intent, 100);
        }

    }

    //BroadcastStatus
    private void getBroadcastStatusList(int offset) {
        // The first page relies on the resolver's dialog. Later pages instead raise the paging
        // flag and show the adapter's footer spinner.
        boolean showDialog = true;
        if (offset != 0) {
            isPagingApiInProgress = true;
            detailAdapter.showPaginationProgressBar(true, true);
        }

        final CommonParams commonParams = new CommonParams.Builder()
                .add("access_token", MyApplication.getInstance().getUserData().getAccessToken())
                .add("channel_id", objectModel.getChannelId())
                .add("page_offset", offset)
                .build();
        Logger.INSTANCE.apiRequest("/api/broadcast/broadcastStatus", commonParams.getMap());
        Call<BroadcastResponse> call = RestClient.getApiInterface().broadcastStatus(commonParams.getMap());
        // The dialog flag is true only for offset 0.
        ResponseResolver<BroadcastResponse> broadcastStatusListResponseResolver = new ResponseResolver<BroadcastResponse>(this, offset == 0 ? showDialog : false, false) {
            @Override
            public void success(BroadcastResponse broadcastResponse) {
                Logger.INSTANCE.apiResponse("/api/broadcast/broadcastStatus", "");
                // A follow-up page clears the in-progress flag and the footer spinner, on success
                // and on failure alike, so paging can go on.
                if (offset != 0) {
                    isPagingApiInProgress = false;
                    detailAdapter.showPaginationProgressBar(false, true);
                }
                if (broadcastUsers == null) {
                    broadcastUsers = new ArrayList<BroadcastUser>();
                }
                // Offset 0 replaces the whole list, so a fresh first load never duplicates rows.
                if (offset == 0) {
                    broadcastUsers.clear();
                }
                broadcastUsers.addAll(broadcastResponse.getData().getBroadcastUsers());
                detailAdapter.setData(broadcastUsers);
                // A page exactly pageSize long means more may follow. With pageSize 20, a reply of
                // 20 users keeps paging on, while 7 users ends it.
                hasMorePages = broadcastResponse.getData().getBroadcastUsers().size() == broadcastResponse.getData().getPageSize().intValue();
            }

            @Override
            public void failure(APIError error) {
                Logger.INSTANCE.apiFailed("/api/broadcast/broadcastStatus", error.getMessage());
                // A failed first page changes nothing, so the list and hasMorePages keep their
                // previous values.
                if (offset != 0) {
                    isPagingApiInProgress = false;
                    detailAdapter.showPaginationProgressBar(false, true);
                }
            }
        };
        call.enqueue(broadcastStatusListResponseResolver);
    }
}
