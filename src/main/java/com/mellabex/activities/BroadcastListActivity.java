/*
 * Lists the user's past broadcasts with scroll-triggered paging. getBroadcastData(offset) fetches
 * one page: offset 0 replaces the list, and larger offsets append to it. The scroll listener asks
 * for the next page using the list size as the offset, guarded by hasMorePages and
 * isPagingApiInProgress, which only the request code updates. An empty first page shows a
 * placeholder, and tapping a row opens BroadcastDetailsActivity for that broadcast.
 */
package com.mellabex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.adapters.BroadcastListAdapter;
import com.mellabex.adapters.OnItemClickListener;
import com.mellabex.datastructure.FuguAppConstant;
import com.mellabex.model.BroadCastObjectModel;
import com.mellabex.model.BroadcastResponse;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.filelogger.Logger;

import java.util.ArrayList;

import retrofit2.Call;

public class BroadcastListActivity extends FuguBaseActivity implements FuguAppConstant, OnItemClickListener {

    private static final String TAG = "BroadcastListActivity";
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private BroadcastListAdapter listAdapter;
    private LinearLayout llNoConversation;
    /**
     * Owned here and handed to the adapter on each update. Its size doubles as the next page
     * offset.
     */
    private ArrayList<BroadCastObjectModel> objectModels = new ArrayList<BroadCastObjectModel>();
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * hasMorePages is false until a full page arrives, so scrolling does nothing before the first
     * reply.
     */
    private boolean hasMorePages, isPagingApiInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_list);
        toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);
        setToolbar(toolbar, getResources().getString(R.string.broadcast_history));
        recyclerView = findViewById(R.id.recyclerViewChatList);
        listAdapter = new BroadcastListAdapter(recyclerView, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BroadcastListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The empty-state layout, toggled only in the success callback.
        llNoConversation = findViewById(R.id.llNoConversation);
        recyclerView.setAdapter(listAdapter);
        // The first load runs with offset 0, showing the blocking dialog rather than the footer
        // spinner.
        getBroadcastData(0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can start a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!isPagingApiInProgress && hasMorePages) {
                        // For example, 8 visible rows from position 12 with 20 loaded gives 8 + 12
                        // >= 20, so offset 20 is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getBroadcastData(objectModels.size());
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
        // Returns true for every item, consuming all menu selections.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getBroadcastData(int offset) {
        boolean showDialog = true;
        // Follow-up pages raise the flag so that further scroll events cannot send duplicate
        // requests.
        if (offset != 0) {
            isPagingApiInProgress = true;
            listAdapter.showPaginationProgressBar(true, true);
        }

        final CommonParams commonParams = new CommonParams.Builder()
                .add("access_token", MyApplication.getInstance().getUserData().getAccessToken())
                .add("page_offset", offset)
                .build();
        Logger.INSTANCE.apiRequest("api/broadcast/getBroadcastList", commonParams.getMap());
        Call<BroadcastResponse> call = RestClient.getApiInterface().getBroadcastList(commonParams.getMap());
        // The dialog flag is true only for the first page.
        ResponseResolver<BroadcastResponse> broadCastResponseResolver = new ResponseResolver<BroadcastResponse>(this, offset == 0 ? showDialog : false, false) {
            @Override
            public void success(BroadcastResponse broadcastResponse) {
                Logger.INSTANCE.apiResponse("api/broadcast/getBroadcastList", "");
                // Only follow-up pages touch the paging flag; failure clears it too, so paging
                // can go on.
                if (offset != 0) {
                    isPagingApiInProgress = false;
                    listAdapter.showPaginationProgressBar(false, true);
                }
                if (objectModels == null) {
                    objectModels = new ArrayList<BroadCastObjectModel>();
                }
                if (offset == 0) {
                    objectModels.clear();
                }
                // A reply without a list adds nothing and ends paging; the check below then shows
                // the empty placeholder.
                if (broadcastResponse.getData().getBroadcastedChannels() != null) {
                    objectModels.addAll(broadcastResponse.getData().getBroadcastedChannels());
                }
                listAdapter.setData(objectModels);
                // A full page (size equals pageSize) means more may follow.
                hasMorePages = broadcastResponse.getData().getBroadcastedChannels() != null
                        && broadcastResponse.getData().getBroadcastedChannels().size() == broadcastResponse.getData().getPageSize().intValue();

                // The placeholder shows only when the first page is empty. A later empty page
                // hides it, because its offset is not 0.
                if (offset == 0 && (broadcastResponse.getData().getBroadcastedChannels() == null || broadcastResponse.getData().getBroadcastedChannels().size() == 0)) {
                    llNoConversation.setVisibility(View.VISIBLE);
                } else {
                    llNoConversation.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
                Logger.INSTANCE.apiFailed("api/broadcast/getBroadcastList", error.getMessage());
                if (offset != 0) {
                    isPagingApiInProgress = false;
                    listAdapter.showPaginationProgressBar(false, true);
                }
            }
        };
        call.enqueue(broadCastResponseResolver);
    }

    @Override
    public void onClickItem(int position) {
        Intent broadcastDetailIntent = new Intent(BroadcastListActivity.this, BroadcastDetailsActivity.class);
        // The model is passed as a Serializable extra under "objectModel", the key
        // BroadcastDetailsActivity reads.
        broadcastDetailIntent.putExtra("objectModel", objectModels.get(position));
        startActivity(broadcastDetailIntent);
    }
}
