/*
 * Shows conversations in a RecyclerView with pull-to-refresh and lets the host feed and change
 * that list. conversationsList holds Conversation rows plus, while loading, one ProgressBarItem.
 * Callers fill it through setConversationChatData and toggle the loading row with
 * toggleProgressBarVisibility. Tapping a row opens FuguChatActivity for a result, passing the
 * conversation as JSON. On return, onActivityResult finds the row by channel id and updates its
 * status and overlay. removeConversation drops a row after a delay on the UI thread, and
 * setLlNoConversation shows the empty view whenever the list is empty.
 */
package com.mellabex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.FuguChatActivity;
import com.mellabex.adapters.ConversationChatAdapter;
import com.mellabex.datastructure.MessageMode;
import com.mellabex.datastructure.MessageType;
import com.mellabex.datastructure.Overlay;
import com.mellabex.model.Conversation;
import com.mellabex.utils.Log;
import com.mellabex.utils.Utils;
import com.mellabex.utils.recylerviewAnimation.FadeInLeftAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Activity activity;
    private RecyclerView rvAll;
    private SwipeRefreshLayout srLayout;
    private LinearLayout llNoConversation;
    private View root;
    /**
     * Given to the adapter and exposed by getConversationList. It is typed Object because it can
     * hold the ProgressBarItem next to Conversation rows.
     */
    private ArrayList<Object> conversationsList = new ArrayList<>();
    private ConversationChatAdapter conversationChatAdapter;
    /**
     * One loading-row instance, created lazily, so contains and indexOf can find and remove that
     * same object.
     */
    private ConversationChatAdapter.ProgressBarItem progressBarItem;


    LinearLayoutManager layoutManager;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Bound to the Looper of the thread that creates the fragment; delayed removals and overlay
     * resets are posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds before a row is removed or its overlay is reset.
     */
    private final int OVERLAY_TIME = 1000;
    /**
     * Used when there are no arguments. With arguments but no chat_type key, onCreate sets it to
     * 0.
     */
    private int chatType = MessageType.MY_CHAT.getOrdinal();
    /**
     * Index of the row that removeConversation will remove; -1 means no match was found.
     */
    int position=-1;

    public ConversationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null)
            chatType = this.getArguments().getInt("chat_type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.conversation_fragment, container, false);
        return root;
    }


    /**
     * Null until onViewCreated has found the view.
     */
    public RecyclerView getRvAll() {
        return rvAll;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host so that adapter creation and the runOnUiThread calls have an Activity.
        if (context instanceof Activity) {

            activity = (Activity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srLayout = view.findViewById(R.id.srLayout);
        srLayout.setOnRefreshListener(this);
        srLayout.setColorSchemeResources(R.color.white);
        srLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        srLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Looked up from root, which is the view returned by onCreateView and passed in here.
        llNoConversation=root.findViewById(R.id.llNoConversation);
        rvAll = view.findViewById(R.id.rvAll);
        // activity was set in onAttach, which runs before onViewCreated.
        layoutManager = new LinearLayoutManager(activity);
        rvAll.setLayoutManager(layoutManager);
        rvAll.setItemAnimator(new FadeInLeftAnimator());
        // Rows fade in from the left over 500 ms when added and fade out when removed.
        rvAll.getItemAnimator().setAddDuration(500);
        rvAll.getItemAnimator().setRemoveDuration(500);
        rvAll.setHasFixedSize(false);
        conversationChatAdapter = new ConversationChatAdapter(conversationsList, activity, new ConversationChatAdapter.Callback() {
            @Override
            public void onClick(int position, Conversation conversation) {
                // Ignores rapid repeat taps; the chat opens only when the utility allows the
                // click.
                if (!Utils.preventMultipleClicks())
                    return;
                Intent intent = new Intent(activity, FuguChatActivity.class);
                // The P2P flag depends only on the chat type taken from the fragment arguments.
                if (chatType == MessageType.P2P_CHAT.getOrdinal()) {
                    intent.putExtra("is_p2p_chat", true);
                } else {
                    intent.putExtra("is_p2p_chat", false);
                }
                intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
                // Request code 100 is the one onActivityResult checks when the chat screen
                // returns.
                startActivityForResult(intent, 100);
                MyApplication.getInstance().trackEvent("Home screen", "Chat clicked", "conversation_clicked");
            }
        }, rvAll);
        rvAll.setAdapter(conversationChatAdapter);

        // Only logs scroll state changes; onScrolled does nothing.
        rvAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.v("scroll state ", "changed");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });


    }
    public LinearLayoutManager getLayoutManager()
    {
        return layoutManager;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("onActivityResult", "enter");
        // The result code carries a mode ordinal. Each branch reads channel_id as a string from
        // the extras and parses it to an int.
        if (requestCode == 100) {
            if (resultCode == MessageMode.OPEN_CHAT.getOrdinal()) {
                String bundle = data.getExtras().getString("channel_id");
                setOverlayTransition(Integer.parseInt(bundle), MessageMode.OPEN_CHAT.getOrdinal(), resultCode);
            } else if (resultCode == MessageMode.CLOSED_CHAT.getOrdinal()) {
                String bundle = data.getExtras().getString("channel_id");
                setOverlayTransition(Integer.parseInt(bundle), MessageMode.CLOSED_CHAT.getOrdinal(), resultCode);
            } else if (resultCode == Overlay.ASSIGNMENT.getOrdinal()) {
                String bundle = data.getExtras().getString("channel_id");
                setOverlayTransition(Integer.parseInt(bundle), MessageMode.OPEN_CHAT.getOrdinal(), resultCode);
            }
        }
    }

    /**
     * Finds the first Conversation with this channel id, skipping non-Conversation rows such as
     * the loading item. It sets the row's overlay to the result code and, unless this is an
     * assignment, also its status. The adapter is refreshed only if a row matched.
     */
    private void setOverlayTransition(int channelId, int status, int resultCode) {
        boolean update = false;
        for (int i = 0; i < conversationsList.size(); i++) {
            if (conversationsList.get(i) instanceof Conversation) {
                Conversation conversationObject = (Conversation) conversationsList.get(i);

                if (conversationObject.getChannelId().equals(channelId)) {
                    if (resultCode != Overlay.ASSIGNMENT.getOrdinal())
                        conversationObject.setStatus(status);
                    conversationObject.setOverlay(resultCode);
                    update = true;
                    break;
                }
            }
        }
        if (update)
            conversationChatAdapter.notifyDataSetChanged();
    }

    /**
     * Waits OVERLAY_TIME (1000 ms) and then, on the UI thread, removes the row with this channel
     * id. It reports only that single removal to the adapter and then updates the empty view.
     */
    public void removeConversation(final int channelId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Falls back to getActivity when onAttach did not store an activity.
                    if(activity==null)
                        activity=getLifecycleActivity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reset here, so a match from an earlier call does not remove the
                            // wrong row.
                            position=-1;
                            if(conversationsList.size()>0) {
                                for (int i = 0; i < conversationsList.size(); i++) {
                                    if (channelId == ((Conversation) conversationsList.get(i)).getChannelId()) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            //Remove the chat from the conversation
                            if(position!=-1) {
                                try {
                                    // position is an int, so this removes by index rather than by
                                    // object.
                                    conversationsList.remove(position);
                                    conversationChatAdapter.notifyItemRemoved(position);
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
        }, OVERLAY_TIME);

    }

    /**
     * One second after the call, resets the conversation's overlay to the default and redraws the
     * whole list; a null conversation is ignored.
     */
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

    public LinearLayout getLlNoConversation()
    {
        return llNoConversation;
    }
    public SwipeRefreshLayout getSrLayout() {
        return srLayout;
    }

    /**
     * true appends the loading row at the end only once and posts the insert notification to
     * rvAll's queue. false removes the row at its current index and notifies that removal.
     */
    public void toggleProgressBarVisibility(boolean flag) {
        if (flag) {
            if (progressBarItem == null)
                progressBarItem = new ConversationChatAdapter.ProgressBarItem();
            if (!conversationsList.contains(progressBarItem)) {
                conversationsList.add(progressBarItem);
                rvAll.post(new Runnable() {
                    public void run() {
                        conversationChatAdapter.notifyItemInserted(conversationsList.size() - 1);
                    }
                });
            }
        } else if (progressBarItem != null && conversationsList.contains(progressBarItem)) {
            int removedIndex = conversationsList.indexOf(progressBarItem);
            conversationsList.remove(progressBarItem);
            conversationChatAdapter.notifyItemRemoved(removedIndex);
        }
    }

    public ConversationChatAdapter getConversationChatAdapter() {
        return conversationChatAdapter;
    }

    public  ArrayList<Object> getConversationList()
    {
        return conversationsList;
    }
    private ArrayList<Object> getAdapterList(List<Conversation> conversationsList) {
        // Reuses the existing list object when there is one, since the adapter was given that
        // list.
        if (this.conversationsList == null) {
            this.conversationsList = new ArrayList<>();
        } else
            this.conversationsList.clear();

        // A null or empty input leaves the list empty.
        if (conversationsList != null && conversationsList.size() > 0) {
            this.conversationsList.addAll(conversationsList);
        }

        return this.conversationsList;
    }

    public void setConversationChatData(ArrayList<Conversation> conversationChatData, boolean isLoadMoreConversationChat) {
        setConversationChatData(conversationChatData,isLoadMoreConversationChat,true);
    }


    /**
     * Replaces the rows unless isLoadMoreConversationChat is true, in which case the new rows are
     * appended; for example, 20 shown plus 10 loaded gives 30. The adapter is notified on the UI
     * thread only once the view and adapter exist, and the empty view is updated in every case.
     */
    public void setConversationChatData(ArrayList<Conversation> conversationChatData, boolean isLoadMoreConversationChat, boolean notifyDataSetChanged) {
        if(!isLoadMoreConversationChat){
            conversationsList.clear();
        }
        conversationsList.addAll(conversationChatData);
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

    public void setConversationChatCount(Conversation conversationChatData) throws Exception {


    }

    public void setLlNoConversation()
    {
        // Does nothing before onViewCreated has found the view. The size check runs later, when
        // the runnable executes on the UI thread.
        if(llNoConversation!=null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(conversationsList.size()==0)
                    {
                        llNoConversation.setVisibility(View.VISIBLE);
                    }
                    else
                        llNoConversation.setVisibility(View.GONE);
                }
            });
        }
    }
    @Override
    public void onRefresh() {
        // With no connection the refresh spinner is stopped at once; with a connection, this
        // method starts nothing itself.
        if (!isNetworkAvailable()) {
           getSrLayout().setRefreshing(false);
        }

    }
     private void fetchNextPage() {
     }

    private androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Counts as connected only when an active network exists and reports itself connected. A
     * missing ConnectivityManager counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getLifecycleActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
