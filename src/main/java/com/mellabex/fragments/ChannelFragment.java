/*
 * Shows a searchable list of channels inside FilterActivity and turns a tapped channel into the
 * activity's filter. Local channels are copied from the activity's filter model into
 * channelArrayList and mirrored into tempChannelArrayList, which is the list the LabelsAdapter
 * displays. Typed queries arrive through performQuery and call the conversation search endpoint.
 * Results are rebuilt as server channels followed by local channels whose name contains the query.
 * showAllData restores the local list, onLoadMoreClick fetches the next page, and
 * onSingleItemClick writes the choice into the filter model before calling applyFilterData.
 */
package com.mellabex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.FilterActivity;
import com.mellabex.adapters.LabelsAdapter;
import com.mellabex.databinding.FragmentPeopleBinding;
import com.mellabex.model.Filter;
import com.mellabex.model.conversation_search.ConversationSearchResponse;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.SearchViewNetworkQueryHelper;
import com.mellabex.utils.filelogger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelFragment extends BaseFragment implements SearchViewNetworkQueryHelper.SearchCallbacks, LabelsAdapter.LabelInterface {
    private static final String TAG = "ChannelFragment";
    private FragmentPeopleBinding fragmentBinding;
    private LabelsAdapter labelsAdapter;
    /**
     * Holds the same Filter objects as the activity's channel list, so a local row picked in the
     * adapter can be found in that list with indexOf.
     */
    private ArrayList<Filter> channelArrayList = new ArrayList<>();
    /**
     * Server search results gathered across pages; cleared only when a request is made with
     * isClearData true.
     */
    private ArrayList<Filter> serverChannelArrayList = new ArrayList<>();
    /**
     * The list the adapter shows: either a copy of the local channels, or server results plus
     * matching local channels.
     */
    private ArrayList<Filter> tempChannelArrayList = new ArrayList<>();
    /**
     * Total channel count from the last search response, handed to the adapter with each setData
     * call.
     */
    private Integer totalChannels = 0;
    private SearchViewNetworkQueryHelper mSearchNetworkQueryHelper;
    /**
     * Page size sent as channel_end on every request, for new queries and load-more alike.
     */
    String endIndex = Integer.toString(10);
    private FilterActivity activity;

    public ChannelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_people, container, false);
        View rootView = fragmentBinding.getRoot();
        // The host must be a FilterActivity; the filter model, resetFilter, isAllChat and button
        // visibility all come from it.
        activity = (FilterActivity) getLifecycleActivity();
        channelArrayList.addAll(activity.getFilterModel().getChannelList());
        tempChannelArrayList.addAll(channelArrayList);
        // The adapter gets tempChannelArrayList itself, so later clear and addAll calls on that
        // list change what the adapter holds.
        labelsAdapter = new LabelsAdapter(tempChannelArrayList, this);
        fragmentBinding.searchList.setAdapter(labelsAdapter);
        fragmentBinding.ibRemoveSelectedPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.resetFilter();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here because it needs the binding's search view, which exists only after
        // onCreateView.
        mSearchNetworkQueryHelper = new SearchViewNetworkQueryHelper(fragmentBinding.searchView, this);
        mSearchNetworkQueryHelper.setSuggestCountThreshold(3);
        mSearchNetworkQueryHelper.setSuggestWaitThreshold(0);


    }

    /**
     * Required by SearchCallbacks; this fragment needs no action here.
     */
    @Override
    public void showLoader() {

    }

    @Override
    public void removeCustomFilter() {

    }

    @Override
    public void performQuery(String query) {
        // Hides the activity's button and shows the inline spinner while the request runs; success
        // and failure both hide the spinner again.
        activity.setButtonVisibility(View.GONE);
        fragmentBinding.progressBarSearch.setVisibility(View.VISIBLE);
        fragmentBinding.progressBarSearch.spin();
        // Starts at row 0 with isClearData true, so earlier server pages are dropped. showLoading
        // is false because the inline spinner is already showing.
        getSearchedChannel(query, "0", endIndex, true, false);

    }

    @Override
    public void showAllData() {
        // Shows only local channels again. serverChannelArrayList is kept until the next new query
        // clears it.
        tempChannelArrayList.clear();
        tempChannelArrayList.addAll(channelArrayList);
        labelsAdapter.setData(tempChannelArrayList, false, totalChannels);
        activity.setButtonVisibility(View.VISIBLE);
        fragmentBinding.noDataFound.setVisibility(View.GONE);
        fragmentBinding.searchList.setVisibility(View.VISIBLE);
        fragmentBinding.progressBarSearch.setVisibility(View.GONE);
    }

    /**
     * channel_start is the channelStart that the caller passes: 0 for a new query, the rows shown
     * for the next page.
     */
    private void getSearchedChannel(String query, String channelStart, String channelEnd, final boolean isClearData, final boolean showLoading) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("access_token", String.valueOf(MyApplication.getInstance().getUserData().getAccessToken()));
        map.put("search_text", query);
        // is_my_chat is 0 when the activity shows all chats and 1 otherwise.
        map.put("is_my_chat", activity.isAllChat() ? "0" : "1");
        map.put("channel_start", channelStart);
        map.put("channel_end", channelEnd);
        // The user range is fixed at 0 to 0; only the channel fields of the response are read
        // below.
        map.put("user_start", "0");
        map.put("user_end", "0");
        final CommonParams commonParams = new CommonParams.Builder().addAll(map).build();
        Logger.INSTANCE.apiRequest("api/v2/conversation/search", commonParams.getMap());
        RestClient.getApiInterface().conversationSearch(commonParams.getMap()).enqueue(new ResponseResolver<ConversationSearchResponse>(getLifecycleActivity(), showLoading, true) {

            @Override
            public void success(ConversationSearchResponse conversationSearchResponse) {
                Logger.INSTANCE.apiResponse("api/v2/conversation/search", "");
                fragmentBinding.progressBarSearch.setVisibility(View.GONE);
                // A new query replaces the server results; load-more appends the next page to
                // them.
                if (isClearData) {
                    serverChannelArrayList.clear();
                }
                totalChannels = conversationSearchResponse.getData().getTotalChannels();
                // Each server channel becomes an unchecked Filter flagged as server-side, which
                // onSingleItemClick uses to decide how to apply it.
                for (int i = 0; i < conversationSearchResponse.getData().getChannels().size(); i++) {
                    Filter filter = new Filter();
                    filter.setId(conversationSearchResponse.getData().getChannels().get(i).getChannelId());
                    filter.setName(conversationSearchResponse.getData().getChannels().get(i).getCustomLabel());
                    filter.setChecked(false);
                    filter.setServer(true);
                    serverChannelArrayList.add(filter);

                }
                // Rebuilt on every response: server results first, then local channels whose name
                // contains the query, ignoring case. For example, the query "sal" matches a local
                // channel named "Sales".
                tempChannelArrayList.clear();
                tempChannelArrayList.addAll(serverChannelArrayList);
                for (Filter channelFilterModel : channelArrayList) {
                    if (channelFilterModel.getName().toLowerCase().contains(query.toLowerCase())) {
                        tempChannelArrayList.add(channelFilterModel);
                    }
                }

                labelsAdapter.setData(tempChannelArrayList, true, totalChannels);
                // An empty combined list shows the no-data view in place of the list.
                if (tempChannelArrayList.size() == 0) {
                    fragmentBinding.noDataFound.setVisibility(View.VISIBLE);
                    fragmentBinding.searchList.setVisibility(View.GONE);
                } else {
                    fragmentBinding.noDataFound.setVisibility(View.GONE);
                    fragmentBinding.searchList.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failure(APIError error) {
                Logger.INSTANCE.apiFailed("api/v2/conversation/search", error.getMessage());
                // On failure the displayed list stays as it was and only the spinner is hidden.
                fragmentBinding.progressBarSearch.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMoreClick() {
        // peopleStart counts local matches too.
        String peopleStart = Integer.toString(tempChannelArrayList.size());
        // Reuses the current search text so the next page belongs to the same query. isClearData
        // false keeps earlier pages, and showLoading true lets ResponseResolver show its own
        // loader.
        String text = fragmentBinding.searchView.getText().toString().trim();
        getSearchedChannel(text, peopleStart, endIndex, false, true);
    }

    @Override
    public void onSingleItemClick(Filter channelFilterModel, int position) {
        // Unchecks every local channel first, so only the choice made below stays selected.
        for (int i = 0; i < activity.getFilterModel().getChannelList().size(); i++) {
            activity.getFilterModel().getChannelList().get(i).setChecked(false);
        }
        // -1 and an empty name clear any earlier server-side choice before the new one is written.
        activity.getFilterModel().setSearchCustomLabel(-1);
        activity.getFilterModel().setSearchCustomName("");
        // Server channels are not in the model's channel list, so they are stored by id and name.
        // A local channel is instead found in that list and checked in place.
        if (channelFilterModel.isServer()) {
            activity.getFilterModel().setSearchCustomLabel(channelFilterModel.getId());
            activity.getFilterModel().setSearchCustomName(channelFilterModel.getName());
            activity.getFilterModel().setViewType(3);
        } else {
            int index = activity.getFilterModel().getChannelList().indexOf(channelFilterModel);
            activity.getFilterModel().getChannelList().get(index).setChecked(true);

            activity.getFilterModel().setViewType(3);
        }
        // The activity applies the updated filter model.
        activity.applyFilterData();
    }
}
