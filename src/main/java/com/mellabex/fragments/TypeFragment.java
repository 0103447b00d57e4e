/*
 * Shows three chat-type checkboxes on the filter screen and keeps them in step with the type list
 * held by the host FilterActivity's filter model. onAttach captures the host and onCreateView
 * inflates the data-bound layout. onActivityCreated then reads the list, relabels the boxes for
 * support chats, restores each box from entries 0 to 2, and installs listeners that write user
 * taps back into those entries. In support-chat mode the listeners allow only one of the three
 * types to be checked.
 */
package com.mellabex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mellabex.R;
import com.mellabex.activities.FilterActivity;
import com.mellabex.databinding.FragmentTypeBinding;
import com.mellabex.model.Filter;

import java.util.ArrayList;

public class TypeFragment extends BaseFragment {

    /**
     * Holds the Filter entries for the three boxes by position: 0 for cbMyChat, 1 for cbUnassigned
     * and 2 for cbTagged. onActivityCreated replaces it with the list from the activity's filter
     * model.
     */
    public ArrayList<Filter> chatType = new ArrayList<>();
    private static final String TAG = "TypeFragment";
    private FragmentTypeBinding fragmentBinding;

    private FilterActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_type, container, false);
        return fragmentBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, only FilterActivity can host the fragment; any other host throws
        // ClassCastException on attach.
        activity = (FilterActivity) getLifecycleActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list must hold at least three entries, since indexes 0 to 2 are read below without a
        // size check.
        chatType = activity.getFilterModel().getTypeArrayList();

        if (activity.isSupportChat){
            fragmentBinding.cbMyChat.setText("My Chats Only");
            fragmentBinding.cbUnassigned.setText("Unassigned");
            fragmentBinding.cbTagged.setText("My Support Chat");
        }

        fragmentBinding.cbMyChat.setChecked(chatType.get(0).getChecked());
        fragmentBinding.cbUnassigned.setChecked(chatType.get(1).getChecked());
        fragmentBinding.cbTagged.setChecked(chatType.get(2).getChecked());
        // The hidden boxes still had their checked state restored above, so their entries keep
        // whatever value the model held.
        if (activity.isAllChat()){
            fragmentBinding.cbMyChat.setVisibility(View.GONE);
            fragmentBinding.cbTagged.setVisibility(View.GONE);
        }

        fragmentBinding.cbMyChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed guard means only a user tap writes to the model. The setChecked
                // calls these listeners make on the other boxes are not presses, so they change
                // the boxes without writing to the model again.
                if (buttonView.isPressed()) {
                    chatType.get(0).setChecked(isChecked);
                    // Checking a box in support-chat mode clears the other two. For example,
                    // tapping this box while Unassigned is checked leaves entries 0, 1 and 2 as
                    // true, false and false. Unchecking a box leaves the others as they are, so
                    // all three can end up unchecked.
                    if(activity.isSupportChat && isChecked) {
                        chatType.get(1).setChecked(!isChecked);
                        chatType.get(2).setChecked(!isChecked);
                        fragmentBinding.cbUnassigned.setChecked(!isChecked);
                        fragmentBinding.cbTagged.setChecked(!isChecked);
                    }
                }
            }
        });

        fragmentBinding.cbUnassigned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    chatType.get(1).setChecked(isChecked);
                    // Same exclusion rule as the first listener, with entry 1 kept as the checked
                    // one.
                    if(activity.isSupportChat && isChecked) {
                        chatType.get(0).setChecked(!isChecked);
                        chatType.get(2).setChecked(!isChecked);
                        fragmentBinding.cbMyChat.setChecked(!isChecked);
                        fragmentBinding.cbTagged.setChecked(!isChecked);
                    }
                }
            }
        });

        fragmentBinding.cbTagged.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    chatType.get(2).setChecked(isChecked);
                    // Same exclusion rule, with entry 2 kept as the checked one.
                    if(activity.isSupportChat && isChecked) {
                        chatType.get(0).setChecked(!isChecked);
                        chatType.get(1).setChecked(!isChecked);
                        fragmentBinding.cbMyChat.setChecked(!isChecked);
                        fragmentBinding.cbUnassigned.setChecked(!isChecked);
                    }
                }
            }
        });

    }
}
