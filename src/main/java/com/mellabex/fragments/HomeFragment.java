/*
 * Shows one tab of chat conversations in a RecyclerView, with pull-to-refresh, paging on scroll
 * and live updates. Responses from the conversations or support-channels endpoints replace
 * conversationChatList, and setConversationChatData copies it into conversationsList, the
 * adapter's list, which may also hold a spinner row at its end. Event-bus handlers, active from
 * onStart to onStop, patch rows for pushed messages, ride and bot state, edits and filter choices.
 * chatType, taken from the pageType argument, picks request flags and which pushes a tab keeps,
 * while the filter getters store the arrays that later fetches reuse.
 */
package com.mellabex.fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.FuguChatActivity;
import com.mellabex.activities.HomeActivity;
import com.mellabex.activities.PaymentViewActivity;
import com.mellabex.adapters.ConversationChatAdapter;
import com.mellabex.database.CommonData;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.datastructure.ConversationMode;
import com.mellabex.datastructure.MessageMode;
import com.mellabex.datastructure.MessageType;
import com.mellabex.datastructure.NotificationType;
import com.mellabex.datastructure.Overlay;
import com.mellabex.eventbus.BusProvider;
import com.mellabex.eventbus.ConnectionMessage;
import com.mellabex.eventbus.FilterEvent;
import com.mellabex.eventbus.FragmentEvent;
import com.mellabex.eventbus.ReceivedMessage;
import com.mellabex.eventbus.UpdateEvent;
import com.mellabex.fcm.AudioPlay;
import com.mellabex.fcm.NotificationDatabase;
import com.mellabex.fcm.NotificationUtils;
import com.mellabex.helper.VersionUpdate;
import com.mellabex.model.Conversation;
import com.mellabex.model.Filter;
import com.mellabex.model.FilterModel;
import com.mellabex.model.GetConversationResponse;
import com.mellabex.model.LoginResponse.ChannelFilter;
import com.mellabex.model.LoginResponse.Tag;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParamsObj;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.DateUtils;
import com.mellabex.utils.Log;
import com.mellabex.utils.Utils;
import com.mellabex.utils.filelogger.Logger;
import com.mellabex.utils.loadingBox.LoadingBox;
import com.mellabex.utils.recylerviewAnimation.FadeInLeftAnimator;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh, which reloads the first page
 * with the same request shape that paging would use for the current filter state.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys read in onCreate; the tab kind itself is read under the literal key pageType,
     * not through one of these constants.
     */
    private static final String ARG_PARAM1 = "selectedMode";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "position";
    private int selectedMode = MessageMode.OPEN_CHAT.getOrdinal();
    private String mParam2;
    private RecyclerView rvAll;
    Activity activity;
    private View root;
    private Context mContext;
    private ConversationChatAdapter conversationChatAdapter;
    /**
     * Conversations only, in display order. The live-update handlers search, edit and sort this
     * list, then rebuild the adapter list from it with setConversationChatData.
     */
    private ArrayList<Conversation> conversationChatList = new ArrayList<>();
    private Button btnCancel,btnAddCard;
    /**
     * Index found by the assignment handling in setControlChannelData and passed to remove; -1
     * means the channel was not in conversationChatList.
     */
    private int pos = -1;
    private boolean isPressed1 = false;
    /**
     * Scratch values filled in onScrolled to test whether the last row has come on screen.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    LinearLayoutManager layoutManager;
    /**
     * Set false by parseData when a response brings no rows, which stops the scroll listener from
     * asking for more pages until a later response with rows sets it back.
     */
    public boolean hasPagination = true;
    private SwipeRefreshLayout srLayout;
    /**
     * The list handed to the adapter: Conversation rows plus at most one ProgressBarItem while a
     * page loads. Every change to it in this class is followed by a notify call.
     */
    private ArrayList<Object> conversationsList = new ArrayList<>();
    /**
     * Posts the one-second delayed row removal of removeConversation.
     */
    private android.os.Handler handler = new android.os.Handler();
    private final int OVERLAY_TIME = 1000;
    private TextView tvPaymentMessage;
    /**
     * Payment banner driven by the expiry info in the user data; see updateExpiryInfo.
     */
    private RelativeLayout rlPaymentView;
    /**
     * Updating bar shown over a non-empty list while a resume refetch runs; the response handlers
     * and the no-network path hide it.
     */
    private RelativeLayout rlUpdatingConvo;
    /**
     * One of the MessageType ordinals, chosen from pageType in onCreate; stays MY_CHAT when the
     * fragment has no arguments.
     */
    private int chatType = MessageType.MY_CHAT.getOrdinal();
    /**
     * Raw tab name from the arguments; the value myChat also decides that preLoader fetches on the
     * very first resume and that setUserVisibleHint does not.
     */
    private String pageType = "";
    /**
     * True from fetchNextPage until the page request succeeds or fails; the scroll listener asks
     * for no further page while it holds.
     */
    private boolean isPagingApiInProgress;
    /**
     * Text and container of the connection bar that setConnectionMessage shows, colours and hides.
     */
    private TextView btnRetry;
    private LinearLayout retryLayout;
    public MenuItem filerIcon;
    public MenuItem updateIcon;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * firstTimeFetch lets setUserVisibleHint start only one fetch; isFrontView mirrors the last
     * visibility hint; firstTime turns true after the first preLoader run, so later resumes
     * refresh without the loading box.
     */
    boolean firstTimeFetch = true;
    boolean isFrontView = false;
    boolean firstTime = false;

    /**
     * A non-myChat tab loads its first page here, once, when it becomes visible while resumed; the
     * myChat tab loads from preLoader instead. Later visibility changes only update isFrontView,
     * which preLoader checks before every refetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFrontView = isVisibleToUser;
        if (isFrontView && isResumed() && !pageType.equalsIgnoreCase("myChat")) {
            if (firstTimeFetch) {
                firstTimeFetch = false;
                onresumeHandler(true, -1, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments, when present, must include pageType, since it is compared without a null
        // check. The match ignores case, and any name other than the five listed maps to
        // USER_CHAT.
        if (getArguments() != null) {
            selectedMode = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            pageType = getArguments().getString("pageType");

            if (pageType.equalsIgnoreCase("myChat")) {
                chatType = MessageType.MY_CHAT.getOrdinal();
            } else if (pageType.equalsIgnoreCase("allChat")) {
                chatType = MessageType.ALL_CHAT.getOrdinal();
            } else if (pageType.equalsIgnoreCase("p2pChat")) {
                chatType = MessageType.P2P_CHAT.getOrdinal();
            }
            else if (pageType.equalsIgnoreCase("o2oChat")) {
                chatType = MessageType.O2O_CHAT.getOrdinal();
            }

            else if (pageType.equalsIgnoreCase("chatSuppport")) {
                chatType = MessageType.SUPPORT_CHAT.getOrdinal();
            }

            else {
                chatType = MessageType.USER_CHAT.getOrdinal();
            }
        }
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // Keeps the context and, when it is an Activity, the activity used by the adapter, the
        // layout manager, the empty view and the runOnUiThread calls.
        this.mContext = mContext;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The @Subscribe handlers of this class receive events only between this registration and
        // the unregistration in onStop; events posted while the fragment is stopped are not
        // delivered here.
        BusProvider.getInstance().register(HomeFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(HomeFragment.this);
    }

    public SwipeRefreshLayout getSrLayout() {
        return srLayout;
    }

    /**
     * Adds or removes the single spinner row at the end of conversationsList. Reusing one
     * ProgressBarItem lets contains and remove find it, so repeated calls with true never add a
     * second spinner and calls with false when none is shown do nothing.
     */
    public void toggleProgressBarVisibility(boolean isVisible) {
        if (!isVisible) {
            if (progressBarItem != null && conversationsList.contains(progressBarItem)) {
                conversationsList.remove(progressBarItem);
                conversationChatAdapter.notifyItemRemoved(conversationsList.size() - 1);
            }
        } else {

            if (progressBarItem == null)
                progressBarItem = new ConversationChatAdapter.ProgressBarItem();

            if (!conversationsList.contains(progressBarItem)) {
                conversationsList.add(progressBarItem);
                // Posting defers the insertion notice until after the current scroll callback,
                // since fetchNextPage calls this from onScrolled.
                rvAll.post(new Runnable() {
                    @Override
                    public void run() {
                        conversationChatAdapter.notifyItemInserted(conversationsList.size() - 1);
                    }
                });
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.home_fragment, container, false);
        // Every view lookup below must happen before setupViewPager and setFilterAdapter, which
        // use rvAll and the layout manager.
        relative = root.findViewById(R.id.root);
        rlUpdatingConvo = root.findViewById(R.id.rlUpdatingConvo);
        btnRetry = root.findViewById(R.id.btnRetry);
        retryLayout = root.findViewById(R.id.retry_layout);
        rlPaymentView = root.findViewById(R.id.rlPaymentView);
        tvPaymentMessage = root.findViewById(R.id.tvPaymentMessage);
        btnAddCard = root.findViewById(R.id.btn_add);
        btnCancel = root.findViewById(R.id.btn_cancel);
        srLayout = root.findViewById(R.id.srLayout);
        srLayout.setOnRefreshListener(HomeFragment.this);
        srLayout.setColorSchemeResources(R.color.white);
        srLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        srLayout.setSize(SwipeRefreshLayout.DEFAULT);
        llNoConversation = root.findViewById(R.id.llNoConversation);
        rvAll = root.findViewById(R.id.rvAll);
        layoutManager = new LinearLayoutManager(activity);
        rvAll.setLayoutManager(layoutManager);
        rvAll.setItemAnimator(new FadeInLeftAnimator());

        // Row add and remove animations last 500 ms, so a removed conversation fades out over half
        // a second after its one-second overlay.
        rvAll.getItemAnimator().setAddDuration(500);
        rvAll.getItemAnimator().setRemoveDuration(500);

        rvAll.setHasFixedSize(false);
        // MY_CHAT and USER_CHAT tabs keep the DEFAULT type array; every other tab sends the single
        // conversation mode that matches it.
        if (chatType == MessageType.ALL_CHAT.getOrdinal()) {
            typeIntArray = new int[]{ConversationMode.ALL.getOrdinal()};
        } else if (chatType == MessageType.P2P_CHAT.getOrdinal()) {
            typeIntArray = new int[]{ConversationMode.P2P.getOrdinal()};
        } else if (chatType == MessageType.O2O_CHAT.getOrdinal()) {
            typeIntArray = new int[]{ConversationMode.O2O.getOrdinal()};
        }
        else if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
            typeIntArray = new int[]{ConversationMode.SUPPORT_CHAT.getOrdinal()};
        }

        // Builds the adapter and scroll listener first; setFilterAdapter has to run here as well,
        // because the filter getters and the filtered requests dereference filterModel.
        setupViewPager();
        // Opens the payment screen; the banner state is read again by updateExpiryInfo on the next
        // onResume.
        btnAddCard.setOnClickListener(view -> {
            startActivity(new Intent(getLifecycleActivity(), PaymentViewActivity.class));
        });

        // Dismissing hides the banner and clears the expiry info that updateExpiryInfo checks; any
        // exception here is ignored.
        btnCancel.setOnClickListener(view -> {
            try {
                rlPaymentView.setVisibility(View.GONE);
                MyApplication.getInstance().getUserData().setExpiryInfo(null);
            } catch (Exception e) {

            }
        });

            setFilterAdapter();
        return root;
    }

    /**
     * Shows the payment banner while the user data carries expiry info. getKeepShowing hides the
     * dismiss button and getAllowCardDetail shows the add-card button. Example: keepShowing true
     * and allowCardDetail false leave no button at all, and the message is then centred.
     */
    private void updateExpiryInfo() {
        // Hidden first, so expiry info that is missing or was cleared since the last call leaves
        // the banner off.
        rlPaymentView.setVisibility(View.GONE);
        if (MyApplication.getInstance().getUserData().getExpiryInfo() != null) {
            rlPaymentView.setVisibility(View.VISIBLE);
            tvPaymentMessage.setText(MyApplication.getInstance().getUserData().getExpiryInfo().getMessage());
            if (MyApplication.getInstance().getUserData().getExpiryInfo().getKeepShowing()) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
            if (MyApplication.getInstance().getUserData().getExpiryInfo().getAllowCardDetail()) {
                btnAddCard.setVisibility(View.VISIBLE);

            } else {
                btnAddCard.setVisibility(View.GONE);
            }

            if (MyApplication.getInstance().getUserData().getExpiryInfo().getKeepShowing() && !MyApplication.getInstance().getUserData().getExpiryInfo().getAllowCardDetail()) {
                tvPaymentMessage.setGravity(Gravity.CENTER);
            }
        } else {
            rlPaymentView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards connection state codes from the bus to the connection bar; setConnectionMessage
     * maps each code to a text and colour.
     */
    @Subscribe
    public void onConnectionMessage(ConnectionMessage response) {
        setConnectionMessage(response.type);
    }

    /**
     * Runs 50 ms after onResume. Without a network it shows the no-internet bar; while a filter is
     * being applied it leaves the list alone; otherwise, when the tab is in front and it is myChat
     * or this is not the first run, it shows the updating bar over a non-empty list and refetches
     * through onresumeHandler. firstTime turns true after every run, so only the first run of a
     * non-myChat tab skips the fetch.
     */
    private void preLoader(int lastPos) {
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isNetworkAvailable()) {
                    setConnectionMessage(3);
                } else {
                    if (isFromFilter) {

                    } else if ((firstTime || pageType.equalsIgnoreCase("myChat")) && isFrontView) {
                        if (conversationChatList != null && conversationChatList.size() > 0) {
                            // If setting the visibility throws, the same change is tried again
                            // through runOnUiThread.
                            try {
                                rlUpdatingConvo.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                getLifecycleActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rlUpdatingConvo.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }

                        // The loading box appears only on the first run, which only the myChat tab
                        // reaches with a fetch; later resumes refresh without it. lastPos sets how
                        // many rows the request asks for.
                        onresumeHandler(true, lastPos, !firstTime);
                    }
                }

                firstTime = true;

            }
        }, 50);
    }

    /**
     * lastPos is the number of conversations already held, so the refetch asks for that many rows
     * from offset 1 and a list grown by paging is not cut back to one page. Example: 45 held gives
     * page_offset 1 and row_count 45; an empty list passes -1, which becomes 20 rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateExpiryInfo();
        int lastPos = -1;
        if (conversationChatList != null && conversationChatList.size() > 0) {
            lastPos = conversationChatList.size();
            // Prunes the stored push channels whose conversations have no unread messages, and
            // stops the alert sound once none remain.
            checkBKSound(-1);
        }
        preLoader(lastPos);
    }

    /**
     * Waits one second, then fetches page one if a logged-in user id exists and hasPosition is
     * true. Support tabs call getAgentSupportChannels with isDataEmpty false, so no type or status
     * flags go out; other tabs send the stored status, type and label arrays with lastPos as the
     * row count. Exceptions inside are swallowed, so a missing user or a detached fragment simply
     * skips the fetch.
     */
    private void onresumeHandler(boolean hasPosition, int lastPos, boolean doLoadWithLoader) {
        try {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (MyApplication.getInstance() != null && MyApplication.getInstance().getUserData() != null
                                && MyApplication.getInstance().getUserData().getUserId() != null && hasPosition) {
                            if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                                getAgentSupportChannels(1, false, doLoadWithLoader, false, null, null);
                            } else {
                                apiGetConversation(String.valueOf(MyApplication.getInstance().getUserData().getUserId()), getStatusIntArray(), getTypeIntArray(), getLabelsIntArray(), 1, false, doLoadWithLoader, false, lastPos);

                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, 1000);


        } catch (Exception e) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * True once any conversation response has replaced the list; nothing in this class sets it
     * back to false.
     */
    public boolean isGetConversationApiHit() {
        return getConversationApiHit;
    }

    private boolean getConversationApiHit;

    public boolean isPagingApiInProgress() {
        return isPagingApiInProgress;
    }

    public void setPagingApiInProgress(boolean pagingApiInProgress) {
        isPagingApiInProgress = pagingApiInProgress;
    }

    /**
     * Creates the adapter over conversationsList and attaches the scroll listener that drives
     * paging; called once, from onCreateView.
     */
    private void
    setupViewPager() {


        conversationChatAdapter = new ConversationChatAdapter(conversationsList, activity, new ConversationChatAdapter.Callback() {
            @Override
            public void onClick(int pos, Conversation conversation) {
                // When Utils.preventMultipleClicks returns false the click is dropped and no chat
                // screen opens.
                if (!Utils.preventMultipleClicks()) {
                    return;
                }
                Intent intent = new Intent(activity, FuguChatActivity.class);
                // The chat screen learns the tab kind from these extras: P2P tabs set is_p2p_chat
                // true, support tabs set is_new_o2o true, and every other tab sets is_p2p_chat
                // false.
                if (chatType == MessageType.P2P_CHAT.getOrdinal()) {
                    intent.putExtra("is_p2p_chat", true);
                } else if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                    intent.putExtra("is_new_o2o", true);
                } else {
                    intent.putExtra("is_p2p_chat", false);
                }
                // The conversation travels as Gson JSON; request code 100 marks the result when
                // the chat screen returns.
                intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
                startActivityForResult(intent, 100);
                MyApplication.getInstance().trackEvent("Home screen", "Chat clicked", "conversation_clicked");

            }
        }, rvAll, chatType);
        rvAll.setAdapter(conversationChatAdapter);

        rvAll.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Log.v("scroll state ", "changed");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is tested only on downward scrolls: when the rows on screen plus the
                // first visible index reach the item count, the last row is showing. Example: 8
                // visible, first visible 12 and 20 items give 20 ≥ 20 and a page request, provided
                // the network is up, hasPagination holds, no page is loading and loadmore is true.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (isNetworkAvailable()) {
                        if (hasPagination && !isPagingApiInProgress()) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                try {
                                    if (loadmore) {
                                        fetchNextPage();
                                    }
                                } catch (Exception e) {
                                    fetchNextPage();
                                }
                            }
                        }
                    }
                } else {
                    // On upward scrolls the new-chat snackbar is dismissed once the row at index 1
                    // is the first visible one.
                    if (snackbar != null) {
                        if (layoutManager.findFirstVisibleItemPosition() == 1) {
                            snackbar.dismiss();
                        }
                    }
                }


            }

        });
    }

    /**
     * Requests the rows after those shown. The spinner row is added first, so the adapter size
     * equals the 1-based offset of the next row. Example: 20 conversations plus the spinner give
     * page_offset 21 and row_count 40. Support tabs use the support endpoint with the filter
     * arrays; other tabs use the plain request unless a filter or a selected person is active, and
     * then the filtered request repeats that person, custom label, channels, dates and agents.
     */
    private void fetchNextPage() {


        setPagingApiInProgress(true);
        toggleProgressBarVisibility(true);
        int currentNoOfCards = conversationsList.size();
        if (conversationsList.contains(progressBarItem)) {
            currentNoOfCards = conversationsList.size();
        }
        // Cleared so the in-progress guard of the nine-argument apiGetConversation lets this page
        // request through even when an earlier request has not answered yet.
        isApiInProgress = false;
        if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
            getAgentSupportChannels(currentNoOfCards, true, false, isFromFilter, getTypeFilter(), getStatusFilter());
        } else {
            if (selectedPeople == null && isFromFilter == false) {
                apiGetConversation(String.valueOf(MyApplication.getInstance().getUserData().getUserId()), getStatusIntArray(), getTypeIntArray(), getLabelsIntArray(), currentNoOfCards, true, false, true);
            } else {
                String searchLabelId = null;
                if (getFilterModel().getSearchCustomLabel() > 0) {
                    searchLabelId = Integer.toString(getFilterModel().getSearchCustomLabel());
                }
                apiGetConversation(selectedPeopleUserId, String.valueOf(MyApplication.getInstance().getUserData().getUserId()), getStatusIntArray(), getTypeIntArray(), getLabelsIntArray(), currentNoOfCards, true, false, true, getChannelFilter(), searchLabelId, getFilterModel());
            }
        }
    }

    /**
     * Last row index asked for by the filtered and support requests: offset plus 19, so each asks
     * for 20 rows.
     */
    private int pageEnd = 0;

    /**
     * Reloads from offset 1 with the same request shape fetchNextPage would use, and allows paging
     * again through loadmore. Without a network the spinner is stopped at once; otherwise the
     * response handlers stop it.
     */
    @Override
    public void onRefresh() {
        getSrLayout().setRefreshing(true);
        if (!isNetworkAvailable()) {
            getSrLayout().setRefreshing(false);
        } else {
            loadmore = true;

            if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                getAgentSupportChannels(1, false, false, isFromFilter, getTypeFilter(), getStatusFilter());
            } else {
                if (selectedPeople == null && isFromFilter == false) {
                    apiGetConversation(String.valueOf(MyApplication.getInstance().getUserData().getUserId()), getStatusIntArray(), getTypeIntArray(), getLabelsIntArray(), 1, false, false, true);
                    MyApplication.getInstance().trackEvent("Home screen", "Pull down to refresh", "pull_to_refresh");
                } else {
                    String searchLabelId = null;
                    if (getFilterModel().getSearchCustomLabel() > 0) {
                        searchLabelId = Integer.toString(getFilterModel().getSearchCustomLabel());
                    }
                    apiGetConversation(selectedPeopleUserId, String.valueOf(MyApplication.getInstance().getUserData().getUserId()), getStatusIntArray(), getTypeIntArray(), getLabelsIntArray(), 1, false, false, true, getChannelFilter(), searchLabelId, getFilterModel());
                    MyApplication.getInstance().trackEvent("Home screen", "Pull down to refresh", "pull_to_refresh");
                }
            }
        }
    }


    public void add(String item, int position) {
        Conversation newConversation = new Conversation();
        newConversation.setChannelId(321);
        newConversation.setChannelName("Abc");
        newConversation.setUserId(197);
        newConversation.setLastUpdatedAt("");
        newConversation.setMessage("message");
        newConversation.setLabel("label");
        newConversation.setStatus(MessageMode.OPEN_CHAT.getOrdinal());
        newConversation.setBotChannelName("su");
        newConversation.setUnreadCount(1);
        newConversation.setAgentId(197);
        conversationsList.add(position, newConversation);
        conversationChatAdapter.notifyItemInserted(position);
        // The list scrolls to the new top row only when it is already showing its top; otherwise
        // the scroll position is kept.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {

            rvAll.scrollToPosition(0);
        }
    }

    /**
     * Drops every trace of pending notifications for the channel: the ones shown, the notification
     * database rows and the stored push channel id. Failures are printed and ignored.
     */
    private void clearNotification(int channelId) {
        try {
            NotificationUtils.clearNotifications(activity, channelId);
            NotificationDatabase.INSTANCE.removeNotifications(channelId);
            CommonData.removeNotificationChannel(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the row with the assignment overlay at once, clears its notifications, and leaves the
     * actual removal to removeConversation one second later, so the overlay is visible before the
     * row goes. position indexes conversationChatList and is also used as the adapter position.
     */
    public void remove(int position) {
        final Conversation conversation = getConversationChatList().get(position);
        conversation.setOverlay(Overlay.ASSIGNMENT.getOrdinal());
        getLifecycleActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                conversationChatAdapter.notifyItemChanged(position);
            }
        });
        clearNotification(conversation.getChannelId());
        removeConversation(conversation.getChannelId());
    }

    /**
     * One second later, on the UI thread, removes the first conversation with the channel id from
     * both lists and refreshes the empty view. removePos is a field, reset to -1 when the removal
     * is scheduled; a channel not found leaves both lists unchanged.
     */
    public void removeConversation(int channelID) {
        removePos = -1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Falls back to getActivity when onAttach was given a context that is not an
                    // Activity.
                    if (activity == null) {
                        activity = getLifecycleActivity();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row leaves conversationChatList and the list that the adapter
                            // shows (conversationsList), at its place there.
                            if (conversationChatList.size() > 0) {
                                for (int i = 0; i < conversationChatList.size(); i++) {
                                    if (channelID == conversationChatList.get(i).getChannelId()) {
                                        removePos = i;
                                        break;
                                    }
                                }
                            }
                            if (removePos != -1) {
                                try {
                                    // indexOf uses Conversation.equals; if the object is not in
                                    // conversationsList it returns -1, the remove below throws,
                                    // and the catch prints the exception.
                                    int shown = conversationsList.indexOf(conversationChatList.remove(removePos));
                                    conversationsList.remove(shown);
                                    conversationChatAdapter.notifyItemRemoved(shown);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            setLlNoConversation();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1000);
    }


    /**
     * Shows the empty view when conversationsList has no items; a lone spinner row counts as
     * content. Does nothing until onCreateView has found the view.
     */
    public void setLlNoConversation() {
        if (llNoConversation != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (conversationsList.size() == 0) {
                        llNoConversation.setVisibility(View.VISIBLE);
                    } else {

                        llNoConversation.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void removeOverlay(final Conversation conversation) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (conversation != null) {
                            conversation.setOverlay(Overlay.DEFAULT.getOrdinal());
                            conversationChatAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }, OVERLAY_TIME);

    }


    /**
     * Returns the live list, not a copy, so callers see and change the same conversations the
     * handlers here sort and edit.
     */
    public ArrayList<Conversation> getConversationChatList() {
        return conversationChatList;
    }

    /**
     * Updates the ride state of the first conversation with the pushed channel_id, then rebuilds
     * the adapter list. More than one second of estimated_inride_secs marks the user online and
     * derives the end time through DateUtils; 0 or 1 marks them offline and keeps only the text
     * and time. A channel not in the list changes nothing.
     */
    public void setInRideTill(JSONObject msgData) {
        String inRideText = msgData.optString("inride_text");
        int endTime = msgData.optInt("estimated_inride_secs", 0);
        for (Conversation conversation : conversationChatList) {

            // getChannelId is an Integer compared with equals against the boxed pushed id, so the
            // match is by value.
            if (!conversation.getChannelId().equals(msgData.optInt("channel_id")))
                continue;
            if (endTime > 1) {
                conversation.setUserOnline(true);
                conversation.setInRideText(inRideText);
                conversation.setEndTime(DateUtils.getInstance().getRemainingTime(endTime));
                conversation.setInRideTime(endTime);
            } else {
                conversation.setUserOnline(false);
                conversation.setInRideText(inRideText);
                conversation.setInRideTime(endTime);
            }
            setConversationChatData(conversationChatList, false);
            break;
        }
    }

    /**
     * Routes pushed messages by type: 1 and 5 both go to setControlChannelData, 2 is a user
     * migration, 3 ride state, 4 bot state and 6 an edit or deletion; other types are ignored.
     */
    @Subscribe
    public void onReceivedMessage(ReceivedMessage response) {
        switch (response.type) {
            case 1:
                setControlChannelData(response.object);
                break;
            case 2:
                updateList(response.object);
                break;
            case 3:
                setInRideTill(response.object);
                break;
            case 4:
                setBotInProgress(response.object);
                break;
            case 5:
                setControlChannelData(response.object);
                break;
            case 6:
                updateChannelList(response.object);
                break;
            default:
                break;
        }
    }

    /**
     * Copies is_bot_in_progress and disable_reply, each 0 when absent, onto the first conversation
     * with the pushed channel_id and rebuilds the adapter list; an unknown channel is ignored.
     */
    public void setBotInProgress(JSONObject msgData) {

        for (Conversation conversation : conversationChatList) {

            if (!conversation.getChannelId().equals(msgData.optInt("channel_id")))
                continue;
            conversation.setBotEnabled(msgData.optInt("is_bot_in_progress", 0));
            conversation.setDisableReply(msgData.optInt("disable_reply", 0));
            setConversationChatData(conversationChatList, false);
            break;
        }

    }

    /**
     * muid of the last message handled by setControlChannelData, used to recognise the same
     * message delivered twice.
     */
    String lastMuid = "";

    /**
     * Only a change to a channel's last message is shown: status 2 replaces the preview with
     * edited_message, status 1 with a deletion notice, and any other status leaves the text but
     * still refreshes the row. The refresh uses the conversationChatList index as the adapter
     * position, which relies on conversationsList keeping the same order.
     */
    private void updateChannelList(JSONObject msgData) {
        int channel_id = msgData.optInt("channel_id", -1);
        if (channel_id > 0) {
            if (msgData.optInt("is_last_message") == 1) {
                boolean isTRUE = false;
                int position = -1;
                for (int a = 0; a < conversationChatList.size(); a++) {
                    // Comparing the Integer channel id with an int unboxes it, so this compares
                    // values.
                    if (conversationChatList.get(a).getChannelId() == channel_id) {
                        if (msgData.optInt("status") == 2) {
                            conversationChatList.get(a).setMessage(msgData.optString("edited_message"));
                        } else if (msgData.optInt("status") == 1) {
                            conversationChatList.get(a).setMessage("Message has been deleted");
                        }
                        isTRUE = true;
                        position = a;
                        break;
                    }
                }
                if (isTRUE) {
                    notifiyListItem(position);
                }
            }
        }

    }

    private void notifiyListItem(int pos) {
        getLifecycleActivity().runOnUiThread(() -> conversationChatAdapter.notifyItemChanged(pos));
    }


    /**
     * Applies a pushed message to the list. A repeat of the last muid is dropped unless it carries
     * is_bot_in_progress, in which case it is applied 500 ms later without the tab checks. A new
     * muid is screened by chatType; then the matching conversation gets the new preview, sender,
     * time and unread count, an unknown channel is inserted at the top, an assignment to someone
     * else removes the row on tabs other than all-chats, and any other update re-sorts the list
     * and rebuilds the adapter.
     */
    public void setControlChannelData(JSONObject msgData) {

        try {
            Log.e("HomeActivity", "lastMuid = ******************** " + lastMuid);
            // An empty lastMuid means no message has been handled yet, so the first message always
            // takes the new-message path.
            if (TextUtils.isEmpty(lastMuid) || !lastMuid.equalsIgnoreCase(msgData.optString("muid"))) {
                lastMuid = msgData.optString("muid");
            } else {
                Log.e("HomeActivity", "********************");
                if (!msgData.has("is_bot_in_progress")) {
                    return;
                }
                // The delayed copy updates an existing row but never inserts one: a channel not in
                // the list only goes through the assignment check and the sort.
                new android.os.Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (Conversation conversation : conversationChatList) {

                            if (!conversation.getChannelId().equals(msgData.optInt("channel_id")))
                                continue;
                            conversation.setMessage(msgData.optString("message", ""));
                            conversation.setAgentId(msgData.optInt("agent_id", 0));
                            String userImage = msgData.optString("user_image", "");
                            if (!TextUtils.isEmpty(userImage)) {
                                conversation.setUserImage(userImage);
                            }
                            conversation.setLast_sent_by_id(msgData.optInt("last_sent_by_id"));
                            conversation.setLast_sent_by_full_name(msgData.optString("last_sent_by_full_name"));

                            if (msgData.has("last_sent_by_user_type"))
                                conversation.setLast_sent_by_user_type(msgData.optInt("last_sent_by_user_type", 2));

                            if (msgData.has("is_bot_in_progress")) {

                                conversation.setBotEnabled(msgData.optInt("is_bot_in_progress"));
                            }
                            conversation.setLastUpdatedAt(msgData.optString("date_time", ""));
                            // Unread count rises by one when someone else sent the message and the
                            // channel differs from FuguChatActivity.pushChannelId, and becomes 0
                            // when the current user sent it. A message without last_sent_by_id
                            // counts as from someone else, because the first test defaults the
                            // sender to 0 and the second to -1.
                            if (msgData.optInt("last_sent_by_id", 0) != MyApplication.getInstance().getUserData()
                                    .getUserId() && msgData.optInt("channel_id", -1) != FuguChatActivity.pushChannelId) {
                                conversation.setUnreadCount(conversation.getUnreadCount() + 1);
                            }
                            if (msgData.optInt("last_sent_by_id", -1) == MyApplication.getInstance().getUserData().getUserId()) {
                                conversation.setUnreadCount(0);
                            }
                            try {
                                String inRideText = msgData.optString("inride_text");
                                int endTime = msgData.optInt("estimated_inride_secs", 0);
                                if (endTime > 1) {
                                    conversation.setUserOnline(true);
                                    conversation.setInRideText(inRideText);
                                    conversation.setEndTime(DateUtils.getInstance().getRemainingTime(endTime));
                                    conversation.setInRideTime(endTime);
                                }
                            } catch (Exception e) {

                            }
                            break;
                        }
                        // A notification of type ASSIGNMENT naming another assignee takes the row
                        // off every tab except all-chats, through remove and its delayed removal;
                        // the sort and rebuild are skipped in that case.
                        if (!isAllChats() && msgData.optInt("notification_type") == NotificationType.ASSIGNMENT.getOrdinal() &&
                                msgData.optInt("assigned_to") != MyApplication.getInstance().getUserData().getUserId()) {
                            HomeFragment.this.pos = -1;
                            for (int i = 0; i < conversationChatList.size(); i++) {
                                if (msgData.optInt("channel_id") == conversationChatList.get(i).getChannelId()) {
                                    pos = i;
                                    break;
                                }
                            }
                            if (HomeFragment.this.pos > -1) {
                                remove(HomeFragment.this.pos);

                            }
                            return;
                        }
                        // Sorts newest first by comparing the raw date_time strings, so the order
                        // is their lexicographic order; a row with a null time compares equal to
                        // every row.
                        Collections.sort(conversationChatList, new Comparator<Conversation>() {
                            @Override
                            public int compare(Conversation o1, Conversation o2) {
                                if (o1.getLastUpdatedAt() != null && o2.getLastUpdatedAt() != null) {
                                    return o2.getLastUpdatedAt().compareTo(o1.getLastUpdatedAt());
                                }
                                return 0;
                            }
                        });
                        setConversationChatData(conversationChatList, false);
                    }
                }, 500l);
                return;
            }
        } catch (Exception e) {

        }
        boolean hasConv;
        try {
            // Tab screening, tested in order: P2P tabs keep only chat_type 1; chat_type 2 is kept
            // only on O2O tabs or with channel_type 9; MY_CHAT drops is_my_chat 0, a missing value
            // counting as 1; channel_type 9 is dropped on MY, ALL, USER and O2O tabs; support tabs
            // keep only channel_type 9.
            if (chatType == MessageType.P2P_CHAT.getOrdinal() && msgData.optInt("chat_type") != 1) {
                // ignore msg for other user
                return;
            } else if (msgData.optInt("chat_type") == 2 && chatType != MessageType.O2O_CHAT.getOrdinal() && msgData.optInt("channel_type") != 9) {
                // ignore msg for other user
                return;
            } else if (chatType == MessageType.MY_CHAT.getOrdinal() && msgData.optInt("is_my_chat", 1) == 0) {
                // ignore msg
                return;
            } else if (msgData.optInt("channel_type") == 9 && (chatType == MessageType.MY_CHAT.getOrdinal()
                    || chatType == MessageType.ALL_CHAT.getOrdinal() || chatType == MessageType.USER_CHAT.getOrdinal() || chatType == MessageType.O2O_CHAT.getOrdinal())) {
                // ignore msg
                return;
            } else if (chatType == MessageType.SUPPORT_CHAT.getOrdinal() && msgData.optInt("channel_type") != 9) {
                // ignore msg
                return;
            } else if (msgData.optInt("channel_type") == 9 && (chatType == MessageType.MY_CHAT.getOrdinal()
                    || chatType == MessageType.ALL_CHAT.getOrdinal() || chatType == MessageType.USER_CHAT.getOrdinal() || chatType == MessageType.O2O_CHAT.getOrdinal())
            ) {
                // ignore msg
                return;
            }
            hasConv = false;

            // Only the first conversation with the channel id is updated; hasConv records whether
            // one was found and picks the branch below.
            for (Conversation conversation : conversationChatList) {

                if (!conversation.getChannelId().equals(msgData.optInt("channel_id")))
                    continue;
                conversation.setMessage(msgData.optString("message", ""));
                conversation.setAgentId(msgData.optInt("agent_id", 0));

                conversation.setLast_sent_by_id(msgData.optInt("last_sent_by_id"));
                conversation.setLast_sent_by_full_name(msgData.optString("last_sent_by_full_name"));

                if (msgData.has("last_sent_by_user_type"))
                    conversation.setLast_sent_by_user_type(msgData.optInt("last_sent_by_user_type", 2));

                if (msgData.has("is_bot_in_progress")) {

                    conversation.setBotEnabled(msgData.optInt("is_bot_in_progress"));
                }
                String userImage = msgData.optString("user_image", "");
                if (!TextUtils.isEmpty(userImage)) {
                    conversation.setUserImage(userImage);
                }
                conversation.setLastUpdatedAt(msgData.optString("date_time", ""));
                hasConv = true;
                // Same unread rule as in the delayed path above, with the same defaults for a
                // missing sender.
                if (msgData.optInt("last_sent_by_id", 0) != MyApplication.getInstance().getUserData()
                        .getUserId() && msgData.optInt("channel_id", -1) != FuguChatActivity.pushChannelId) {
                    conversation.setUnreadCount(conversation.getUnreadCount() + 1);
                }
                if (msgData.optInt("last_sent_by_id", -1) == MyApplication.getInstance().getUserData().getUserId()) {
                    conversation.setUnreadCount(0);
                }
                try {
                    String inRideText = msgData.optString("inride_text");
                    int endTime = msgData.optInt("estimated_inride_secs", 0);
                    if (endTime > 1) {
                        conversation.setUserOnline(true);
                        conversation.setInRideText(inRideText);
                        conversation.setEndTime(DateUtils.getInstance().getRemainingTime(endTime));
                        conversation.setInRideTime(endTime);
                    }
                } catch (Exception e) {

                }

                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            lastMuid = msgData.optString("muid");
        } catch (Exception e) {

        }

        try {
            // A message for a channel not in the list becomes a new row from the pushed fields: a
            // missing status defaults to 1, status 0 reported together with chat_status becomes
            // OPEN_CHAT, and unread_count defaults to 1.
            if (!hasConv) {
                Log.v("New chat arrived", "send to unasssigned");
                Conversation newConversation = new Conversation();
                newConversation.setChannelId(msgData.optInt("channel_id"));
                newConversation.setChannelName(msgData.optString("channel_name", ""));
                newConversation.setUserId(msgData.optInt("user_id"));
                newConversation.setLastUpdatedAt(msgData.optString("date_time", ""));
                newConversation.setMessage(msgData.optString("message", ""));
                newConversation.setUserImage(msgData.optString("user_image", ""));
                newConversation.setLabel(msgData.optString("label", ""));
                if (msgData.has("chat_status") && msgData.optInt("status", 1) == 0) {
                    newConversation.setStatus(MessageMode.OPEN_CHAT.getOrdinal());
                } else
                    newConversation.setStatus(msgData.optInt("status", 1));
                newConversation.setBotChannelName(msgData.optString("bot_channel_name", ""));
                newConversation.setUnreadCount(msgData.optInt("unread_count", 1));
                newConversation.setAgentId(msgData.optInt("agent_id", 0));
                newConversation.setOverlay(Overlay.DEFAULT.getOrdinal());
                if (msgData.has("is_bot_in_progress")) {

                    newConversation.setBotEnabled(msgData.optInt("is_bot_in_progress"));
                }
                try {
                    String inRideText = msgData.optString("inride_text");
                    int endTime = msgData.optInt("estimated_inride_secs", 0);
                    if (endTime > 1) {
                        newConversation.setUserOnline(true);
                        newConversation.setInRideText(inRideText);
                        newConversation.setEndTime(DateUtils.getInstance().getRemainingTime(endTime));
                        newConversation.setInRideTime(endTime);
                    }
                } catch (Exception e) {

                }
                // The row goes to index 0 of both lists, so conversationChatList and the adapter
                // list keep the same order.
                conversationChatList.add(0, newConversation);
                conversationsList.add(0, newConversation);

                setLlNoConversation();
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        conversationChatAdapter.notifyItemInserted(0);
                        // If the list shows its top, the new row is scrolled into view; if the
                        // user has scrolled down, a snackbar counts the new chats instead. With no
                        // visible row the position is -1 and neither happens.
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {

                            rvAll.scrollToPosition(0);
                        } else if (layoutManager.findFirstVisibleItemPosition() > 0) {
                            newConversationSnackBar();
                        }
                    }
                });
            } else if (hasConv && !isAllChats() && msgData.optInt("notification_type") == NotificationType.ASSIGNMENT.getOrdinal() &&
                    msgData.optInt("assigned_to") != MyApplication.getInstance().getUserData().getUserId()) {
                pos = -1;
                for (int i = 0; i < conversationChatList.size(); i++) {
                    // getInt throws when channel_id is missing; the outer catch prints it and
                    // nothing is removed.
                    if (msgData.getInt("channel_id") == conversationChatList.get(i).getChannelId()) {
                        pos = i;
                        break;
                    }
                }
                if (pos > -1) {
                    remove(pos);

                }
            } else {
                Collections.sort(conversationChatList, new Comparator<Conversation>() {
                    @Override
                    public int compare(Conversation o1, Conversation o2) {
                        if (o1.getLastUpdatedAt() != null && o2.getLastUpdatedAt() != null) {
                            return o2.getLastUpdatedAt().compareTo(o1.getLastUpdatedAt());
                        }
                        return 0;
                    }
                });

                setConversationChatData(conversationChatList, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts new chats that arrived while the list was scrolled down and shows the count in a
     * snackbar on the root layout. Example: the third arrival shows 3 new Chats, a single one 1
     * new Chat. Tapping the action resets the count; a dismissal by the scroll listener leaves it.
     */
    public void newConversationSnackBar() {
        if (isSnackbarVisible) {
            return;
        }
        newMessageCount++;
        String msg = (newMessageCount > 1) ? newMessageCount + " new Chats" : newMessageCount + " new Chat" ;
        snackbar = Snackbar.make(relative, msg, Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.tap_to_view), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newMessageCount = 0;
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.green));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        Button snackbar_action = snackbarView.findViewById(R.id.snackbar_action);

        // Overrides the LENGTH_LONG given to make, so the snackbar stays until it is tapped or
        // dismissed by the scroll listener.
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);

        snackbar.show();

    }

    /**
     * Last new-chat snackbar, kept so the scroll listener can dismiss it.
     */
    private Snackbar snackbar;
    private int newMessageCount = 0;
    /**
     * Set false when a response brings fewer than 20 rows, which stops the scroll listener from
     * paging; onRefresh and every filter event set it back to true.
     */
    public boolean loadmore = true;
    /**
     * Empty-state view shown by setLlNoConversation when the adapter list is empty.
     */
    private LinearLayout llNoConversation;

    /**
     * Handles a user migration: the first conversation owned by the pushed user_id gets
     * migrated_to as its user id, 0 when absent, and full_name as its label, then the adapter list
     * is rebuilt. Errors are swallowed.
     */
    public void updateList(JSONObject msgData) {
        try {
            boolean pos = false;
            for (Conversation conversation : conversationChatList) {

                if (!conversation.getUserId().equals(msgData.optInt("user_id")))
                    continue;
                conversation.setUserId(msgData.optInt("migrated_to", 0));
                conversation.setLabel(msgData.optString("full_name"));
                pos = true;
                break;
            }
            if (pos)
                setConversationChatData(conversationChatList, false);
        } catch (Exception e) {

        }

    }

    private FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Reports whether the active network is connected, through the older NetworkInfo API. Needs an
     * attached fragment, because the activity is dereferenced.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getLifecycleActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Defaults hasView to true; the three-argument form does all the work.
     */
    public void setConversationChatData(ArrayList<Conversation> conversation, boolean isPagination) {
        setConversationChatData(conversation, isPagination, true);
    }

    public void setConversationChatData(ArrayList<Conversation> conversation, boolean isPagination, boolean hasView) {
        // A non-paginated load replaces the adapter data. A paginated one appends to it.
        // conversationChatList is handed in holding just the latest response, while
        // conversationsList accumulates every page; after a page conversationChatList holds every
        // page too, since the live updates rebuild the list from it.
        if (!isPagination) {
            conversationsList.clear();
        }
        // If HomeActivity reports a clicked notification, the conversation with that channel is
        // marked read and the flag is cleared, so only one load does this. A cast failure or a
        // missing conversation is caught and skipped.
        try {
            if (((HomeActivity) activity).isNotificationClicked()) {
                Integer cid = ((HomeActivity) activity).getConversation().getChannelId();
                ((HomeActivity) activity).setNotificationClick(false);
                for (int a = 0; a < conversation.size(); a++) {
                    // Both channel ids are unboxed with intValue, so the match is by value.
                    if (cid.intValue() == conversation.get(a).getChannelId().intValue()) {
                        conversation.get(a).setUnreadCount(0);
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
        // The new rows are copied in before conversationChatList is cleared below, because the
        // argument is usually conversationChatList itself.
        conversationsList.addAll(conversation);
        if (isPagination) {
            conversationChatList.clear();
            // Rebuilding from conversationsList skips the spinner row, which sits between the old
            // and new rows until toggleProgressBarVisibility(false) runs after this call.
            for (Object shown : conversationsList) {
                if (shown instanceof Conversation) conversationChatList.add((Conversation) shown);
            }
        }
        // The adapter is notified only once a view exists; the empty view is updated either way.
        if (getView() != null && conversationChatAdapter != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    conversationChatAdapter.notifyDataSetChanged();
                }
            });
        }
        setLlNoConversation();
    }

    public static final String RECIEVER_MSG = "com.fugu.agent.msg";
    public static final String RECIEVER_MSG_AGENT_REFRESH = "com.fugu.agent.refresh.msg";
    /**
     * Set by selectPeopleItem; while non-null, fetchNextPage and onRefresh use the filtered
     * request with selectedPeopleUserId as the search user. A filter event of view type 0 clears
     * both.
     */
    public String selectedPeople;
    public String selectedPeopleUserId;
    private int removePos = -1;
    /**
     * Guard of the nine-argument apiGetConversation; set when a request starts and cleared by
     * parseData, its failure handler and fetchNextPage.
     */
    private boolean isApiInProgress = false;
    private boolean isApiGetAgents = false;
    HashSet<String> apiRunning = new HashSet<>();
    boolean isSnackbarVisible = false;
    /**
     * Root layout that the new-chat snackbar is attached to.
     */
    private RelativeLayout relative;

    /**
     * Trims the stored set of channels that raised push alerts and silences the alert sound. A
     * channel id above -1 stops its own alert and leaves the set; then any channel whose
     * conversation has no unread messages leaves too. A missing or emptied set is saved as empty,
     * and one second later, if the stored set is empty, the sound is stopped with -101.
     */
    public void checkBKSound(final Integer channelId) {
        try {
            final CopyOnWriteArraySet<Integer> ids = CommonData.getPushChannelID();

            // channelId is an Integer; the -1 passed from onResume skips the per-channel stop.
            if (channelId > -1) {
                try {
                    stopAlarmRing(channelId);
                } catch (Exception e) {
                }
                ids.remove(channelId);
            }


            if (ids != null && ids.size() > 0) {

                for (int a = 0; a < conversationChatList.size(); a++) {
                    // Removing while iterating works because a CopyOnWriteArraySet iterator walks
                    // a snapshot of the set.
                    for (Integer id : ids) {
                        if (id.equals(conversationChatList.get(a).getChannelId())) {
                            if (conversationChatList.get(a).getUnreadCount() < 1) {
                                ids.remove(id);
                            }
                        }
                    }
                }
                // The trimmed set is saved only when it ends up empty; otherwise the stored set is
                // left to CommonData.
                if (ids.size() == 0) {
                    CommonData.savePushChannels(new CopyOnWriteArraySet<>());
                }
            } else {
                CommonData.savePushChannels(new CopyOnWriteArraySet<>());
            }

            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        final CopyOnWriteArraySet<Integer> _ids = CommonData.getPushChannelID();

                        if (_ids == null || _ids.size() == 0) {
                            stopAlarmRing(-101);
                        }
                    } catch (Exception e) {

                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * When the AudioPlay service is running, sends it a start command 50 ms later carrying the
     * channel id and type 2. Nothing is sent when it is not running, and every error is printed,
     * not thrown.
     */
    public void stopAlarmRing(final Integer cid) throws Exception {
        try {
            if (isMyServiceRunning(AudioPlay.class)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent svc = new Intent(getLifecycleActivity(), AudioPlay.class);
                            svc.putExtra("channelId", cid);
                            svc.putExtra("type", 2);
                            getLifecycleActivity().startService(svc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 50);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Custom method to determine whether a service is running
    protected boolean isMyServiceRunning(Class<?> serviceClass) {
        // Matches the class name against the services ActivityManager lists; any exception yields
        // false.
        try {
            ActivityManager manager = (ActivityManager) getLifecycleActivity().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Drives the connection bar from a code. With no network it always shows the red no-internet
     * text, whatever the code. Otherwise 0 hides the bar, 1 shows the green fetching text, 2 red
     * server disconnected, 3 red no internet and 4 green connecting; any other code changes
     * nothing. Each change runs on the UI thread and swallows view errors.
     */
    public void setConnectionMessage(int type) {
        try {
            if (!isNetworkAvailable()) {
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retryLayout.setVisibility(View.VISIBLE);
                            btnRetry.setText("No internet connected");
                            retryLayout.setBackgroundColor(Color.parseColor("#FF0000"));
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                switch (type) {
                    case 0:
                        getLifecycleActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (retryLayout != null) {
                                        retryLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                        break;
                    case 1:
                        getLifecycleActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    retryLayout.setVisibility(View.VISIBLE);
                                    btnRetry.setText(getString(R.string.fetching_messages));
                                    retryLayout.setBackgroundColor(Color.parseColor("#00AA00"));
                                } catch (Exception e) {

                                }
                            }
                        });
                        break;
                    case 2:
                        getLifecycleActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    retryLayout.setVisibility(View.VISIBLE);
                                    btnRetry.setText("Server disconnected");
                                    retryLayout.setBackgroundColor(Color.parseColor("#FF0000"));
                                } catch (Exception e) {

                                }
                            }
                        });

                        break;
                    case 3:
                        getLifecycleActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    retryLayout.setVisibility(View.VISIBLE);
                                    btnRetry.setText("No internet connected");
                                    retryLayout.setBackgroundColor(Color.parseColor("#FF0000"));
                                } catch (Exception e) {

                                }

                            }
                        });

                        break;
                    case 4:
                        getLifecycleActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    retryLayout.setVisibility(View.VISIBLE);
                                    btnRetry.setText("Server connecting...");
                                    retryLayout.setBackgroundColor(Color.parseColor("#00AA00"));
                                } catch (Exception e) {

                                }
                            }
                        });

                        break;

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the filter's agent ids, in list order, into an int array; an empty agent list gives
     * an empty array.
     */
    public int[] getAgentsFilter(FilterModel filterModel) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < filterModel.getAgentList().size(); i++) {
            arrayList.add(filterModel.getAgentList().get(i).getId());
        }
        int[] ints = new int[arrayList.size()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = arrayList.get(i);
        }
        return ints;

    }

    /**
     * Filtered request. Unlike the nine-argument form it has no in-progress guard and adds the
     * search user, custom label, default channels, date range and agent ids. Its success handler
     * repeats parseData's row-count, ride-time and version steps but leaves hasPagination,
     * isApiInProgress and the updating bar alone.
     */
    public void apiGetConversation(String searchUserId, String loggedInUserId, int[] statusArray, int[] typeArray, int[] labelsArray, int pageOffSet,
                                   boolean isPagination, boolean showProgressBar, boolean isDataEmpty, int[] channelArray, String searchCustomLabelId, FilterModel filterModel) {
        if (!isNetworkAvailable()) {
            Toast.makeText(getLifecycleActivity(), getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        } else {
            Log.v("statusArray......------", Arrays.toString(statusArray).equals("[]") ? Arrays.toString(new int[]{1}) : Arrays.toString(statusArray));
            Log.v("typeArray......------", Arrays.toString(typeArray));
            Log.v("labelsArray....------", Arrays.toString(labelsArray));
            Log.v("channelArray....------", Arrays.toString(channelArray));
            // Offsets are 1-based; the 0 passed by the filter paths becomes 1. row_count carries
            // the last row index, offset plus 19. Example: offset 21 gives row_count 40.
            if (pageOffSet <= 0) {
                pageOffSet = 1;
            }
            pageEnd = pageOffSet + 20 - 1;
            HashMap<String, Object> params = new HashMap<>();
            params.put("access_token", String.valueOf(MyApplication.getInstance().getUserData().getAccessToken()));
            // Status arrays go out in Arrays.toString form such as [1, 2]; an empty array, as when
            // both status boxes are unchecked, is sent as [1].
            params.put("channel_status", Arrays.toString(statusArray).equals("[]") ? Arrays.toString(new int[]{1}) : Arrays.toString(statusArray));
            params.put("device_type", "1");
            params.put("app_version", String.valueOf(269));
            params.put("page_offset", pageOffSet);
            params.put("row_count", pageEnd);
            // search_user_id is sent only when the searched user differs from the logged-in one; a
            // null searchUserId means the logged-in user.
            String userId = (searchUserId == null) ? loggedInUserId : searchUserId;
            if (!userId.equalsIgnoreCase(loggedInUserId))
                params.put("search_user_id", userId);
            if (labelsArray.length > 0) {
                params.put("label_list", Arrays.toString(labelsArray));
            }
            if (!TextUtils.isEmpty(searchCustomLabelId))
                params.put("search_custom_label", searchCustomLabelId);
            if (channelArray != null && channelArray.length > 0) {
                params.put("default_channels", Arrays.toString(channelArray));
            }
            // start_date is sent whenever the filter has a date; end_date only for date positions
            // 2 and 5.
            if (filterModel != null && filterModel.isHasDateFilter()) {
                params.put("start_date", filterModel.getFromDate());
                if (filterModel.getDatePos() == 2 || filterModel.getDatePos() == 5) {
                    params.put("end_date", filterModel.getToDate());
                }
            }


            try {
                if (filterModel != null && filterModel.getAgentList() != null && filterModel.getAgentList().size() > 0) {
                    int[] agentsList = getAgentsFilter(filterModel);
                    if (agentsList != null && agentsList.length > 0) {
                        params.put("agent_ids", Arrays.toString(agentsList));
                    }
                }
            } catch (Exception e) {

            }

            // Each known type id adds its flag, so [1, 2] sends fetch_my_chats_only and
            // show_unassigned_chats. If no id in the array is 1, 2, 3, 10, 11 or 12,
            // fetch_my_chats is sent instead. The all-chats tab adds fetch_all_chats in every
            // case.
            if (typeArray != null && typeArray.length > 0) {
                boolean hasMyChat = true;
                for (int i = 0; i < typeArray.length; i++) {
                    switch (typeArray[i]) {
                        case 1:
                            params.put("fetch_my_chats_only", true);
                            hasMyChat = false;

                            break;
                        case 2:
                            params.put("show_unassigned_chats", true);
                            hasMyChat = false;
                            break;
                        case 3:
                            params.put("fetch_my_tagged_chats", true);
                            hasMyChat = false;
                            break;
                        case 10:
                            params.put("fetch_all_chats", true);
                            hasMyChat = false;
                            break;
                        case 11:
                            params.put("fetch_p2p_chats", true);
                            hasMyChat = false;
                            break;
                        case 12:
                            params.put("fetch_o2o_chats", true);
                            hasMyChat = false;
                            break;
                    }
                }
                if (hasMyChat) {
                    params.put("fetch_my_chats", true);
                }

            }
            if (isAllChats()) {
                params.put("fetch_all_chats", true);
            }
            CommonParamsObj commonParamsObj = new CommonParamsObj.Builder().addAll(params).build();
            Logger.INSTANCE.apiRequest("/api/conversation/v2/getConversations", commonParamsObj.getMap());
            Call<GetConversationResponse> call = RestClient.getApiInterface().getConversation(commonParamsObj.getMap());
            ResponseResolver<GetConversationResponse> getConversationResponse = new ResponseResolver<GetConversationResponse>(getLifecycleActivity(), showProgressBar, false) {
                @Override
                public void success(GetConversationResponse getConversationResponse) {
                    Logger.INSTANCE.apiResponse("/api/conversation/v2/getConversations", "");
                    // The loading box covers the list update and is hidden at the end of the try
                    // block; an exception skips the hide and is only logged.
                    LoadingBox.showOn(getLifecycleActivity());
                    try {
                        Log.e("Size of Array", "" + getConversationResponse.getData().getConversation().size());
                        if (getConversationResponse != null) {
                            if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == getConversationResponse.getStatusCode()) {
                                try {
                                    // A response with fewer than 20 rows marks the last page.
                                    if (getConversationResponse.getData().getConversation().size() < 20) {
                                        loadmore = false;
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    for (Conversation conversation : getConversationResponse.getData().getConversation()) {
                                        // Rows with more than one second of ride time are shown
                                        // online, with the end time derived from that time.
                                        if (conversation.getInRideTime() > 1) {
                                            conversation.setUserOnline(true);
                                            conversation.setEndTime(DateUtils.getInstance().getRemainingTime(conversation.getInRideTime()));
                                        }

                                    }
                                } catch (Exception e) {

                                }

                                // When the response carries version info with isForce,
                                // latest_version is stored in Paper. A latest version above 269
                                // with isForce 1 posts UpdateEvent(1) and stops the refresh but
                                // leaves the list as it was; isForce 0 updates the list, stores
                                // the version info and posts UpdateEvent(2); every other case just
                                // updates the list.
                                if (getConversationResponse.getData().getVersion() != null && getConversationResponse.getData().getVersion().getIsForce() != null) {

                                    if (getConversationResponse.getData().getVersion().getLatestVersion() > 269) {
                                        if (getConversationResponse.getData().getVersion().getIsForce().equals(1)) { // force update
                                            SingleBtnUpdateWindow(getConversationResponse);
                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                            getSrLayout().setRefreshing(false);
                                        } else if (getConversationResponse.getData().getVersion().getIsForce().equals(0)) {

                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                            getConversationApiHit = true;
                                            // The response replaces conversationChatList;
                                            // setConversationChatData then either replaces the
                                            // adapter list or appends to it, depending on
                                            // isPagination.
                                            conversationChatList.clear();
                                            conversationChatList.addAll(getConversationResponse.getData().getConversation());
                                            setConversationChatData(conversationChatList, isPagination);
                                            toggleProgressBarVisibility(false);
                                            getSrLayout().setRefreshing(false);
                                            setPagingApiInProgress(false);

                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                            showUpdateWindowTwoBtns(getConversationResponse, isPagination);
                                        } else { // no update required
                                            Paper.book(CommonData.name).delete("latest_version");
                                            Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                            getConversationApiHit = true;
                                            conversationChatList.clear();
                                            conversationChatList.addAll(getConversationResponse.getData().getConversation());
                                            setConversationChatData(conversationChatList, isPagination);
                                            toggleProgressBarVisibility(false);
                                            getSrLayout().setRefreshing(false);
                                            setPagingApiInProgress(false);
                                        }
                                    } else {  // No update required
                                        Paper.book(CommonData.name).delete("latest_version");
                                        Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                        getConversationApiHit = true;
                                        conversationChatList.clear();
                                        conversationChatList.addAll(getConversationResponse.getData().getConversation());
                                        setConversationChatData(conversationChatList, isPagination);
                                        toggleProgressBarVisibility(false);
                                        getSrLayout().setRefreshing(false);
                                        setPagingApiInProgress(false);
                                    }


                                } else {

                                    getConversationApiHit = true;
                                    conversationChatList.clear();
                                    conversationChatList.addAll(getConversationResponse.getData().getConversation());
                                    setConversationChatData(conversationChatList, isPagination);
                                    toggleProgressBarVisibility(false);
                                    getSrLayout().setRefreshing(false);
                                    setPagingApiInProgress(false);
                                }

                            }
                        }
                        LoadingBox.hide();
                    } catch (Exception e) {
                        Logger.INSTANCE.apiFailed("/api/conversation/v2/getConversations", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    Logger.INSTANCE.apiFailed("/api/conversation/v2/getConversations", error.getMessage());
                    Log.e("error", "error" + error.getMessage());
                    LoadingBox.hide();
                    try {
                        Toast.makeText(getLifecycleActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        // A session-expired status logs out, clears the app data and removes the
                        // stored latest_version.
                        if (error.getStatusCode() == ApiResponseFlags.SESSION_EXPIRED.getOrdinal()) {
                            MyApplication.getInstance().logout(getLifecycleActivity());
                            MyApplication.getInstance().clearData();
                            Paper.book(CommonData.name).delete("latest_version");
                        }
                        getSrLayout().setRefreshing(false);
                        // A failed next page takes its spinner row away and lets paging start again.
                        toggleProgressBarVisibility(false);
                        setPagingApiInProgress(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            call.enqueue(getConversationResponse);
        }
    }

    /**
     * Plain request with the default of 20 rows.
     */
    public void apiGetConversation(String searchUserId, int[] statusArray, int[] typeArray, int[] labelsArray, int pageOffSet,
                                   boolean isPagination, boolean showProgressBar, boolean isDataEmpty) {
        apiGetConversation(searchUserId, statusArray, typeArray, labelsArray, pageOffSet,
                isPagination, showProgressBar, isDataEmpty, -1);
    }

    /**
     * Unfiltered request used by resume, refresh and paging. isApiInProgress drops calls while one
     * is pending. row_count is offset plus channelCount minus 1, with 20 when channelCount is not
     * positive. Example: offset 1 and 45 give 45; offset 21 and -1 give 40.
     */
    public void apiGetConversation(String searchUserId, int[] statusArray, int[] typeArray, int[] labelsArray, int pageOffSet,
                                   boolean isPagination, boolean showProgressBar, boolean isDataEmpty, int channelCount) {
        if (isApiInProgress) {
            return;
        }
        if (!isNetworkAvailable()) {
            rlUpdatingConvo.setVisibility(View.GONE);
            Toast.makeText(getLifecycleActivity(), getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        } else {
            Log.v("statusArray......------", Arrays.toString(statusArray).equals("[]") ? Arrays.toString(new int[]{1}) : Arrays.toString(statusArray));
            Log.v("typeArray......------", Arrays.toString(typeArray));
            isApiInProgress = true;
            if (pageOffSet <= 0) {
                pageOffSet = 1;
            }
            if (channelCount <= 0) {
                channelCount = 20;
            }
            int rowCount = pageOffSet + channelCount - 1;
            HashMap<String, Object> params = new HashMap<>();
            params.put("access_token", String.valueOf(MyApplication.getInstance().getUserData().getAccessToken()));
            params.put("channel_status", Arrays.toString(statusArray).equals("[]") ? Arrays.toString(new int[]{1}) : Arrays.toString(statusArray));

            params.put("device_type", "1");
            params.put("app_version", String.valueOf(269));
            params.put("page_offset", pageOffSet);
            params.put("row_count", rowCount);
            if (labelsArray.length > 0) {
                params.put("label_list", Arrays.toString(labelsArray));
            }
            if (labelsArray.length > 0) {
                params.put("label_list", Arrays.toString(labelsArray));
            }

            // Same type flags as the filtered request, except that type 11 also asks for O2O
            // chats.
            if (typeArray != null && typeArray.length > 0) {
                boolean hasMyChat = true;
                for (int i = 0; i < typeArray.length; i++) {
                    switch (typeArray[i]) {
                        case 1:
                            params.put("fetch_my_chats_only", true);
                            hasMyChat = false;

                            break;
                        case 2:
                            params.put("show_unassigned_chats", true);
                            hasMyChat = false;
                            break;
                        case 3:
                            params.put("fetch_my_tagged_chats", true);
                            hasMyChat = false;
                            break;
                        case 10:
                            params.put("fetch_all_chats", true);
                            hasMyChat = false;
                            break;
                        case 11:
                            params.put("fetch_p2p_chats", true);
                            params.put("fetch_o2o_chats", true);
                            hasMyChat = false;
                            break;
                        case 12:
                            params.put("fetch_o2o_chats", true);
                            hasMyChat = false;
                            break;
                    }
                }
                if (hasMyChat) {
                    params.put("fetch_my_chats", true);
                }

            }
            if (isAllChats()) {
                params.put("fetch_all_chats", true);
            }

            try {
                // A channel id waiting in HomeActivity is added to the request, and parseData then
                // opens that channel; a host that is not HomeActivity is caught here.
                if (!TextUtils.isEmpty(((HomeActivity) getLifecycleActivity()).getChannelId())) {
                    params.put("append_channel_id", ((HomeActivity) getLifecycleActivity()).getChannelId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CommonParamsObj commonParamsObj = new CommonParamsObj.Builder().addAll(params).build();
            Logger.INSTANCE.apiRequest("/api/conversation/v2/getConversations", commonParamsObj.getMap());
            Call<GetConversationResponse> call = RestClient.getApiInterface().getConversation(commonParamsObj.getMap());
            ResponseResolver<GetConversationResponse> getConversationResponse = new ResponseResolver<GetConversationResponse>(getLifecycleActivity(), showProgressBar, false) {
                @Override
                public void success(GetConversationResponse getConversationResponse) {
                    try {
                        Logger.INSTANCE.apiResponse("/api/conversation/v2/getConversations", "");
                        Log.e("Size of Array", "" + getConversationResponse.getData().getConversation().size());
                        parseData(getConversationResponse, isPagination);
                    } catch (Exception e) {
                        Logger.INSTANCE.apiFailed("/api/conversation/v2/getConversations", e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void failure(APIError error) {
                    Logger.INSTANCE.apiFailed("/api/conversation/v2/getConversations", error.getMessage());
                    Log.e("error", "error" + error.getMessage());
                    try {
                        LoadingBox.hide();


                        // Cleared first, so a later resume or refresh is not held back by this
                        // failed call.
                        isApiInProgress = false;

                        rlUpdatingConvo.setVisibility(View.GONE);
                        try {
                            Toast.makeText(getLifecycleActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            if (error.getStatusCode() == ApiResponseFlags.SESSION_EXPIRED.getOrdinal()) {
                                MyApplication.getInstance().logout(getLifecycleActivity());
                                MyApplication.getInstance().clearData();
                                Paper.book(CommonData.name).delete("latest_version");
                            }
                            getSrLayout().setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed next page takes its spinner row away and lets paging start again.
                        toggleProgressBarVisibility(false);
                        setPagingApiInProgress(false);

                        // Swipe refresh is enabled again here, as parseData does on success.
                        getSrLayout().setEnabled(true);
                    } catch (Exception e) {
                        Logger.INSTANCE.apiFailed("/api/conversation/v2/getConversations", e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }
            };
            call.enqueue(getConversationResponse);
        }
    }

    /**
     * True only on the all-chats tab, which adds fetch_all_chats to every conversation request and
     * keeps rows that are assigned to someone else.
     */
    public boolean isAllChats() {
        try {
            if (chatType == MessageType.ALL_CHAT.getOrdinal()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    public boolean isP2pChats() {
        try {
            if (chatType == MessageType.P2P_CHAT.getOrdinal()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    public boolean isO2oChats() {
        try {
            if (chatType == MessageType.O2O_CHAT.getOrdinal()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }


    /**
     * Stores the version, interval, text and link of the optional update in CommonData, starting a
     * new VersionUpdate when none is saved and otherwise keeping its other fields, then posts
     * UpdateEvent(2).
     */
    private void showUpdateWindowTwoBtns(final GetConversationResponse getConversationResponse, boolean isPagination) {
        VersionUpdate info = CommonData.getVersionInfo();
        if (info == null) {
            info = new VersionUpdate(getConversationResponse.getData().getVersion().getLatestVersion(), 0, true, 0, getConversationResponse.getData().getVersion().getAlertInterval(), getConversationResponse.getData().getVersion().getText(), getConversationResponse.getData().getVersion().getDownloadLink());
        } else {
            info.setVersion(getConversationResponse.getData().getVersion().getLatestVersion());
            info.setInterval(getConversationResponse.getData().getVersion().getAlertInterval());
            info.setText(getConversationResponse.getData().getVersion().getText());
            info.setLink(getConversationResponse.getData().getVersion().getDownloadLink());
        }
        CommonData.saveVersionInfo(info);
        BusProvider.getInstance().post(new UpdateEvent(2));
    }

    /**
     * Posts UpdateEvent(1) in the isForce 1 case; the response itself is not read.
     */
    private void SingleBtnUpdateWindow(final GetConversationResponse getConversationResponse) {
        try {
            BusProvider.getInstance().post(new UpdateEvent(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single spinner row reused by toggleProgressBarVisibility; created on first use.
     */
    private ConversationChatAdapter.ProgressBarItem progressBarItem;

    /**
     * Turns the first two status entries into sorted MessageMode ordinals: index 0 adds OPEN_CHAT
     * and index 1 CLOSED_CHAT. The result also replaces statusIntArray, so later unfiltered
     * fetches send the same statuses. The status list must hold at least two entries.
     */
    public int[] getStatusFilter() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (filterModel.getStatusArrayList().get(0).getChecked()) {
            arrayList.add(MessageMode.OPEN_CHAT.getOrdinal());
        }
        if (filterModel.getStatusArrayList().get(1).getChecked()) {
            arrayList.add(MessageMode.CLOSED_CHAT.getOrdinal());
        }

        Collections.sort(arrayList);
        statusIntArray = new int[arrayList.size()];
        for (int i = 0; i < statusIntArray.length; i++) {
            statusIntArray[i] = arrayList.get(i);
        }
        return statusIntArray;
    }

    /**
     * Builds the type array and stores it in typeIntArray. With a filter being applied, the
     * checked type ids are used, or ALL on the all-chats tab and DEFAULT elsewhere when none is
     * checked. Otherwise the all-chats tab always sends ALL, and other tabs use the checked ids or
     * DEFAULT. Ids 1, 2 and 3 from setFilterAdapter become the my-chats-only, unassigned and
     * tagged flags.
     */
    public int[] getTypeFilter() {
        ArrayList<Integer> arrayList = new ArrayList<>();

        if (isFromFilter) {
            for (int i = 0; i < filterModel.getTypeArrayList().size(); i++) {
                if (filterModel.getTypeArrayList().get(i).getChecked()) {
                    arrayList.add(filterModel.getTypeArrayList().get(i).getId());
                }
            }
            if (arrayList.size() == 0) {

                if (chatType == MessageType.ALL_CHAT.getOrdinal()) {
                    arrayList.add(ConversationMode.ALL.getOrdinal());
                } else {
                    arrayList.add(ConversationMode.DEFAULT.getOrdinal());
                }
            }
        } else {
            if (chatType == MessageType.ALL_CHAT.getOrdinal()) {
                arrayList.add(ConversationMode.ALL.getOrdinal());
            } else {
                for (int i = 0; i < filterModel.getTypeArrayList().size(); i++) {
                    if (filterModel.getTypeArrayList().get(i).getChecked()) {
                        arrayList.add(filterModel.getTypeArrayList().get(i).getId());
                    }
                }

                if (arrayList.size() == 0) {
                    arrayList.add(ConversationMode.DEFAULT.getOrdinal());
                }
            }
        }


        Collections.sort(arrayList);
        typeIntArray = new int[arrayList.size()];
        for (int i = 0; i < typeIntArray.length; i++) {
            typeIntArray[i] = arrayList.get(i);
        }
        return typeIntArray;
    }

    /**
     * Checked label ids, sorted and stored in labelsIntArray; with none checked the array is empty
     * and no label_list goes out.
     */
    public int[] getLabelsFilter() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < filterModel.getLabelsList().size(); i++) {
            if (filterModel.getLabelsList().get(i).getChecked()) {
                arrayList.add(filterModel.getLabelsList().get(i).getId());
            }
        }
        Collections.sort(arrayList);
        labelsIntArray = new int[arrayList.size()];
        for (int i = 0; i < labelsIntArray.length; i++) {
            labelsIntArray[i] = arrayList.get(i);
        }
        return labelsIntArray;
    }

    /**
     * Checked channel ids, sorted; an empty result leaves default_channels out of the filtered
     * request.
     */
    public int[] getChannelFilter() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < filterModel.getChannelList().size(); i++) {
            if (filterModel.getChannelList().get(i).getChecked()) {
                arrayList.add(filterModel.getChannelList().get(i).getId());
            }
        }
        Collections.sort(arrayList);
        channelsIntArray = new int[arrayList.size()];
        for (int i = 0; i < channelsIntArray.length; i++) {
            channelsIntArray[i] = arrayList.get(i);
        }
        return channelsIntArray;
    }

    public int[] getStatusIntArray() {
        return statusIntArray;
    }

    public int[] getTypeIntArray() {
        return typeIntArray;
    }

    /**
     * Arrays sent by the unfiltered requests, starting as open chats of the default type with no
     * labels; only onCreateView and the filter getters write them, and their values stay until the
     * next write.
     */
    private int[] statusIntArray = new int[]{MessageMode.OPEN_CHAT.getOrdinal()};
    private int[] typeIntArray = new int[]{ConversationMode.DEFAULT.getOrdinal()};
    private int[] labelsIntArray = new int[]{};
    private int[] channelsIntArray = new int[]{};

    public int[] getLabelsIntArray() {
        return labelsIntArray;
    }

    public ArrayList<Tag> labels = new ArrayList<>();

    /**
     * Resets the filter to its defaults and shares it. Status offers Open, checked, and Closed;
     * type offers My Chats, Unassigned and Tagged with ids 1 to 3, none checked; labels and
     * channels come from the user data, none checked; the people fields are empty and the custom
     * label is -1, which the request builders treat as no label. After 100 ms the model is posted
     * as a FragmentEvent with 7 on support tabs, 3 on all-chats and 2 otherwise.
     */
    public void setFilterAdapter() {
        isFromFilter = false;
        labels = new ArrayList<>();
        labels = MyApplication.getInstance().getUserData().getTags();
        filterModel = new FilterModel();
        filterModel.setAgentList(new ArrayList<>());
        for (int i = 0; i < 2; i++) {
            Filter filter = new Filter();
            if (i == 0) {
                filter.setId(1);
                filter.setName("Open Chats");
                filter.setChecked(true);
            } else {
                filter.setId(2);
                filter.setName("Closed Chats");
                filter.setChecked(false);
            }
            filterModel.getStatusArrayList().add(filter);
        }

        for (int i = 0; i < 3; i++) {
            Filter filter = new Filter();
            if (i == 0) {
                filter.setId(1);
                filter.setName("My Chats");
                filter.setChecked(false);
            } else if (i == 1) {
                filter.setId(2);
                filter.setName("Unassigned");
                filter.setChecked(false);
            } else {
                filter.setId(3);
                filter.setName("Tagged");
                filter.setChecked(false);
            }
            filterModel.getTypeArrayList().add(filter);
        }

        for (int i = 0; i < labels.size(); i++) {
            Filter filter = new Filter();
            filter.setId(labels.get(i).getTagId());
            filter.setName(labels.get(i).getTagName());
            filter.setChecked(false);
            filterModel.getLabelsList().add(filter);
        }


        ArrayList<ChannelFilter> channels = new ArrayList<>();

        channels.addAll(MyApplication.getInstance().getUserData().getChannelFilter());


        for (int i = 0; i < channels.size(); i++) {
            Filter filter = new Filter();
            filter.setId(channels.get(i).getId());
            filter.setName(channels.get(i).getName());
            filter.setChecked(false);
            filterModel.getChannelList().add(filter);
        }


        filterModel.setSelectedPeople("");
        filterModel.setSelectedPeopleUserId("");
        filterModel.setSearchCustomName("");
        filterModel.setSearchCustomLabel(-1);


        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int eventType = (isAllChats() ? 3 : 2);
                    if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                        eventType = 7;
                    }
                    BusProvider.getInstance().post(new FragmentEvent(1, eventType, filterModel));
                }
            }, 100);


        } catch (Exception e) {

        }

    }


    /**
     * True while a filter choice is being applied; preLoader then skips its refresh, and paging
     * and refresh use the filtered request.
     */
    private boolean isFromFilter = false;

    /**
     * Current filter; built by setFilterAdapter and replaced by each FilterEvent for this tab.
     */
    private FilterModel filterModel;

    public FilterModel getFilterModel() {
        return filterModel;
    }

    /**
     * Acts only on events whose filterType equals this tab's chatType, decoding the FilterModel
     * from the filterData JSON extra. View type 0 applies the filter without a person and clears
     * isFromFilter a second later, so later pages and refreshes fall back to the unfiltered
     * request with the stored arrays. Type 1 fetches with the selected person fields, type 2 opens
     * the chosen conversation after 50 ms, and other types apply the filter and stay in filter
     * mode. Each case sets loadmore and posts a FragmentEvent with 6 on support tabs, 5 on
     * all-chats and 4 otherwise.
     */
    @Subscribe
    public void onFilterEvent(FilterEvent filterEvent) {

        if (chatType == filterEvent.filterType) {
            isFromFilter = true;
            Gson gson = new Gson();
            filterModel = gson.fromJson(filterEvent.data.getStringExtra("filterData"), FilterModel.class);
            int viewType = filterModel.getViewType();
            switch (viewType) {
                case 0:
                    loadmore = true;
                    selectedPeople = null;
                    selectedPeopleUserId = null;
                    applyFilter(filterModel);

                    int eventType = (!isAllChats() ? 4 : 5);
                    if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                        eventType = 6;
                    }
                    BusProvider.getInstance().post(new FragmentEvent(1, eventType, false));
                    try {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFromFilter = false;
                            }
                        }, 1000);
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    loadmore = true;
                    selectPeopleItem();
                    int eventType1 = (!isAllChats() ? 4 : 5);
                    if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                        eventType1 = 6;
                    }
                    BusProvider.getInstance().post(new FragmentEvent(1, eventType1, true));

                    break;
                case 2:
                    loadmore = true;
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getLifecycleActivity(), FuguChatActivity.class);
                            intent.putExtra("conversation", new Gson().toJson(filterModel.getConversation(), Conversation.class));
                            startActivityForResult(intent, 100);
                            MyApplication.getInstance().trackEvent("Home screen", "Chat clicked", "conversation_clicked");
                            isFromFilter = false;

                            int eventType = (!isAllChats() ? 4 : 5);
                            if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                                eventType = 6;
                            }
                            BusProvider.getInstance().post(new FragmentEvent(1, eventType, false));
                        }
                    }, 50);

                    break;
                default:
                    loadmore = true;
                    applyFilter(filterModel);
                    int eventType2 = (!isAllChats() ? 4 : 5);
                    if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                        eventType2 = 6;
                    }
                    BusProvider.getInstance().post(new FragmentEvent(1, eventType2, true));
                    break;
            }
        }
    }


    /**
     * Fetches page one for the filter's selected person and custom label. selectedPeople is set
     * only after the request, and any non-null value, even an empty one, sends later pages and
     * refreshes down the filtered path.
     */
    private void selectPeopleItem() {
        selectedPeopleUserId = null;
        selectedPeopleUserId = filterModel.getSelectedPeopleUserId();
        String searchCustomLabelId = null;
        if (filterModel.getSearchCustomLabel() > 0) {
            searchCustomLabelId = Integer.toString(filterModel.getSearchCustomLabel());
        }
        apiGetConversation(selectedPeopleUserId, String.valueOf(MyApplication.getInstance().getUserData().getUserId()), getStatusFilter(), getTypeFilter(), getLabelsFilter(), 0, false, true, true, getChannelFilter(), searchCustomLabelId, filterModel);
        selectedPeople = null;
        selectedPeople = filterModel.getSelectedPeople();
    }



    /**
     * Fetches page one with the filter; a selected person id left from an earlier search is used
     * as the search user. Support tabs call the support endpoint with the filter's types and
     * statuses, because isFromFilter is true at this point.
     */
    private void applyFilter(final FilterModel filterModel) {

        String customLabelId = null;
        if (filterModel.getSearchCustomLabel() > 0) {
            customLabelId = Integer.toString(filterModel.getSearchCustomLabel());
        }
        String userId = String.valueOf(MyApplication.getInstance().getUserData().getUserId());
        if (!TextUtils.isEmpty(selectedPeopleUserId)) {
            userId = selectedPeopleUserId;
        }

        if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
            getAgentSupportChannels(1, false, true, isFromFilter, getTypeFilter(), getStatusFilter());
        } else {
            apiGetConversation(userId, String.valueOf(MyApplication.getInstance().getUserData().getUserId()), getStatusFilter(), getTypeFilter(), getLabelsFilter(), 0, false, true, true, getChannelFilter(), customLabelId, filterModel);

        }

    }

    /**
     * Support-channel request with the same 20-row paging as the filtered request. Type and status
     * filters go out only when isDataEmpty is true, so typeArray must then be non-null: type 1
     * sends fetch_my_chats_only, 2 fetch_unassigned_chats and 3 fetch_my_support_chats, and
     * statuses travel as a JSON array. app_version goes as a number here, not a string.
     */
    private void getAgentSupportChannels(int pageOffSet, boolean isPagination, boolean showProgressBar, boolean isDataEmpty, int[] typeArray, int[] statusArray) {
        if (pageOffSet <= 0) {
            pageOffSet = 1;
        }
        pageEnd = pageOffSet + 20 - 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", String.valueOf(MyApplication.getInstance().getUserData().getAccessToken()));
        params.put("device_type", "1");
        params.put("app_version", 269);
        params.put("page_offset", pageOffSet);
        params.put("row_count", pageEnd);
        if (isDataEmpty) {
            for (int i = 0; i < typeArray.length; i++) {
                switch (typeArray[i]) {
                    case 1:
                        params.put("fetch_my_chats_only", true);
                        break;
                    case 2:
                        params.put("fetch_unassigned_chats", true);
                        break;
                    case 3:
                        params.put("fetch_my_support_chats", true);
                        break;
                }
            }
            if (statusArray != null && statusArray.length > 0) {
                JSONArray channelStatusArray = new JSONArray();

                for (int i = 0; i < statusArray.length; i++) {
                    channelStatusArray.put(statusArray[i]);
                }
                params.put("channel_status", channelStatusArray);
            }
        }
        CommonParamsObj commonParamsObj = new CommonParamsObj.Builder().addAll(params).build();
        Call<GetConversationResponse> call = RestClient.getApiInterface().getAgentSupportChannels(commonParamsObj.getMap());
        ResponseResolver<GetConversationResponse> getConversationResponse = new ResponseResolver<GetConversationResponse>(getLifecycleActivity(), showProgressBar, true) {
            @Override
            public void success(GetConversationResponse getConversationResponse) {
                // The loading box is shown around parseData, which hides it at its end.
                LoadingBox.showOn(getLifecycleActivity());
                rlUpdatingConvo.setVisibility(View.GONE);
                parseData(getConversationResponse, isPagination);
            }

            @Override
            public void failure(APIError error) {
                rlUpdatingConvo.setVisibility(View.GONE);
                // The refresh spinner stops, and a failed next page lets paging start again.
                getSrLayout().setRefreshing(false);
                toggleProgressBarVisibility(false);
                setPagingApiInProgress(false);
            }
        };
        call.enqueue(getConversationResponse);
    }


    /**
     * Shared success handler of the unfiltered and support requests. It applies the same
     * row-count, ride-time and version steps as the filtered handler and opens a pending channel
     * through HomeActivity; then, whatever the status code, it sets hasPagination, enables swipe
     * refresh, hides the updating bar, clears isApiInProgress and hides the loading box. An
     * exception anywhere, such as a host that is not HomeActivity, skips those last steps and is
     * only logged.
     */
    private void parseData(GetConversationResponse getConversationResponse, Boolean isPagination) {
        try {
            Log.e("Size of Array", "" + getConversationResponse.getData().getConversation().size());
            if (getConversationResponse != null) {
                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == getConversationResponse.getStatusCode()) {
                    try {
                        if (getConversationResponse.getData().getConversation().size() < 20) {
                            loadmore = false;
                        }
                    } catch (Exception e) {

                    }
                    try {
                        for (Conversation conversation : getConversationResponse.getData().getConversation()) {
                            if (conversation.getInRideTime() > 1) {
                                conversation.setUserOnline(true);
                                conversation.setEndTime(DateUtils.getInstance().getRemainingTime(conversation.getInRideTime()));
                            }

                        }
                    } catch (Exception e) {

                    }

                    // A channel id set on HomeActivity makes it open that conversation from this
                    // response.
                    if (!TextUtils.isEmpty(((HomeActivity) getLifecycleActivity()).getChannelId())) {
                        ((HomeActivity) getLifecycleActivity()).openChannelConversation(getConversationResponse);
                    }
                    if (getConversationResponse.getData().getVersion() != null && getConversationResponse.getData().getVersion().getIsForce() != null) {

                        if (getConversationResponse.getData().getVersion().getLatestVersion() > 269) {
                            if (getConversationResponse.getData().getVersion().getIsForce().equals(1)) { // force update
                                SingleBtnUpdateWindow(getConversationResponse);
                                Paper.book(CommonData.name).delete("latest_version");
                                Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                getSrLayout().setRefreshing(false);
                            } else if (getConversationResponse.getData().getVersion().getIsForce().equals(0)) {
                                Log.v("Latest Version--->>>>>>", String.valueOf(MyApplication.getInstance().getLatestVersion()));
                                Paper.book(CommonData.name).delete("latest_version");
                                Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                getConversationApiHit = true;
                                conversationChatList.clear();
                                conversationChatList.addAll(getConversationResponse.getData().getConversation());
                                setConversationChatData(conversationChatList, isPagination);
                                toggleProgressBarVisibility(false);
                                getSrLayout().setRefreshing(false);
                                setPagingApiInProgress(false);

                                Paper.book(CommonData.name).delete("latest_version");
                                Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                showUpdateWindowTwoBtns(getConversationResponse, isPagination);
                            } else { // no update required
                                Paper.book(CommonData.name).delete("latest_version");
                                Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                                getConversationApiHit = true;
                                conversationChatList.clear();
                                conversationChatList.addAll(getConversationResponse.getData().getConversation());
                                setConversationChatData(conversationChatList, isPagination);
                                toggleProgressBarVisibility(false);
                                getSrLayout().setRefreshing(false);
                                setPagingApiInProgress(false);
                            }
                        } else {  // No update required
                            Paper.book(CommonData.name).delete("latest_version");
                            Paper.book(CommonData.name).write("latest_version", getConversationResponse.getData().getVersion().getLatestVersion());
                            getConversationApiHit = true;
                            conversationChatList.clear();
                            conversationChatList.addAll(getConversationResponse.getData().getConversation());
                            setConversationChatData(conversationChatList, isPagination);
                            toggleProgressBarVisibility(false);
                            getSrLayout().setRefreshing(false);
                            setPagingApiInProgress(false);
                        }


                    } else {
                        getConversationApiHit = true;
                        conversationChatList.clear();
                        conversationChatList.addAll(getConversationResponse.getData().getConversation());
                        setConversationChatData(conversationChatList, isPagination);
                        toggleProgressBarVisibility(false);
                        getSrLayout().setRefreshing(false);
                        setPagingApiInProgress(false);
                    }

                }
                hasPagination = true;
                // An empty page stops paging until a response with rows sets hasPagination back to
                // true.
                if (getConversationResponse.getData().getConversation().size() == 0) {
                    hasPagination = false;
                }
            }

            getSrLayout().setEnabled(true);
            rlUpdatingConvo.setVisibility(View.GONE);

            // Clearing the guard here lets the next unfiltered request through.
            isApiInProgress = false;

            LoadingBox.hide();
        } catch (Exception e) {
            Logger.INSTANCE.apiFailed("/api/conversation/v2/getConversations", e.getLocalizedMessage());

            e.printStackTrace();
        }
    }


}
