/*
 * Searches people as the user types and pages through the results. A new query asks for the first
 * page and replaces the list, while load more asks from the current list size and appends. The
 * list is one ArrayList shared with the adapter, and the server's total is handed to the adapter
 * with each change. Picks are written into the host FilterActivity's filter model before
 * applyFilterData is called, so the fragment works only inside that activity.
 */
package com.mellabex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.FilterActivity;
import com.mellabex.adapters.PeopleAdapter;
import com.mellabex.databinding.FragmentPeopleBinding;
import com.mellabex.model.Conversation;
import com.mellabex.model.conversation_search.ConversationSearchResponse;
import com.mellabex.model.conversation_search.User;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.SearchViewNetworkQueryHelper;
import com.mellabex.utils.filelogger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds people by a server search and hands the pick back to the host FilterActivity: that
 * person's conversations (viewType 1), or a new chat with them (viewType 2).
 */
public class PeopleFragment extends BaseFragment implements SearchViewNetworkQueryHelper.SearchCallbacks, PeopleAdapter.PeopleClickListener {
    private FragmentPeopleBinding fragmentBinding;
    private PeopleAdapter peopleAdapter;
    private ArrayList<User> peopleArrayList = new ArrayList<>();
    private SearchViewNetworkQueryHelper mSearchNetworkQueryHelper;
    /**
     * Page size sent as user_end on every request, first page and load-more alike.
     */
    String endIndex = Integer.toString(10);
    private FilterActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_people, container, false);
        // The host is cast to FilterActivity, and the search, the button and the picks all go
        // through it.
        activity = (FilterActivity) getLifecycleActivity();
        // The adapter gets the same list object that the callbacks below clear and fill.
        peopleAdapter = new PeopleAdapter(peopleArrayList, this);
        fragmentBinding.searchList.setAdapter(peopleAdapter);
        mSearchNetworkQueryHelper = new SearchViewNetworkQueryHelper(fragmentBinding.searchView, this);
        mSearchNetworkQueryHelper.setSuggestCountThreshold(3);
        mSearchNetworkQueryHelper.setSuggestWaitThreshold(0);
        return fragmentBinding.getRoot();
    }

    @Override
    public void showLoader() {

    }

    @Override
    public void performQuery(String query) {
        // Hides the host's button during a search; showAllData shows it again.
        activity.setButtonVisibility(View.GONE);
        fragmentBinding.progressBarSearch.setVisibility(View.VISIBLE);
        fragmentBinding.progressBarSearch.spin();
        // Starts at 0 and clears old results; the fragment's own spinner stands in for the
        // resolver's loader, which is turned off here.
        getSearchedPeople(query, "0", true, false);
    }

    @Override
    public void showAllData() {
        peopleArrayList.clear();
        // A total of 0 with an empty list leaves the adapter showing nothing.
        peopleAdapter.setData(peopleArrayList, 0);
        activity.setButtonVisibility(View.VISIBLE);
        fragmentBinding.noDataFound.setVisibility(View.GONE);
        fragmentBinding.progressBarSearch.setVisibility(View.GONE);
    }

    /**
     * user_start is the people already shown (0 for a new query); no channels are asked for.
     */
    private void getSearchedPeople(String query, String userStart, final boolean isClearData, final boolean showLoading) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("access_token", String.valueOf(MyApplication.getInstance().getUserData().getAccessToken()));
        map.put("search_text", query);
        // All chats sends 0 and my chats sends 1.
        map.put("is_my_chat", activity.isAllChat() ? "0" : "1");
        map.put("channel_start", "0");
        map.put("channel_end", "0");
        map.put("user_start", userStart);
        map.put("user_end", endIndex);
        final CommonParams commonParams = new CommonParams.Builder().addAll(map).build();
        Logger.INSTANCE.apiRequest("api/v2/conversation/search", commonParams.getMap());
        RestClient.getApiInterface().conversationSearch(commonParams.getMap()).enqueue(new ResponseResolver<ConversationSearchResponse>(getLifecycleActivity(), showLoading, true) {

            @Override
            public void success(ConversationSearchResponse conversationSearchResponse) {
                Logger.INSTANCE.apiResponse("api/v2/conversation/search", "");
                fragmentBinding.progressBarSearch.setVisibility(View.GONE);
                // A new query replaces the results, while a load more keeps them and appends the
                // next page.
                if (isClearData) {
                    peopleArrayList.clear();
                }
                peopleArrayList.addAll(conversationSearchResponse.getData().getUsers());
                peopleAdapter.setData(peopleArrayList, conversationSearchResponse.getData().getTotalUsers());
                // The empty message depends on the merged list, so a load more that returns
                // nothing keeps it hidden.
                fragmentBinding.noDataFound.setVisibility(peopleArrayList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(APIError error) {
                Logger.INSTANCE.apiFailed("api/v2/conversation/search", error.getMessage());
                // On failure the list is left as it was and only the spinner stops.
                fragmentBinding.progressBarSearch.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(User user) {
        // The user id is stored as text, and all of the model's fields are set before
        // applyFilterData is called.
        activity.getFilterModel().setSelectedPeopleUserId(String.valueOf(user.getUserId()));
        activity.getFilterModel().setSelectedPeople(user.getFullName());
        activity.getFilterModel().setViewType(1);
        activity.applyFilterData();
    }

    @Override
    public void onNewChatClick(Conversation conversation) {
        activity.getFilterModel().setConversation(conversation);
        activity.getFilterModel().setViewType(2);
        activity.applyFilterData();
    }

    @Override
    public void onLoadMoreClick() {
        String text = fragmentBinding.searchView.getText().toString().trim();
        // The next page starts at the number already shown: with 10 people listed it asks for
        // user_start 10 and user_end 10, the fixed page size.
        getSearchedPeople(text, Integer.toString(peopleArrayList.size()), false, true);
    }
}
