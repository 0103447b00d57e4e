/*
 * Shows the signed-in agent's profile screen: name, photo and an online switch, plus links to
 * password, broadcast, plan, account and edit screens and a logout action. initViews binds the
 * views, hides entries based on agent type and business settings, and fills the status label from
 * the user data held by MyApplication. Toggling the switch sends the new status to the agent edit
 * API, stores it locally only on success, and then posts a bus event. The fragment listens on the
 * Otto bus only between onStart and onStop, refreshing status or profile data when events arrive.
 */
package com.mellabex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.activities.BroadcastListActivity;
import com.mellabex.activities.PlansActivity;
import com.mellabex.activities.ProfileActivityName;
import com.mellabex.database.CommonData;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.dialogs.DialogPop;
import com.mellabex.eventbus.BusProvider;
import com.mellabex.eventbus.FragmentEvent;
import com.mellabex.eventbus.OnResume;
import com.mellabex.eventbus.UpdateEvent;
import com.mellabex.model.EditProfileResponse;
import com.mellabex.model.LoginResponse.LoginResponse;
import com.mellabex.model.OnlineStatus;
import com.mellabex.model.agent_profile_response.AgentProfileDetails;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.MultipartParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.LoadImageFile;
import com.mellabex.utils.Log;
import com.mellabex.utils.SwitchButton;
import com.mellabex.utils.UniqueIMEIID;
import com.mellabex.utils.filelogger.Logger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.otto.Subscribe;


import io.paperdb.Paper;

public class ViewProfileFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvAgentStatus, tvAgentName;
    private SwitchButton switchOnline;
    private ImageView ivUserImage;
    private TextView changePassword, broadcastChat, savedPlan,logout,account;
    /**
     * Cached by setAgentData and passed as the parcelable "agentData" argument when the
     * edit-profile fragment is opened.
     */
    private AgentProfileDetails agentProfileDetails;
    private AppCompatImageView ivEdit;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private LinearLayout llToolbar;
    private AppBarLayout mAppBarLayout;

    public static ViewProfileFragment newInstance() {
        return new ViewProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_profile, container, false);
        initViews(rootView);
        return  rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the soft keyboard for this view's window as soon as the view has been created.
        if( view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }

    @Subscribe
    public void onStatusUpdate(OnlineStatus event) {
        checkOnlineStatus();
    }

    /**
     * Sets the switch and the label from the stored status string. If either step throws, both are
     * repeated through runOnUiThread on the host activity.
     */
    private void checkOnlineStatus() {
        try {
            switchOnline.updateStatus(MyApplication.getInstance().getUserData().getOnlineStatus().equals("AVAILABLE"));
            updateStatus();
        } catch (Exception e) {
            e.printStackTrace();
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchOnline.updateStatus(MyApplication.getInstance().getUserData().getOnlineStatus().equals("AVAILABLE"));
                    updateStatus();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the @Subscribe methods receive
        // events only while the fragment is started.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    private void initViews(View rootView) {
        tvAgentStatus = rootView.findViewById(R.id.tvAgentStatus);
        tvAgentName = rootView.findViewById(R.id.tvAgentName);
        switchOnline = rootView.findViewById(R.id.switchOnlineProfile);
        ivUserImage = rootView.findViewById(R.id.ivUserImage);
        changePassword = rootView.findViewById(R.id.changePassword);
        collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        llToolbar = rootView.findViewById(R.id.llToolbar);
        mAppBarLayout = rootView.findViewById(R.id.appbar);
        // An empty title stops the collapsing toolbar from drawing its own text.
        collapsingToolbarLayout.setTitle("");
        changePassword.setOnClickListener(this);
        broadcastChat = rootView.findViewById(R.id.broadcastChat);
        broadcastChat.setOnClickListener(this);
        savedPlan = rootView.findViewById(R.id.savedPlan);
        savedPlan.setOnClickListener(this);
        ivEdit = rootView.findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);
        logout =  rootView.findViewById(R.id.logout);
        logout.setOnClickListener(this);
        account = rootView.findViewById(R.id.account);
        account.setOnClickListener(this);

        // The saved-plans entry starts hidden and becomes visible only when the business allows
        // asking for payment.
        savedPlan.setVisibility(View.GONE);
        try {
            // With no braces, only the broadcast hide depends on agent type 11; the payment check
            // on the next line runs for every agent type. Any exception, such as missing user data
            // or business property, leaves both entries as they were set so far.
            if (MyApplication.getInstance().getUserData().getAgentType() == 11)
                broadcastChat.setVisibility(View.GONE);
                if(MyApplication.getInstance().getUserData().getBusinessProperty().isAskPaymentAllowed())
                    savedPlan.setVisibility(View.VISIBLE);
        }catch (Exception e){e.printStackTrace();}

        // The compact toolbar starts hidden and is shown only while the app bar is fully
        // collapsed.
        llToolbar.setVisibility(View.GONE);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Cached from getTotalScrollRange on the first offset callback, so later changes in
            // that range are not picked up.
            int scrollRange = -1;
            boolean isShow = false;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Offsets are zero or negative. With a range of 300, an offset of -300 sums to 0
                // and means fully collapsed. Any other offset hides the toolbar again, but only
                // once, because isShow tracks whether it is showing.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    llToolbar.setVisibility(View.VISIBLE);
                } else if(isShow) {
                    isShow = false;
                    llToolbar.setVisibility(View.GONE);
                }

            }
        });
        setAgentData();

        switchOnline.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only user presses act here, so the programmatic revert below and the updateStatus
            // calls from events never send a request.
            if (buttonView.isPressed()) {
                if (isNetworkAvailable()) {
                    setAgentOnlineStatus();
                } else {
                    Toast.makeText(getLifecycleActivity(), getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
                    // When there is no network, this puts the switch back to its state before the
                    // tap.
                    switchOnline.setChecked(!isChecked);
                }
            }
        });

        // Uses the same mapping as updateStatus: AVAILABLE and AWAY get their own labels, and any
        // other value shows as offline.
        switchOnline.updateStatus(MyApplication.getInstance().getUserData().getOnlineStatus().equals("AVAILABLE"));
        if (MyApplication.getInstance().getUserData().getOnlineStatus().equals("AVAILABLE")) {
            tvAgentStatus.setText(R.string.available);
        } else if (MyApplication.getInstance().getUserData().getOnlineStatus().equals("AWAY")) {
            tvAgentStatus.setText(R.string.away);
        } else {
            tvAgentStatus.setText(R.string.offline);
        }
    }

    @Subscribe
    public void onUpdateEvent(UpdateEvent event) {
        // Only this one type and position combination refreshes the switch and the label; all
        // other update events are ignored.
        if(event.type == 4 && event.position == 2){
            switchOnline.updateStatus(MyApplication.getInstance().getUserData().getOnlineStatus().equals("AVAILABLE"));
            updateStatus();
        }
    }

    @Subscribe
    public void onFragmentEvent(FragmentEvent event) {
        // Only fragmentType 2 is handled; dataType 2 reloads the name and photo from the cached
        // profile.
        switch (event.fragmentType) {
            case 2:
                switch (event.dataType) {
                    case 1:
                        boolean isOnline = (boolean) event.object;
                        break;
                    case 2:
                        setAgentData();
                    break;
                }
        }
    }

    private void updateStatus() {
        if (MyApplication.getInstance().getUserData().getOnlineStatus().equals("AVAILABLE")) {
            tvAgentStatus.setText(R.string.available);
        } else if (MyApplication.getInstance().getUserData().getOnlineStatus().equals("AWAY")) {
            tvAgentStatus.setText(R.string.away);
        } else {
            tvAgentStatus.setText(R.string.offline);
        }
    }

    /**
     * Sends the switch's current checked state as AVAILABLE or AWAY to the agent edit endpoint,
     * along with the access token and the user, agent type, business and device identifiers.
     * device_type is always 1.
     */
    private void setAgentOnlineStatus() {
        com.mellabex.utils.Log.e("from profile","status update from profile");
        MultipartParams multipartParams = new MultipartParams.Builder()
                .add("access_token", MyApplication.getInstance().getUserData().getAccessToken())
                .add("en_user_id", MyApplication.getInstance().getUserData().getEnUserId())
                .add("agent_type", String.valueOf(MyApplication.getInstance().getUserData().getAgentType()))
                .add("business_id", String.valueOf(MyApplication.getInstance().getUserData().getBusinessId()))
                .add("device_id", UniqueIMEIID.getUniqueIMEIId(getLifecycleActivity()))
                .add("device_type", "1")
                .add("online_status", switchOnline.isChecked() ? "AVAILABLE" : "AWAY")
                .build();
        Logger.INSTANCE.apiRequest("/api/agent/editInfo", multipartParams.getMap());
        RestClient.getApiInterface().editAgentInfo(multipartParams.getMap()).enqueue(new ResponseResolver<EditProfileResponse>(getLifecycleActivity(), true, false) {
            @Override
            public void success(EditProfileResponse editProfileResponse) {
                Logger.INSTANCE.apiResponse("/api/agent/editInfo","");
                try {
                    // Reads the switch again when the response arrives, stores the matching status
                    // in the user data, tracks the event, and posts FragmentEvent(1, 1, checked)
                    // so other subscribers can follow the change.
                    if (switchOnline.isChecked()) {
                        MyApplication.getInstance().getUserData().setOnlineStatus("AVAILABLE");
                        MyApplication.getInstance().trackEvent("Profile screen", "Status clicked", "status_available");
                        BusProvider.getInstance().post(new FragmentEvent(1, 1, true));
                    } else {
                        MyApplication.getInstance().getUserData().setOnlineStatus("AWAY");
                        MyApplication.getInstance().trackEvent("Profile screen", "Status clicked", "status_away");
                        BusProvider.getInstance().post(new FragmentEvent(1, 1,false));
                    }
                    updateStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                Logger.INSTANCE.apiFailed("/api/agent/editInfo",error.getMessage());
                Toast.makeText(getLifecycleActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                // On failure the stored status is left unchanged, and the switch is given the
                // negation of its current checked state to undo the tap.
                switchOnline.updateStatus(!switchOnline.isChecked());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen. changePassword passes fragment_type 1 and ivEdit passes
        // isEditable true to ProfileActivityName, while account opens it with no extras.
        switch (v.getId()) {
            case R.id.changePassword:
                MyApplication.getInstance().trackEvent("Profile screen", "Change password button", "change_password_clicked");
                Intent intent = new Intent(getLifecycleActivity(), ProfileActivityName.class);
                intent.putExtra("fragment_type", 1);
                startActivity(intent);
                break;
            case R.id.broadcastChat:
                startActivity(new Intent(getLifecycleActivity(), BroadcastListActivity.class));
                break;
            case R.id.savedPlan:
                Intent plansIntent = new Intent(getLifecycleActivity(), PlansActivity.class);
                plansIntent.putExtra("isEditable",true);
                plansIntent.putExtra("addNewPlan",true);
                startActivity(plansIntent);
                break;
            case R.id.ivEdit:
                Intent editProfileIntent = new Intent(getLifecycleActivity(), ProfileActivityName.class);
                editProfileIntent.putExtra("isEditable", true);
                startActivity(editProfileIntent);
            break;
            case R.id.account:
                startActivity(new Intent(getLifecycleActivity(), ProfileActivityName.class));
                break;
            // Adds EditProfileFragment over llContainer with the cached profile as its agentData
            // argument; the transaction is not added to the back stack.
            case R.id.tvEditProfile:
                MyApplication.getInstance().trackEvent("Profile screen", "Edit profile button", "edit_profile_clicked");
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("agentData", agentProfileDetails);
                editProfileFragment.setArguments(bundle);
                getLifecycleActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right).add(R.id.llContainer, editProfileFragment, EditProfileFragment.class.getName()).commit();
                break;
            case R.id.logout:
                performLogout();
                break;
        }
    }

    /**
     * Loads the cached profile from MyApplication and shows its full name and image. Any
     * exception, such as a null profile or null data, stops the update and leaves the previous
     * name and image on screen.
     */
    private void setAgentData() {
        try {
            agentProfileDetails = MyApplication.getInstance().getAgentProfileDetails();
            tvAgentName.setText(agentProfileDetails.getData().getFullName());
            com.mellabex.utils.Log.e("TAG", "URL = " + agentProfileDetails.getData().getUserImage());
            LoadImageFile.getInstance().loadImage(getLifecycleActivity(), agentProfileDetails.getData().getUserImage(), ivUserImage);

        }catch (Exception ex){}
    }

    @Subscribe
    public void onActivityResume(OnResume onResume){
            setAgentData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored status each time the fragment resumes, so status changes made
        // elsewhere show here.
        checkOnlineStatus();
    }

    private void performLogout() {
        // Asks for confirmation first: only the positive button calls apiLogout, and cancel does
        // nothing.
        new DialogPop().alertPopupWithTwoButton(getLifecycleActivity(), "", getResources().getString(R.string.logout_message),
                getResources().getString(R.string.logout_caps), getResources().getString(R.string.cancel),
                new DialogPop.Callback() {
                    @Override
                    public void onPositiveClick() {
                        apiLogout();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    private void apiLogout() {
        if (isNetworkAvailable()) {
            // The stored latest_version entry is deleted before the request is sent, so it is gone
            // even if the logout call then fails.
            Paper.book(CommonData.name).delete("latest_version");
            CommonParams commonParams = new CommonParams.Builder()
                    .add("access_token", MyApplication.getInstance().getUserData().getAccessToken())
                    .add("device_id", UniqueIMEIID.getUniqueIMEIId(getLifecycleActivity()))
                    .add("device_type", "1")
                    .build();
            Logger.INSTANCE.apiRequest("/api/agent/agentLogout", commonParams.getMap());
            RestClient.getApiInterface().logout(commonParams.getMap()).enqueue(new ResponseResolver<LoginResponse>(getLifecycleActivity(), true, true) {
                @Override
                public void success(LoginResponse logoutResponse) {
                    Logger.INSTANCE.apiResponse("/api/agent/agentLogout","");
                    try {
                        // Local logout runs only when the response status code equals the
                        // ACTION_COMPLETE flag; any other code leaves the user signed in.
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == logoutResponse.getStatusCode())
                            MyApplication.getInstance().logout(getLifecycleActivity());
                    } catch (Exception e) {
                        Logger.INSTANCE.apiFailed("/api/agent/agentLogout",e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    // A failed call is only logged here, and the user stays signed in.
                    Logger.INSTANCE.apiFailed("/api/agent/agentLogout",error.getMessage());
                    com.mellabex.utils.Log.e("error", "error");
                }
            });
        } else {
            // When offline, nothing is deleted or sent; the user just sees the connection message.
            Toast.makeText(getLifecycleActivity(), getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
