/*
 * Builds the pages of a view pager for one conversation, passing each page fragment its data
 * through an argument Bundle. The constructor fixes the page count, conversation, tags, deal id
 * and two flags, and getItem reads them each time the pager asks for a page. The conversation is
 * serialised to JSON with Gson so it fits in a Bundle string. Position 0 yields a
 * ChatOptionFragment with both flags, position 1 a HistoryFragment carrying only the conversation,
 * and any other position a ChatOptionFragment without the bot and merchant flags.
 */
package com.mellabex.adapters;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mellabex.fragments.ChatOptionFragment;
import com.mellabex.fragments.HistoryFragment;
import com.mellabex.model.Conversation;
import com.mellabex.model.TagData;
import com.google.gson.Gson;

import java.util.ArrayList;

public class InfoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count reported by getCount; the value 2 also makes the fallback page request a history
     * button.
     */
    private int pageCount;
    private Conversation conversation;
    private ArrayList<TagData> tags;
    private String dealId;
    /**
     * Boxed flags that putBoolean unboxes at position 0, so a null passed to the constructor
     * throws there.
     */
    private  Boolean hasBotRunning = false,isMerchantChat =false;

    public  InfoPagerAdapter(FragmentManager fm,Conversation conversation,int pagerCount,ArrayList<TagData> tags,String dealId,Boolean hasBotRunning,Boolean isMerchantChat){
        super(fm);
        this.pageCount = pagerCount;
        this.conversation = conversation;
        this.tags= tags;
        this.dealId = dealId;
        this.hasBotRunning = hasBotRunning;
        this.isMerchantChat = isMerchantChat;
    }

    @Override
    public Fragment getItem(int position) {


        switch (position) {
            case 0:
                ChatOptionFragment chatOptionFragment = new ChatOptionFragment();
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // The fragment receives the conversation only as a JSON string under
                // "conversation" and has to parse it back into a Conversation.
                String conversationString = gson.toJson(conversation,Conversation.class);
                bundle.putString("conversation", conversationString);
                bundle.putBoolean("btnHistory", false);
                bundle.putBoolean("hasBotRunning", hasBotRunning);
                bundle.putBoolean("isMerchantChat", isMerchantChat);
                // The deal id key is written only for a non-null, non-empty id, so the fragment
                // sees it missing rather than blank.
                if (!TextUtils.isEmpty(dealId)) {
                    bundle.putString("deal_id", dealId);
                }
                // Requires a non-null conversation. "iso2o" is written only when the chat type is
                // true, so its stored value is always true and a false chat type leaves the key
                // absent.
                if(conversation.getChatType()){
                    bundle.putBoolean("iso2o",conversation.getChatType());
                }
                // Null tags leave "tag_data" unset; otherwise the list is passed as parcelables.
                if (tags!= null) {
                    bundle.putParcelableArrayList("tag_data",tags);
                }
                chatOptionFragment.setArguments(bundle);
                return chatOptionFragment;
            case 1:
                HistoryFragment historyWithDetailsTab = new HistoryFragment();
                Bundle historyBundle = new Bundle();
                historyBundle.putString("conversation", new Gson().toJson(conversation,Conversation.class));
                historyWithDetailsTab.setArguments(historyBundle);
                return historyWithDetailsTab;

        }

        // Fallback for positions other than 0 and 1; unlike position 0 it sets no "hasBotRunning",
        // "isMerchantChat" or "iso2o".
        ChatOptionFragment basicInfoFragment = new ChatOptionFragment();
        Bundle infoBundle = new Bundle();
        infoBundle.putString("conversation", new Gson().toJson(conversation,Conversation.class));
        if (!TextUtils.isEmpty(dealId)) {
            infoBundle.putString("deal_id", dealId);
        }
        // "btnHistory" is set only when the pager has exactly two pages; otherwise the key is
        // absent.
        if (pageCount == 2) {
            infoBundle.putBoolean("btnHistory", true);
        }
        if (tags!= null) {
            infoBundle.putParcelableArrayList("tag_data",tags);
        }
        basicInfoFragment.setArguments(infoBundle);
        return basicInfoFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
