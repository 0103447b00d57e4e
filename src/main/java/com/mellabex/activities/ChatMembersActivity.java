/*
 * Shows the members of a conversation that arrives as a Gson JSON string extra. onCreate parses
 * it, and initView sets up the list and makes a single members request for the conversation's
 * channel, with no paging. A non-empty reply fills the adapter; an empty or missing list switches
 * on the placeholder with a "No members found" title.
 */
package com.mellabex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.adapters.ChatMembersAdapter;
import com.mellabex.model.ChatMembersModel;
import com.mellabex.model.Conversation;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.filelogger.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;

public class ChatMembersActivity extends FuguBaseActivity {

    private static final String TAG = "ChatMembersActivity";
    private Toolbar toolbar;
    private ChatMembersAdapter membersAdapter;
    private RecyclerView recyclerView;
    private LinearLayout llNoConversation;
    private TextView titleView;
    /**
     * Second text line of the placeholder, hidden when no members come back.
     */
    private TextView reasions;
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_members);
        String conversation = getIntent().getStringExtra("conversation");
        // The extra must be conversation JSON under "conversation"; its channel id is the only
        // value used from it.
        this.conversation = new Gson().fromJson(conversation, Conversation.class);
        initView();
    }

    private void initView() {
        toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);
        setToolbar(toolbar, getResources().getString(R.string.members));
        recyclerView = findViewById(R.id.recyclerViewChatMembers);
        llNoConversation = findViewById(R.id.llNoConversation);
        titleView = findViewById(R.id.title);
        reasions = findViewById(R.id.reasions);
        // The placeholder stays hidden unless a successful reply has no members.
        llNoConversation.setVisibility(View.GONE);
        membersAdapter = new ChatMembersAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChatMembersActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(membersAdapter);

        // When offline, only a toast appears; no request is sent or retried, and the list and
        // placeholder both stay empty or hidden.
        if (isNetworkAvailable()) {
            getMembersData();
        } else {
            Toast.makeText(this, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }


    private void getMembersData() {
        final CommonParams commonParams = new CommonParams.Builder()
                .add("access_token", MyApplication.getInstance().getUserData().getAccessToken())
                .add("channel_id", conversation.getChannelId())
                .build();
        Logger.INSTANCE.apiRequest("/api/chat/getMembers", commonParams.getMap());
        Call<ChatMembersModel> call = RestClient.getApiInterface().getChatMembers(commonParams.getMap());
        // The second argument is the dialog flag passed in the broadcast screens, here always
        // true.
        ResponseResolver<ChatMembersModel> broadCastResponseResolver = new ResponseResolver<ChatMembersModel>(this, true, true) {
            @Override
            public void success(ChatMembersModel chatMembersModel) {
                Logger.INSTANCE.apiResponse("/api/chat/getMembers", "");
                // A null list and an empty list both lead to the placeholder.
                if (chatMembersModel.getData() != null && chatMembersModel.getData().size() > 0) {
                    membersAdapter.setMembersData((ArrayList) chatMembersModel.getData());
                } else {
                    llNoConversation.setVisibility(View.VISIBLE);
                    titleView.setText("No members found");
                    reasions.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
                // Failure only logs, so the list stays empty and the placeholder stays hidden.
                Logger.INSTANCE.apiFailed("/api/chat/getMembers", error.getMessage());
            }
        };
        call.enqueue(broadCastResponseResolver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
